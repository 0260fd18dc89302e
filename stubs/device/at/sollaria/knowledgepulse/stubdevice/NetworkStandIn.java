// Stand-in for the device's network connection (not the product's code): a relay on a free loopback
// port between the app and a server, which can be cut and restored like a lost connection.
package at.sollaria.knowledgepulse.stubdevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Point the app at {@link #url()} instead of the server's own URL; {@link #cut()} and {@link #restore()} the connection. */
public final class NetworkStandIn {
    private final InetSocketAddress server;
    private final List<Socket> open = new CopyOnWriteArrayList<>();
    private final int port;
    private volatile ServerSocket listener;

    public NetworkStandIn(String serverUrl) throws IOException {
        URI uri = URI.create(serverUrl);
        server = new InetSocketAddress(uri.getHost(), uri.getPort());
        listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        port = listener.getLocalPort();
        accept(listener);
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    /** Drops every open connection and refuses new ones, as when the device loses its network. */
    public synchronized void cut() throws IOException {
        listener.close();
        for (Socket s : open) s.close();
        open.clear();
    }

    /** Accepts connections again on the same port. */
    public synchronized void restore() throws IOException {
        ServerSocket again = new ServerSocket();
        again.setReuseAddress(true);
        again.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        listener = again;
        accept(again);
    }

    private void accept(ServerSocket on) {
        daemon(() -> {
            while (!on.isClosed()) {
                Socket app = on.accept();
                Socket upstream = new Socket(server.getAddress(), server.getPort());
                open.add(app);
                open.add(upstream);
                daemon(() -> pipe(app.getInputStream(), upstream.getOutputStream(), upstream));
                daemon(() -> pipe(upstream.getInputStream(), app.getOutputStream(), app));
            }
            return null;
        });
    }

    private static Void pipe(InputStream in, OutputStream out, Socket target) throws IOException {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } finally {
            target.shutdownOutput();
        }
        return null;
    }

    private static void daemon(java.util.concurrent.Callable<Void> work) {
        Thread t = new Thread(() -> {
            try {
                work.call();
            } catch (Exception closed) {
                // the connection was cut or ended
            }
        }, "network-stand-in");
        t.setDaemon(true);
        t.start();
    }
}
