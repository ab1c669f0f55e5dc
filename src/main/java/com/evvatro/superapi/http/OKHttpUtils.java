/*
 * Holds the single OkHttpClient and Gson shared by the request code, built by init or lazily on
 * first use. The client carries a cookie jar seeded with a session-id cookie and, when one is
 * stored, a u-session-id cookie for the host domain from SuperUtils. It also has a header
 * interceptor, a response network interceptor and a TLS setup built from the platform trust store.
 * Cookie helpers edit that jar after startup, cancelTag cancels calls by request tag, and
 * replyApocalypse posts a command-result form to the host.
 */
package com.evvatro.superapi.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evvatro.superapi.interceptors.HeaderInterceptor;
import com.evvatro.superapi.interceptors.ResponseInterceptor;
import com.evvatro.superapi.interceptors.cookie.SimpleCookieJar;
import com.evvatro.superapi.log.Logger;
import com.evvatro.superapi.utils.SuperUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OKHttpUtils {
    private static final String SESSION_ID = "session-id";
    private static final String U_SESSION_ID = "u-session-id";
    private static SimpleCookieJar sSimpleCookieJar;
    /**
     * Read timeout in seconds; connect and write timeouts keep OkHttp's defaults.
     */
    private static final int TIMEOUT = 60;
    private static final String TAG = "OKHttpUtils";
    private static OkHttpClient sOkHttpClient;
    private static Gson sGson = new Gson();
    private static OkHttpClient.Builder builder;
    private static final String URL = "/superapi/apocalypse/addOrUpdateCommandFeedback";
    private static String CER_QCCR =
            "-----BEGIN CERTIFICATE-----\n" +
                    "B882A8F71C7FF1B3E7AF5D0F920600F3549B4B8DAA50550F54AF13A287ED6DC3E94C3C88BE97CDB51FF894384C14" +
                    "DAA713EAE5B03BFF2E7016B9FB6BE93117C1D096105E51FC8EF3E548780BDBA11D77BFD59A4301FB60DDBEAF09DB" +
                    "854CD7391A9A6F6045F5D6B71505E8C5128741428E1960B1D1EFB27ECAB18526C0F753AB15525180D3738745AF3D5" +
                    "BA4540758EDE7FE1F45DBF568904AFEFE3E4280DEAE06E67C7D9FECB60A04905D51D5612CB0D097B2F748666AFDEE" +
                    "3EA3F6C88B41F6C7D9165447BAF577570146518E5E4E75C8F1AD92C01026D3C8657E18732CE02F41D4E60F105ECDE" +
                    "722C8EAD79939EBB472E1179CDC178CC7DCA2B8F8E21C7523\n" +
                    "-----END CERTIFICATE-----";

    private OKHttpUtils() {
        //no instance
    }

    /**
     * Builds the client unconditionally, replacing any existing one; calls already enqueued keep
     * running on the previous instance.
     */
    public static void init() {
        sOkHttpClient = initV2Client();
    }


    private static OkHttpClient initV2Client() {
        // The jar must exist before addUSessionId, which returns early while sSimpleCookieJar is
        // null.
        sSimpleCookieJar = new SimpleCookieJar(new Cookie.Builder()
                .name(SESSION_ID)
                .value(SuperUtils.getSessionId())
                .domain(SuperUtils.getHostDomain())
                .build());
        // u-session-id is added only when the stored value is non-empty and is not the text "null"
        // in any letter case, so "NULL" is skipped as well.
        if (!TextUtils.isEmpty(SuperUtils.getUSessionId())
                && !TextUtils.equals("null", SuperUtils.getUSessionId().toLowerCase()))
            addUSessionId(SuperUtils.getUSessionId());
        // HeaderInterceptor runs once per call as an application interceptor; ResponseInterceptor
        // runs as a network interceptor, once for each network request including redirects.
        builder = new OkHttpClient.Builder()
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addNetworkInterceptor(new ResponseInterceptor())
                .cookieJar(sSimpleCookieJar);
        // Any TLS setup failure is rethrown as a RuntimeException, so no client is stored or
        // returned.
        try {
            initSSL(builder);
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void initSSL(OkHttpClient.Builder builder) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException {
        // trust only the platform's CA certificates
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // No key managers are passed, so no client certificate is offered during the handshake.
        SSLContext sslContex = SSLContext.getInstance("SSL");
        sslContex.init(null, trustManagers, new SecureRandom());
        builder.sslSocketFactory(sslContex.getSocketFactory());
        // The hostname and session are logged, then the decision is left to the platform default
        // verifier.
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                Logger.t(TAG).w(hostname + session);
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
    }

    /**
     * Builds a trust store holding only the given X.509 certificates under aliases "0", "1" and so
     * on, closing each stream after parsing, and installs a TLS socket factory that trusts them.
     * The factory is set only at the end, so any failure is printed and leaves the builder as it
     * was.
     */
    private static void setCertificates(OkHttpClient.Builder builder, InputStream... certificates) {

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keystore = KeyStore.getInstance(
                    KeyStore.getDefaultType());
            keystore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keystore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");  //TLS 表示安全传输层协议
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keystore);

            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static OkHttpClient getOkHttpClient() {

        //为了防止重复加锁
        if (sOkHttpClient == null) {
            synchronized (OKHttpUtils.class) {
                if (sOkHttpClient == null) {
                    sOkHttpClient = initV2Client();
                }
            }

        }
        return sOkHttpClient;
    }

    public static Gson getGson() {
        if (sGson == null) {
            sGson = new Gson();
        }
        return sGson;
    }

    /**
     * No-op until initV2Client has created the jar, or when the id is empty; the cookie is bound
     * to the current host domain from SuperUtils.
     */
    public static void addUSessionId(String usessionid) {
        if (sSimpleCookieJar == null) return;
        if (TextUtils.isEmpty(usessionid)) return;
        Cookie usession = new Cookie.Builder()
                .name(U_SESSION_ID)
                .value(usessionid)
                .domain(SuperUtils.getHostDomain())
                .build();
        sSimpleCookieJar.addCookies(usession);
    }

    /**
     * Rebuilds the cookie jar with the session-id and u-session-id cookies
     * bound to the given domain.
     */
    @Deprecated
    public static void setHostDomain(String domain) {
        // No-op until initV2Client has created the jar.
        if (sSimpleCookieJar == null) return;
        sSimpleCookieJar = new SimpleCookieJar(new Cookie.Builder()
                .name(SESSION_ID)
                .value(SuperUtils.getSessionId())
                .domain(domain)
                .build());
        Cookie usession = new Cookie.Builder()
                .name(U_SESSION_ID)
                .value(getUSessionId())
                .domain(domain)
                .build();
        sSimpleCookieJar.addCookies(usession);
    }


    /**
     * 作用：发起结果或反馈[post]
     */
    public static void replyApocalypse(String commandId, int executeStatus, String failReason) {
        String userId = "";
        // The user id falls back to the device id when SuperUtils has none, so a device with no
        // user still reports under its device id.
        if (TextUtils.isEmpty(SuperUtils.getUserId())) {
            userId = SuperUtils.getDevId();
        } else {
            userId = SuperUtils.getUserId();
        }

        FormBody body = new FormBody.Builder()
                .add("userId", userId)
                .add("appVersion", SuperUtils.getAppVersion())
                .add("applicationPlatform", String.valueOf(SuperUtils.getAppType()))
                .add("deviceId", SuperUtils.getDevId())
                .add("executeStatus", String.valueOf(executeStatus))
                .add("failReason", failReason)
                .add("commandId", commandId)
                .add("systemPlatform", "1")
                .build();


        String urlDistributed = SuperUtils.getHost() + URL;
        // The request carries no tag, so cancelTag with an instance's string tag never matches it.
        Request request = new Request.Builder()
                .url(urlDistributed)
                .method("POST", body)
                .build();

        // Failures are only logged, and a response is closed without reading its body.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.t(TAG).e(e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        };

        getOkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * Does nothing before the client exists; otherwise it scans the dispatcher's queued and
     * running calls and cancels each one whose tag equals the given one, which must be non-null
     * because equals is called on it.
     */
    public static void cancelTag(Object tag) {
        if (sOkHttpClient == null) {
            return;
        }
        for (Call call : sOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : sOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static void removeUSessionIdCookie() {
        if (sSimpleCookieJar == null) return;
        sSimpleCookieJar.removeCookie(U_SESSION_ID);
    }

    /**
     * Reads the jar without a null check, so initV2Client must have run first.
     */
    public static String getUSessionId() {
        return sSimpleCookieJar.getUSessionId();
    }
}
