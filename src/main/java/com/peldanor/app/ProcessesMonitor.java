/*
 * Lists running app processes and matches them against installed packages to build
 * PackageInfoModel entries carrying each match's uid. showMoreDetail calls getRunningApplications,
 * then getInstalledApps, and joins the two by comparing process names with package names, ignoring
 * case. Every lookup goes through the Context given to the constructor.
 */
package com.peldanor.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class ProcessesMonitor {
    Context context;
    public ProcessesMonitor(Context context){
        this.context = context;
    }

    public List<ActivityManager.RunningAppProcessInfo> getRunningApplications(boolean onlyUserApp) {
        // Get a list of running apps
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();

        // Return running apps if we don't want user apps only
        if (runningApps == null || runningApps.size() <= 0 || !onlyUserApp) {
            return runningApps;
        }

        // Filter out the non-user apps
        List<ActivityManager.RunningAppProcessInfo> filteredRunningApps =
                new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (ActivityManager.RunningAppProcessInfo runningApp : runningApps) {
            try {
                // Process names are looked up as package names; a process whose name is not an
                // installed package throws NameNotFoundException, is logged and left out of the
                // result.
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(runningApp.processName, 0);
                 if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1
                        && (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 1) {
                    filteredRunningApps.add(runningApp);
                }
            } catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        return filteredRunningApps;
    }


    public ArrayList<PackageInfoModel> showMoreDetail(boolean onlyUserApp){
        List<ActivityManager.RunningAppProcessInfo> runningPackages = getRunningApplications(onlyUserApp);

        ArrayList<PackageInfoModel> required = new ArrayList<>();
        // getRunningApplications passes on the manager's null when nothing is running.
        if (runningPackages == null) {
            return required;
        }

        ArrayList<PackageInfoModel> installedPackageInfoModelArrayList;
        // Passing true keeps every installed package, including those with a null versionName.
        installedPackageInfoModelArrayList =getInstalledApps(true);


        // The nested scan compares every installed package with every running process, so cost
        // grows as installed × running. A package is added once per matching running entry, and
        // setUID keeps the uid of the last match on the shared model object.
        for(int i=0; i < installedPackageInfoModelArrayList.size(); i++ ){
            for(int j=0; j< runningPackages.size(); j++){
                if(runningPackages.get(j).processName.equalsIgnoreCase(installedPackageInfoModelArrayList.get(i).getPackageName())){
                    installedPackageInfoModelArrayList.get(i).setUID(runningPackages.get(j).uid);
                    required.add(installedPackageInfoModelArrayList.get(i));
                }
            }
        }


        return required;
    }

    private ArrayList<PackageInfoModel> getInstalledApps(boolean getSysPackages) {
        ArrayList<PackageInfoModel> list = new ArrayList<>();

        List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            // Only when getSysPackages is false are packages without a versionName skipped.
            if ((!getSysPackages) && (p.versionName == null)) {
                continue;
            }
            // The uid starts at 0 and is filled in by showMoreDetail only for packages found
            // running; label and icon are loaded through the PackageManager for each package.
            PackageInfoModel packageInfoModel = new PackageInfoModel(0,
                    p.applicationInfo.loadLabel(context.getPackageManager()).toString()
                    , p.packageName, p.versionName, String.valueOf(p.versionCode), p.applicationInfo.loadIcon(context.getPackageManager())
                    ,p.reqFeatures, p.permissions );
            list.add( packageInfoModel);
        }

        return list;
    }

}
