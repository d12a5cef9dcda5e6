/*
 * Creates Retrofit instances for a given base URL, sharing two lazily built OkHttp clients: a
 * default one and an upload one with longer read and write timeouts derived from it. Each factory
 * call builds a new Retrofit with the Gson converter and an executor that posts callbacks to the
 * main looper, so Callback methods can touch views. The default, base-URL, test and web factories
 * differ only in the URL passed in.
 */
package cn.melsatro.common.http;

import android.os.Handler;
import android.os.Looper;

import cn.melsatro.utils.Cmd;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances behind UtilHttpRequest. All use OkHttp and Gson (so a Call<Object>
 * answer arrives as Gson's ArrayList / LinkedTreeMap), and every callback runs on the main looper.
 */
public class RetrofitInstance {
    private static OkHttpClient m_client;
    private static OkHttpClient m_clientUpload;

    /**
     * Retrofit runs Callback methods on this executor, and posting to a main-looper Handler puts
     * them on the UI thread. The Handler is created on first use, and execute is synchronized so
     * that two threads cannot both create it.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        private Handler m_handler;

        @Override
        public synchronized void execute(Runnable command) {
            if (m_handler == null) {
                m_handler = new Handler(Looper.getMainLooper());
            }
            m_handler.post(command);
        }
    };

    /**
     * Lazy creation is synchronized so every request shares one client and its connection pool.
     * Timeouts are 15 s to connect and 20 s to read and write.
     */
    private static synchronized OkHttpClient client() {
        if (m_client == null) {
            m_client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return m_client;
    }

    private static synchronized OkHttpClient uploadClient() {
        if (m_clientUpload == null) {
            // newBuilder keeps the default client's 15 s connect timeout, connection pool and
            // dispatcher, and raises only the read and write timeouts to 60 s for large file
            // bodies.
            m_clientUpload = client().newBuilder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return m_clientUpload;
    }

    private static Retrofit build(String baseUrl, OkHttpClient client) {
        // Retrofit rejects a baseUrl whose path does not end in "/". A new Retrofit is built on
        // every call, so a caller that keeps the result avoids rebuilding it.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /** Default host (Cmd.HttpUrl). */
    public static Retrofit GetRetrofitInstance() {
        return build(Cmd.HttpUrl, client());
    }

    public static Retrofit GetRetrofitInstance(String baseUrl) {
        return build(baseUrl, client());
    }

    /** Host of IResource (Cmd.HttpNewUrl). */
    public static Retrofit GetRetrofitInstanceTest(String baseUrl) {
        return build(baseUrl, client());
    }

    /** Web search host (Cmd.HttpWebUrl). */
    public static Retrofit GetRetrofitInstanceWeb(String baseUrl) {
        return build(baseUrl, client());
    }

    /** Upload host: longer timeouts for file bodies. */
    public static Retrofit GetRetrofitInstanceImage(String baseUrl) {
        // The only factory that uses the upload client.
        return build(baseUrl, uploadClient());
    }
}
