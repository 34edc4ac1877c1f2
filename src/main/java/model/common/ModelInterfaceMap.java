/*
 * Builds a lookup from model class to the Provider that supplies it, filled once in the
 * constructor from a set of Entry pairs.
 */
package model.common;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import com.google.firebase.inject.Provider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class ModelInterfaceMap
{
    /**
     * A raw HashMap keyed by Class; it is public and can still be changed after construction.
     */
    public final HashMap entries = new HashMap<>();

    @KeepForSdk
    public ModelInterfaceMap(@NonNull Set<Entry> set)
    {
        Iterator iterator = set.iterator();

        while (iterator.hasNext())
        {
            Entry entry = (Entry)iterator.next();

            // A later entry with the same class replaces an earlier one.
            entries.put(entry.modelClass, entry.value);
        }
    }

    /**
     * Pairs a model class with its Provider; both are marked non-null.
     */
    @KeepForSdk
    public static final class Entry
    {
        public final Class modelClass;
        public final Provider value;

        @KeepForSdk
        public Entry(@NonNull Class modelClass, @NonNull Provider value)
        {
            this.modelClass = modelClass;
            this.value = value;
        }
    }
}
