// Stand-in for Firebase Remote Config's component (the code names it RemoteConfigProvider): one default instance.
package remoteconfig;

public class RemoteConfigProvider {
    private final RemoteConfig defaultConfig = new RemoteConfig();
    public RemoteConfig getDefault() { return defaultConfig; }
}
