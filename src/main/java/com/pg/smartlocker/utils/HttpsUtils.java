package com.pg.smartlocker.utils;

import android.content.Context;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS set-up for the OkHttp clients.
 *
 * <p>{@link #getSslSocketFactory(int[])} trusts exactly the certificates stored in the given raw
 * resources (PEM or DER). Only when none of them can be read does it fall back to the platform's
 * trust store. A host whose chain does not end in one of those certificates fails the handshake.
 *
 * <p>{@link #getHostnameVerifier(String[])} accepts a host only if it is in the given list AND its
 * certificate names that host (platform verifier); every other host is refused.
 */
public final class HttpsUtils {

    private HttpsUtils() {
    }

    public static final class SSLParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(int[] certificates) {
        try {
            X509TrustManager trustManager = buildTrustManager(certificates);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            SSLParams params = new SSLParams();
            params.trustManager = trustManager;
            params.sslSocketFactory = sslContext.getSocketFactory();
            return params;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot set up TLS", e);
        }
    }

    public static HostnameVerifier getHostnameVerifier(final String[] hostUrls) {
        final HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
        return (hostname, session) -> {
            if (hostname == null || hostUrls == null) {
                return false;
            }
            String host = hostname.toLowerCase(Locale.ROOT);
            for (String allowed : hostUrls) {
                if (allowed != null && !allowed.isEmpty()
                        && host.equals(allowed.toLowerCase(Locale.ROOT))) {
                    return platform.verify(hostname, session);
                }
            }
            return false;
        };
    }

    private static X509TrustManager buildTrustManager(int[] certificates) throws Exception {
        KeyStore keyStore = null;
        Context context = PGApp.getContext();
        if (certificates != null && context != null) {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            int index = 0;
            for (int rawId : certificates) {
                try (InputStream in = context.getResources().openRawResource(rawId)) {
                    for (Certificate certificate : factory.generateCertificates(in)) {
                        if (keyStore == null) {
                            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                            keyStore.load(null, null);
                        }
                        keyStore.setCertificateEntry("cert" + index++, certificate);
                    }
                } catch (Exception e) {
                    LogUtils.logE("HttpsUtils: cannot read certificate resource " + rawId + ": " + e);
                }
            }
        }
        TrustManagerFactory tmf =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore); // null -> platform trust store
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }
}
