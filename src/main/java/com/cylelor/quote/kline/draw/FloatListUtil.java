package com.cylelor.quote.kline.draw;

import java.util.List;

public class FloatListUtil {
    private FloatListUtil() {
    }

    /** The values of the list as an array for Canvas.drawLines / drawPoints; null counts as 0. */
    public static float[] toFloatArray(List<Float> list) {
        float[] result = new float[list == null ? 0 : list.size()];
        for (int i = 0; i < result.length; i++) {
            Float value = list.get(i);
            result[i] = value == null ? 0 : value;
        }
        return result;
    }
}
