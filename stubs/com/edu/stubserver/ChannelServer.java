// Stand-in for the classroom's channel server (the long-connection WebSocket server; not available): a plain WebSocket
// server on this machine (127.0.0.1, a free port) that sends the messages a run gives it.
//
// start() opens it and sets the system property "stub.channel" to its URL (ws://127.0.0.1:port): the channel's socket
// stand-in (com.edu.classroom.wschannel.connection.WebSocketConnection) then connects there, whatever host the room
// names. stop() closes it and clears the property.
//
// send(service, payload) sends one frame to every open socket: the channel frame the client's MessageCodec reads
// (a protobuf message: 1 seq id, 3 service, 4 method, 6 payload encoding, 7 payload type, 8 payload). The classroom's
// messages go on service 2206 as encoded ClassroomMessage payloads. Each upgrade request is kept (path with its query,
// and headers), and so is each binary frame the client sends.
package com.edu.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class ChannelServer {
    /** the system property the socket stand-in reads */
    public static final String CHANNEL_PROPERTY = "stub.channel";

    private static final String ACCEPT_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private static ServerSocket server;
    private static final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());
    private static final List<Upgrade> upgrades = Collections.synchronizedList(new ArrayList<Upgrade>());
    private static final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());
    private static long nextSeqId = 1;

    private ChannelServer() {
    }

    /** one upgrade request as the server kept it */
    public static final class Upgrade {
        public final String path;
        public final Map<String, String> headers;

        Upgrade(String path, Map<String, String> headers) {
            this.path = path;
            this.headers = Collections.unmodifiableMap(headers);
        }

        @Override
        public String toString() {
            return path + " " + headers;
        }
    }

    /** opens the server; returns its URL, ws://127.0.0.1:port */
    public static synchronized String start() throws IOException {
        if (server != null) {
            stop();
        }
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final ServerSocket listening = server;
        Thread acceptor = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket socket = listening.accept();
                    Thread reader = new Thread(() -> serve(socket), "channel-server-socket");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "channel-server");
        acceptor.setDaemon(true);
        acceptor.start();
        String url = "ws://127.0.0.1:" + server.getLocalPort();
        System.setProperty(CHANNEL_PROPERTY, url);
        return url;
    }

    public static synchronized void stop() {
        System.clearProperty(CHANNEL_PROPERTY);
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
        synchronized (sockets) {
            for (Socket socket : sockets) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            sockets.clear();
        }
        upgrades.clear();
        received.clear();
    }

    /** the upgrade requests so far, oldest first */
    public static List<Upgrade> upgrades() {
        synchronized (upgrades) {
            return new ArrayList<>(upgrades);
        }
    }

    /** the binary frames the clients sent, oldest first */
    public static List<byte[]> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** waits until at least count sockets have been opened; true when they have */
    public static boolean awaitConnections(int count, long timeout, TimeUnit unit) throws InterruptedException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (sockets.size() < count) {
            if (System.nanoTime() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    /** sends the payload as one channel frame of the service to every open socket; returns how many got it */
    public static int send(int service, byte[] payload) {
        byte[] frame = encodeFrame(nextSeqId++, service, payload);
        int sent = 0;
        synchronized (sockets) {
            for (Socket socket : sockets) {
                try {
                    writeFrame(socket.getOutputStream(), 0x2, frame);
                    sent++;
                } catch (IOException ignored) {
                }
            }
        }
        return sent;
    }

    private static void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String[] lines = readHead(in).split("\r\n");
            Map<String, String> headers = new LinkedHashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0) {
                    headers.put(lines[i].substring(0, colon).trim().toLowerCase(Locale.ROOT), lines[i].substring(colon + 1).trim());
                }
            }
            String key = headers.get("sec-websocket-key");
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                socket.close();
                return;
            }
            String[] requestLine = lines[0].split(" ");
            upgrades.add(new Upgrade(requestLine.length > 1 ? requestLine[1] : "/", headers));
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((key + ACCEPT_GUID).getBytes(StandardCharsets.US_ASCII));
            String answer = "HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(digest) + "\r\n\r\n";
            synchronized (sockets) {
                out.write(answer.getBytes(StandardCharsets.US_ASCII));
                out.flush();
                sockets.add(socket);
            }
            readFrames(socket, in, out);
        } catch (Exception e) {
            // the socket ends; nothing to answer
        } finally {
            sockets.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last = 0;
        while (last != 0x0D0A0D0A) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("closed before the upgrade request ended");
            }
            head.write(b);
            last = (last << 8) | b;
        }
        return new String(head.toByteArray(), StandardCharsets.US_ASCII);
    }

    /** reads the client's frames (masked, as clients send them) until it closes */
    private static void readFrames(Socket socket, InputStream in, OutputStream out) throws IOException {
        while (true) {
            int first = in.read();
            int second = in.read();
            if (first < 0 || second < 0) {
                return;
            }
            int opcode = first & 0x0F;
            long length = second & 0x7F;
            if (length == 126) {
                length = (readByte(in) << 8) | readByte(in);
            } else if (length == 127) {
                length = 0;
                for (int i = 0; i < 8; i++) {
                    length = (length << 8) | readByte(in);
                }
            }
            byte[] mask = new byte[4];
            boolean masked = (second & 0x80) != 0;
            if (masked) {
                readFully(in, mask);
            }
            byte[] data = new byte[(int) length];
            readFully(in, data);
            if (masked) {
                for (int i = 0; i < data.length; i++) {
                    data[i] ^= mask[i % 4];
                }
            }
            synchronized (sockets) {
                if (opcode == 0x8) {
                    writeFrame(out, 0x8, data);
                    return;
                } else if (opcode == 0x9) {
                    writeFrame(out, 0xA, data);
                } else if (opcode == 0x2) {
                    received.add(data);
                }
            }
        }
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("closed inside a frame");
        }
        return b;
    }

    private static void readFully(InputStream in, byte[] data) throws IOException {
        int off = 0;
        while (off < data.length) {
            int n = in.read(data, off, data.length - off);
            if (n < 0) {
                throw new IOException("closed inside a frame");
            }
            off += n;
        }
    }

    /** a final, unmasked frame, as a server sends it */
    private static void writeFrame(OutputStream out, int opcode, byte[] data) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (data.length < 126) {
            frame.write(data.length);
        } else if (data.length < 65536) {
            frame.write(126);
            frame.write(data.length >>> 8);
            frame.write(data.length & 0xFF);
        } else {
            frame.write(127);
            for (int i = 7; i >= 0; i--) {
                frame.write((int) ((long) data.length >>> (8 * i)) & 0xFF);
            }
        }
        frame.write(data);
        out.write(frame.toByteArray());
        out.flush();
    }

    private static byte[] encodeFrame(long seqId, int service, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeVarint(out, (1 << 3));
        writeVarint(out, seqId);
        writeVarint(out, (3 << 3));
        writeVarint(out, service);
        writeVarint(out, (4 << 3));
        writeVarint(out, 1);
        writeBytes(out, 6, "pb".getBytes(StandardCharsets.UTF_8));
        writeBytes(out, 7, "pb".getBytes(StandardCharsets.UTF_8));
        writeBytes(out, 8, payload);
        return out.toByteArray();
    }

    private static void writeBytes(ByteArrayOutputStream out, int field, byte[] value) {
        writeVarint(out, (field << 3) | 2);
        writeVarint(out, value.length);
        out.write(value, 0, value.length);
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}
