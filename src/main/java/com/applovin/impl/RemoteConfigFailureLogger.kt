package com.applovin.impl

import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

/**
 * Failure listener of a task (16: the splash remote-config fetch): logs the failure.
 */
class RemoteConfigFailureLogger(private val id: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Timber.tag("RemoteConfig").e(e, "fetch failed ($id)")
    }
}
