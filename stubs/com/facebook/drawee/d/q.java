// Stands in for the obfuscated Fresco ScalingUtils: b_2 names the served ScaleType constants.
package com.facebook.drawee.d;

import com.facebook.drawee.drawable.ScalingUtils;

public final class q {
    private q() {
    }

    public interface b_2 {
        ScalingUtils.ScaleType a = ScalingUtils.ScaleType.FIT_XY;
        ScalingUtils.ScaleType b = ScalingUtils.ScaleType.FIT_START;
        ScalingUtils.ScaleType c = ScalingUtils.ScaleType.FIT_CENTER;
        ScalingUtils.ScaleType d = ScalingUtils.ScaleType.FIT_END;
        ScalingUtils.ScaleType e = ScalingUtils.ScaleType.CENTER;
        ScalingUtils.ScaleType f = ScalingUtils.ScaleType.CENTER_INSIDE;
        ScalingUtils.ScaleType g = ScalingUtils.ScaleType.CENTER_CROP;
        ScalingUtils.ScaleType h = ScalingUtils.ScaleType.FOCUS_CROP;
    }
}
