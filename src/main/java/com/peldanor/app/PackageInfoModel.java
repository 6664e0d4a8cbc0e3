/*
 * A holder filled once through its constructor; only the package name can be read back, and only
 * the uid can be changed afterwards.
 */
package com.peldanor.app;

import android.content.pm.FeatureInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;

/**
 * An installed package as ProcessesMonitor lists it, with the uid of its running process.
 */
public class PackageInfoModel {
    /**
     * No getter exposes it; ExitListAndMoreTest reads it by reflection and finds the running
     * process's uid there.
     */
    private int uid;
    private String appName;
    private String packageName;
    private String versionName;
    /**
     * Kept as a String, unlike the integer versionCode that PackageInfo has.
     */
    private String versionCode;
    private Drawable icon;
    private FeatureInfo[] features;
    private PermissionInfo[] permissions;

    public PackageInfoModel(int uid, String appName, String packageName, String versionName, String versionCode,
                            Drawable icon, FeatureInfo[] features, PermissionInfo[] permissions) {
        this.uid = uid;
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.icon = icon;
        this.features = features;
        this.permissions = permissions;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setUID(int uid) {
        this.uid = uid;
    }
}
