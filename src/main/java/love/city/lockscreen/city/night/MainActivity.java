/*
 * Configures the shared lock screen activity for one themed variant by setting its inherited
 * static fields when the class loads, which happens before any instance reaches onCreate.
 */
package love.city.lockscreen.city.night;

import android.os.Bundle;

public class MainActivity extends love.city.lockscreen.MainActivity{
    
	// Fills in the configuration that the base lock screen activity reads.
	static {
		String[] arrs={"5", "-2", "8"};
		// Builds the ID from the array values: 5 + -2 = 3, then the literal, then 8 - 5 = 3,
		// giving "3YOUR_API_KEY3".
		mobileCoreId = (Integer.valueOf(arrs[0])+Integer.valueOf(arrs[1])) + "YOUR_API_KEY" + (Integer.valueOf(arrs[2])-Integer.valueOf(arrs[0]));
		startAppAppId = "YOUR_PRIMARY_ID";
		publisherName = "Love City Lock Screen TM";
		packageName = "love.city.lockscreen.city.night";
		startAppDeveloperId = "YOUR_SECONDARY_ID";
		admobId = "YOUR_PUBLISHER_ID";
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
    }
}
