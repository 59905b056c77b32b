/*
 * STAND-IN for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a plain
 * chart that keeps the data, labels, formatters and settings it is given and draws nothing. Only
 * the members the app calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T> {

    private final List<T> dataSets = new ArrayList<>();
    private float valueTextSize = 10f;
    private Typeface valueTypeface;

    public void addDataSet(T dataSet) {
        dataSets.add(dataSet);
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T dataSet : dataSets) {
            if (dataSet instanceof DataSet) {
                max = Math.max(max, ((DataSet<?>) dataSet).getXMax());
            }
        }
        return max;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void setValueTypeface(Typeface valueTypeface) {
        this.valueTypeface = valueTypeface;
    }
}
