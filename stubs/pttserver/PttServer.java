// Stand-in for the group push-to-talk (PoC) signalling server that the app.* SDK (CallEngine,
// net.valroza.TscSocketClient) logs in to over TCP. It can't be had, so this small server listens on
// this machine's loopback and speaks the frame format the SDK writes and parses:
// AA 7F | body length (LE short) | type | control | sequence (LE short) | source id (11 bytes)
// | destination id (11 bytes) | body | checksum (LE short, sum of bytes 2..end of body) | CR LF.
// It keeps real state: accounts (id, password, name, group), the groups and their members, who is
// logged in, the short messages (relayed to the receiver, delivered on its ack) and the floor of
// each group (voice frames by UDP on the same port, or TCP; the holder's voice goes on to the
// group's other members; a second talker gets a type 52 refusal), and the temporary groups a caller
// makes with chosen members. Started with start(), it also stands in for the route server the SDK
// asks first (RouteClient, a text line on the route port): it answers its own address.
// The in-cab terminals of the trucks (the devices of stubserver's Store) are registered with it.
package pttserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PttServer {

    static final int HEADER = 30;
    static final int OVERHEAD = 34;
    static final int ID_LENGTH = 11;

    /** Login answer codes of a type 4 frame: 0 ok, 1 unknown account, 2 wrong password. */
    public static final byte LOGIN_OK = 0;
    public static final byte LOGIN_NO_ACCOUNT = 1;
    public static final byte LOGIN_BAD_PASSWORD = 2;

    /** An account of the server: its MS id, password, display name and current group. */
    public static final class Account {
        public final String msId;
        public final String password;
        public final String name;
        public volatile String groupId;

        Account(String msId, String password, String name, String groupId) {
            this.msId = msId;
            this.password = password;
            this.name = name;
            this.groupId = groupId;
        }
    }

    /** One frame as received (its header fields and raw body). */
    public static final class Frame {
        public final int type;
        public final int control;
        public final int sequence;
        public final String source;
        public final String destination;
        public final byte[] body;

        Frame(int type, int control, int sequence, String source, String destination, byte[] body) {
            this.type = type;
            this.control = control;
            this.sequence = sequence;
            this.source = source;
            this.destination = destination;
            this.body = body;
        }
    }

    /** A talk group: id, name and its members' MS ids. */
    public static final class Group {
        public final String id;
        public final String name;
        public final List<String> members = new CopyOnWriteArrayList<>();

        Group(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A short message between two accounts; delivered once the receiver's client acknowledged it. */
    public static final class Message {
        public final String from;
        public final String to;
        public final String fromName;
        public final String time;
        public final String content;
        public volatile boolean delivered;

        Message(String from, String to, String fromName, String time, String content) {
            this.from = from;
            this.to = to;
            this.fromName = fromName;
            this.time = time;
            this.content = content;
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Every message sent through the server, in order. */
    public final List<Message> messages = new CopyOnWriteArrayList<>();
    /** The link of each logged-in account, and the relayed messages waiting for their ack by sequence. */
    private final Map<String, OutputStream> links = new ConcurrentHashMap<>();
    private final Map<Integer, Message> relayed = new ConcurrentHashMap<>();
    private int relaySequence;
    public final Map<String, Group> groups = new java.util.LinkedHashMap<>();
    /** MS ids logged in now. */
    public final List<String> online = new CopyOnWriteArrayList<>();
    /** Every well-formed frame received, in order. */
    public final List<Frame> received = new CopyOnWriteArrayList<>();
    /** Frames dropped for a bad length, checksum or end marker. */
    public volatile int rejected;

    /** Floor of each group: who talks now, and when their last voice frame came. */
    public final Map<String, String> floorHolder = new ConcurrentHashMap<>();
    private final Map<String, Long> floorActive = new ConcurrentHashMap<>();
    /** A floor is free again this long after its holder's last voice frame. */
    static final long FLOOR_IDLE_MS = 1500;
    /** State of the type 52 answer that refuses the floor: another member is talking. */
    public static final byte FLOOR_BUSY = 2;
    /** The members refused the floor, in order. */
    public final List<String> floorRefused = new CopyOnWriteArrayList<>();

    /** The group each member of a temporary group was in before it. */
    private final Map<String, String> groupBefore = new ConcurrentHashMap<>();

    /** The port the SDK's RouteClient asks on, at the app's route host setting (config_ptt_route_host). */
    public static final int ROUTE_PORT = 9992;
    private static PttServer running;
    private ServerSocket route;

    private final ServerSocket socket;
    private final java.net.DatagramSocket voice;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    /** Starts on a free loopback port with two groups and three accounts (password "ptt123"). */
    public PttServer() throws IOException {
        groups.put("G100", new Group("G100", "Fleet North"));
        groups.put("G200", new Group("G200", "Fleet South"));
        addAccount("1001", "ptt123", "Driver Wang", "G100");
        addAccount("1002", "ptt123", "Driver Li", "G100");
        addAccount("2001", "ptt123", "Dispatcher", "G200");
        groups.get("G200").members.add("1001");
        // the trucks' terminals: G7001 and G7002 are on the road, G7003 is not enabled
        groups.put("G300", new Group("G300", "Trucks"));
        addAccount("G7001", "ptt123", "川A12345", "G300");
        addAccount("G7002", "ptt123", "川B23456", "G300");
        addAccount("G7003", "ptt123", "G7003", "G300");
        online.add("G7001");
        online.add("G7002");
        socket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        // voice frames come by UDP on the same port number
        voice = new java.net.DatagramSocket(socket.getLocalPort(), InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "ptt-server");
        accept.setDaemon(true);
        accept.start();
        Thread voiceReader = new Thread(this::voiceLoop, "ptt-voice");
        voiceReader.setDaemon(true);
        voiceReader.start();
    }

    /** Starts the server once per JVM, with its route server on localhost (the app's setting), and returns it. */
    public static synchronized PttServer start() {
        if (running != null) {
            return running;
        }
        try {
            running = new PttServer();
            // the previous test JVM on this loopback address may still be ending: wait for its port
            long end = System.currentTimeMillis() + 60_000;
            while (running.route == null) {
                try {
                    running.route = new ServerSocket(ROUTE_PORT, 10, InetAddress.getByName("localhost"));
                } catch (java.net.BindException e) {
                    if (System.currentTimeMillis() > end) {
                        throw e;
                    }
                    Thread.sleep(200);
                }
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("ptt stand-in can't listen on " + ROUTE_PORT, e);
        }
        Thread router = new Thread(running::routeLoop, "ptt-route");
        router.setDaemon(true);
        router.start();
        return running;
    }

    /** The route lookup: the account's MS id on a line, answered "host:tcp port:udp port" for an account of the server. */
    private void routeLoop() {
        while (!route.isClosed()) {
            try (Socket client = route.accept()) {
                String msId = new java.io.BufferedReader(new java.io.InputStreamReader(client.getInputStream(),
                        StandardCharsets.UTF_8)).readLine();
                if (msId != null && accounts.containsKey(msId.trim())) {
                    client.getOutputStream().write((getHost() + ":" + getPort() + ":" + getPort() + "\n")
                            .getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                // the caller hung up; the next one is served
            }
        }
    }

    public void addAccount(String msId, String password, String name, String groupId) {
        accounts.put(msId, new Account(msId, password, name, groupId));
        groups.get(groupId).members.add(msId);
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public String getHost() {
        return socket.getInetAddress().getHostAddress();
    }

    public void stop() {
        voice.close();
        try {
            socket.close();
            for (Socket client : clients) {
                client.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                clients.add(client);
                Thread reader = new Thread(() -> serve(client), "ptt-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void voiceLoop() {
        byte[] buffer = new byte[4096];
        while (!voice.isClosed()) {
            try {
                java.net.DatagramPacket packet = new java.net.DatagramPacket(buffer, buffer.length);
                voice.receive(packet);
                byte[] data = java.util.Arrays.copyOf(packet.getData(), packet.getLength());
                Frame frame = data.length >= OVERHEAD && (data[0] & 0xFF) == 0xAA ? decode(data) : null;
                if (frame == null) {
                    rejected++;
                    continue;
                }
                received.add(frame);
                if (frame.type == 87 || frame.type == 51 || frame.type == 96) {
                    talk(frame);
                } else if (frame.type == 49) {
                    release(frame.source);
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * A voice frame of a member: takes the free floor of the member's group, or is refused. The
     * holder's voice (type 51 with its 20-byte talker name and coded frames) goes on to the other
     * members of the group who are logged in.
     */
    private void talk(Frame frame) throws IOException {
        String msId = frame.source;
        Account account = accounts.get(msId);
        if (account == null) {
            return;
        }
        String group = account.groupId;
        long now = System.currentTimeMillis();
        synchronized (floorHolder) {
            if (floorFree(group, msId, now)) {
                floorHolder.put(group, msId);
                floorActive.put(group, now);
                if (frame.type == 51 && frame.body.length > 20) {
                    for (Account member : accounts.values()) {
                        OutputStream link = links.get(member.msId);
                        if (link != null && !member.msId.equals(msId) && group.equals(member.groupId)) {
                            send(link, 51, frame.sequence, msId, group, frame.body);
                        }
                    }
                }
                return;
            }
        }
        OutputStream link = links.get(msId);
        if (link != null) {
            floorRefused.add(msId);
            send(link, 52, 0, "SERVER", msId, new byte[]{FLOOR_BUSY});
        }
    }

    /** Whether the floor of the group is free for the member: nobody else has talked in it lately. */
    private boolean floorFree(String group, String msId, long now) {
        String holder = floorHolder.get(group);
        Long active = floorActive.get(group);
        return holder == null || holder.equals(msId) || active == null || now - active > FLOOR_IDLE_MS;
    }

    private void release(String msId) {
        Account account = accounts.get(msId);
        if (account != null) {
            floorHolder.remove(account.groupId, msId);
        }
    }

    private void serve(Socket client) {
        String loggedIn = null;
        try (InputStream in = client.getInputStream(); OutputStream out = client.getOutputStream()) {
            byte[] head = new byte[4];
            while (true) {
                // sync on the AA 7F start marker
                int b = in.read();
                if (b < 0) {
                    break;
                }
                if (b != 0xAA) {
                    continue;
                }
                if (in.read() != 0x7F) {
                    continue;
                }
                head[0] = (byte) 0xAA;
                head[1] = 0x7F;
                readFully(in, head, 2, 2);
                int bodyLength = ByteBuffer.wrap(head, 2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
                byte[] data = new byte[bodyLength + OVERHEAD];
                System.arraycopy(head, 0, data, 0, 4);
                readFully(in, data, 4, data.length - 4);
                Frame frame = decode(data);
                if (frame == null) {
                    rejected++;
                    continue;
                }
                received.add(frame);
                String answer = handle(frame, out);
                if (answer != null) {
                    loggedIn = answer;
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (loggedIn != null) {
                online.remove(loggedIn);
                links.remove(loggedIn);
            }
            clients.remove(client);
        }
    }

    /** Answers one frame; returns the MS id that logged in with it, if any. */
    private String handle(Frame frame, OutputStream out) throws IOException {
        if (frame.type == 3) {
            // register/login: password, platform, model, version (20 bytes each)
            String password = text(frame.body, 0, 20);
            Account account = accounts.get(frame.source);
            byte result = account == null ? LOGIN_NO_ACCOUNT
                    : account.password.equals(password) ? LOGIN_OK : LOGIN_BAD_PASSWORD;
            ByteBuffer body = ByteBuffer.allocate(63);
            body.put(result);
            if (result == LOGIN_OK) {
                body.put(fixed(account.name, 20));
                body.put(fixed(account.groupId, 20));
                body.put(fixed(groups.get(account.groupId).name, 20));
                body.put(fixed("10", 2));
            }
            send(out, 4, frame.sequence, "SERVER", frame.source, body.array());
            if (result == LOGIN_OK) {
                online.add(account.msId);
                links.put(account.msId, out);
                return account.msId;
            }
        } else if (frame.type == 23 && frame.body.length >= 40) {
            // short message: sender name (20), time (20), content; relayed to the receiver when
            // online, and answered with a type 24 ack (serial, result 0 sent / 1 no such account)
            Account to = accounts.get(frame.destination);
            if (to != null) {
                Message message = new Message(frame.source, to.msId, text(frame.body, 0, 20),
                        text(frame.body, 20, 20), text(frame.body, 40, frame.body.length - 40));
                messages.add(message);
                OutputStream link = links.get(to.msId);
                if (link != null) {
                    int sequence;
                    synchronized (this) {
                        sequence = ++relaySequence & 0xFFFF;
                    }
                    relayed.put(sequence, message);
                    send(link, 23, sequence, frame.source, to.msId, frame.body);
                }
            }
            ByteBuffer ack = ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN);
            ack.putShort((short) frame.sequence).put((byte) (to == null ? 1 : 0));
            send(out, 24, frame.sequence, "SERVER", frame.source, ack.array());
        } else if (frame.type == 87 || frame.type == 51 || frame.type == 96) {
            // voice over TCP, when the client's UDP link is down
            talk(frame);
        } else if (frame.type == 49) {
            release(frame.source);
        } else if (frame.type == 24 && frame.body.length >= 2) {
            // the receiver's ack of a relayed message
            int serial = ByteBuffer.wrap(frame.body).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
            Message message = relayed.remove(serial);
            if (message != null && message.to.equals(frame.source)) {
                message.delivered = true;
            }
        } else if (frame.type == 55 && accounts.containsKey(frame.source)) {
            // group query: 0 = the current group ("id;name"), 4 = every group of the account ("id;name;seq")
            int query = frame.body.length > 0 ? frame.body[0] : 0;
            Account account = accounts.get(frame.source);
            List<String> entries = new java.util.ArrayList<>();
            int seq = 0;
            for (Group group : groups.values()) {
                seq++;
                if (query == 0 && group.id.equals(account.groupId)) {
                    entries.add(group.id + ";" + group.name);
                } else if (query == 4 && group.members.contains(account.msId)) {
                    entries.add(group.id + ";" + group.name + ";" + seq);
                }
            }
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            body.write(query);
            body.write(0);
            body.write(1);
            body.write(entries.size());
            for (String entry : entries) {
                byte[] bytes = entry.getBytes(StandardCharsets.UTF_8);
                body.write(bytes.length);
                body.write(bytes);
            }
            send(out, 56, frame.sequence, "SERVER", frame.source, body.toByteArray());
        } else if (frame.type == 37 && frame.body.length > 0 && accounts.containsKey(frame.source)) {
            // temporary group with the members listed (count, 20-byte ids): result 0 made, and the
            // caller and the members are in it until the caller leaves it; 2 a member is unknown or
            // offline, 3 a member's group is busy with another talker
            Account caller = accounts.get(frame.source);
            List<Account> members = new java.util.ArrayList<>();
            byte result = 0;
            for (int i = 0; i < (frame.body[0] & 0xFF) && result == 0; i++) {
                Account member = accounts.get(text(frame.body, 1 + i * 20, 20));
                if (member == null || !online.contains(member.msId)) {
                    result = 2;
                } else if (!floorFree(member.groupId, caller.msId, System.currentTimeMillis())) {
                    result = 3;
                } else {
                    members.add(member);
                }
            }
            if (result == 0) {
                Group temp = new Group("T" + caller.msId, caller.name);
                members.add(caller);
                for (Account member : members) {
                    temp.members.add(member.msId);
                    groupBefore.putIfAbsent(member.msId, member.groupId);
                    member.groupId = temp.id;
                }
                groups.put(temp.id, temp);
            }
            send(out, 38, frame.sequence, "SERVER", frame.source, new byte[]{result});
        } else if (frame.type == 39) {
            // the caller leaves its temporary group: its members still in it go back to their
            // groups (result 1: the caller had none)
            Group temp = groups.remove("T" + frame.source);
            if (temp != null) {
                for (String msId : temp.members) {
                    Account member = accounts.get(msId);
                    if (temp.id.equals(member.groupId)) {
                        member.groupId = groupBefore.remove(msId);
                    }
                }
            }
            send(out, 40, frame.sequence, "SERVER", frame.source, new byte[]{(byte) (temp == null ? 1 : 0)});
        } else if (frame.type == 83 && frame.body.length >= 21
                && (frame.body[0] == 2 || frame.body[0] == 1 && accounts.containsKey(frame.source))) {
            // member query of a group (2: the one named, 1: the sender's current group): its members
            // with name, online flag, type and current group
            Group group = groups.get(frame.body[0] == 1 ? accounts.get(frame.source).groupId
                    : text(frame.body, 1, 20));
            List<String> members = group == null ? java.util.Collections.emptyList() : group.members;
            ByteBuffer body = ByteBuffer.allocate(ID_LENGTH + 4 + members.size() * (ID_LENGTH * 2 + 22));
            body.put(fixed(group == null ? "" : group.id, ID_LENGTH));
            body.put(frame.body[0]).put((byte) 0).put((byte) 1).put((byte) members.size());
            for (String msId : members) {
                Account member = accounts.get(msId);
                body.put(fixed(msId, ID_LENGTH)).put(fixed(member.name, 20));
                body.put((byte) (online.contains(msId) ? 1 : 0)).put((byte) 0);
                body.put(fixed(member.groupId, ID_LENGTH));
            }
            send(out, 84, frame.sequence, "SERVER", frame.source, body.array());
        }
        return null;
    }

    private synchronized void send(OutputStream out, int type, int sequence, String source, String destination,
                                   byte[] body) throws IOException {
        out.write(encode(type, 0, sequence, source, destination, body));
        out.flush();
    }

    static byte[] encode(int type, int control, int sequence, String source, String destination, byte[] body) {
        ByteBuffer buf = ByteBuffer.allocate(body.length + OVERHEAD).order(ByteOrder.LITTLE_ENDIAN);
        buf.put((byte) 0xAA).put((byte) 0x7F);
        buf.putShort((short) body.length);
        buf.put((byte) type).put((byte) control);
        buf.putShort((short) sequence);
        buf.put(fixed(source, ID_LENGTH)).put(fixed(destination, ID_LENGTH));
        buf.put(body);
        buf.putShort(sum(buf.array(), HEADER + body.length));
        buf.put((byte) 13).put((byte) 10);
        return buf.array();
    }

    static Frame decode(byte[] data) {
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int bodyLength = data.length - OVERHEAD;
        int end = HEADER + bodyLength;
        if (buf.getShort(end) != sum(data, end) || data[end + 2] != 13 || data[end + 3] != 10) {
            return null;
        }
        byte[] body = new byte[bodyLength];
        System.arraycopy(data, HEADER, body, 0, bodyLength);
        return new Frame(data[4] & 0xFF, data[5] & 0xFF, buf.getShort(6),
                text(data, 8, ID_LENGTH), text(data, 8 + ID_LENGTH, ID_LENGTH), body);
    }

    private static short sum(byte[] data, int end) {
        int sum = 0;
        for (int i = 2; i < end; i++) {
            sum += data[i] & 0xFF;
        }
        return (short) sum;
    }

    private static byte[] fixed(String text, int length) {
        byte[] out = new byte[length];
        if (text != null) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(bytes, 0, out, 0, Math.min(bytes.length, length));
        }
        return out;
    }

    private static String text(byte[] data, int offset, int length) {
        int end = offset;
        while (end < offset + length && end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, offset, end - offset, StandardCharsets.UTF_8).trim();
    }

    private static void readFully(InputStream in, byte[] into, int offset, int length) throws IOException {
        while (length > 0) {
            int n = in.read(into, offset, length);
            if (n < 0) {
                throw new java.io.EOFException();
            }
            offset += n;
            length -= n;
        }
    }
}
