/*
 * STAND-IN for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a plain
 * chart that keeps the data, labels, formatters and settings it is given and draws nothing. Only
 * the members the app calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private float lineWidth = 1f;
    private int circleColor;
    private int fillColor;
    private boolean drawCircleHole = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }
}
