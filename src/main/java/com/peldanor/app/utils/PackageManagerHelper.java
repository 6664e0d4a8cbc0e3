/*
 * Static lookups against the PackageManager, one checking that a package is installed and one
 * fetching its app uid. Each turns NameNotFoundException into a plain return value.
 */
package com.peldanor.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageManagerHelper {
    /**
     * toString is called on the name, so a null name throws instead of returning false.
     */
    public static boolean isPackage(Context context, CharSequence packagename) {
        try {
            context.getPackageManager().getPackageInfo(packagename.toString(), PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getPackageUid(Context context, String packageName) {
        try {
            ApplicationInfo appinfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).applicationInfo;
            return appinfo.uid;
        } catch (PackageManager.NameNotFoundException exc) {}
        // Reached only when the lookup throws NameNotFoundException; -1 marks a package that is
        // not installed.
        return -1;
    }
}
