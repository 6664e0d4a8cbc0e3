/*
 * Shows live download and upload speeds as a line chart refreshed once a second, and shows the
 * current speeds as text. onCreateView builds the chart through setGraph and starts a worker
 * thread whose loop posts an UpdateTask to vHandler every second. That task calls addDataSet,
 * which rebuilds both lines from StoredData.downloadList and uploadList, rescales the axes and
 * redraws. The radio group changes iStart and xAxisMax, which the next refresh and
 * TimeAxisFormatter read. onPause ends the loop by renaming the thread, and onResume restarts it,
 * so onCreateView must run first to create dataUpdate.
 */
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
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.peldanor.app.R;
import com.peldanor.app.services.DataService;
import com.peldanor.app.utils.StoredData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GraphFragment extends Fragment {

	private TextView xAxisValue;

	LineChart mChart;


	/**
	 * The thread's name is its run flag: "started" keeps DataUpdateRunnable looping and "stopped"
	 * ends it.
	 */
	private Thread dataUpdate;
	/**
	 * Built with the fragment, so posted UpdateTasks run on the looper of the thread that created
	 * the fragment, not on the worker.
	 */
	private Handler vHandler = new Handler();
	

	/**
	 * Right end of the x axis: 59 for the 60-second window and 299 for the 5-minute window, so the
	 * axis spans 60 or 300 points starting at 0.
	 */
	private float xAxisMax = 59.0F;
	private TextView uSpeed, dSpeed;
	private RadioGroup radioGroup1;
	
	LineDataSet d1;
	LineDataSet d2;

	protected List<Long> dList,uList;

	protected ArrayList<Float> mDownload;
	protected ArrayList<Float> mUpload;
	
	/**
	 * Labels for the 5-minute window, in minutes before now, counting down by half a minute;
	 * TimeAxisFormatter picks one with ceil(x/30).
	 */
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
	/**
	 * Labels for the 60-second window, in seconds before now, counting down by 6;
	 * TimeAxisFormatter picks one with ceil(x/6).
	 */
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

		// The fragment instance survives configuration changes, so iStart and xAxisMax keep the
		// chosen window while the view and chart are rebuilt.
		setRetainInstance(true);

		mDownload = new ArrayList<Float>();
		mUpload = new ArrayList<Float>();

		xAxisValue = (TextView) convertView.findViewById(R.id.id_xaxisValue);
		xAxisValue.setText("← Seconds →");
		
		radioGroup1 = (RadioGroup) convertView.findViewById(R.id.radioGroup1);
		radioGroup1.setOnCheckedChangeListener(new CheckedChangeListener());
		
		// addDataSet does nothing while the chart has no data, so if setGraph throws here, the
		// chart never updates.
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

	
	/**
	 * Replaces dataUpdate with a fresh thread named "started"; any earlier thread is no longer
	 * referenced here.
	 */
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
			   // Only sets the window fields; the chart changes at the next refresh. For example,
			   // choosing 5 minutes sets iStart 0 and xAxisMax 299.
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
					// The one-second sleep sets the refresh pace. An interrupt is only printed and
					// the loop goes on, so only the name change ends it.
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
	
	/**
	 * First index of the stored lists to plot. 240 plots from index 240 on (the last 60 samples if
	 * the lists hold 300), and 0 plots them all.
	 */
	private int iStart = 240;

	/**
	 * Builds the first chart state. addDataSet later replaces the data sets and axis settings on
	 * every tick.
	 */
	private void setGraph() 
	{
		dList = StoredData.downloadList;
		uList = StoredData.uploadList;
		
			downloadEntries = new ArrayList<Entry>();
			uploadEntries = new ArrayList<Entry>();

			float vMax = 60;
			float _max = 0;
			// Each sample becomes a point at x = vX - iStart, in KB/s, and uList must be at least
			// as long as dList. Example: with iStart 240, 2048 bytes at index 250 becomes the
			// point (10, 2.0).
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
			
			// First y scale: 512 when every sample is under 256 KB/s, otherwise 1024.
			if(_max < 256)
				vMax = 512;
			else
				vMax = 1024;

			
			
			if(downloadEntries.size()>0)
			{
				d1 = new LineDataSet(downloadEntries, "Download");

				if(d1!=null)
				{
					d1.setLineWidth(2f);
					d1.setCircleRadius(1f);
					d1.setDrawCircles(false);
					d1.setDrawFilled(true);
					d1.setFillAlpha(5);
					d1.setFillColor(getActivity().getResources().getColor(R.color.upload));
					d1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
					d1.setCircleColorHole(Color.WHITE);
					d1.setFillColor(getActivity().getResources().getColor(R.color.upload));
					d1.setColor(getActivity().getResources().getColor(R.color.upload));
					d1.setCircleColor(getActivity().getResources().getColor(R.color.upload));
					d1.setHighLightColor(getActivity().getResources().getColor(R.color.upload));

					d1.setAxisDependency(YAxis.AxisDependency.LEFT);
				}
			}
			
			if(uploadEntries.size()>0)
			{
				d2 = new LineDataSet(uploadEntries, "Upload");	

				if(d2!=null)
				{
					d2.setLineWidth(2f);
					d2.setCircleRadius(1f);

					d2.setDrawCircles(false);
					d2.setDrawFilled(true);
					d2.setFillAlpha(5);
					d2.setFillColor(getActivity().getResources().getColor(R.color.green));
					d2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
					d2.setColor(getActivity().getResources().getColor(R.color.green));

					d2.setCircleColorHole(Color.WHITE);

					d2.setColor(getActivity().getResources().getColor(R.color.green));
					d2.setCircleColor(getActivity().getResources().getColor(R.color.green));
					d2.setHighLightColor(getActivity().getResources().getColor(R.color.green));

					d2.setAxisDependency(YAxis.AxisDependency.LEFT);
				}
			}

			List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

			// Both sets are added only when there are download points, upload first. With no
			// points the chart still gets a non-null empty LineData, so later refreshes still run.
			if(downloadEntries.size()>0)
			{
				dataSets.add(d2);
				dataSets.add(d1);

			}
			
			// Dashed line at the highest speed, labelled with up to two decimals, e.g. 12.345
			// becomes "12.35 KB/s".
			LimitLine maxLine = new LimitLine(_max,df.format(_max)+" KB/s");
			maxLine.setLineWidth(1f);
			maxLine.enableDashedLine(10f, 10f, 0f);
			maxLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
			maxLine.setTextSize(12f);
			maxLine.setTypeface(Typeface.DEFAULT);


			
			XAxis xAxis = mChart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setDrawGridLines(true);
			xAxis.setDrawAxisLine(true);
			xAxis.setLabelCount(11, true);
			xAxis.setAxisMinimum(0f);
			xAxis.setGridColor(getActivity().getResources().getColor(R.color.back));
			xAxis.setAxisMaximum(xAxisMax);
			xAxis.setDrawLabels(true);
			xAxis.setTextColor(Color.WHITE);
			xAxis.setTypeface(Typeface.DEFAULT);
			xAxis.enableGridDashedLine(5f, 5f, 1f);
	
			YAxis leftAxis = mChart.getAxisLeft();
			leftAxis.setLabelCount(9, true);
			leftAxis.setAxisMaximum(vMax);
			leftAxis.setAxisMinimum(0f);
			leftAxis.setTextSize(12f);

			leftAxis.setGridColor(getActivity().getResources().getColor(R.color.back));
			leftAxis.enableGridDashedLine(5f, 5f, 1f);

			leftAxis.removeAllLimitLines();

			leftAxis.addLimitLine(maxLine);

			leftAxis.setGridColor(getActivity().getResources().getColor(R.color.back));
			leftAxis.setDrawLimitLinesBehindData(true);

			mChart.getAxisRight().setEnabled(true);
			YAxis rightAxis = mChart.getAxisRight();
			rightAxis.enableGridDashedLine(5f, 5f, 1f);
			
			rightAxis.setLabelCount(9, true);
			rightAxis.setTextSize(12f);
			
			rightAxis.setDrawGridLines(false);
			rightAxis.setGridColor(getActivity().getResources().getColor(R.color.back));
			rightAxis.setAxisMaximum(1024f);
			rightAxis.setAxisMinimum(0f);
			rightAxis.setGridColor(getActivity().getResources().getColor(R.color.back));


			LineData data = new LineData(dataSets);
			mChart.setData(data);

			mChart.setDrawGridBackground(true);
			mChart.setGridBackgroundColor(Color.rgb(230, 230, 230));
			mChart.setTouchEnabled(false);
			mChart.setDescription(null);
			mChart.setDragEnabled(true);
			mChart.setScaleEnabled(true);
			mChart.setPinchZoom(false);
			mChart.setDrawGridBackground(false);

			Legend l = mChart.getLegend();
			l.setTextColor(Color.WHITE);


	}


	
	/**
	 * Runs once a second on vHandler's thread. It rebuilds both lines from the stored lists and
	 * picks the y scale and unit from their peak.
	 */
	public void addDataSet()
	{
		LineData data = mChart.getData();
		if (data != null)
		{
			dList = StoredData.downloadList;
			uList = StoredData.uploadList;
			
			downloadEntries = new ArrayList<Entry>();
			uploadEntries = new ArrayList<Entry>();

			// The speed labels are refreshed before the chart, from StoredData's current speeds.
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
			// _max is in KB/s. At 1024 and above the label switches to MB/s, while yAxisMax stays
			// in KB/s. Example: _max 300 gives yAxisMax 1024 and the label "300 KB/s"; _max 2000
			// gives 4096 and "1.95 MB/s".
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
				max_value = _max / 1024f;
				yAxisMax = 2048;
				upNdown = " MB/s";
			}
			else if(_max < 3584)
			{
				max_value = _max / 1024f;
				yAxisMax = 4096;
				upNdown = " MB/s";
			}
			else if(_max < 7168)
			{
				max_value = _max/1024f;
				yAxisMax = 8192;
				upNdown = " MB/s";	
			}
			else if(_max < 14336)
			{
				max_value = _max/1024f;
				yAxisMax = 16384;
				upNdown = " MB/s";
			}
			else
			{
				max_value = _max/1024f;
				yAxisMax = 32768;
				upNdown = " MB/s";	
			}

			// Here d1 holds the upload entries and d2 the download entries, the opposite pairing
			// from setGraph; the colours follow the entries.
			d1 = new LineDataSet(uploadEntries, "Upload");	
			d2 = new LineDataSet(downloadEntries, "Download");

			if(d1!=null)
			{
				d1.setLineWidth(2f);
				d1.setCircleRadius(1f);

				d1.setDrawCircles(true);

				d1.setCircleColorHole(Color.WHITE);
				d1.setFillAlpha(5);
				d1.setFillColor(getResources().getColor(R.color.upload));

				d1.setColor(getResources().getColor(R.color.upload));

				d1.setCircleColor(getResources().getColor(R.color.upload));
				d1.setHighLightColor(getResources().getColor(R.color.upload));
				d1.setValueTextSize(15f);
				d1.setDrawValues(false);
				d1.setAxisDependency(YAxis.AxisDependency.LEFT);
				d1.setFillAlpha(100);
				d1.setFillColor(getResources().getColor(R.color.upload));
				d1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
			}

			if(d2!=null)
			{
				d2.setLineWidth(2f);
				d2.setCircleRadius(1f);
				d2.setDrawCircles(true);
				d2.setCircleColorHole(Color.WHITE);
				d2.setFillAlpha(5);
				d2.setFillColor(getResources().getColor(R.color.download));
				d2.setColor(getResources().getColor(R.color.download));
				d2.setCircleColor(getResources().getColor(R.color.download));
				d2.setHighLightColor(getResources().getColor(R.color.download));
				d2.setValueTextSize(15f);
				d2.setDrawValues(false);
				d2.setAxisDependency(YAxis.AxisDependency.LEFT);
				d2.setFillAlpha(100);
				d2.setFillColor(getResources().getColor(R.color.download));
				d2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
			}
			LimitLine maxLine = new LimitLine(_max,df.format(max_value)+upNdown);	
			maxLine.setLineWidth(1f);
			maxLine.enableDashedLine(10f, 10f, 0f);
			maxLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
			maxLine.setTextSize(12f);
			maxLine.setTextColor(Color.WHITE);
			maxLine.setLineColor(getResources().getColor(R.color.download));
			maxLine.setTypeface(Typeface.DEFAULT);

			XAxis xAxis = mChart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setDrawGridLines(true);
			xAxis.setDrawAxisLine(true);
			xAxis.setLabelCount(11, true);
			xAxis.setAxisMinimum(0f);

			xAxis.setAxisMaximum(xAxisMax);
			xAxis.setDrawLabels(true);
			xAxis.setTypeface(Typeface.DEFAULT);
			xAxis.setTextColor(Color.WHITE);
			xAxis.enableGridDashedLine(5f, 5f, 1f);
			// The formatter is set again on every refresh; it reads iStart each time a label is
			// drawn.
			try {
				if (new TimeAxisFormatter() != null)
					xAxis.setValueFormatter(new TimeAxisFormatter());
			} catch (Exception e)
			{}

			YAxis leftAxis = mChart.getAxisLeft();

			leftAxis.setLabelCount(9, true);	
			leftAxis.setAxisMaximum(yAxisMax);
			leftAxis.setAxisMinValue(0f);
			leftAxis.enableGridDashedLine(5f, 5f, 1f);
			leftAxis.removeAllLimitLines();
			leftAxis.addLimitLine(maxLine);
			leftAxis.setTextColor(getActivity().getResources().getColor(R.color.back));
			xAxis.setTextColor(Color.WHITE);
			leftAxis.setDrawLimitLinesBehindData(true);
			mChart.getAxisRight().setEnabled(true);
			YAxis rightAxis = mChart.getAxisRight();
			rightAxis.setLabelCount(9, true);
			// Same range as the left axis but divided by 1024, e.g. 4096 KB/s gives 4.
			rightAxis.setAxisMaximum(yAxisMax/1024f);
			rightAxis.setAxisMinimum(0f);
			rightAxis.setGridColor(getActivity().getResources().getColor(R.color.back));
			rightAxis.enableGridDashedLine(5f, 5f, 1f);
			rightAxis.setDrawGridLines(false);

			data.removeDataSet(0);
			data.removeDataSet(1);
			// clearValues empties the data's set list, so after it only the two new sets remain:
			// download first, then upload.
			data.clearValues();
			data.addDataSet(d2);
			data.addDataSet(d1);

			Legend l = mChart.getLegend();
			l.setTextSize(15f);
			l.setTypeface(Typeface.DEFAULT);
			l.setForm(Legend.LegendForm.SQUARE);
			l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
			l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);

			mChart.getLegend().setTextColor(Color.WHITE);

			mChart.setData(data);
			data.notifyDataChanged();
			mChart.notifyDataSetChanged();
			

			// Both y axes are switched off after being configured, so their labels are not drawn.
			mChart.getAxisLeft().setEnabled(false);
			mChart.getAxisRight().setEnabled(false);

			// Inverts each set's fill flag. d1 and d2 are rebuilt every refresh without this flag
			// being set above, so each time the result is the opposite of a new set's default.
			for(ILineDataSet dataSet : mChart.getData().getDataSets())
			{
				LineDataSet lineDataSet = (LineDataSet) dataSet;
				if (lineDataSet.isDrawFilledEnabled())
					lineDataSet.setDrawFilled(false);
				else
					lineDataSet.setDrawFilled(true);
			}

			mChart.invalidate();
		}
	}

	/**
	 * Turns an x value into an age label. In the 60-second window the 11 forced labels fall at
	 * steps of 5.9: 5.9 gives ceil(0.98) = 1, so "54", and 59 gives index 10, so "0". In the
	 * 5-minute window the steps are 29.9, so 29.9 gives "4.5".
	 */
	class TimeAxisFormatter implements IAxisValueFormatter
	{
		@Override
		public String getFormattedValue(float value, AxisBase axis)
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
	
	/**
	 * Formats byte-per-second speeds with the largest unit under which the value reaches 1.
	 * Example: 1536 gives "1.5 KB/s" and 2097152 gives "2 MB/s".
	 */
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
		// The worker sees this at its next check, so it stops within about one second.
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
		// If the old thread is still sleeping, renaming it back keeps it running. A new thread
		// starts only when the old one has already ended.
		dataUpdate.setName("started");
		if(!dataUpdate.isAlive())
		{
			liveData();
		}
	}


}
