// Stand-in for ML Kit common's internal (obfuscated) toString helper: zza adds a name=value pair, toString gives
// "Name{a=1, b=2}".
package com.google.android.gms.internal.mlkit_common;

public final class zzv {
    private final StringBuilder text;
    private String separator = "";

    zzv(String name) {
        text = new StringBuilder(name).append('{');
    }

    public zzv zza(String name, Object value) {
        text.append(separator).append(name).append('=').append(value);
        separator = ", ";
        return this;
    }

    @Override
    public String toString() {
        return text + "}";
    }
}
