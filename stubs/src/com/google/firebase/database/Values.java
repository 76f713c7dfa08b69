// Part of the Firebase Realtime Database stand-in: converts between Java objects and the
// in-memory tree's values (maps of key to node; String, Long, Double, Boolean leaves).
// Objects are written through their public getters (getX/isX) and public fields, and read
// back through a no-arg constructor and setters (setX) or fields of the same name.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Values {
    private Values() {
    }

    /** The tree form of value; null for null and for empty maps and lists. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        Map<String, Object> node = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<?>) value) {
                putChild(node, String.valueOf(index++), item);
            }
        } else if (value.getClass().isArray()) {
            // Arrays are written here as index-keyed nodes, whereas Firebase's mapper refuses
            // arrays and asks for Lists instead.
            for (int i = 0; i < Array.getLength(value); i++) {
                putChild(node, String.valueOf(i), Array.get(value, i));
            }
        } else {
            writeBean(node, value);
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(Map<String, Object> node, String key, Object child) {
        Object tree = toTree(child);
        if (tree != null) {
            node.put(key, tree);
        }
    }

    private static void writeBean(Map<String, Object> node, Object bean) {
        for (Method method : bean.getClass().getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = method.getName();
            String property = null;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                property = name.substring(2);
            }
            if (property == null) {
                continue;
            }
            try {
                putChild(node, decapitalize(property), method.invoke(bean));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot read " + name + " of " + bean.getClass().getName(), e);
            }
        }
        for (Field field : bean.getClass().getFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || node.containsKey(field.getName())) {
                continue;
            }
            try {
                putChild(node, field.getName(), field.get(bean));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot read field " + field.getName(), e);
            }
        }
    }

    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /** A deep copy of a tree value. */
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /** Firebase's key order: integer-like keys first by value, then the others as strings. */
    static List<String> sortedKeys(Map<?, ?> map) {
        List<String> keys = new ArrayList<>();
        for (Object key : map.keySet()) {
            keys.add((String) key);
        }
        keys.sort((a, b) -> {
            Long la = asLong(a);
            Long lb = asLong(b);
            if (la != null && lb != null) {
                return la.compareTo(lb);
            }
            if (la != null || lb != null) {
                return la != null ? -1 : 1;
            }
            return a.compareTo(b);
        });
        return keys;
    }

    private static Long asLong(String key) {
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Reads a tree value as the given type. */
    static Object fromTree(Object value, Type type) {
        Class<?> raw = rawClass(type);
        if (value == null) {
            return raw.isPrimitive() ? defaultOf(raw) : null;
        }
        // A node keyed 0, 1, 2 comes back here as a Map, whereas Firebase's getValue() turns such
        // array-like integer keys into a List.
        if (raw == Object.class) {
            return copy(value);
        }
        if (raw == String.class) {
            if (value instanceof Map) {
                throw mismatch(value, raw);
            }
            // Numbers and booleans are read as their text here, whereas Firebase's own mapper
            // throws when a non-String value is read as String.
            return value.toString();
        }
        if (raw == boolean.class || raw == Boolean.class) {
            if (!(value instanceof Boolean)) {
                throw mismatch(value, raw);
            }
            return value;
        }
        if (Number.class.isAssignableFrom(boxed(raw))) {
            return toNumber(value, boxed(raw));
        }
        if (raw.isEnum()) {
            return enumValue(raw, value.toString());
        }
        if (!(value instanceof Map)) {
            throw mismatch(value, raw);
        }
        Map<?, ?> map = (Map<?, ?>) value;
        if (Map.class.isAssignableFrom(raw)) {
            Type valueType = typeArgument(type, 1);
            Map<String, Object> result = new LinkedHashMap<>();
            for (String key : sortedKeys(map)) {
                result.put(key, fromTree(map.get(key), valueType));
            }
            return result;
        }
        if (List.class.isAssignableFrom(raw) || Collection.class == raw) {
            Type itemType = typeArgument(type, 0);
            List<Object> result = new ArrayList<>();
            for (String key : sortedKeys(map)) {
                result.add(fromTree(map.get(key), itemType));
            }
            return result;
        }
        return readBean(map, raw);
    }

    private static Object readBean(Map<?, ?> map, Class<?> type) {
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " needs a constructor without arguments", e);
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = (String) entry.getKey();
            if (!key.isEmpty() && !setProperty(bean, type, key, entry.getValue())) {
                setField(bean, type, key, entry.getValue());
            }
        }
        return bean;
    }

    private static boolean setProperty(Object bean, Class<?> type, String key, Object value) {
        String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method method : type.getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                try {
                    method.invoke(bean, fromTree(value, method.getGenericParameterTypes()[0]));
                    return true;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot call " + setter + " of " + type.getName(), e);
                }
            }
        }
        return false;
    }

    private static void setField(Object bean, Class<?> type, String key, Object value) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(key);
                if (Modifier.isStatic(field.getModifiers())) {
                    return;
                }
                field.setAccessible(true);
                field.set(bean, fromTree(value, field.getGenericType()));
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot set field " + key + " of " + type.getName(), e);
            }
        }
    }

    private static Object toNumber(Object value, Class<?> type) {
        Number number;
        if (value instanceof Number) {
            number = (Number) value;
        } else if (value instanceof String) {
            try {
                // Text is parsed as a number here, whereas Firebase's mapper refuses a String
                // where a number is wanted.
                number = Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                throw mismatch(value, type);
            }
        } else {
            throw mismatch(value, type);
        }
        // Out-of-range values wrap silently here (a Long of 4294967301 read as Integer gives 5),
        // whereas Firebase throws for a value outside the 32-bit range.
        if (type == Integer.class) return number.intValue();
        if (type == Long.class) return number.longValue();
        if (type == Double.class) return number.doubleValue();
        if (type == Float.class) return number.floatValue();
        if (type == Short.class) return number.shortValue();
        if (type == Byte.class) return number.byteValue();
        return number;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class) type, name);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (index < arguments.length) {
                return arguments[index];
            }
        }
        return Object.class;
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == boolean.class) return Boolean.class;
        return Character.class;
    }

    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        return toNumber(0L, boxed(type));
    }

    private static IllegalArgumentException mismatch(Object value, Class<?> type) {
        return new IllegalArgumentException("Failed to convert a value of type "
                + value.getClass().getName() + " to " + type.getName());
    }
}
