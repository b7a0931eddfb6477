// Stand-in for the Firebase Realtime Database client: a path into the JSON tree of the stand-in's file.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {

    /** Listeners that are added and not yet removed, whatever their path. */
    private static final Set<ValueEventListener> attached = Collections.synchronizedSet(new HashSet<>());

    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = name;
        return new DatabaseReference(childPath);
    }

    /**
     * Reads the file and hands the value at this path (null where there is none) to the listener
     * on the main thread, unless it has been removed by then; a file that can't be read reaches
     * onCancelled.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        attached.add(listener);
        Handler mainThread = new Handler(Looper.getMainLooper());
        try {
            String file = System.getProperty("firebase.database.file", "stubs/firebase/database.json");
            Object value = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String name : path) {
                value = value instanceof JSONObject ? ((JSONObject) value).opt(name) : null;
            }
            final DataSnapshot snapshot = new DataSnapshot(value == JSONObject.NULL ? null : value);
            mainThread.post(() -> {
                if (attached.contains(listener)) listener.onDataChange(snapshot);
            });
        } catch (Exception e) {
            mainThread.post(() -> {
                if (attached.contains(listener)) listener.onCancelled(new DatabaseError());
            });
        }
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        attached.remove(listener);
    }
}
