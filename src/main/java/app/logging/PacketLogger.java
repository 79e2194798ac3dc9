/*
 * Turns the header fields of a VoiceFrame into one text line and hands it to a static listener,
 * with logReceived and logSent differing only in the action label. Nothing is formatted while no
 * listener is set. The boolean argument picks a "[TCP]" or "[UDP]" suffix, appended directly after
 * the formatted fields.
 */
package app.logging;

import app.net.protocol.VoiceFrame;

public class PacketLogger {
    public static void logReceived(VoiceFrame frame, boolean isSetUp) {
        // Returns early so no string is built when nobody listens.
        if (sink == null)
            return;
        try {
            StringBuilder buffer = new StringBuilder();
            buffer.append(formatPacket(frame, false));
            buffer.append(isSetUp ? "[TCP]" : "[UDP]");
            sink.write(buffer.toString());
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public static void logSent(VoiceFrame frame, boolean isSetUp) {
        if (sink == null)
            return;
        try {
            StringBuilder buffer = new StringBuilder();
            buffer.append(formatPacket(frame, true));
            buffer.append(isSetUp ? "[TCP]" : "[UDP]");
            sink.write(buffer.toString());
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Masks show the fields as unsigned: a type of -1 prints 255 and a sequence of -1 prints
     * 65535. The text ends with "; ", so a full line reads like "...PKG:1/3; [UDP]".
     */
    private static String formatPacket(VoiceFrame frame, boolean isSent) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("ACT:" + (isSent ? SEND_LABEL : RECEIVE_LABEL) + "; ");
        buffer.append("TSC:" + (frame.getMsgType() & 0xff) + "; ");
        buffer.append("NO:" + (frame.getSequence() & 0xffff) + "; ");
        buffer.append("FROM:" + frame.getSource() + "; ");
        buffer.append("TO:" + frame.getDestination() + "; ");
        buffer.append("PKG:" + frame.getPkgIndex() + "/" + frame.getPkgCount() + "; ");
        return buffer.toString();
    }

    public static void setSink(PacketLogListener packetSink) {
        sink = packetSink;
    }

    /**
     * Replaced by each setSink call and shared by both logging methods.
     */
    private static PacketLogListener sink;

    public static interface PacketLogListener {
        void write(String log);
    }

    private static final String RECEIVE_LABEL = "RECEIVE";
    private static final String SEND_LABEL = "SEND";
}
