// Stand-in for Firebase Realtime Database's snapshot: the node's JSON, mapped to classes with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final String key; private final JsonElement json;
    public DataSnapshot(String key, JsonElement json) { this.key = key; this.json = json; }
    public String getKey() { return key; }
    public boolean exists() { return json != null && !json.isJsonNull(); }
    public <T> T getValue(Class<T> type) { return exists() ? new Gson().fromJson(json, type) : null; }
}
