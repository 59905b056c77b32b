/*
 * STAND-IN for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a plain
 * chart that keeps the data, labels, formatters and settings it is given and draws nothing. Only
 * the members the app calls.
 */
package com.github.mikephil.charting.data;

public class CombinedData extends ChartData<Object> {

    private BarData barData;
    private LineData lineData;

    public void setData(BarData barData) {
        this.barData = barData;
    }

    public void setData(LineData lineData) {
        this.lineData = lineData;
    }

    @Override
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        if (barData != null) {
            max = Math.max(max, barData.getXMax());
        }
        if (lineData != null) {
            max = Math.max(max, lineData.getXMax());
        }
        return max;
    }
}
