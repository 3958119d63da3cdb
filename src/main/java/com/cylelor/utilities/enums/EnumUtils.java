package com.cylelor.utilities.enums;

/**
 * Enum constants by name; a null, empty or unknown name gives the default.
 */
public final class EnumUtils {
    private EnumUtils() {
    }

    public static <E extends Enum<E>> E fromString(Class<E> enumClass, String name, E defaultValue) {
        if (enumClass == null || name == null || name.isEmpty()) {
            return defaultValue;
        }
        try {
            return Enum.valueOf(enumClass, name);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public static <E extends Enum<E>> E parse(Class<E> enumClass, String name, E defaultValue) {
        return fromString(enumClass, name, defaultValue);
    }

    /**
     * For callers that hold the class untyped; a class that is not an enum gives the default.
     */
    public static Object getEnum(Class<?> enumClass, String name, Object defaultValue) {
        if (enumClass == null || !enumClass.isEnum() || name == null) {
            return defaultValue;
        }
        for (Object constant : enumClass.getEnumConstants()) {
            if (((Enum<?>) constant).name().equals(name)) {
                return constant;
            }
        }
        return defaultValue;
    }
}
