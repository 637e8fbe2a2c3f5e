/*
 * Builds one shared OkHttp client and hands out Retrofit services on top of it. The client has
 * 10-second connect, read and write timeouts and an interceptor that passes every outgoing URL
 * through SecurityUtils.INSTANCE.resolveUrl. Retrofit instances are cached per base URL, so
 * service and footballService calls for the same URL reuse one instance. mediaCache is created
 * over a "media" folder in the app cache directory.
 */
package lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.lanvefen.SecurityUtils;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClientProvider {
    public final Object mediaCache;
    private final OkHttpClient client;
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public ApiClientProvider(Context context) {
        mediaCache = new MediaCache(new File(context.getCacheDir(), "media"));
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The rewrite happens after Retrofit has built the full URL, so path and query
                    // string go through resolveUrl along with the base.
                    return chain.proceed(request.newBuilder()
                            .url(SecurityUtils.INSTANCE.resolveUrl(request.url().toString())).build());
                })
                .build();
    }

    private synchronized Retrofit retrofit(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            // Retrofit picks the main-thread executor only on Dalvik; naming it keeps callbacks on the main thread on any VM.
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create()).build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public ApiService service(String baseUrl) {
        return retrofit(baseUrl).create(ApiService.class);
    }

    public FootballService footballService() {
        return retrofit(SecurityUtils.INSTANCE.resolveUrl("https://scores.example/")).create(FootballService.class);
    }
}
