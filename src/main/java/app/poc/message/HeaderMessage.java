/*
 * Wraps a MessageType66 by copying its id, source, destination, type, send time, sequence number,
 * status, content and duration into a new instance. It then reads a short from the start of the
 * content text. parseHeader falls back to the stored duration when content is null, when the value
 * is out of range, or when reading throws.
 */
package app.poc.message;

import app.protocol.message.MessageType66;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HeaderMessage extends MessageType66 {
    public HeaderMessage(MessageType66 messageType66) {
        this.setMsgId(messageType66.getMsgId());
        this.setSrcId(messageType66.getSrcId());
        this.setDstId(messageType66.getDstId());
        this.setMsgType(messageType66.getMsgType());
        this.setSendTime(messageType66.getSendTime());
        this.setSeqNum(messageType66.getSeqNum());
        this.setStatus(messageType66.getStatus());
        this.setContent(messageType66.getContent());
        this.setDuration(messageType66.getDuration());
    }

    /**
     * 取内容前 11 个字节，按小端读出一个 short；不在 (0, 3600] 内或解析出错时返回 getDuration()。
     */
    public short parseHeader() {
        if (this.getContent() == null) {
            return (short) super.getDuration();
        } else {
            try {
                // Fixed 11-byte little-endian buffer; only the first 11 bytes of longer content
                // are copied in.
                ByteBuffer allocate = ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN);
                // getBytes() uses the platform default charset, so non-ASCII content yields a
                // charset-dependent byte sequence.
                byte[] bytes = this.getContent().getBytes();
                allocate.put(bytes, 0, Math.min(bytes.length, 11));
                // Shorter content is zero-padded to 11 bytes, so getShort always finds two bytes:
                // content "A" gives 0x41, 0x00, which reads as 65.
                if (bytes.length < 11) {
                    allocate.put(new byte[11 - bytes.length]);
                }
                ((Buffer) allocate).flip();
                // Only the first two bytes count: "AB" reads as 0x42 * 256 + 0x41 = 16961, which
                // is above 3600, so the duration is returned instead.
                short value = allocate.getShort();
                return (short) (((short) (value <= 3600 && value > 0 ? (short) 0 : (short) 1)) != 0 ? (short) super.getDuration() : value);

            } catch (Exception e) {
                e.printStackTrace();
                return (short) super.getDuration();

            }
        }
    }
}
