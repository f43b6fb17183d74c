/*
 * Sends push messages to the gateway over a plain socket. bind keeps one process-wide instance for
 * the current address. send turns a message into a one-line JSON frame and queues it on that
 * instance's single writer thread, which opens the socket on the first frame and then reuses it.
 * The socket and the writer are touched only from that thread, so they need no locking; a failed
 * write closes the socket, and the next frame reconnects.
 */
package com.alipay.pushsdk.push.connection;

import com.alipay.pushsdk.push.message.PushMessage;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The connection to the push gateway ("host:port" from the settings). Messages are written in the
 * order sent, one JSON line each, on one connection kept open by a single writer thread.
 */
public final class ConnectionManager {
    public static final String TAG = LogUtil.makeLogTag("ConnectionManager");
    /**
     * The instance bound last; reads and writes happen in bind under the class lock.
     */
    private static ConnectionManager current;

    private final String address;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private Socket socket;
    private Writer out;

    private ConnectionManager(String address) {
        this.address = address;
    }

    /**
     * The connection for these settings; a new address closes the old connection.
     */
    public static synchronized ConnectionManager bind(String address) {
        // A different address, for example "a:1" followed by "b:2", replaces the instance; the
        // same address returns the existing instance unchanged.
        if (current == null || !current.address.equals(address)) {
            if (current != null) {
                // The close is queued behind frames that are already waiting, so those are still
                // written to the old address first; shutdown then lets that thread end.
                current.writer.execute(current::close);
                current.writer.shutdown();
            }
            current = new ConnectionManager(address);
        }
        return current;
    }

    public void send(PushMessage message) {
        final String frame;
        try {
            // The frame is {"flag":f,"channel":c,"data":"..."}. data is put as a string, so any
            // JSON inside it is escaped, and null data makes put drop the key.
            frame = new JSONObject().put("flag", message.getFlag()).put("channel", message.getChannel())
                    .put("data", message.getData()).toString();
        } catch (JSONException e) {
            LogUtil.e(TAG, e);
            return;
        }
        writer.execute(() -> write(frame));
    }

    private void write(String frame) {
        try {
            if (socket == null) {
                int colon = address.lastIndexOf(':');
                socket = new Socket();
                socket.connect(new InetSocketAddress(address.substring(0, colon),
                        Integer.parseInt(address.substring(colon + 1))), 10000);
                out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            }
            // The newline ends each frame, and flush sends it at once instead of leaving it in the
            // writer's buffer.
            out.write(frame + "\n");
            out.flush();
        } catch (IOException | RuntimeException e) {
            LogUtil.w(TAG, "message not sent to " + address + ": " + e);
            close();
        }
    }

    private void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        // socket is reset to null so the next write reconnects; out is replaced only when that
        // reconnect happens.
        socket = null;
    }
}
