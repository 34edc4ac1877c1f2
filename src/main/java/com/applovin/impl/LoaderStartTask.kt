package com.applovin.impl

import android.database.Cursor
import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager

/**
 * Starts the MediaStore cursor loader [loaderId] of [caller] with [callbacks]; posted to the UI
 * thread by MediaCache.MediaQueries.
 */
class LoaderStartTask(
    private val caller: AppCompatActivity,
    private val loaderId: Int,
    private val callbacks: LoaderManager.LoaderCallbacks<Cursor>
) : Runnable {
    override fun run() {
        LoaderManager.getInstance(caller).initLoader(loaderId, null, callbacks)
    }
}
