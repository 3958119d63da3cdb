// Stands in for MPAndroidChart (not served on Maven Central): a line series with its drawing settings (setJustDrawBelow: the highlight line runs only below the
// point; setHighlightDrawble: a drawable drawn on the highlighted point).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE, xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
    private float lineWidth = 1f;
    private boolean drawCircles = true, drawFilled, drawValues = true, justDrawBelow;
    private int color = Color.rgb(140, 234, 255), highLightColor = Color.rgb(255, 187, 115);
    private Drawable fillDrawable, highlightDrawable;
    private FillFormatter fillFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
        for (Entry e : this.entries) {
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
        }
    }

    /**
     * Stores the clamped width as is, unlike MPAndroidChart, which converts it from dp to pixels.
     */
    public void setLineWidth(float width) { lineWidth = Math.max(0.2f, Math.min(10f, width)); }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public void setColor(int color) { this.color = color; }
    public void setDrawFilled(boolean enabled) { drawFilled = enabled; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public void setFillDrawable(Drawable drawable) { fillDrawable = drawable; }
    public void setFillFormatter(FillFormatter formatter) { fillFormatter = formatter; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public void setJustDrawBelow(boolean below) { justDrawBelow = below; }
    public void setHighlightDrawble(Drawable drawable) { highlightDrawable = drawable; }

    @Override public String getLabel() { return label; }
    @Override public int getEntryCount() { return entries.size(); }
    @Override public Entry getEntryForIndex(int index) { return entries.get(index); }
    @Override public float getYMin() { return yMin; }
    @Override public float getYMax() { return yMax; }
    @Override public float getXMin() { return xMin; }
    @Override public float getXMax() { return xMax; }
    @Override public int getColor() { return color; }
    @Override public float getLineWidth() { return lineWidth; }
    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }
    @Override public boolean isDrawFilledEnabled() { return drawFilled; }
    @Override public boolean isDrawValuesEnabled() { return drawValues; }
    @Override public Drawable getFillDrawable() { return fillDrawable; }
    @Override public FillFormatter getFillFormatter() { return fillFormatter; }
    @Override public int getHighLightColor() { return highLightColor; }
    @Override public boolean isJustDrawBelow() { return justDrawBelow; }
    @Override public Drawable getHighlightDrawable() { return highlightDrawable; }
}
