/*
 * Feeds a list of Package entries into a RecyclerView as inflated cards. Each bound card shows the
 * app name, its data usage and its installed icon. The usage text goes to one of two text views
 * chosen by the platform version. Tapping a card starts TotalAppdata with that row's package name
 * as an extra.
 */
package com.peldanor.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.app.AppsUsageList;
import com.peldanor.app.R;
import com.peldanor.app.TotalAppdata;
import com.peldanor.app.model.Package;

import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageViewHolder> {
    List<Package> mPackageList;
    Activity activity;
    String item=null;
    String itemfilter=null;
    String item1;
    OnPackageClickListener mListener;
    private String usage;

    /**
     * Keeps a reference to the caller's list rather than a copy, so changes to it appear only
     * after the adapter is notified.
     */
    public PackageAdapter(List<Package> mPackageList, AppsUsageList activity) {
        this.mPackageList = mPackageList;
        this.activity=activity;

    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still gives the card its layout params.
        return new PackageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.package_card, parent, false));


    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, int position) {
        Package pkg = mPackageList.get(position);

        holder.name.setText(pkg.getName());
        // Set on every version so api24 always carries the prefixed text, for example "Usage Data
        // 12 MB". Below M that view is hidden and api23 shows the bare value instead.
        holder.api24.setText("Usage Data  " + pkg.getDatausage());
        if(holder.itemView==null){
            Toast.makeText(activity,"wait",Toast.LENGTH_SHORT).show();
        }



        // Below API 23 the usage text goes into api23, otherwise into api24
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            holder.api23.setVisibility(View.VISIBLE);
            holder.api24.setVisibility(View.GONE);
            holder.api23.setText(pkg.getDatausage());
        } else {
            holder.api23.setVisibility(View.GONE);
            holder.api24.setVisibility(View.VISIBLE);
        }

        // A package that cannot be found throws here. The row then shows no icon rather than the
        // one its reused view showed last.
        try {
            holder.icon.setImageDrawable(
                    holder.context.getPackageManager().getApplicationIcon(pkg.getPackageName())
            );
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            holder.icon.setImageDrawable(null);
        }

        // A new listener is made on each bind, so a recycled card opens the package it shows now
        // and not the one it showed before.
        holder.itemView.setOnClickListener(new PackageClickListener(pkg.getPackageName()));
    }

    @Override
    public int getItemCount() {
        return mPackageList.size();
    }

    class PackageClickListener implements View.OnClickListener {
        private final String packageName;

        PackageClickListener(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public void onClick(View view) {
            // TotalAppdata receives the tapped package name under the key "package".
            activity.startActivity(new Intent(activity, TotalAppdata.class).putExtra("package", packageName));
        }
    }

    public class PackageViewHolder extends RecyclerView.ViewHolder {
        Context context;

        TextView name;
        TextView version;
        TextView packageName;
        TextView usage_data;
        TextView api23;
        TextView api24;
        AppCompatImageView icon;

        /**
         * Looks up the four views that onBindViewHolder fills; the context from the inflated view
         * supplies the PackageManager used for icons.
         */
        public PackageViewHolder(View view) {
            super(view);
            context = view.getContext();

            name = (TextView) view.findViewById(R.id.name);
            api23 = (TextView) view.findViewById(R.id.api_23);
            api24 = (TextView) view.findViewById(R.id.api_24);
            icon = (AppCompatImageView) view.findViewById(R.id.icon);
        }
    }
}
