/*
 * Builds a TLS SSLContext whose server trust check first tests each certificate's validity dates
 * and then hands the chain to the platform's default X509 trust manager. It also supplies a
 * hostname verifier that accepts one stored host name and otherwise falls back to the default
 * verifier. setHostName must run before a handshake for that host to be accepted by name. The
 * stored name is a single static field shared by every caller.
 */
package com.drateto.core.network;

import android.text.TextUtils;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLContextUtil {

    private static String hostName;
    private static final String TAG = "SSLContextUtil";

	/**
	 * If getInstance, the trust-manager lookup or init throws, the exception is only printed and
	 * null is returned, so callers must check for null.
	 */
	public static SSLContext getSSLContext() {
        SSLContext ctx = null;
        try {
            ctx = SSLContext.getInstance("TLS");
            final X509TrustManager defaultTm = getDefaultTrustManager();
            ctx.init(null, new TrustManager[] {new X509TrustManager() {

				public void checkClientTrusted(X509Certificate[] arg0,
						String arg1) {

				}

				/*
				 * 檢查 checkServerTrusted 內容 若證書不在有效期內就會拋Exception
				 */

				public void checkServerTrusted(X509Certificate[] certs,
						String authType) throws CertificateExpiredException,
						CertificateNotYetValidException {
					// A null or empty chain, or a missing authType, is only logged here and does
					// not stop the check; the chain still goes to the default trust manager below.
					if (certs == null || certs.length == 0) {
	        			Log.e(TAG,"Certificate chain is invalid");
					}

							//Android下不確定authType使什麼算法
							//auth會帶來證書的signature algorithm
							//在此先簡化處理 只要有帶認證算法
							//檢查此證書的有效時間
					else if (authType == null || authType.length() == 0) {
		    			Log.e(TAG,"Authentication type is invalid");
					}
					else {
						// checkValidity throws for the first certificate outside its dates, which
						// ends the method before the default trust check runs.
						for (X509Certificate cert : certs) {
							//第一: 檢查是否在認証期限内
							cert.checkValidity();
						}
					}
					// Any CertificateException from the default manager is rethrown as
					// CertificateNotYetValidException with the original as its cause, because only
					// that type and the expired type are declared.
					try {
						defaultTm.checkServerTrusted(certs, authType);
					} catch (CertificateException e) {
						CertificateNotYetValidException ex = new CertificateNotYetValidException(e.getMessage());
						ex.initCause(e);
						throw ex;
					}
				}

				public X509Certificate[] getAcceptedIssuers() {

					return null;
				}
				
			}}, new SecureRandom());
        } catch (Exception e) {
			e.printStackTrace();
        }
        return ctx;
	}

    // Accepts the host set via setHostName, otherwise falls back to the default verifier
    public static HostnameVerifier hostnameVerifier = new HostnameVerifier() {

        // An exact, case-sensitive match with the stored name returns true without looking at the
        // session; any other host gets HttpsURLConnection's default check.
        public boolean verify(String hostname, SSLSession session) {
            boolean isSecure = isSecureHost(hostname);
            return isSecure||HttpsURLConnection.getDefaultHostnameVerifier()
            		.verify(hostname, session);
        }

    };

    /**
     * Initialising with a null KeyStore loads the platform's default trust anchors, and the first
     * X509TrustManager the factory returns is used.
     */
    private static X509TrustManager getDefaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    private static boolean isSecureHost(String hostname) {
        // An empty or unset stored name never matches, so no host is accepted by name until
        // setHostName has found one.
        if (!TextUtils.isEmpty(hostName) && hostname.equals(hostName)) {
            return true;
        }

        return false;
    }
    
    
    // Extracts the host part of the given url
    public static void setHostName(String url){
		Pattern ip=Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
		Matcher result =ip.matcher(url);
		// With no match, such as a host with no dot, the earlier stored name is kept.
		if(result.find()) {
			System.out.println(result.group());
			hostName=result.group();
		}
    	
    }
}
