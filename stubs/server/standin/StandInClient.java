package standin;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the SDK's network route to https://face|poster|image.&lt;DOMAIN&gt;: an OkHttpClient
 * (to be set on OkHttpManger.okHttpClient) whose interceptor sends every request to the
 * {@link StandInServer} on 127.0.0.1, keeping path and query and putting the original host in
 * {@link StandInServer#HOST_HEADER}.
 */
public final class StandInClient {

    private StandInClient() {
    }

    public static OkHttpClient create(int port) {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    HttpUrl url = request.url();
                    HttpUrl local = url.newBuilder().scheme("http").host("127.0.0.1").port(port).build();
                    return chain.proceed(request.newBuilder().url(local)
                            .header(StandInServer.HOST_HEADER, url.host()).build());
                })
                .build();
    }
}
