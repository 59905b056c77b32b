/*
 * STAND-IN for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a plain
 * chart that keeps the data, labels, formatters and settings it is given and draws nothing. Only
 * the members the app calls.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.BarEntry;

public class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    public String getBarLabel(BarEntry barEntry) {
        return getFormattedValue(barEntry.getY());
    }
}
