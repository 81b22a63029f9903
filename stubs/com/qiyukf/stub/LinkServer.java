// Stand-in for the link server behind ConnectionManager: listens on loopback, decodes each frame
// (type, sub type, packet key and typed values), keeps what it received for callers to read back,
// and answers a status (200 for a frame it could decode, 400 otherwise) when the frame asks for
// a reply.
package com.qiyukf.stub;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class LinkServer {

    /** One decoded frame. */
    public static class Frame {
        public int type;
        public int subType;
        public String key;
        public final List<Object> values = new ArrayList<>();
    }

    private final ServerSocket serverSocket;
    private final LinkedBlockingQueue<Frame> received = new LinkedBlockingQueue<>();

    private LinkServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "link-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static LinkServer start(int port) throws IOException {
        return new LinkServer(port);
    }

    /** "host:port", as YSFOptions.linkAddress takes it. */
    public String getAddress() {
        return "127.0.0.1:" + serverSocket.getLocalPort();
    }

    /** The next frame received, waiting up to the timeout; null if none came. */
    public Frame next(long timeoutMillis) throws InterruptedException {
        return received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread reader = new Thread(() -> serve(socket), "link-connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                int status = 200;
                try {
                    received.add(decode(frame));
                } catch (IOException | RuntimeException e) {
                    status = 400;
                }
                if (frame.length > 2 && frame[2] == 1) {
                    out.writeInt(status);
                    out.flush();
                }
            }
        } catch (IOException ignore) {
            // the client closed the connection
        }
    }

    private static Frame decode(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        Frame frame = new Frame();
        frame.type = in.readByte();
        frame.subType = in.readByte();
        in.readByte();
        frame.key = readString(in);
        while (in.available() > 0) {
            byte tag = in.readByte();
            if (tag == 'S') {
                frame.values.add(readString(in));
            } else if (tag == 'I') {
                frame.values.add(in.readInt());
            } else if (tag == 'L') {
                frame.values.add(in.readLong());
            } else {
                throw new IOException("unknown value tag " + tag);
            }
        }
        return frame;
    }

    private static String readString(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        byte[] utf8 = new byte[length];
        in.readFully(utf8);
        return new String(utf8, StandardCharsets.UTF_8);
    }
}
