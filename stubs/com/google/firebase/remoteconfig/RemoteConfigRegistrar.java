// Stand-in for Firebase Remote Config's component registrar (not served here): its factory builds the Remote Config
// component (the code names it RemoteConfigProvider).
package com.google.firebase.remoteconfig;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;
import remoteconfig.RemoteConfigProvider;

public class RemoteConfigRegistrar {
    public static RemoteConfigProvider getRemoteConfigComponent(Qualified<?> blockingExecutor, ComponentContainer container) {
        return new RemoteConfigProvider();
    }
}
