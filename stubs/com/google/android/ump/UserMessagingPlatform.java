// Stand-in for Google's User Messaging Platform (not served here): consent is reported as not required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static final ConsentInformation NOT_REQUIRED = new ConsentInformation() {
        public int getConsentStatus() { return ConsentStatus.NOT_REQUIRED; }
        public boolean canRequestAds() { return true; }
        public void requestConsentInfoUpdate(Activity a, ConsentRequestParameters p,
                OnConsentInfoUpdateSuccessListener ok, OnConsentInfoUpdateFailureListener fail) { ok.onConsentInfoUpdateSuccess(); }
    };
    public static ConsentInformation getConsentInformation(Context context) { return NOT_REQUIRED; }
    /** No form is ever required, so the listener is called at once with no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener l) {
        l.onConsentFormDismissed(null);
    }
}
