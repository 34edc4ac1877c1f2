// PROVISIONAL (owner: core)
// Stand-in for Firebase Realtime Database: b(path) = child, b() = keepSynced, a(listener) = read once, by GET
// <stubserver.url>/<path>.json, answered on the main thread.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import java.net.URL

class DatabaseReference(private val path: String = "") {
    fun b(child: String) = DatabaseReference(if (path.isEmpty()) child else "$path/$child")
    fun b() {}
    fun a(listener: ValueEventListener) {
        Thread {
            val json = try { URL(System.getProperty("stubserver.url") + "/" + path + ".json").readText() } catch (e: Exception) { null }
            Handler(Looper.getMainLooper()).post {
                if (json == null) listener.onCancelled(DatabaseError()) else listener.onDataChange(DataSnapshot(json))
            }
        }.start()
    }
}

class DataSnapshot(private val json: String) {
    fun <T> getValue(type: Class<T>): T? = Gson().fromJson(json, type)
}

class DatabaseError

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}
