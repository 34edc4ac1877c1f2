// Stand-in for ML Kit common's internal (obfuscated) toString-helper factory: zzb(name) starts a helper for name.
package com.google.android.gms.internal.mlkit_common;

public final class zzw {
    public static zzv zzb(String name) {
        return new zzv(name);
    }
}
