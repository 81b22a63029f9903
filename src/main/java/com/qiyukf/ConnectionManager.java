/*
 * Sends BaseMessage frames over one TCP socket to the address in the link setting. send queues
 * each message on a single daemon thread, so frames go out in call order and the socket and
 * address fields are used only from that thread. connect opens or reuses the socket, and an I/O
 * failure closes it so that the next message reconnects. A message with a callback holds that
 * thread until the server's int reply arrives, and the callback runs there.
 */
package com.qiyukf;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.UnicornConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The link to the link server at the "host:port" of YSFOptions.linkAddress. Messages go out in
 * order on one connection, each as a frame: its length, type, sub type, whether a reply is
 * read, and the packet. A message with a callback reads the server's status back.
 */
public class ConnectionManager {

    private static final String TAG = "ConnectionManager";
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    /**
     * With one thread, socket and address are never touched concurrently; the thread is a daemon,
     * so it does not keep the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ysf-link");
            thread.setDaemon(true);
            return thread;
        }
    });
    private Socket socket;
    private String address;

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public void send(final BaseMessage message, final RequestCallback<Integer> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] packet = message.buildPacket().toBytes();
                    Socket link = connect();
                    DataOutputStream out = new DataOutputStream(link.getOutputStream());
                    // The length counts the three header bytes that follow plus the packet, so a
                    // 10-byte packet is sent with length 13.
                    out.writeInt(packet.length + 3);
                    out.writeByte(message.getMsgType());
                    out.writeByte(message.getSubType());
                    // Tells the server whether to answer; only then is a reply read below.
                    out.writeByte(callback != null ? 1 : 0);
                    out.write(packet);
                    out.flush();
                    if (callback != null) {
                        callback.onSuccess(new DataInputStream(link.getInputStream()).readInt());
                    }
                } catch (IOException e) {
                    // Dropping the broken socket makes the next send open a fresh one.
                    close();
                    AbsUnicornLog.e(TAG, "send failed", e);
                    if (callback != null) {
                        callback.onException(e);
                    }
                }
            }
        });
    }

    /**
     * Reuses the open connection while the address setting stays the same.
     */
    private Socket connect() throws IOException {
        String target = UnicornConfig.getOptions().linkAddress;
        // A changed address setting replaces the open connection on the next send.
        if (socket == null || socket.isClosed() || !target.equals(address)) {
            close();
            // The port is taken after the last colon, so "host:9000" connects to host on port
            // 9000.
            int colon = target.lastIndexOf(':');
            socket = new Socket(target.substring(0, colon), Integer.parseInt(target.substring(colon + 1)));
            address = target;
        }
        return socket;
    }

    private void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignore) {
        }
        socket = null;
    }
}
