/*
 * Combines two X509 trust managers so that a server chain passes when either the given key store
 * or the platform's default trust store accepts it. The constructor builds both from the default
 * TrustManagerFactory algorithm, and skips the key store one when the store is empty. Server
 * checks try the key store first and fall back to the system. Client checks use the system only,
 * and the accepted issuers are the union of both.
 */
package at.sollaria.knowledgepulse.webservice.impl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server whose certificate chain the given key store (the bundled certificates) trusts,
 * and otherwise what the system trusts.
 */
public class KeyStoreBackedUpTrustManager implements X509TrustManager {

    private final X509TrustManager keyStoreTrustManager;
    private final X509TrustManager systemTrustManager;

    public KeyStoreBackedUpTrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
        // An empty store gets no manager at all, so every server check goes straight to the
        // system.
        keyStoreTrustManager = keyStore.size() > 0 ? trustManagerOf(keyStore) : null;
        // Initialising the factory with a null key store makes it use the platform's default trust
        // store.
        systemTrustManager = trustManagerOf(null);
    }

    /**
     * The X509 trust manager for the given key store; null stands for the system's.
     */
    private static X509TrustManager trustManagerOf(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        // Only reached when the factory offers no X509 manager; for the system one the message
        // reads "null".
        throw new KeyStoreException("No X509TrustManager for " + keyStore);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (keyStoreTrustManager != null) {
            try {
                // A chain accepted here returns at once; a rejection is swallowed so the system
                // check below still runs.
                keyStoreTrustManager.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                // not one of the bundled certificates: the system decides
            }
        }
        // Its CertificateException, if any, is the one the caller sees.
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] system = systemTrustManager.getAcceptedIssuers();
        if (keyStoreTrustManager == null) {
            return system;
        }
        X509Certificate[] bundled = keyStoreTrustManager.getAcceptedIssuers();
        // Bundled issuers come first, then the system's: with 2 bundled and 150 system issuers the
        // result has 152, the system ones from index 2.
        X509Certificate[] all = Arrays.copyOf(bundled, bundled.length + system.length);
        System.arraycopy(system, 0, all, bundled.length, system.length);
        return all;
    }
}
