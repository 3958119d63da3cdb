/*
 * Builds Apache HttpClients whose connect and read timeouts both come from AppInfo.TIMEOUT and
 * which always register plain http on port 80. With keepAlive the client is stored under the
 * address string and returned again on later calls; without it each call builds a fresh client
 * that opens a new connection for every request. The https scheme on port 443 is registered only
 * when the address string begins with "https".
 */
package com.drateto.core.network;

import com.drateto.core.AppInfo;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Apache HttpClients with the request timeout of AppInfo: with keep-alive one shared client per server
 * address, without it a new client each time (its user shuts it down). https addresses are checked
 * against the platform's CA store.
 */
public class DratetoHttpClient {
    /**
     * Cache of kept-alive clients by address string; getInstance is its only reader and writer.
     */
    private static final ConcurrentHashMap<String, HttpClient> clients = new ConcurrentHashMap<String, HttpClient>();

    /**
     * Synchronized so two threads asking for the same new address cannot both build and store a
     * client.
     */
    public static synchronized HttpClient getInstance(String ip, boolean keepAlive) throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException {
        HttpClient client = keepAlive ? clients.get(ip) : null;
        if (client == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, AppInfo.TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, AppInfo.TIMEOUT);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            if (ip != null && ip.startsWith("https")) {
                KeyStore trustStore = KeyStore.getInstance("AndroidCAStore");
                // Loading with a null stream and null password opens the Android CA store, which
                // fills itself from the platform certificates.
                trustStore.load(null, null);
                registry.register(new Scheme("https", new SSLSocketFactory(trustStore), 443));
            }
            // The thread-safe connection manager lets one stored client serve requests from
            // several pool threads at once.
            DefaultHttpClient c = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
            client = c;
            // Stored only after it is fully built, so the cache never holds a half-configured
            // client.
            if (keepAlive) clients.put(ip, client);
            else c.setReuseStrategy(new NoConnectionReuseStrategy());
        }
        return client;
    }
}
