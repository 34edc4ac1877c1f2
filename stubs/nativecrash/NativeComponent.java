// Stand-in for Firebase Crashlytics' native (NDK) component type (Crashlytics is not served here).
package nativecrash;

public interface NativeComponent {
}
