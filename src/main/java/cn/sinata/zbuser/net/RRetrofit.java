/*
 * Keeps one Retrofit instance for the app and rebuilds it whenever the base URL from preferences
 * changes. getInstance compares the freshly computed URL with the one the cached instance was
 * built on, so a newly saved address applies from the next call. Replies pass through
 * ReplyConverterFactory, which reads the body as text, DES-decrypts it when HttpManager.decodeDes
 * is set, and then lets Gson parse it into the requested type.
 */
package cn.sinata.zbuser.net;

import android.text.TextUtils;

import cn.sinata.util.DES;

import com.google.gson.Gson;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Builds the Retrofit client on the server address saved by UpdateIPAddressDialog (preference
 * "ipAddress"), or on the built-in host when none is saved; replies are DES-decrypted before Gson
 * reads them when HttpManager.decodeDes is set.
 */
public class RRetrofit {
    public static final String IP_ADDRESS = "ipAddress";
    public static final String DEFAULT_BASE_URL = "https://api.ride-app.example/";

    private static Retrofit retrofit;
    private static String baseUrl;

    /**
     * synchronized so that two threads cannot each build an instance and leave retrofit and
     * baseUrl out of step.
     */
    public static synchronized Retrofit getInstance() {
        String url = getBaseUrl();
        // Instances that callers already hold keep the old address; only getInstance calls made
        // after the change see the new one.
        if (retrofit == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(new ReplyConverterFactory(new Gson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            // Recorded only after a successful build. If Retrofit rejects a malformed URL, the old
            // pair stays and the build is tried again on the next call.
            baseUrl = url;
        }
        return retrofit;
    }

    /**
     * The saved address may be given as "host:port" or with its scheme; both end up as a base URL.
     */
    static String getBaseUrl() {
        String address = SharedPreferencesUtils.getString(IP_ADDRESS).trim();
        if (TextUtils.isEmpty(address)) {
            return DEFAULT_BASE_URL;
        }
        if (!address.startsWith("http://") && !address.startsWith("https://")) {
            address = "http://" + address;
        }
        // Retrofit requires a base URL that ends in "/", hence the appended slash.
        return address.endsWith("/") ? address : address + "/";
    }

    private static class ReplyConverterFactory extends Converter.Factory {
        private final Gson gson;

        ReplyConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        String body = value.string();
                        // One converter serves every reply type. decodeDes is read for each reply,
                        // so changing it affects the next reply read.
                        return gson.fromJson(HttpManager.decodeDes ? DES.decryptDES(body) : body, type);
                    } finally {
                        // Closing in finally releases the body even when decryption or parsing
                        // throws.
                        value.close();
                    }
                }
            };
        }
    }
}
