package gson.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.Reader;

import retrofit2.Converter;

/**
 * The converter class to transform the response JSON payload into first passed {@code T} generic.
 *
 * @param <T> The generic type of this converter
 */
final public class GsonResponseBodyConverter<T> implements Converter {
    
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    /**
     * Instantiates this class to be used for JSON conversion.
     *
     * @param gson The object to be used to form the converters
     * @param adapter The internal adapter class
     */
    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Method definition to be used to convert the JSON response to {@code T} generic
     *
     * @param value The JSON response object
     *
     * @return The generic type transformed from JSON
     */
    @Override
    public final Object convert(Object value) throws IOException {
        ResponseBody body = (ResponseBody) value;
        // charStream decodes with the charset the response declares, or UTF-8 when it declares
        // none.
        Reader reader = body.charStream();
        // the reader takes over the setting of the Gson instance
        JsonReader jsonReader = gson.newJsonReader(reader);

        try {
            // Malformed JSON throws here, and the finally block still closes the body.
            T result = adapter.read(jsonReader);
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                // Content after the first complete value counts as an error and is not silently
                // dropped.
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is closed on both success and failure, which releases the underlying
            // connection.
            body.close();
        }
    }
}
