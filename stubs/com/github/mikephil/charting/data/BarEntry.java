/*
 * STAND-IN for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a plain
 * chart that keeps the data, labels, formatters and settings it is given and draws nothing. Only
 * the members the app calls.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
