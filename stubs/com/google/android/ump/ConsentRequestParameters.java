// Stand-in for Google's User Messaging Platform (not served here): consent is reported as not required.
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {}
    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean b) { return this; }
        public Builder setAdMobAppId(String id) { return this; }
        public Builder setConsentDebugSettings(ConsentDebugSettings s) { return this; }
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
