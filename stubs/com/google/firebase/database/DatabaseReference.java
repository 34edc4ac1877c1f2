// Stand-in for Firebase Realtime Database's reference: child(path), getKey() and addListenerForSingleValueEvent(listener).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DatabaseReference {
    private final String path;
    DatabaseReference(String path) { this.path = path; }

    public DatabaseReference child(String child) {
        // Only trims slashes, whereas the SDK throws on paths holding '.', '#', '$', '[' or ']'.
        String c = child.replaceAll("^/+|/+$", "");
        return new DatabaseReference(path.isEmpty() ? c : path + "/" + c);
    }

    public String getKey() { return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1); }

    /** Reads the node once on a background thread; the listener is called on the main thread. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String host = System.getProperty("stubserver.url", FirebaseDatabase.DEFAULT_HOST);
                // One REST GET per call, instead of the SDK's live connection.
                HttpURLConnection c = (HttpURLConnection) new URL(host + "/" + path + ".json").openConnection();
                c.setConnectTimeout(10000); c.setReadTimeout(10000);
                if (c.getResponseCode() != 200) throw new java.io.IOException("HTTP " + c.getResponseCode());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) { in.transferTo(out); }
                JsonElement json = JsonParser.parseString(out.toString("UTF-8"));
                DataSnapshot snapshot = new DataSnapshot(getKey(), json);
                main.post(() -> listener.onDataChange(snapshot));
            } catch (Exception e) {
                main.post(() -> listener.onCancelled(new DatabaseError(String.valueOf(e.getMessage()))));
            }
        }, "database-read").start();
    }
}
