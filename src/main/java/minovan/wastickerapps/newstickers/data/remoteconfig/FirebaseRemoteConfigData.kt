/*
 * Gets the default remote config, sets a minimum fetch interval of 3600, and registers one default
 * value: a fresh RemoteConfigModel serialized to JSON by Gson, stored under a key read from a
 * string resource. init must run first, because it is the only place the lateinit field is set.
 * The default is turned into strings, wrapped in a ConfigSnapshot and put into the defaults cache.
 */
package minovan.wastickerapps.newstickers.data.remoteconfig

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import appcore.CoreApp
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.JsonIOException
import configstore.ConfigSnapshot
import executors.DirectExecutor
import java.io.IOException
import java.io.StringWriter
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import remoteconfig.ApplySettingsCall
import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigProvider
import remoteconfig.RemoteConfigSettings
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel

@Keep
class FirebaseRemoteConfigData(context: Context) {
    var context: Context = context
    private lateinit var remoteConfig: RemoteConfig

    fun init(): RemoteConfig {
        remoteConfig = CoreApp.getInstance()
            .get(RemoteConfigProvider::class.java)
            .getDefault()
        val builder = RemoteConfigSettings.Builder()
        builder.minimumFetchInterval = 3600
        val configSettings = RemoteConfigSettings(builder)
        // Applies the settings on the remote config's executor.
        Tasks.call(remoteConfig.executor, ApplySettingsCall(remoteConfig, configSettings))
        val configKey = context.getString(R.string.remote_config_value)


        val gson = Gson()
        val objectToJson = RemoteConfigModel()
        val writer = StringWriter()
        try {
            // Serializes a newly built RemoteConfigModel, so the default is that model's field
            // defaults as JSON. An IOException from the writer is rethrown as Gson's unchecked
            // JsonIOException.
            gson.toJson(objectToJson, RemoteConfigModel::class.java, gson.newJsonWriter(writer))
        } catch (e: IOException) {
            throw JsonIOException(e)
        }
        val objectToJsonString = writer.toString()
        val pairs: Map<String, Any> = mapOf(Pair(configKey, objectToJsonString))


        val stringDefaults: MutableMap<String, String> = HashMap()


        // ByteArray values are decoded with the platform default charset, and all other values use
        // toString. This map only ever holds the JSON string, so the else branch is the one taken.
        for ((key, entryValue) in pairs) {
            if (entryValue is ByteArray) {
                stringDefaults.put(key, String(entryValue))
            } else {
                stringDefaults.put(key, entryValue.toString())
            }
        }
        // If the snapshot cannot be built, the JSONException is logged and null is returned, so no
        // defaults are stored.
        val defaults: ConfigSnapshot? = try {
            val fetchTime: Date = ConfigSnapshot.DEFAULTS_FETCH_TIME
            val abtExperiments = JSONArray()
            val personalization = JSONObject()
            val rolloutMetadata = JSONArray()
            val defaultsJson: JSONObject = JSONObject(stringDefaults)
            // Builds the defaults snapshot from the defaults map.

            ConfigSnapshot(
                defaultsJson,
                fetchTime,
                abtExperiments,
                personalization,
                0,
                rolloutMetadata
            )
        } catch (e: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            Tasks.forResult(null as Void?)
            null
        }


        // The task returned by put is never awaited, so init can return before the defaults are
        // cached.
        if (defaults != null) {
            remoteConfig.defaultsCache.put(defaults).onSuccessTask(
                DirectExecutor.INSTANCE
            ) { Tasks.forResult(null as Void?) }
        }

        return remoteConfig
    }

}
