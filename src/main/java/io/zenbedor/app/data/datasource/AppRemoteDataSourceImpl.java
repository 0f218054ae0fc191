/*
 * Sets up the remote data source's network stack. The constructor builds an OkHttp client whose
 * read and connect timeouts come from the inherited timeout field. It wraps that client in a
 * Retrofit instance that parses JSON with Gson and returns RxJava 2 types, and stores the
 * generated ApiService in the inherited apiService field. A private helper can build a TLS context
 * that trusts one certificate bundled in the app assets, and returns that context together with
 * its trust manager in a small holder.
 */
package io.zenbedor.app.data.datasource;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import io.zenbedor.app.data.datasource.network.ApiService;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppRemoteDataSourceImpl extends RemoteDataSourceImpl {

    public AppRemoteDataSourceImpl(String link, Context context, ContentResolver contentResolver) {
        // The superclass gets the link and the ContentResolver. The Context is only read here, for
        // its debuggable flag.
        super(link,contentResolver);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // The flag test masks the application flags with FLAG_DEBUGGABLE, so any nonzero result
        // selects BODY and a release build selects NONE.
        interceptor.setLevel((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // The inherited timeout is read as milliseconds for both limits, so a value of 30000 gives
        // 30 seconds for reading and 30 seconds for connecting.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();

        // The Gson converter turns JSON bodies into model objects, and the RxJava 2 adapter lets
        // ApiService methods return Observables instead of Call objects.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(link + "api/AutoSchedule/")
                .client(okHttpClient)
                .build();

        // The generated service goes into the inherited field, so the superclass's request methods
        // can use it once construction finishes.
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Builds a TLS context that trusts only the certificate read from the "zenbedor.crt" asset.
     */
    private ZenbedorTrustManager createZenbedorSslSocketFactory(Context ctx) throws Exception {
        // Load CAs from an InputStream
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // A missing asset makes open throw here, before any certificate work begins.
        InputStream caInput = new BufferedInputStream(ctx.getAssets().open("zenbedor.crt"));

        Certificate ca;
        // The finally block closes the stream whether parsing succeeds or throws, so a malformed
        // certificate does not leave the asset stream open.
        try {
            ca = cf.generateCertificate(caInput);
            // The cast holds because the factory was created for X.509, which yields
            // X509Certificate objects.
            System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
        } finally {
            caInput.close();
        }

        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with null creates an empty, initialized store. setCertificateEntry throws
        // KeyStoreException on a store that was never loaded.
        keyStore.load(null, null);
        // The store holds just this one entry under the alias "ca", so it is the only trust anchor
        // the factory sees.
        keyStore.setCertificateEntry("ca", ca);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

        // Create an SSLContext that uses our TrustManager
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom lets
        // the provider pick its default source.
        sslContext.init(null, tmf.getTrustManagers(), null);
        // Only the first trust manager is kept, and it is cast to X509TrustManager. That is the
        // type the default factory produces for an X.509 key store.
        return new ZenbedorTrustManager(sslContext, (X509TrustManager) tmf.getTrustManagers()[0]);

    }


    /**
     * Pairs the TLS context with the trust manager built from the same factory, so both describe
     * the same single trusted certificate.
     */
    private class ZenbedorTrustManager {
        SSLContext sslContext;
        X509TrustManager x509TrustManager;

        public ZenbedorTrustManager(SSLContext sslContext, X509TrustManager x509TrustManager) {
            this.sslContext = sslContext;
            this.x509TrustManager = x509TrustManager;
        }
    }
}
