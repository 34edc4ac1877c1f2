// Stand-in for Google's User Messaging Platform (not served here): consent is reported as not required.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    private ConsentDebugSettings() {}
    public static class DebugGeography { public static final int DEBUG_GEOGRAPHY_DISABLED = 0, DEBUG_GEOGRAPHY_EEA = 1; }
    public static class Builder {
        public Builder(Context context) {}
        public Builder setDebugGeography(int g) { return this; }
        public Builder addTestDeviceHashedId(String id) { return this; }
        public ConsentDebugSettings build() { return new ConsentDebugSettings(); }
    }
}
