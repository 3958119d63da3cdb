/*
 * Gson exclusion strategy that drops every field annotated with SkipSerialization and never skips
 * a whole class.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * GSON 排除字段的策略
 *
 */
public class AnnotationExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        // This only works because SkipSerialization has runtime retention, so the annotation can
        // still be read by reflection at serialization time.
        return field.getAnnotation(SkipSerialization.class) != null;
    }
}
