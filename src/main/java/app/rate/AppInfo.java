/*
 * Reads the calling package's label, version code and version name from PackageManager through the
 * static factory load(); only the label has a getter.
 */
package app.rate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfo {
    private String appName;
    private int versionCode;
    private String versionName;

    private AppInfo() {
        // instances are created only through load()
    }

    public static AppInfo load(final Context context) {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        PackageInfo packageInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            packageInfo = pm.getPackageInfo(context.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException ex) {
        }
        final AppInfo appInfo = new AppInfo();
        // getApplicationLabel returns a CharSequence, converted here to String.
        appInfo.appName = pm.getApplicationLabel(applicationInfo).toString();
        appInfo.versionCode = packageInfo.versionCode;
        appInfo.versionName = packageInfo.versionName;
        return appInfo;
    }

    public String getAppName() {
        return this.appName;
    }

}
