package love.city.lockscreen.city.night;

import android.os.Bundle;

public class MainActivity extends love.city.lockscreen.MainActivity{
    
	// Fills in the configuration that the base lock screen activity reads.
	static {
		String[] arrs={"5", "-2", "8"};
		// Adds 3 on each side of the key: 5 + -2 = 3 and 8 - 5 = 3, giving "3YOUR_API_KEY3".
		signingKeyCode = (Integer.valueOf(arrs[0])+Integer.valueOf(arrs[1])) + "YOUR_API_KEY" + (Integer.valueOf(arrs[2])-Integer.valueOf(arrs[0]));
		productIdPrimary = "YOUR_PRIMARY_ID";
		appTitle = "Love City Lock Screen TM";
		packageName = "love.city.lockscreen.city.night";
		productIdSecondary = "YOUR_SECONDARY_ID";
		deviceSalt = "YOUR_PUBLISHER_ID";
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            // The static block has already run by now, so the base class sees these fields.
            super.onCreate(savedInstanceState);
    }
}
