/* Stand-in for the chart library (not served by any registry): only the members GraphFragment calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;

import unnamed.vg;
import unnamed.vj;
import unnamed.vk;
import unnamed.vv;
import unnamed.vw;
import unnamed.xg;

/** Holds the data and the axes and draws each data set as a line scaled to the axis maxima. */
public class LineChart extends View {
    private final vj xAxis = new vj();
    private final vk axisLeft = new vk();
    private final vk axisRight = new vk();
    private final vg legend = new vg();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private vv data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
    }

    public vj getXAxis() {
        return xAxis;
    }

    public vk getAxisLeft() {
        return axisLeft;
    }

    public vk getAxisRight() {
        return axisRight;
    }

    public vg getLegend() {
        return legend;
    }

    public vv getData() {
        return data;
    }

    public void setData(vv data) {
        this.data = data;
        invalidate();
    }

    /** Tells the chart its data changed. */
    public void h() {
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
        if (data == null || xAxis.maximum <= 0 || axisLeft.maximum <= 0) {
            return;
        }
        for (xg dataSet : data.i()) {
            vw line = (vw) dataSet;
            Path path = new Path();
            for (int i = 0; i < line.entries.size(); i++) {
                Entry entry = line.entries.get(i);
                float x = entry.getX() / xAxis.maximum * getWidth();
                float y = getHeight() - entry.getY() / axisLeft.maximum * getHeight();
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(line.color);
            canvas.drawPath(path, paint);
        }
    }
}
