// Stands in for MPAndroidChart (not served on Maven Central): the legend: one coloured square and label per data set under the chart.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
}
