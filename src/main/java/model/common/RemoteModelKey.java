package model.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.mlkit_common.zzv;
import com.google.android.gms.internal.mlkit_common.zzw;

import java.util.EnumMap;

import model.base.BaseModelType;

/**
 * Base for remote model keys. equals, hashCode and toString are final, so subclasses cannot change
 * how keys compare or print.
 */
public abstract class RemoteModelKey
{
    @NonNull
    public static final EnumMap keyByType;

    static
    {
        new EnumMap<>(BaseModelType.class);
        keyByType = new EnumMap<>(BaseModelType.class);
    }

    @NonNull
    @KeepForSdk
    public static String getKeyPrefix()
    {
        // String.valueOf never returns null, so the length check below is always safe to call.
        String value = String.valueOf((String)keyByType.get(null));

        // Both branches start with the same prefix. An empty value gives just "COM.GOOGLE.BASE_"
        // without concatenating.
        return value.length() != 0 ? "COM.GOOGLE.BASE_".concat(value) : new String("COM.GOOGLE.BASE_");
    }

    @Override
    public final boolean equals(@Nullable Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (!(obj instanceof RemoteModelKey))
        {
            return false;
        }

        return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
    }

    @Override
    public final int hashCode()
    {
        return Objects.hashCode(null, null, null);
    }

    @Override
    @NonNull
    public final String toString()
    {
        zzv builder = zzw.zzb("RemoteModel");

        builder.zza("modelName", null);
        builder.zza("baseModel", null);
        builder.zza("modelType", null);

        return builder.toString();
    }
}
