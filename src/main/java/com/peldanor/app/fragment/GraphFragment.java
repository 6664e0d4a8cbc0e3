package com.peldanor.app.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.peldanor.app.R;
import com.peldanor.app.services.DataService;
import com.peldanor.app.utils.StoredData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.vc;
import unnamed.vg;
import unnamed.vi;
import unnamed.vj;
import unnamed.vk;
import unnamed.vv;
import unnamed.vw;
import unnamed.wg;
import unnamed.xg;

public class GraphFragment extends Fragment {

	private TextView xAxisValue;

	LineChart mChart;


	private Thread dataUpdate;
	private Handler vHandler = new Handler();
	

	private float xAxisMax = 59.0F;
	private TextView uSpeed, dSpeed;
	private RadioGroup radioGroup1;
	
	vw d1;
	vw d2;

	protected List<Long> dList,uList;

	protected ArrayList<Float> mDownload;
	protected ArrayList<Float> mUpload;
	
	protected String[] mTime =new String[] {
			"5.0",
			"4.5",
			"4.0",
			"3.5",
			"3.0",
			"2.5",
			"2.0",
			"1.5",
			"1.0",
			"0.5",
			"0","0"
		};
	protected String[] sTime =new String[] {
			"60",
			"54",
			"48",
			"42",
			"36",
			"30",
			"24",
			"18",
			"12",
			"6",
			"0","0"
		};

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View convertView = inflater.inflate(R.layout.fragment_graph, container, false);
		
		dSpeed=(TextView)convertView.findViewById(R.id.text_download);
		dSpeed.setTextColor(Color.WHITE);
		uSpeed=(TextView)convertView.findViewById(R.id.text_upload);
		uSpeed.setTextColor(Color.WHITE);
		dSpeed.setText(" ");
		uSpeed.setText(" ");
		
		mChart = (LineChart) convertView.findViewById(R.id.lineChart);

		setRetainInstance(true);

		mDownload = new ArrayList<Float>();
		mUpload = new ArrayList<Float>();

		xAxisValue = (TextView) convertView.findViewById(R.id.id_xaxisValue);
		xAxisValue.setText("← Seconds →");
		
		radioGroup1 = (RadioGroup) convertView.findViewById(R.id.radioGroup1);
		radioGroup1.setOnCheckedChangeListener(new CheckedChangeListener());
		
		try
		{
			setGraph();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		liveData();
		return convertView;
	}

	
	public void liveData()
	{
		dataUpdate = new Thread(new DataUpdateRunnable());
		dataUpdate.setName("started");
		dataUpdate.start();
	}
	
