// Stand-in for the Firebase Realtime Database client (not served here): see FirebaseDatabase.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) children.add(new DataSnapshot(child));
        }
        return children;
    }

    /** Strings, numbers as int or long, or a class filled through its no-argument constructor and setters. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        if (type == int.class || type == Integer.class) return (T) Integer.valueOf(((Number) value).intValue());
        if (type == long.class || type == Long.class) return (T) Long.valueOf(((Number) value).longValue());
        if (!(value instanceof Map) || Map.class.isAssignableFrom(type)) return type.cast(value);
        try {
            T object = type.getConstructor().newInstance();
            // Only setters are filled here. Firebase also fills public fields and reports a failed
            // mapping with DatabaseException rather than IllegalArgumentException.
            for (Method setter : type.getMethods()) {
                String name = setter.getName();
                if (name.length() > 3 && name.startsWith("set") && setter.getParameterCount() == 1) {
                    String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                    DataSnapshot child = child(key);
                    if (child.exists()) setter.invoke(object, child.getValue(setter.getParameterTypes()[0]));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't map a value to " + type.getName(), e);
        }
    }
}
