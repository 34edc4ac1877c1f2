package com.applovin.impl

import android.database.Cursor
import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager

/**
 * The app's own task (its class name is the decompiler's): starts the MediaStore cursor loader
 * [loaderId] of [caller] with [callbacks]; posted to the UI thread by MediaCache.MediaQueries.
 */
class wt(
    private val caller: AppCompatActivity,
    private val loaderId: Int,
    private val callbacks: LoaderManager.LoaderCallbacks<Cursor>
) : Runnable {
    override fun run() {
        LoaderManager.getInstance(caller).initLoader(loaderId, null, callbacks)
    }
}
