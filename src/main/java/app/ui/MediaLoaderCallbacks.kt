/*
 * Loader callbacks that build a CursorLoader for the given uri, projection and selection, newest
 * modified first. Each finished cursor goes to LoadFinishedCoroutine in a main-dispatcher
 * coroutine on GlobalScope, which fills the cache, calls callback, then destroys the loader.
 */
package app.ui

import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore.Images.Media
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MediaLoaderCallbacks(
    val loaderId: Int,
    val contentUri: Uri,
    val context: AppCompatActivity,
    val selection: String?,
    val callback: () -> Unit,
    val projection: Array<String>
) : LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The same images DATE_MODIFIED column name is used to sort whatever uri is queried.
     */
    val sortOrder = "${Media.DATE_MODIFIED} DESC"

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return CursorLoader(
            context,
            contentUri,
            projection,
            selection,
            null,
            sortOrder
        )
    }


    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        try {
            // A null cursor is only logged; it is still passed on.
            if (cursor == null) {
                Log.d("DEBUG_TAG", "onLoadFinished: Cursor is NULL")
            }
            GlobalScope.launch(Dispatchers.Main + MediaCache.exceptionHandler) {
                LoadFinishedCoroutine(
                    scope = this,
                    onFinished = callback,
                    loaderOwner = context,
                    loaderId = loaderId,
                    cursor = cursor
                ).run()
            }
        } catch (e: Exception) {
            // This catches only errors thrown while launching; failures inside the coroutine go to
            // MediaCache's exception handler instead.
            Log.d("TAG", "onLoadFinished: $e")
        }
    }

    /**
     * The cursor is closed by LoadFinishedCoroutine, so there is nothing to release here.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {

    }
}
