package com.applovin.impl

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import timber.log.Timber

/**
 * Consent-info update failure listener (11: the splash consent request): logs the error.
 */
class ConsentFailureLogger(private val id: Int) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(error: FormError) {
        Timber.tag("Consent").d("consent update failed ($id): ${error.message}")
    }
}
