package app.net.request.ssl;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Supplies the socket factory used for HTTPS requests. The factory comes from a TLS context built
 * with the platform's key and trust managers; null means the caller keeps the platform default.
 */
public class SslProvider {

    private static SSLSocketFactory socketFactory;

    public static synchronized SSLSocketFactory getSocketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, null, null);
                socketFactory = context.getSocketFactory();
            } catch (GeneralSecurityException e) {
                return null;
            }
        }
        return socketFactory;
    }
}
