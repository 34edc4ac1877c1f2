// Stand-in for Firebase Remote Config settings (the code names them RemoteConfigSettings).
package remoteconfig;

public class RemoteConfigSettings {
    private final long minimumFetchInterval;
    public RemoteConfigSettings(Builder builder) { minimumFetchInterval = builder.getMinimumFetchInterval(); }
    public long getMinimumFetchInterval() { return minimumFetchInterval; }
    public static class Builder {
        private long minimumFetchInterval = 43200;
        public long getMinimumFetchInterval() { return minimumFetchInterval; }
        /**
         * Accepts negatives; Remote Config's builder throws on them.
         */
        public void setMinimumFetchInterval(long seconds) { minimumFetchInterval = seconds; }
    }
}
