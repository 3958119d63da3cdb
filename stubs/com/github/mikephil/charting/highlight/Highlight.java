// Stands in for MPAndroidChart (not served on Maven Central): the selected entry of a data set.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x, y;
    private final int dataSetIndex, dataIndex;

    public Highlight(float x, float y, int dataSetIndex, int dataIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
        this.dataIndex = dataIndex;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public int getDataSetIndex() { return dataSetIndex; }
    public int getDataIndex() { return dataIndex; }
}
