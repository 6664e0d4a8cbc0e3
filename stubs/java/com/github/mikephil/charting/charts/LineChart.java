/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Holds the data and the axes and draws each data set as a line scaled to the axis maxima. */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** Tells the chart its data changed. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setGridBackgroundColor(int color) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDescription(String description) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing until both maxima are set above zero, where the library works out its axis
        // range from the data.
        if (data == null || xAxis.maximum <= 0 || axisLeft.maximum <= 0) {
            return;
        }
        for (ILineDataSet dataSet : data.getDataSets()) {
            LineDataSet line = (LineDataSet) dataSet;
            Path path = new Path();
            for (int i = 0; i < line.entries.size(); i++) {
                Entry entry = line.entries.get(i);
                // Scales from zero and ignores axis minimum and padding: x 5 with maximum 10 on a
                // 200-pixel-wide view lands at pixel 100.
                float x = entry.getX() / xAxis.maximum * getWidth();
                float y = getHeight() - entry.getY() / axisLeft.maximum * getHeight();
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    // Straight segments, even when the data set asks for cubic mode.
                    path.lineTo(x, y);
                }
            }
            paint.setColor(line.color);
            canvas.drawPath(path, paint);
        }
    }
}
