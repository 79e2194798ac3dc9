// Stand-in for a vehicle device's talk-back media server (the wsUrl that the H5 page passes to
// DeviceFeatureHandler.startTalk): a WebSocket server on this machine's loopback that takes the
// app's voice frames ("12cd", imei, channel byte, 16-bit length, PCM) and keeps what each device
// channel received, so the talk channel can run without the device. Started with start(), it listens
// on localhost:18766 for devices of 15-digit imei, and prints each talk when the app closes it.
package talkserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceTalkServer {

    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    /** One voice frame as the device got it. */
    public static final class VoiceFrame {
        public final String imei;
        public final int channel;
        public final int length;

        VoiceFrame(String imei, int channel, int length) {
            this.imei = imei;
            this.channel = channel;
            this.length = length;
        }
    }

    /** Every well-formed voice frame received, in order. */
    public final List<VoiceFrame> frames = new CopyOnWriteArrayList<>();
    /** Binary messages that were not voice frames. */
    public volatile int rejected;
    /** Talk sessions that the app closed with a close frame. */
    public volatile int closedByApp;

    private final ServerSocket socket;
    private final int imeiLength;

    /** The port of start(). */
    public static final int PORT = 18766;

    /** Listens on a free loopback port; imeiLength is the length of the devices' imei. */
    public DeviceTalkServer(int imeiLength) throws IOException {
        this(imeiLength, new ServerSocket(0, 10, InetAddress.getLoopbackAddress()));
    }

    /** Listens on localhost:PORT for devices of 15-digit imei (ws://localhost:18766/talk/IMEI). */
    public static DeviceTalkServer start() {
        try {
            return new DeviceTalkServer(15, new ServerSocket(PORT, 10, InetAddress.getByName("localhost")));
        } catch (IOException e) {
            throw new IllegalStateException("talk stand-in can't listen on " + PORT, e);
        }
    }

    private DeviceTalkServer(int imeiLength, ServerSocket socket) {
        this.imeiLength = imeiLength;
        this.socket = socket;
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Thread reader = new Thread(() -> serve(client), "talk-client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "talk-server");
        accept.setDaemon(true);
        accept.start();
    }

    public String url(String path) {
        return "ws://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort() + path;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(Socket client) {
        try (Socket s = client; DataInputStream in = new DataInputStream(s.getInputStream());
             OutputStream out = s.getOutputStream()) {
            String key = null;
            String line;
            while (!(line = readLine(in)).isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = line.substring(colon + 1).trim();
                }
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WS_GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            int first = frames.size();
            long start = System.currentTimeMillis();
            while (true) {
                int b0 = in.readUnsignedByte();
                int b1 = in.readUnsignedByte();
                long length = b1 & 0x7F;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = b0 & 0x0F;
                if (opcode == 8) {
                    long bytes = frames.subList(first, frames.size()).stream().mapToLong(f -> f.length).sum();
                    System.err.printf("talk stand-in: %d voice frames, %.1f s of voice (8 kHz) in %.1f s%n",
                            frames.size() - first, bytes / 16000.0, (System.currentTimeMillis() - start) / 1000.0);
                    closedByApp++;
                    out.write(new byte[]{(byte) 0x88, 0});
                    out.flush();
                    return;
                } else if (opcode == 2) {
                    onVoice(payload);
                }
            }
        } catch (Exception ignored) {
            // the app dropped the link
        }
    }

    private void onVoice(byte[] data) {
        int head = 4 + imeiLength + 1 + 2;
        if (data.length < head || data[0] != '1' || data[1] != '2' || data[2] != 'c' || data[3] != 'd') {
            rejected++;
            return;
        }
        int length = ((data[head - 2] & 0xFF) << 8) | (data[head - 1] & 0xFF);
        if (data.length != head + length) {
            rejected++;
            return;
        }
        frames.add(new VoiceFrame(new String(data, 4, imeiLength, StandardCharsets.UTF_8),
                data[4 + imeiLength] & 0xFF, length));
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
