/*
 * Tells whether a package is installed by asking PackageManager for its info. A
 * NameNotFoundException means it is not installed, and a normal return means it is.
 */
package love.city.lockscreen;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installedOk = true;
        PackageManager manager = context.getPackageManager();
        try {
            manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installedOk = false;
        }
        return installedOk;
    }

}
