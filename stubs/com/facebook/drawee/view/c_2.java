// Stands in for the obfuscated Fresco GenericDraweeView: the served DraweeView with a generic hierarchy.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

public class c_2 extends DraweeView<GenericDraweeHierarchy> {
    public c_2(Context context) {
        this(context, null);
    }

    public c_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources()).build());
    }
}
