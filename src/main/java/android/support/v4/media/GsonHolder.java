package android.support.v4.media;

import com.google.gson.Gson;

/**
 * Holds the process-wide Gson that the Tenor client builders share; created on first use.
 */
public final class GsonHolder {
    public static Gson gson;
}
