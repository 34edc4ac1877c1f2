package tenor.search;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import gson.retrofit.GsonConverterFactory;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Retrofit;

/**
 * The internal class to facilitate the API communication instance for this implementation.<br>
 * This is created from a {@link Builder}.
 *
 * @param <T> The service to be consumed.
 */
public final class TenorServiceClient<T> implements ServiceProvider<T> {

    public final T service;
    public final String apiKey;

    public TenorServiceClient(@NonNull Builder<T> builder) {
        synchronized (this) {
            Context context = builder.context;
            // An Application is already the app-wide context; any other context is replaced by its
            // application context.
            if (!(context instanceof Application)) {
                context = context.getApplicationContext();
            }

            // The HTTP cache sits in a subdirectory named after the package, inside the app cache
            // directory.
            File rootDir = new File(context.getCacheDir().getAbsolutePath(), context.getPackageName());
            // The cache is capped at HTTP_CACHE_SIZE: 10 * 1024 * 1024 = 10,485,760 bytes.
            Cache cache = new Cache(rootDir, Builder.HTTP_CACHE_SIZE);

            OkHttpClient.Builder _builder = new OkHttpClient.Builder();
            _builder.cache(cache);
            // Interceptors are added in list order, so they run in the order they were put on the
            // builder.
            for (Interceptor interceptor : builder.interceptors) {
                _builder.addInterceptor(interceptor);
            }

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(builder.baseUrl);
            retrofitBuilder.client(_builder.build());
            Gson gson = builder.gson;
            // This check runs before the converter factory is added, so a missing Gson fails
            // before the service is created.
            if (gson == null) {
                throw new NullPointerException("gson == null");
            }
            retrofitBuilder.addConverterFactory(new GsonConverterFactory(gson));
            // builder.serviceClass is always TenorApi, so the proxy serves the TenorApi endpoints
            // whatever T is.
            service = retrofitBuilder.build().create(builder.serviceClass);
        }

        // If setApiKey was never called, this keeps the builder's default.
        apiKey = builder.apiKey;
    }

    /**
     * Builder implementation for the {@link TenorServiceClient}.<br>
     * Required values are set up using method chaining.
     *
     * @param <T> The generic service implementation class
     */
    public static final class Builder<T> implements Serializable {

        /**
         * Implements the {@link Serializable}
         */
        private static final long serialVersionUID = -3581428418516126896L;

        /** {@link Builder} related constants */
        private static final int HTTP_CACHE_SIZE = 10 * 1024 * 1024; // 10 MB
        private static final String HTTP_METHOD = "https";
        private static final String HTTP_HOST = "g";

        public final Context context;
        public final Class<T> serviceClass;

        @NonNull public final Gson gson;
        @NonNull public final String baseUrl;
        @NonNull public final ArrayList<Interceptor> interceptors;
        @NonNull public String apiKey;

        /**
         * Instantiates the builder with provided {@link Context}.<br>
         * Communication with the endpoint high-level configuration could be setup with this builder.
         *
         * @param context The {@link Context} to be used in this builder.
         */
        public Builder(@NonNull Context context) {
            // The base URL is built from the scheme, host prefix and version path. The trailing
            // slash lets Retrofit resolve relative endpoint paths such as "search" under v1.
            this.baseUrl = System.getProperty("stubserver.url") != null ? System.getProperty("stubserver.url") + "/v1/"
                : String.format("%1$s://%2$s.ixdarex.com/v1/", HTTP_METHOD, HTTP_HOST);
            this.interceptors = new ArrayList<>();
            this.apiKey = "";

            // A default Gson is created only while the field is null; later builders reuse the
            // existing instance.
            if (android.support.v4.media.GsonHolder.gson == null) {
                android.support.v4.media.GsonHolder.gson = new GsonBuilder().create();
            }
            this.gson = android.support.v4.media.GsonHolder.gson;
            this.context = context;
            // This is an unchecked cast: the service class is TenorApi regardless of the T the
            // caller names.
            this.serviceClass = (Class<T>) TenorApi.class;
        }

        /**
         * Sets up the required API key before the {@link TenorServiceClient} creation.
         *
         * @param apiKey The required API key for endpoint consumption
         *
         * @return The {@link Builder} instance for further configuration
         */
        @NonNull
        public Builder setApiKey(@NonNull String apiKey) {
            // TextUtils.isEmpty is true for both null and "", so either one throws instead of
            // storing a blank key.
            if (TextUtils.isEmpty(apiKey)) {
                throw new IllegalStateException("API key cannot be null or empty.");
            }
            this.apiKey = apiKey;
            return this;
        }
    }
}
