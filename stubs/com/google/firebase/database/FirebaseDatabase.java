// Stand-in for Firebase Realtime Database (not served here): a small working replacement that reads
// the JSON tree from the stub server (GET <stubserver.url>/<path>.json) and maps it with Gson.
package com.google.firebase.database;

public class FirebaseDatabase {
    public static final String DEFAULT_HOST = "https://default-rtdb.firebaseio.com";
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    public static FirebaseDatabase getInstance() { return instance; }
    public DatabaseReference getReference() { return new DatabaseReference(""); }
}
