package card.ccid;

/**
 * The reader's negative answer frame (type 0x82): '#', two length bytes, the type byte, the
 * status byte and any further data, then the two CRC bytes. A status of 0 means no error.
 */
public class CardPacket {
    private int status;
    private byte[] data;

    public CardPacket(byte[] frame) {
        this.status = frame[4] & 0xFF;
        int length = frame.length - 3 - 1 - 1 - 2;
        this.data = new byte[Math.max(length, 0)];
        if (length > 0) {
            System.arraycopy(frame, 5, this.data, 0, length);
        }
    }

    public int getStatus() {
        return this.status;
    }

    public byte[] getData() {
        return this.data;
    }
}
