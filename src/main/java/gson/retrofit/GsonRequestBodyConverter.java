package gson.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okio.Buffer;

import retrofit2.Converter;

/**
 * The converter class to transform the request T type into request body JSON payload.
 *
 * @param <T> The generic type of this converter
 */
final public class GsonRequestBodyConverter<T> implements Converter {

    /**
     * This is the Content-Type sent with every converted request body.
     */
    public static final MediaType JSON_MEDIA_TYPE
        = MediaType.get("application/json; charset=UTF-8");

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    /**
     * Instantiates this class to be used for JSON conversion.
     *
     * @param gson The object to be used to form the converters
     * @param adapter The internal adapter class
     */
    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Converts the {@code T} value into a JSON request body
     *
     * @param value The generic type to be converted to JSON body
     *
     * @return {@link RequestBody} instance
     */
    @Override
    public final Object convert(Object value) throws IOException {
        Buffer buffer = new Buffer();
        // The writer encodes UTF-8, which matches the charset stated in JSON_MEDIA_TYPE.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF8_CHARSET);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, (T) value);
        // Closing flushes the writer into the buffer. Reading before this would give an empty or
        // cut-off body.
        jsonWriter.close();
        // readByteString drains the buffer, so each call builds one body from a fresh buffer.
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }
}
