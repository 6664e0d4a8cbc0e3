/*
 * Copies the task, timer and app id extras of a received broadcast into SharedPrefernceUtility and
 * marks the data as coming from an app. A broadcast with no extras changes nothing.
 */
package com.peldanor.app.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.peldanor.app.SharedPrefernceUtility;

/**
 * 
 * class to handling broadcast receiver responses
 *
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
private int task_click;
private int task_impression;
@Override
	public void onReceive(final Context context, Intent intent) 
	{
		SharedPrefernceUtility pref=new SharedPrefernceUtility(context);
			// With no extras the whole body is skipped and the stored values stay as they were.
			Bundle bundle = intent.getExtras();
			 if (bundle != null)
			 {
				 String task_impression = bundle.getString("task_impression");
			     String task_click = bundle.getString("task_click");
			     String _aid = bundle.getString("app_id");

			     Log.e("ContentValues", "task_impression     " + task_impression );
			     Log.e("ContentValues", "task_click     " + task_click );
			     Log.e("ContentValues", "_aid" + _aid );
			     
			      String impre_timer = bundle.getString("impre_timer");
				  String click_timer = bundle.getString("click_timer");
			      String cur_task = bundle.getString("cur_task");
			      
				    // getString gives null for an absent key, so a broadcast missing an extra
				    // passes null to the setter.
				    pref.setCurTask(cur_task);
					 pref.setClickTimer(click_timer);
					 pref.setImpreTimer(impre_timer);
					
				 pref.setClick(task_click);
				 pref.setImpression(task_impression);
				 pref.setAppid(_aid);
				 // Set on every broadcast that has extras, whichever of them are present.
				 pref.setisfromApp(true);
			  
			 }
	}
}
