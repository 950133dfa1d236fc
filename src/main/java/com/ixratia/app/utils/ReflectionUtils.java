/*
 * Sets a field by name through reflection, searching the target's class and then each superclass;
 * the first declaration found wins, so a subclass field hides a parent field with the same name.
 */
package com.ixratia.app.utils;

import java.lang.reflect.Field;

public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * 沿继承链查找字段并赋值，找不到或不可访问时返回 false
     */
    public static boolean setFieldValue(Object target, String fieldName, Object value) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (NoSuchFieldException ignored) {
                // 继续查找父类
            } catch (Exception e) {
                // Any failure other than a missing field, such as a value of the wrong type,
                // returns false at once without searching the parent classes.
                return false;
            }
        }
        return false;
    }
}