	class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener
	{
		   public void onCheckedChanged(RadioGroup group, int checkedId)
		   {
			   switch(checkedId)
			   {
			   case R.id.radio60sec:
				   {
					   iStart = 240;
					   xAxisMax = 59.0F;
					   break;
				   }
			   case R.id.radio5min:
				   {
					   iStart = 0;
					   xAxisMax = 299.0F;
					   break;
				   }
			   }
		   }
		}	
	
	
	class DataUpdateRunnable implements Runnable {
		@Override
		public void run() {
			// refresh the chart once a second until the fragment is paused; each thread reads its
			// own name, as a recreated view starts a new one
			while (!Thread.currentThread().getName().equals("stopped")) {
				vHandler.post(new UpdateTask());
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

		class UpdateTask implements Runnable {


			@Override
			public void run() {

				try {
					addDataSet();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	DecimalFormat df = new DecimalFormat("#.##");
	private ArrayList<Entry> downloadEntries;
	private ArrayList<Entry> uploadEntries;
	
	private int iStart = 240;

	private void setGraph() 
	{
		dList = StoredData.downloadList;
		uList = StoredData.uploadList;
		
			downloadEntries = new ArrayList<Entry>();
			uploadEntries = new ArrayList<Entry>();

			float vMax = 60;
			float _max = 0;
			for (int vX = iStart; vX < dList.size();vX++)
			{
				float download_speed = ((float)dList.get(vX)/1024f);
				float upload_speed = ((float) uList.get(vX)/1024f);

				downloadEntries.add(new Entry(vX-iStart, download_speed));
				uploadEntries.add(new Entry(vX-iStart, upload_speed));

				if (_max < download_speed)
					_max = download_speed;

				if (_max < upload_speed)
					_max = upload_speed;
			}
			
			if(_max < 256)
				vMax = 512;
			else
				vMax = 1024;

			
			
			if(downloadEntries.size()>0)
			{
				d1 = new vw(downloadEntries, "Download");

				if(d1!=null)
				{
					d1.d(2f);
					d1.c(1f);
					d1.a(false);
					d1.c(true);
					d1.j(5);
					d1.i(getActivity().getResources().getColor(R.color.upload));
					d1.a(vw.a.CUBIC_BEZIER);
					d1.c(-1);
					d1.i(getActivity().getResources().getColor(R.color.upload));
					d1.b(getActivity().getResources().getColor(R.color.upload));
					d1.g(getActivity().getResources().getColor(R.color.upload));
					d1.h(getActivity().getResources().getColor(R.color.upload));

					d1.a(vk.a.LEFT);
				}
			}
			
			if(uploadEntries.size()>0)
			{
				d2 = new vw(uploadEntries, "Upload");	

				if(d2!=null)
				{
					d2.d(2f);
					d2.c(1f);

					d2.a(false);
					d2.c(true);
					d2.j(5);
					d2.i(getActivity().getResources().getColor(R.color.green));
					d2.a(vw.a.CUBIC_BEZIER);
					d2.b(getActivity().getResources().getColor(R.color.green));

					d2.c(-1);

					d2.b(getActivity().getResources().getColor(R.color.green));
					d2.g(getActivity().getResources().getColor(R.color.green));
					d2.h(getActivity().getResources().getColor(R.color.green));

					d2.a(vk.a.LEFT);
				}
			}

			List<xg> dataSets = new ArrayList<xg>();

			if(downloadEntries.size()>0)
			{
				dataSets.add(d2);
				dataSets.add(d1);

			}
			
			toString();
			vi llXAxis = new vi(_max,df.format(_max)+" KB/s");
			llXAxis.a(1f);
			llXAxis.a(10f, 10f, 0f);
			llXAxis.a(vi.a.LEFT_TOP);
			llXAxis.e(12f);
			llXAxis.a(Typeface.DEFAULT);


			
			vj xAxis = mChart.getXAxis();
			xAxis.a(vj.a.BOTTOM);
			xAxis.a(true);
			xAxis.b(true);
			xAxis.a(11,true);
			xAxis.a(0f);
			xAxis.a(getActivity().getResources().getColor(R.color.back));
			xAxis.b(xAxisMax);
			xAxis.c(true);
			xAxis.d(Color.WHITE);
			xAxis.a(Typeface.DEFAULT);
			xAxis.a(5f, 5f, 1f);
	
			vk leftAxis = mChart.getAxisLeft();
			leftAxis.a(9, true);
			leftAxis.b(vMax);
			leftAxis.a(0f);
			leftAxis.e(12f);

			leftAxis.a(getActivity().getResources().getColor(R.color.back));
			leftAxis.a(5f, 5f, 1f);

			leftAxis.m();

			leftAxis.a(llXAxis);

			leftAxis.a(getActivity().getResources().getColor(R.color.back));
			leftAxis.d(true);

			mChart.getAxisRight().e(true);
			vk rightAxis = mChart.getAxisRight();
			rightAxis.a(5f, 5f, 1f);
			
			rightAxis.a(9, true);
			rightAxis.e(12f);
			
			rightAxis.a(false);
			rightAxis.a(getActivity().getResources().getColor(R.color.back));
			rightAxis.b(1024f);
			rightAxis.a(0f);
			rightAxis.a(getActivity().getResources().getColor(R.color.back));


			vv data = new vv(dataSets);
			mChart.setData(data);

			mChart.setDrawGridBackground(true);
			mChart.setGridBackgroundColor(Color.rgb(230, 230, 230));
			mChart.setTouchEnabled(false);
			mChart.setDescription(null);
			mChart.setDragEnabled(true);
			mChart.setScaleEnabled(true);
			mChart.setPinchZoom(false);
			mChart.setDrawGridBackground(false);

			vg l = mChart.getLegend();
			l.d(Color.WHITE);


	}


	
	public void addDataSet()
	{
		vv data = mChart.getData();
		if (data != null)
		{
			dList = StoredData.downloadList;
			uList = StoredData.uploadList;
			
			downloadEntries = new ArrayList<Entry>();
			uploadEntries = new ArrayList<Entry>();

			setSpeed();

			float _max = 0;
			for (int vX = iStart; vX < dList.size();vX++)
			{
				float download_speed = ((float)dList.get(vX)/1024f);
				float upload_speed = ((float)uList.get(vX)/1024f);

				downloadEntries.add(new Entry(vX-iStart, download_speed));
				uploadEntries.add(new Entry(vX-iStart, upload_speed));

				if (_max < download_speed)
					_max = download_speed;

				if (_max < upload_speed)
					_max = upload_speed;
			}

			// pick the label unit and the y axis maximum from the highest speed
			String upNdown = " KB/s";
			float max_value = _max;
			float yAxisMax;
			if(_max <= 224)
			{
				yAxisMax = 256;
			}
			else if(_max <= 256)
			{
				yAxisMax = 512;
			}
			else if(_max <= 896)
			{
				yAxisMax = 1024;	
			}
			else if(_max < 1024)
			{
				yAxisMax = 2048;
			}
			else if(_max < 1792)
			{
				max_value = (float) (_max / 1024f);
				yAxisMax = 2048;
				upNdown = " MB/s";
			}
			else if(_max < 3584)
			{
				max_value = (float) (_max / 1024f);
				yAxisMax = 4096;
				upNdown = " MB/s";
			}
			else if(_max < 7168)
			{
				max_value = (float) (_max/1024f);
				yAxisMax = 8192;
				upNdown = " MB/s";	
			}
			else if(_max < 14336)
			{
				max_value = (float) (_max/1024f);
				yAxisMax = 16384;
				upNdown = " MB/s";
			}
			else
			{
				max_value = (float)(_max/1024f);
				yAxisMax = 32768;
				upNdown = " MB/s";	
			}

			d1 = new vw(uploadEntries, "Upload");	
			d2 = new vw(downloadEntries, "Download");

			if(d1!=null)
			{
				d1.d(2f);
				d1.c(1f);

				d1.a(true);

				d1.c(Color.WHITE);
				d1.j(5);
				d1.i(getResources().getColor(R.color.upload));

				d1.b(getResources().getColor(R.color.upload));

				d1.g(getResources().getColor(R.color.upload));
				d1.h(getResources().getColor(R.color.upload));
				d1.a(15f);
				d1.b(false);
				d1.a(vk.a.LEFT);
				d1.j(100);
				d1.i(getResources().getColor(R.color.upload));
				d1.a(vw.a.CUBIC_BEZIER);
			}

			if(d2!=null)
			{
				d2.d(2f);
				d2.c(1f);
				d2.a(true);
				d2.c(Color.WHITE);
				d2.j(5);
				d2.i(getResources().getColor(R.color.download));
				d2.b(getResources().getColor(R.color.download));
				d2.g(getResources().getColor(R.color.download));
				d2.h(getResources().getColor(R.color.download));
				d2.a(15f);
				d2.b(false);
				d2.a(vk.a.LEFT);
				d2.j(100);
				d2.i(getResources().getColor(R.color.download));
				d2.a(vw.a.CUBIC_BEZIER);
			}
			toString();
			vi llXAxis = new vi(_max,df.format(max_value)+upNdown);	
			llXAxis.a(1f);
			llXAxis.a(10f, 10f, 0f);
			llXAxis.a(vi.a.LEFT_TOP);
			llXAxis.e(12f);
			llXAxis.d(Color.WHITE);
			llXAxis.a(getResources().getColor(R.color.download));
			llXAxis.a(Typeface.DEFAULT);

			vj xAxis = mChart.getXAxis();
			xAxis.a(vj.a.BOTTOM);
			xAxis.a(true);
			xAxis.b(true);
			xAxis.a(11, true);
			xAxis.a(0f);

			xAxis.b(xAxisMax);
			xAxis.c(true);
			xAxis.a(Typeface.DEFAULT);
			xAxis.d(Color.WHITE);
			xAxis.a(5f, 5f, 1f);
			try {
				if (new TimeAxisFormatter() != null)
					xAxis.a(new TimeAxisFormatter());
			} catch (Exception e)
			{}

			vk leftAxis = mChart.getAxisLeft();

			leftAxis.a(9, true);	
			leftAxis.b(yAxisMax);
			leftAxis.f(0f);
			leftAxis.a(5f, 5f, 1f);
			leftAxis.m();
			leftAxis.a(llXAxis);
			leftAxis.d(getActivity().getResources().getColor(R.color.back));
			xAxis.d(Color.WHITE);
			leftAxis.d(true);
			mChart.getAxisRight().e(true);
			vk rightAxis = mChart.getAxisRight();
			rightAxis.a(9, true);
			rightAxis.b(yAxisMax/1024f);
			rightAxis.a(0f);
			rightAxis.a(getActivity().getResources().getColor(R.color.back));
			rightAxis.a(5f, 5f, 1f);
			rightAxis.a(false);

			data.b(0);
			data.b(1);
			data.j();
			data.a(d2);
			data.a(d1);

			vg l = mChart.getLegend();
			l.e(15f);
			l.a(Typeface.DEFAULT);
			l.a(vg.b.SQUARE);
			l.a(vg.c.CENTER);
			l.a(vg.f.TOP);

			mChart.getLegend().d(Color.WHITE);

			mChart.setData(data);
			data.b();
			mChart.h();
			

			mChart.getAxisLeft().e(false);
			mChart.getAxisRight().e(false);

			for(xg dataSet : ((vv) mChart.getData()).i())
			{
				vw lineDataSet = (vw) dataSet;
				if (lineDataSet.R())
					lineDataSet.c(false);
				else
					lineDataSet.c(true);
			}

			mChart.invalidate();
		}
	}

	class TimeAxisFormatter implements wg
	{
		@Override
		public String getFormattedValue(float value, vc axis)
		{
			int index = 0;
			if(iStart!=0)
			{
				index = (int) Math.ceil(value/6f);
				return sTime[index];
			}
			else
			{
				index = (int) Math.ceil(value/30f);
				return mTime[index];
			}
		}
	}
	
	public void setSpeed()
	{
		String downloading = " ",uploading = " ";
		
		Long downSpeed = StoredData.downloadSpeed;
		Long upSpeed = StoredData.uploadSpeed;
		
		if ( downSpeed < 1024) {
			downloading = downSpeed + " B/s";
		} else if ( downSpeed < (1024*1024) ) {
			downloading = df.format(downSpeed/1024.0)
					+ " KB/s";
		} else if ( downSpeed >= (1024*1024) ) {
			downloading = df.format(downSpeed / (1024.0 * 1024))
					+ " MB/s";
		}

		if ( upSpeed < 1024) {
			uploading = upSpeed + " B/s";
		} else if ( upSpeed < (1024*1024) )
		{
			uploading = df.format(upSpeed/1024.0)
					+ " KB/s";
		} else if ( upSpeed >= (1024*1024) ) {
			uploading = df.format(upSpeed / (1024.0 * 1024))
					+ " MB/s";
		}
		
		dSpeed.setText(downloading); 
		uSpeed.setText(uploading);
		dSpeed.setTextSize(18);
		dSpeed.setTypeface(Typeface.DEFAULT_BOLD);
		uSpeed.setTextSize(18);
		uSpeed.setTypeface(Typeface.DEFAULT_BOLD);
	}


	@Override
	public void onPause() 
	{
		super.onPause();
		dataUpdate.setName("stopped");

	}

	@Override
	public void onStop() 
	{
		super.onStop();
	}


	@Override
	public void onResume()
	{
		super.onResume();
		DataService.notification_status = true;
		dataUpdate.setName("started");
		if(!dataUpdate.isAlive())
		{
			liveData();
		}
	}


}
