// Stands in for MPAndroidChart (not served on Maven Central): what a fill formatter may ask of the chart.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
    float getYChartMin();

    float getYChartMax();
}
