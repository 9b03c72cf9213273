// Stand-in for the Firebase Realtime Database client: com.google.firebase:firebase-database is not
// served here and its server can't be had. One in-memory tree per process, seeded from
// stubs/database-seed.json; only the members that the app calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    /** Children in the server's order: integer keys first, by value, then the others. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        // Firebase sorts first only keys that parse as 32-bit integers. Here any key that
        // Long.parseLong accepts sorts first, so a key past that range does too.
        Long x = integer(a), y = integer(b);
        if (x != null && y != null && !x.equals(y)) return x.compareTo(y);
        if (x != null && y == null) return -1;
        if (x == null && y != null) return 1;
        return a.compareTo(b);
    };

    private static FirebaseDatabase instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Listening> listeners = new ArrayList<>();
    // Map nodes (never empty) and String, Long, Double or Boolean leaves; replaced, never changed
    private Object root;

    public static synchronized FirebaseDatabase getInstance() {
        // No FirebaseApp has to be initialized first here, while Firebase's getInstance throws
        // without one.
        if (instance == null) {
            instance = new FirebaseDatabase();
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/database-seed.json")) {
                instance.root = tree(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("database-seed.json", e);
            }
        }
        return instance;
    }

    /** For the start and tests only: drops the tree and its listeners; the next getInstance() reads the seed. */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    void listen(List<String> path, ValueEventListener listener, boolean once) {
        Listening listening = new Listening(path, listener);
        if (!once) listeners.add(listening);
        deliver(listening, listening.last);
    }

    void unlisten(ValueEventListener listener) {
        for (Listening listening : listeners) if (listening.listener == listener) listening.removed = true;
        listeners.removeIf(listening -> listening.removed);
    }

    void write(List<String> path, Object value) {
        root = put(root, path, 0, tree(value));
        for (Listening listening : listeners) {
            Object now = read(listening.path);
            if (!Objects.equals(now, listening.last)) {
                listening.last = now;
                deliver(listening, now);
            }
        }
    }

    // Events reach the app on the main thread after the current call, as the real client's do,
    // and none reaches a listener removed in between
    private void deliver(Listening listening, Object value) {
        main.post(() -> {
            if (!listening.removed) listening.listener.onDataChange(new DataSnapshot(value));
        });
    }

    private Object read(List<String> path) {
        Object node = root;
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) return value;
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        String key = path.get(depth);
        Object child = put(map.get(key), path, depth + 1, value);
        if (child == null) map.remove(key);
        else map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    private static Object tree(Object value) {
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, tree(object.opt(key)));
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), tree(entry.getValue()));
            }
        } else if (value instanceof Number) {
            Number number = (Number) value;
            return number.doubleValue() == number.longValue() ? (Object) number.longValue() : number.doubleValue();
        } else {
            return value;
        }
        map.values().removeIf(Objects::isNull);
        return map.isEmpty() ? null : map;
    }

    private static Long integer(String key) {
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private class Listening {
        final List<String> path;
        final ValueEventListener listener;
        Object last;
        boolean removed;

        Listening(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
            this.last = read(path);
        }
    }
}
