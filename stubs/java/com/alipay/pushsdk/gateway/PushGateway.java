// Stand-in for the push server's gateway: on 127.0.0.1, accepts connections and keeps every line (one message each) it receives.
package com.alipay.pushsdk.gateway;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PushGateway {
    private final ServerSocket server;
    private final List<String> received = new ArrayList<>();

    private PushGateway(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "push-gateway");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Listens on the given port of 127.0.0.1 (0: any free port). */
    public static PushGateway start(int port) throws IOException {
        return new PushGateway(port);
    }

    /** The "host:port" a client connects to. */
    public String getAddress() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** Everything received so far, in order of arrival. */
    public synchronized List<String> getReceived() {
        return new ArrayList<>(received);
    }

    public synchronized void clear() {
        received.clear();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread reader = new Thread(() -> read(socket), "push-gateway-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket socket) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                synchronized (this) {
                    received.add(line);
                }
            }
        } catch (IOException ignored) {
        }
    }
}
