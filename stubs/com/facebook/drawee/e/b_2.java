// Stands in for the obfuscated Fresco GenericDraweeHierarchyBuilder (b(res)=setPlaceholderImage,
// a(type)=setPlaceholderImageScaleType, c(res)=setFailureImage, c(type)=setFailureImageScaleType,
// e(type)=setActualImageScaleType, t()=build): the served builder under this name.
package com.facebook.drawee.e;

import android.content.res.Resources;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

public class b_2 extends GenericDraweeHierarchyBuilder {
    public b_2(Resources resources) {
        super(resources);
    }

    public b_2 b(int placeholderResId) {
        setPlaceholderImage(placeholderResId);
        return this;
    }

    public b_2 a(ScalingUtils.ScaleType scaleType) {
        setPlaceholderImageScaleType(scaleType);
        return this;
    }

    public b_2 c(int failureResId) {
        setFailureImage(failureResId);
        return this;
    }

    public b_2 c(ScalingUtils.ScaleType scaleType) {
        setFailureImageScaleType(scaleType);
        return this;
    }

    public b_2 e(ScalingUtils.ScaleType scaleType) {
        setActualImageScaleType(scaleType);
        return this;
    }

    public GenericDraweeHierarchy t() {
        return build();
    }
}
