/*
 * Gson model of the anonymous id reply. Either key spelling fills id, and a missing id reads as
 * empty.
 */
package responses;

import com.google.gson.annotations.SerializedName;

/**
 * The Tenor {@code anonid} response.
 */
public class AnonIdResponse {
    @SerializedName(value = "anon_id", alternate = {"anonid"})
    private String id;

    public String getId() {
        return id == null ? "" : id;
    }
}
