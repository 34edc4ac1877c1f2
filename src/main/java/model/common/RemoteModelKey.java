/*
 * An abstract value type that identifies a remote model by its name, base model and type. Equality
 * and hashing both use all three fields. toString labels them under "RemoteModel". A shared
 * EnumMap keyed by BaseModelType feeds the string prefix built by getKeyPrefix.
 */
package model.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.mlkit_common.zzv;
import com.google.android.gms.internal.mlkit_common.zzw;

import java.util.EnumMap;

import model.base.BaseModelType;

public abstract class RemoteModelKey
{
    @NonNull
    public static final EnumMap keyByType;

    /**
     * modelName and baseModel may be null, while modelType is required.
     */
    @Nullable
    public final String modelName;
    @Nullable
    public final BaseModelType baseModel;
    @NonNull
    public final String modelType;

    static
    {
        new EnumMap<>(BaseModelType.class);
        keyByType = new EnumMap<>(BaseModelType.class);
    }

    protected RemoteModelKey(@Nullable String modelName, @Nullable BaseModelType baseModel, @NonNull String modelType)
    {
        this.modelName = modelName;
        this.baseModel = baseModel;
        this.modelType = modelType;
    }

    @NonNull
    @KeepForSdk
    public static String getKeyPrefix()
    {
        // The lookup uses a null key. String.valueOf turns whatever comes back into a non-null
        // string before the length test picks the prefix form.
        String value = String.valueOf((String)keyByType.get(null));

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

        RemoteModelKey other = (RemoteModelKey)obj;

        // Objects.equal is null-safe, so two null names or two null base models count as equal.
        // Because the test uses instanceof, keys of different subclasses are equal when all three
        // fields match.
        return Objects.equal(modelName, other.modelName) && Objects.equal(baseModel, other.baseModel) && Objects.equal(modelType, other.modelType);
    }

    @Override
    public final int hashCode()
    {
        // Hashes the same three fields that equals compares, which keeps equal keys hashing alike.
        return Objects.hashCode(modelName, baseModel, modelType);
    }

    @Override
    @NonNull
    public final String toString()
    {
        zzv builder = zzw.zzb("RemoteModel");

        builder.zza("modelName", modelName);
        builder.zza("baseModel", baseModel);
        builder.zza("modelType", modelType);

        return builder.toString();
    }
}
