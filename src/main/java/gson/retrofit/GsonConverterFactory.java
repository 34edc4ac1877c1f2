package gson.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The extension class to form converters from the provided Gson instance.
 */
public final class GsonConverterFactory extends Converter.Factory {

    /**
     * Every converter from this factory shares this Gson instance and its settings.
     */
    public final Gson gson;

    /**
     * Instantiates this factory implementation.
     *
     * @param gson The object to be used to form the converters
     */
    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Provides the JSON request payload converter.
     *
     * @param type The generic type
     *
     * @return {@link Converter} instance to be used to convert JSON payload
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeToken<?> typeToken = TypeToken.get(type);
        // Gson caches adapters per type, so repeated lookups for one type are cheap.
        TypeAdapter<?> adapter = gson.getAdapter(typeToken);
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    /**
     * Provides the JSON response payload converter.
     *
     * @param type The generic type
     *
     * @return {@link Converter} instance to be used to convert JSON payload
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeToken<?> typeToken = TypeToken.get(type);
        TypeAdapter<?> adapter = gson.getAdapter(typeToken);
        // The adapter matches the endpoint's declared response type, for example GifsResponse for
        // searchGifs.
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
