package com.velrelor.old.util;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** True when the array holds an element equal to value; a null array holds nothing. */
    public static <T> boolean contains(T[] array, T value) {
        if (array == null) {
            return false;
        }
        for (T item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
