/*
 * Looks up and calls methods, reads and writes fields, and builds objects by name through Java
 * reflection, turning nearly every failure into a null or false result instead of an exception.
 * Lookups try the public API first and then fall back to getDeclaredField or getDeclaredMethod,
 * which climb the superclass chain one class at a time and mark what they find accessible. The
 * objectFromClassName overloads chain into one another, resolving the class with classFrom and
 * then calling either the no-argument constructor or a static method through invokeStaticMethod.
 */
package wx.game.sdk.plugin.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflect {

    public static final String TAG = "Reflect";

    /**
     * Returns the invoked method's result, or null when the object is null, no method matches, or
     * the call throws; a void method also yields null, so null alone does not tell success from
     * failure.
     */
    public static Object invokeMethod(Object object, String methodName,
            Class[] parameterClass, Object[] parameter) {
        if (null == object) {
            return null;
        }
        Object result = null;
        Method method = null;
        Class<? extends Object> clazz = object.getClass();
        try {
            // getMethod finds public methods, inherited ones included; when it throws, the
            // fallback also reaches private and protected methods up the superclass chain.
            method = clazz.getMethod(methodName, parameterClass);
        } catch (Exception e) {
            method = getDeclaredMethod(clazz, methodName, parameterClass);
        }
        if (method != null) {
            try {
                method.setAccessible(true);
                result = method.invoke(object, parameter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Object invokeStaticMethod(Class<?> objectClass, String methodName,
            Class[] parameterClass, Object[] parameter) {
        Method method = null;
        Class<?> clazz = objectClass;
        try {
            method = clazz.getMethod(methodName, parameterClass);
        } catch (Exception e) {
            method = getDeclaredMethod(clazz, methodName, parameterClass);
        }
        if (method != null) {
            try {
                // Passing null as the receiver works only for static methods; any exception,
                // including one thrown by the target method, is swallowed and reported as null
                // without logging.
                return method.invoke(null, parameter);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The object must be non-null, since its runtime class starts the field search; the result is
     * false when no class in the chain declares the field.
     */
    public static boolean setFieldValue(Object object, String fieldName, Object newValue) {
        boolean isSuccess = false;
        Class<? extends Object> objectClass = object.getClass();
        Field field = getDeclaredField(objectClass, fieldName);
        if (null == field) {
            return isSuccess;
        }
        return setFieldValue(object, field, newValue);
    }

    public static boolean setFieldValue(Object object, Field field, Object newValue) {
        boolean isSuccess = false;
        if (null == field) {
            return isSuccess;
        }
        try {
            field.setAccessible(true);
            // Only IllegalAccessException is caught here, so a value of the wrong type raises
            // IllegalArgumentException to the caller.
            field.set(object, newValue);
            isSuccess = true;
        } catch (IllegalAccessException e) {

        }
        return isSuccess;
    }

    public static boolean setStaticFieldValue(Class<?> objectClass, String fieldName,
            Object newValue) {
        boolean isSuccess = false;
        try {

            Field field = getDeclaredField(objectClass, fieldName);
            if (null == field) {
                return isSuccess;
            }
            field.setAccessible(true);
            // Unlike the instance overload, every exception lands in the catch below, so a type
            // mismatch or a final field simply gives false.
            field.set(null, newValue);
            isSuccess = true;
        } catch (Exception e) {

        }
        return isSuccess;
    }

    public static Object getFieldValue(Object object, String fieldName) {
        Object result = null;
        try {
            Class<? extends Object> objectClass = object.getClass();
            Field field = getDeclaredField(objectClass, fieldName);
            result = getFieldValue(object, field);
        } catch (Exception e) {

        }
        return result;
    }

    public static Object getFieldValue(Object object, Field field) {
        Object result = null;
        try {
            field.setAccessible(true);
            result = field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static Object getStaticFieldValue(Class<?> objectClass, String fieldName) {
        Object result = null;
        try {

            Field field = getDeclaredField(objectClass, fieldName);
            // If no class in the chain declares the name, field is null and this call throws into
            // the catch, so the result is null.
            field.setAccessible(true);
            result = field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Field getDeclaredField(Class<?> objectClass, String filedName) {
        Field field = null;
        if (null == objectClass) {
            return field;
        }
        try {
            field = objectClass.getDeclaredField(filedName);
        } catch (Exception e) {

        }

        // field is still null, continue get field from superclass
        if (null == field) {
            Class<?> superClass = objectClass.getSuperclass();
            if (null != superClass) {
                // Recursion stops at Object, whose superclass is null; for C extends B it checks
                // C, then B, then Object, and the first match wins, so a field in a subclass hides
                // one of the same name higher up.
                field = getDeclaredField(superClass, filedName);
            }
        }

        if (null != field) {
            field.setAccessible(true);
        }
        return field;
    }

    public static Method getDeclaredMethod(Class<?> objectClass, String methodName,
            Class[] parameterClass) {
        Method method = null;
        if (null == objectClass) {
            return method;
        }
        try {
            // Parameter types must match the declared ones exactly; a subclass or boxed type of a
            // declared parameter type is not found.
            method = objectClass.getDeclaredMethod(methodName, parameterClass);
        } catch (Exception e) {

        }

        if (null == method) {
            Class<?> superClass = objectClass.getSuperclass();
            if (null != superClass) {
                method = getDeclaredMethod(superClass, methodName, parameterClass);
            }
        }

        if (null != method) {
            method.setAccessible(true);
        }
        return method;
    }

    public static Class<?> classFrom(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {

        }
        return null;
    }

    public static Object objectFromClassName(String className) {
        return objectFromClassName(className, null);
    }

    public static Object objectFromClassName(String className, String methodName) {
        // Empty type and argument arrays mean the named static method must take no parameters.
        return objectFromClassName(className, methodName, new Class[] {}, new Object[] {});
    }

    public static Object objectFromClassName(String className, String methodName,
            Class[] parameterClass, Object[] parameter) {
        Class<?> cls = classFrom(className);
        if (null == cls) {
            return null;
        }
        try {

            Object obj = null;
            if (methodName == null) {
                // With no method name, the class must have an accessible no-argument constructor;
                // otherwise the exception is swallowed and null is returned.
                obj = cls.newInstance();
            } else {
                obj = invokeStaticMethod(cls, methodName, parameterClass, parameter);
            }
            return obj;
        } catch (Exception e) {

        }
        return null;
    }
}
