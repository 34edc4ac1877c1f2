// Stand-in for Google's User Messaging Platform (not served here): consent is reported as not required.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError error); }
}
