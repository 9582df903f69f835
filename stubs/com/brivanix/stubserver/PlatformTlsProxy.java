package com.brivanix.stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Part of the backend stand-in: the https side of its proxy setting, for the sign-in platforms'
 * profile hosts that SnsLogin reads after a sign-in (graph.qq.com, api.weibo.com,
 * api.weixin.qq.com). It answers CONNECT to one of them on port 443, ends TLS itself with the key of
 * stubs/data/platform-tls.p12 (its certificate names the three hosts) and passes the decrypted
 * requests to the backend stand-in's plain port, which routes them by their Host header.
 * useAsProxy() points https.proxyHost/https.proxyPort here and makes HttpsURLConnection trust that
 * certificate; restore() undoes both.
 */
final class PlatformTlsProxy {

    static final String KEY_FILE = "platform-tls.p12";
    static final char[] PASSWORD = "platform-tls".toCharArray();
    static final Set<String> HOSTS = Set.of("graph.qq.com", "api.weibo.com", "api.weixin.qq.com");

    private final ServerSocket server;
    private final SSLContext serverContext;
    private final Certificate certificate;
    private final int backendPort;
    private String[] saved;
    private SSLSocketFactory savedFactory;

    /** Listens on 127.0.0.1:port (0 = a free port) and passes requests on to backendPort. */
    PlatformTlsProxy(File dataDir, int port, int backendPort) throws IOException {
        this.backendPort = backendPort;
        try (InputStream in = new FileInputStream(new File(dataDir, KEY_FILE))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD);
            certificate = keys.getCertificate(keys.aliases().nextElement());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            serverContext = SSLContext.getInstance("TLS");
            serverContext.init(kmf.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot read " + KEY_FILE, e);
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptLoop, "platform-tls-proxy");
    }

    int port() {
        return server.getLocalPort();
    }

    /** Sends the JVM's https through this proxy, trusting its certificate only. */
    synchronized void useAsProxy() {
        if (saved == null) {
            saved = new String[]{System.getProperty("https.proxyHost"), System.getProperty("https.proxyPort")};
            savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port()));
        try {
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("platform", certificate);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("cannot trust the certificate of " + KEY_FILE, e);
        }
    }

    /** Stops listening and puts back the https proxy properties and socket factory of before. */
    synchronized void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        if (saved != null) {
            restore("https.proxyHost", saved[0]);
            restore("https.proxyPort", saved[1]);
            HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
            saved = null;
        }
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                daemon(() -> serve(s), "platform-tls-conn");
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            String[] request = readHead(c.getInputStream()).split("\r\n", 2)[0].split(" ");
            String target = request.length == 3 && request[0].equals("CONNECT") ? request[1].toLowerCase() : "";
            String host = target.endsWith(":443") ? target.substring(0, target.length() - 4) : "";
            OutputStream out = c.getOutputStream();
            if (!HOSTS.contains(host)) {
                String status = target.isEmpty() ? "405 Method Not Allowed" : "502 Bad Gateway";
                out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            SSLSocket tls = (SSLSocket) serverContext.getSocketFactory().createSocket(c, host, 443, true);
            tls.setUseClientMode(false);
            try (Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort); tls) {
                daemon(() -> {
                    try {
                        tls.getInputStream().transferTo(backend.getOutputStream());
                        backend.shutdownOutput();
                    } catch (IOException ignored) {
                    }
                }, "platform-tls-up");
                backend.getInputStream().transferTo(tls.getOutputStream());
            }
        } catch (IOException ignored) {
            // the client or the backend went away
        }
    }

    /** The request line and headers, read up to the blank line and no further. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while (!sb.toString().endsWith("\r\n\r\n") && sb.length() < 8192 && (b = in.read()) >= 0) {
            sb.append((char) b);
        }
        return sb.toString();
    }
}
