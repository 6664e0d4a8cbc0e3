/*
 * Shows a list of apps from a JSON array, one row per object. Each row loads its icon with Picasso
 * from img_url joined to the object's "icon" value, and shows its "application_name" as the label.
 * The shake and marquee animations are loaded once in the constructor and restarted on every row
 * bind.
 */
package com.peldanor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldanor.app.R;

import org.json.JSONArray;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;

/**
 * Adapter Class for Exit screen applist
 * 
 */
public class ExitAdapter extends BaseAdapter{

	JSONArray logo_arr;
	Context context;
	String img_url;
	Animation shake,marquee;
	/**
	 * logo_arr sets the row count, and getView reads one object per position.
	 */
	public ExitAdapter(Context context,JSONArray logo_arr,String img_url) 
	{
		this.context=context;
		this.logo_arr=logo_arr;
		this.img_url=img_url;

		shake = AnimationUtils.loadAnimation(context, R.anim.shake);
		marquee = AnimationUtils.loadAnimation(context, R.anim.marquee);
	}

	@Override
	public int getCount()
	{
		return logo_arr.length();
	}

	/**
	 * Returns the position itself rather than the JSON object, so callers must index logo_arr on
	 * their own.
	 */
	@Override
	public Object getItem(int position) 
	{
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v=convertView;	 
		ViewHolder holder=null;

		// A recycled row already holds its ViewHolder in its tag, so the child views are looked up
		// only when a row is first inflated.
		if(v==null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			v=inflater.inflate(R.layout.applist_item, null);
			holder=new ViewHolder();
			holder.imgLogo = (ImageView) v.findViewById(R.id.imglogo);
			holder.lblName = (TextView) v.findViewById(R.id.lblname);
			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();  
		}		
		// A missing key or a non-object entry is only printed; the row then keeps whatever a
		// recycled view showed before.
		try
		{
			JSONObject jData=logo_arr.getJSONObject(position);

			// A plain join with no separator added, so img_url must already end where the icon
			// path begins.
			String	 url =  img_url + jData.getString("icon");
			// load the app icon from its url into the logo view
			Picasso.with(context).load(url).into(holder.imgLogo);

			holder.lblName.setText(" "+jData.getString("application_name"));

		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Runs after the try, so the animations restart on every bind, even when the data failed
		// to load.
		holder.imgLogo.startAnimation(shake);
		holder.lblName.startAnimation(marquee);
		return v ;

	}

	public class ViewHolder
	{
		TextView lblName;
		ImageView imgLogo;	
	}	
}
