/*
 * Configures the given OkHttpClient so that its TLS connections accept any server certificate
 * chain and any host name, then returns the same client. It builds an SSLContext around an
 * X509TrustManager whose check methods do nothing, then installs that context's socket factory and
 * a host name verifier that always returns true.
 */
package com.ralvadex.dm.lib.sys;

import com.squareup.okhttp.OkHttpClient;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Disables SSL check
 */
public class UnsafeSsl {
    public static OkHttpClient disableCertificateChecks(OkHttpClient client) {
        // Create a trust manager that does not validate certificate chains
        final TrustManager[] trustAllCerts = new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(
                            final X509Certificate[] chain,
                            final String authType) throws CertificateException {
                    }

                    @Override
                    public void checkServerTrusted(
                            final X509Certificate[] chain,
                            final String authType) throws CertificateException {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }
                }
        };

        // Install the all-trusting trust manager
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Passing null key managers means no client certificate is offered; the SecureRandom
            // supplies the context's randomness.
            sslContext.init(null, trustAllCerts, new SecureRandom());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        try {
            client.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(final String s,
                                      final SSLSession sslSession) {
                    return true;
                }
            });
            // If building the context failed, sslContext is null and this call throws; the catch
            // then leaves the socket factory unchanged, while the verifier set just above stays in
            // place.
            client.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the same instance it changed, so callers may ignore the return value.
        return client;
    }
}
