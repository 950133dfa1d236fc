/*
 * Null-tolerant emptiness checks: a null collection counts as empty, so notEmpty(null) is false.
 */
package com.ixratia.app.utils;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean notEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
