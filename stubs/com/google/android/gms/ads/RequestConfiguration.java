// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever fills; each load ends in the caller's failure callback.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    private final List<String> testDeviceIds;
    private RequestConfiguration(List<String> ids) { testDeviceIds = ids; }
    public List<String> getTestDeviceIds() { return testDeviceIds; }
    public static class Builder {
        private List<String> ids = new ArrayList<>();
        public Builder setTestDeviceIds(List<String> ids) { this.ids = ids; return this; }
        public RequestConfiguration build() { return new RequestConfiguration(ids); }
    }
}
