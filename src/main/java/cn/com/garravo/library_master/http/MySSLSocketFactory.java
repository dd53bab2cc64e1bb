/*
 * Supplies TLS sockets to Apache HttpClient from a private SSLContext whose trust managers come
 * from the given key store. Both createSocket methods draw from that context. connectSocket uses
 * the no-argument createSocket when no socket is passed in. It then binds, connects, applies the
 * HttpParams timeouts and runs the inherited hostname verifier before returning the socket.
 */
package cn.com.garravo.library_master.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MySSLSocketFactory extends SSLSocketFactory {
    /**
     * Field initialisers run after super(truststore) and before the rest of the constructor body,
     * so this exists when init is called below. Until then it is not initialised, and getInstance
     * may throw NoSuchAlgorithmException, which the constructor declares.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public MySSLSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
            UnrecoverableKeyException {
        super(truststore);

        // Use the given trust store when it has entries, otherwise the platform's trusted CAs
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(truststore != null && truststore.size() > 0 ? truststore : null);

        // No key managers are passed, so no client certificate is offered; a null SecureRandom
        // lets the provider choose its own.
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    @SuppressWarnings("deprecation")
    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
                                int localPort, HttpParams params) throws IOException {
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A caller-supplied socket is reused as is and must already be an SSLSocket, or the cast
        // throws.
        SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

        if ((localAddress != null) || (localPort > 0)) {
            int localport = localPort;
            // Reached when a local address is given with a negative port: localPort -1 becomes 0,
            // so the system picks a free port.
            if (localport < 0) {
                localport = 0;
            }

            InetSocketAddress isaBind = new InetSocketAddress(localAddress, localport);
            sslsock.bind(isaBind);
        }

        sslsock.connect(remoteAddress, connTimeout);
        sslsock.setSoTimeout(soTimeout);

        try {
            getHostnameVerifier().verify(host, sslsock);
        } catch (IOException e) {
            // Closes the already connected socket before rethrowing, so a failed hostname check
            // does not leave it open.
            sslsock.close();
            throw e;
        }

        return sslsock;
    }

    /**
     * Create Socket.
     */
    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    /**
     * Create Socket.
     */
    @SuppressWarnings("unused")
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        // Layers TLS from the same context over an existing socket; autoClose decides whether
        // closing the TLS socket also closes the underlying one.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @SuppressWarnings("unused")
    @Override
    public boolean isSecure(final Socket sock) throws IllegalArgumentException {
        return true;
    }

}
