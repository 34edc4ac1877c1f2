// Stand-in for Firebase Remote Config's settings task (the code names it ApplySettingsCall).
package remoteconfig;

import java.util.concurrent.Callable;

public class ApplySettingsCall implements Callable<Void> {
    private final RemoteConfig config; private final RemoteConfigSettings settings;
    public ApplySettingsCall(RemoteConfig config, RemoteConfigSettings settings) { this.config = config; this.settings = settings; }
    @Override public Void call() { config.applySettings(settings); return null; }
}
