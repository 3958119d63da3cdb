// Stands in for MPAndroidChart (not served on Maven Central): a line series as the chart draws it.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.FillFormatter;

public interface ILineDataSet {
    String getLabel();
    int getEntryCount();
    Entry getEntryForIndex(int index);
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
    int getColor();
    float getLineWidth();
    boolean isDrawCirclesEnabled();
    boolean isDrawFilledEnabled();
    boolean isDrawValuesEnabled();
    Drawable getFillDrawable();
    FillFormatter getFillFormatter();
    int getHighLightColor();
    boolean isJustDrawBelow();
    Drawable getHighlightDrawable();
}
