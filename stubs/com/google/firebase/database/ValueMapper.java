// Part of the Firebase Realtime Database stand-in (firebase-database is not served): turns the
// values that callers write (strings, numbers, booleans, lists, maps and beans) into the stored
// tree, and the tree back into plain values, beans and generic types. A bean's getters getX and
// isX and its public fields are its keys (isOnline() and setOnline() are "online"); members
// marked @Exclude are left out.
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ValueMapper {
    private static final String TAG = "FirebaseDatabase";

    /** Keys that are 32-bit integers come first, in numeric order, then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a);
        Integer y = intKey(b);
        if (x != null && y != null) return Integer.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private ValueMapper() {
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) return null;
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }

    /** Orders values as the database does: null, false, true, numbers, strings, then objects. */
    static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) return Integer.compare(rankA, rankB);
        if (rankA == 3) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (rankA == 4) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return (Boolean) value ? 2 : 1;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        return 5;
    }

    /** A written value as stored: null, String, Boolean, Long, Double or a TreeMap; empty is null. */
    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value.getClass().isArray()) {
            throw new DatabaseException("Arrays are not supported, use a List: " + value.getClass().getName());
        }
        Map<String, Object> children = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new DatabaseException("Map keys must be strings: " + entry.getKey());
                }
                children.put((String) entry.getKey(), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object element : (Collection<?>) value) children.put(String.valueOf(index++), element);
        } else {
            children = properties(value);
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> child : children.entrySet()) {
            Object childNode = toNode(child.getValue());
            if (childNode != null) node.put(child.getKey(), childNode);
        }
        return node.isEmpty() ? null : node;
    }

    private static Map<String, Object> properties(Object bean) {
        Map<String, Object> properties = new LinkedHashMap<>();
        try {
            for (Method method : bean.getClass().getMethods()) {
                String name = getterName(method);
                if (name != null) properties.put(name, method.invoke(bean));
            }
            for (Field field : bean.getClass().getFields()) {
                if (included(field)) properties.put(field.getName(), field.get(bean));
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new DatabaseException("Could not read " + bean.getClass().getName(), e);
        }
        return properties;
    }

    private static String getterName(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.isBridge() || method.getParameterCount() != 0
                || method.getDeclaringClass() == Object.class || method.getReturnType() == void.class
                || method.isAnnotationPresent(Exclude.class)) {
            return null;
        }
        String name = method.getName();
        Class<?> type = method.getReturnType();
        // Property names here come only from the getter, setter or field name. Firebase's own
        // mapper also takes a name given with @PropertyName, which nothing in this class reads, so
        // such a member is stored and read under its plain derived name.
        if (name.startsWith("get")) return propertyName(name, 3);
        if (name.startsWith("is") && (type == boolean.class || type == Boolean.class)) return propertyName(name, 2);
        return null;
    }

    /** getLatLng and setLatLng are "latLng", isOnline is "online", getURL is "url". */
    private static String propertyName(String methodName, int prefix) {
        if (methodName.length() == prefix || Character.isLowerCase(methodName.charAt(prefix))) return null;
        char[] name = methodName.substring(prefix).toCharArray();
        for (int i = 0; i < name.length && Character.isUpperCase(name[i]); i++) {
            name[i] = Character.toLowerCase(name[i]);
        }
        return new String(name);
    }

    private static boolean included(Field field) {
        int modifiers = field.getModifiers();
        return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                && !field.isAnnotationPresent(Exclude.class);
    }

    /** The stored node as plain values: maps whose keys are 0..n (with few gaps) become lists. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        for (Object key : map.keySet()) {
            Integer index = intKey((String) key);
            if (index == null || index < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, index);
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                list.set(intKey((String) entry.getKey()), toPlain(entry.getValue()));
            }
            return list;
        }
        Map<String, Object> plain = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) plain.put((String) entry.getKey(), toPlain(entry.getValue()));
        return plain;
    }

    /** A plain value converted to the given type; numbers become the number type asked for. */
    static Object convert(Object value, Type type) {
        if (type instanceof WildcardType) type = ((WildcardType) type).getUpperBounds()[0];
        if (type instanceof TypeVariable) type = ((TypeVariable<?>) type).getBounds()[0];
        Type[] arguments = type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments() : null;
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (value == null || raw == Object.class) return value;
        if (raw == String.class && value instanceof String) return value;
        if ((raw == Boolean.class || raw == boolean.class) && value instanceof Boolean) return value;
        if (value instanceof Number) {
            Number number = (Number) value;
            boolean integral = (double) number.longValue() == number.doubleValue();
            if (raw == Double.class || raw == double.class) return number.doubleValue();
            if (raw == Float.class || raw == float.class) return number.floatValue();
            if ((raw == Long.class || raw == long.class) && integral) return number.longValue();
            // A fractional number asked for as int or long is refused here and ends in the
            // DatabaseException at the end of this method, so 2.5 into an int field fails.
            // Firebase's own mapper instead truncates such a number with intValue or longValue,
            // and throws only when it is outside that type's range.
            if ((raw == Integer.class || raw == int.class) && integral && number.longValue() == number.intValue()) {
                return number.intValue();
            }
            if (raw == Number.class) return number;
        }
        if (raw.isEnum() && value instanceof String) return enumValue(raw, (String) value);
        if (value instanceof Map && raw.isAssignableFrom(HashMap.class)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), convert(entry.getValue(), arguments == null ? Object.class : arguments[1]));
            }
            return map;
        }
        if (value instanceof List && raw.isAssignableFrom(ArrayList.class)) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(convert(element, arguments == null ? Object.class : arguments[0]));
            }
            return list;
        }
        if (value instanceof Map && !raw.isInterface() && !raw.isPrimitive() && !raw.getName().startsWith("java.")) {
            return toBean((Map<?, ?>) value, raw);
        }
        throw new DatabaseException("Failed to convert a value of type " + value.getClass().getName()
                + " to " + raw.getName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class) type, name);
    }

    private static Object toBean(Map<?, ?> values, Class<?> type) {
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException(type.getName() + " needs a constructor without arguments", e);
        }
        Map<String, Method> setters = new HashMap<>();
        for (Method method : type.getMethods()) {
            if (method.getName().startsWith("set") && method.getParameterCount() == 1 && !method.isBridge()
                    && !Modifier.isStatic(method.getModifiers()) && !method.isAnnotationPresent(Exclude.class)) {
                String name = propertyName(method.getName(), 3);
                if (name != null) setters.putIfAbsent(name, method);
            }
        }
        Map<String, Field> fields = new HashMap<>();
        for (Field field : type.getFields()) {
            if (included(field) && !Modifier.isFinal(field.getModifiers())) fields.put(field.getName(), field);
        }
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String key = (String) entry.getKey();
            Method setter = setters.get(key);
            Field field = fields.get(key);
            try {
                if (setter != null) {
                    setter.invoke(bean, convert(entry.getValue(), setter.getGenericParameterTypes()[0]));
                } else if (field != null) {
                    field.set(bean, convert(entry.getValue(), field.getGenericType()));
                } else if (!type.isAnnotationPresent(IgnoreExtraProperties.class)) {
                    // A key with no matching setter or field only logs here, even on a class
                    // marked @ThrowOnExtraProperties. Firebase's own mapper throws a
                    // DatabaseException for such a class.
                    Log.w(TAG, "No setter/field for " + key + " found on class " + type.getName());
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new DatabaseException("Could not set " + key + " on " + type.getName(), e);
            }
        }
        return bean;
    }
}
