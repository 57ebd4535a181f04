/*
 * Copies the properties two beans share: every public setter of the target whose name matches a
 * getter (getX or isX) of the source, or a source getter named in the aliases, gets that value.
 * Numbers and text are converted where one side keeps a value as text and the other as a number.
 */
package com.pg.smartlocker.data.cache.dao;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

final class BeanCopier {

    private BeanCopier() {
    }

    /** aliases: pairs of target property, source property. */
    static <T> T copy(Object source, T target, String... aliases) {
        if (source == null || target == null) {
            return target;
        }
        Map<String, Method> getters = new HashMap<>();
        for (Method m : source.getClass().getMethods()) {
            if (m.getParameterTypes().length != 0 || m.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = m.getName();
            if (name.startsWith("get") && name.length() > 3) {
                getters.putIfAbsent(name.substring(3).toLowerCase(), m);
            } else if (name.startsWith("is") && name.length() > 2) {
                getters.putIfAbsent(name.substring(2).toLowerCase(), m);
            }
        }
        Map<String, String> alias = new HashMap<>();
        for (int i = 0; i + 1 < aliases.length; i += 2) {
            alias.put(aliases[i].toLowerCase(), aliases[i + 1].toLowerCase());
        }
        for (Method setter : target.getClass().getMethods()) {
            String name = setter.getName();
            if (!name.startsWith("set") || name.length() <= 3 || setter.getParameterTypes().length != 1) {
                continue;
            }
            String property = name.substring(3).toLowerCase();
            Method getter = getters.get(alias.containsKey(property) ? alias.get(property) : property);
            if (getter == null) {
                continue;
            }
            try {
                Object value = convert(getter.invoke(source), setter.getParameterTypes()[0]);
                if (value != null || !setter.getParameterTypes()[0].isPrimitive()) {
                    setter.invoke(target, value);
                }
            } catch (Exception ignored) {
                // a property whose value cannot be converted keeps the target's own value
            }
        }
        return target;
    }

    private static Object convert(Object value, Class<?> to) {
        if (value == null) {
            return null;
        }
        if (to.isInstance(value) || (to.isPrimitive() && isWrapperOf(value, to))) {
            return value;
        }
        String text = String.valueOf(value);
        if (to == String.class) {
            return text;
        }
        if (to == int.class || to == Integer.class) {
            return Integer.parseInt(text.trim());
        }
        if (to == long.class || to == Long.class) {
            return Long.parseLong(text.trim());
        }
        if (to == double.class || to == Double.class) {
            return Double.parseDouble(text.trim());
        }
        if (to == float.class || to == Float.class) {
            return Float.parseFloat(text.trim());
        }
        if (to == boolean.class || to == Boolean.class) {
            return "1".equals(text) || Boolean.parseBoolean(text);
        }
        throw new IllegalArgumentException(value.getClass() + " -> " + to);
    }

    private static boolean isWrapperOf(Object value, Class<?> primitive) {
        return (primitive == int.class && value instanceof Integer)
                || (primitive == long.class && value instanceof Long)
                || (primitive == boolean.class && value instanceof Boolean)
                || (primitive == double.class && value instanceof Double)
                || (primitive == float.class && value instanceof Float);
    }
}
