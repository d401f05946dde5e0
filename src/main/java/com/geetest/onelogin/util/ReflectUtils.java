/*
 * Static reflection checks that find optional classes, methods and fields by name at run time.
 * Each returns false or null instead of throwing, and the failing paths log the cause plus a "not
 * found" line.
 */
package com.geetest.onelogin.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 反射工具。
 * <p>
 * 提供更方便的反射操作。
 */
public class ReflectUtils {

    /** 类是否可用 */
    public static boolean isClassAvailable(String clzName) {
        try {
            // Class.forName also initializes the class; Throwable is caught so that linkage or
            // initializer errors give false as well.
            Class<?> clazz = Class.forName(clzName);
            // Confirms the loaded class has the requested name; otherwise the result is false.
            if (clazz.getName().equals(clzName)) {
                return true;
            }
        } catch (ClassNotFoundException cnfe) {
            LogUtils.logError("isClassAvailable clzName=" + clzName + ", ClassNotFoundException:cnfe=" + cnfe.toString());
        } catch (Throwable e) {
            LogUtils.logError("isClassAvailable clzName=" + clzName + ", Throwable:e=" + e.toString());
        }
        return false;
    }

    /** 方法是否可用 */
    public static boolean isMethodAvailable(String targetClassName, String methodName, Class<?>... agrs) {
        try {
            Class<?> aClass = Class.forName(targetClassName);
            // getDeclaredMethod finds only methods declared by that class itself, not inherited
            // ones, and only with exactly these parameter types.
            aClass.getDeclaredMethod(methodName, agrs);
            return true;
        } catch (ClassNotFoundException e) {
            LogUtils.logError("isMethodAvailable methodName=" + methodName + ", ClassNotFoundException:e=" + e.toString());
        } catch (NoSuchMethodException e) {
            LogUtils.logError("isMethodAvailable methodName=" + methodName + ", NoSuchMethodException:e=" + e.toString());
        }
        LogUtils.logError("isMethodAvailable methodName=" + methodName + " not found");
        return false;
    }

    /** 获取类声明的静态属性如果有否则null */
    public static Object getStaticField(String clzName, String fieldName, Class<?> cls) {
        try {
            Class<?> aClass = Class.forName(clzName);
            Field field = aClass.getDeclaredField(fieldName);
            // The field type must match cls by exact name; a subtype or a boxed type does not
            // match.
            if (field.getType().getName().equals(cls.getName())) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod)) {
                    // For a static field the argument is ignored; a field that is not accessible
                    // from here throws IllegalAccessException and yields null.
                    return field.get(aClass);
                }
            }
        } catch (ClassNotFoundException e) {
            LogUtils.logError("getStaticField fieldName=" + fieldName + ", ClassNotFoundException:e=" + e.toString());
        } catch (NoSuchFieldException e) {
            LogUtils.logError("getStaticField fieldName=" + fieldName + ", NoSuchFieldException:e=" + e.toString());
        } catch (IllegalAccessException e) {
            LogUtils.logError("getStaticField fieldName=" + fieldName + ", IllegalAccessException:e=" + e.toString());
        }
        // Also reached when the field exists but is non-static or of another type.
        LogUtils.logError("getStaticField fieldName=" + fieldName + " not found");
        return null;
    }

    /** 类声明字段属性是否可用 */
    public static boolean isFieldAvailable(String clzName, String fieldName, Class<?> cls) {
        try {
            Class<?> aClass = Class.forName(clzName);
            Field field = aClass.getDeclaredField(fieldName);
            // Checks name and type only; whether the field is static does not matter here.
            if (field.getType().getName().equals(cls.getName())) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            LogUtils.logError("isFieldAvailable fieldName=" + fieldName + ", ClassNotFoundException:e=" + e.toString());
        } catch (NoSuchFieldException e) {
            LogUtils.logError("isFieldAvailable fieldName=" + fieldName + ", NoSuchFieldException:e=" + e.toString());
        }
        LogUtils.logError("isFieldAvailable fieldName=" + fieldName + " not found");
        return false;
    }
}
