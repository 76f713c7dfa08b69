// Stand-in for Firebase Realtime Database's FirebaseDatabase (no Firebase backend here): one
// in-memory JSON-like tree shared by everything in the process. Nodes are maps of child key to
// node; leaves are String, Long, Double or Boolean. reset() empties it (for tests).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Map<String, Object> root = new LinkedHashMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    /** Empties the whole tree. */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.root.clear();
        }
    }

    /** A deep copy of the node at path, or null when nothing is stored there. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        // Only the root can be an empty map; an empty tree holds no data.
        return node == root && root.isEmpty() ? null : Values.copy(node);
    }

    /** Stores value (already a tree value) at path; null removes the node and empty parents. */
    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
            return;
        }
        if (value == null) {
            remove(root, path, 0);
            return;
        }
        Map<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            Object child = node.get(path.get(i));
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                node.put(path.get(i), child);
            }
            node = (Map<String, Object>) child;
        }
        node.put(path.get(path.size() - 1), value);
    }

    @SuppressWarnings("unchecked")
    private static void remove(Map<String, Object> node, List<String> path, int index) {
        String key = path.get(index);
        if (index == path.size() - 1) {
            node.remove(key);
            return;
        }
        Object child = node.get(key);
        if (child instanceof Map) {
            Map<String, Object> childMap = (Map<String, Object>) child;
            remove(childMap, path, index + 1);
            if (childMap.isEmpty()) {
                node.remove(key);
            }
        }
    }
}
