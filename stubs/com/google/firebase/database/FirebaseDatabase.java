// Stand-in for Firebase Realtime Database's entry point (firebase-database is not served): one
// in-memory JSON tree per process, with no persistence and no network. Writes apply at once;
// listeners hear of every write that changes what they watch, on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Keeps the database as one copy-on-write tree. Each write rebuilds the maps on its path, then
 * re-evaluates every registered query. The query's Registration compares the result with what it
 * last reported: a value listener hears only a changed result, and a child listener gets removals,
 * additions, moves and changes. All of these are posted to the main looper and dropped once the
 * listener is removed.
 */
public class FirebaseDatabase {
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseDatabase instance;

    // The tree: null, a leaf (String, Long, Double, Boolean) or a TreeMap in key order. A map is
    // never changed once stored; a write copies the maps on its path, so snapshots share them.
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long lastPushTime;
    private final int[] lastPushRandom = new int[12];

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    /**
     * Drops empty segments, so "/a//b/" becomes "a/b". No path character is checked here, unlike
     * the real Firebase Database, which throws DatabaseException for a path holding '.', '#', '$',
     * '[' or ']'.
     */
    static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) continue;
            if (out.length() > 0) out.append('/');
            out.append(segment);
        }
        return out.toString();
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String segment : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    /** Stores each node (null removes) at its path, then tells the listeners. */
    synchronized void write(Map<String, Object> nodesByPath) {
        for (Map.Entry<String, Object> entry : nodesByPath.entrySet()) {
            root = put(root, segments(entry.getKey()), 0, entry.getValue());
        }
        for (Registration registration : registrations) {
            registration.update(evaluate(registration.query));
        }
    }

    private static Object put(Object node, String[] segments, int index, Object value) {
        if (index == segments.length) return value;
        TreeMap<String, Object> map = new TreeMap<>(ValueMapper.KEY_ORDER);
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                map.put((String) entry.getKey(), entry.getValue());
            }
        }
        Object child = put(map.get(segments[index]), segments, index + 1, value);
        if (child == null) map.remove(segments[index]);
        else map.put(segments[index], child);
        return map.isEmpty() ? null : map;
    }

    private static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** What a query sees: the node itself, or its matching children in the query's order. */
    @SuppressWarnings("unchecked")
    private Object evaluate(Query query) {
        Object node = read(query.path);
        if (query.orderBy == null && query.start == Query.UNBOUNDED && query.end == Query.UNBOUNDED) return node;
        if (!(node instanceof Map)) return null;
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        // The sort is stable, so children with equal values stay in key order.
        if (query.orderBy != null) {
            children.sort((a, b) -> ValueMapper.compareValues(query.orderValue(a), query.orderValue(b)));
        }
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            Object value = query.orderValue(child);
            if (query.start != Query.UNBOUNDED && ValueMapper.compareValues(value, query.start) < 0) continue;
            if (query.end != Query.UNBOUNDED && ValueMapper.compareValues(value, query.end) > 0) continue;
            result.put(child.getKey(), child.getValue());
        }
        return result.isEmpty() ? null : result;
    }

    synchronized void addListener(Query query, Object listener, boolean child, boolean once) {
        Registration registration = new Registration(query, listener, child, once);
        registrations.add(registration);
        registration.update(evaluate(query));
    }

    synchronized void removeListener(Query query, Object listener, boolean child) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.child == child && registration.query.sameAs(query)) {
                registration.active = false;
                registrations.remove(i);
            }
        }
    }

    /** A key of 20 characters: 8 from the time in ms, then 12 random ones raised by one within a ms. */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (sameTime) {
            int i = 11;
            while (i > 0 && lastPushRandom[i] == 63) lastPushRandom[i--] = 0;
            lastPushRandom[i]++;
        } else {
            for (int i = 0; i < 12; i++) lastPushRandom[i] = random.nextInt(64);
        }
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
        return new String(key);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** One listener on one query; it remembers what it last reported, to report only changes. */
    private final class Registration {
        final Query query;
        final Object listener;
        final boolean child;
        final boolean once;
        volatile boolean active = true;
        private boolean reported;
        private Object last;

        Registration(Query query, Object listener, boolean child, boolean once) {
            this.query = query;
            this.listener = listener;
            this.child = child;
            this.once = once;
        }

        void update(Object now) {
            if (once && reported) return;
            if (!child) {
                if (reported && Objects.equals(last, now)) return;
                DataSnapshot snapshot = new DataSnapshot(query.ref(), now);
                deliver(() -> ((ValueEventListener) listener).onDataChange(snapshot));
            } else {
                childEvents(children(last), children(now));
            }
            reported = true;
            last = now;
        }

        private Map<String, Object> children(Object node) {
            Map<String, Object> children = new LinkedHashMap<>();
            if (node instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                    children.put((String) entry.getKey(), entry.getValue());
                }
            }
            return children;
        }

        // Removals, then additions after their previous sibling, then moves that bring a list kept
        // from these events into the new order, then changes.
        private void childEvents(Map<String, Object> before, Map<String, Object> after) {
            ChildEventListener childListener = (ChildEventListener) listener;
            List<String> view = new ArrayList<>(before.keySet());
            for (Map.Entry<String, Object> child : before.entrySet()) {
                if (after.containsKey(child.getKey())) continue;
                view.remove(child.getKey());
                DataSnapshot snapshot = snapshot(child.getKey(), child.getValue());
                deliver(() -> childListener.onChildRemoved(snapshot));
            }
            List<String> order = new ArrayList<>(after.keySet());
            for (int i = 0; i < order.size(); i++) {
                String key = order.get(i);
                if (before.containsKey(key)) continue;
                String previous = i == 0 ? null : order.get(i - 1);
                view.add(view.indexOf(previous) + 1, key);
                DataSnapshot snapshot = snapshot(key, after.get(key));
                deliver(() -> childListener.onChildAdded(snapshot, previous));
            }
            for (int i = 0; i < order.size(); i++) {
                String key = order.get(i);
                if (view.get(i).equals(key)) continue;
                view.remove(key);
                view.add(i, key);
                String previous = i == 0 ? null : order.get(i - 1);
                DataSnapshot snapshot = snapshot(key, after.get(key));
                deliver(() -> childListener.onChildMoved(snapshot, previous));
            }
            for (int i = 0; i < order.size(); i++) {
                String key = order.get(i);
                if (!before.containsKey(key) || before.get(key).equals(after.get(key))) continue;
                String previous = i == 0 ? null : order.get(i - 1);
                DataSnapshot snapshot = snapshot(key, after.get(key));
                deliver(() -> childListener.onChildChanged(snapshot, previous));
            }
        }

        private DataSnapshot snapshot(String key, Object node) {
            return new DataSnapshot(query.ref().child(key), node);
        }

        // An event still waiting when its listener is removed is dropped.
        private void deliver(Runnable event) {
            post(() -> {
                if (!active) return;
                if (once) {
                    active = false;
                    synchronized (FirebaseDatabase.this) {
                        registrations.remove(this);
                    }
                }
                event.run();
            });
        }
    }
}
