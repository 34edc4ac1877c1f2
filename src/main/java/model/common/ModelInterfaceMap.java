package model.common;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import com.google.firebase.inject.Provider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Maps a model class to its registered value. It is filled once from the given set.
 */
public final class ModelInterfaceMap
{
    public final HashMap entries = new HashMap<>();

    @KeepForSdk
    public ModelInterfaceMap(@NonNull Set<Entry> set)
    {
        Iterator iterator = set.iterator();

        while (iterator.hasNext())
        {
            Entry entry = (Entry)iterator.next();

            // A later entry with the same class replaces an earlier one. Every Entry uses
            // RegisteredModel.class, so the map holds at most one value.
            entries.put(entry.modelClass, entry.value);
        }
    }

    @KeepForSdk
    public static final class Entry
    {
        public final Class modelClass;
        public final Provider value;

        @KeepForSdk
        public Entry(@NonNull Provider value)
        {
            modelClass = RegisteredModel.class;
            this.value = value;
        }
    }
}
