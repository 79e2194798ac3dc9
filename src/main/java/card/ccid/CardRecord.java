package card.ccid;

/**
 * The short card record frame (type 0x51): the bytes between the type byte and the CRC. Its
 * first byte is the state; the next two bytes, when present, are the high and low status words.
 */
public class CardRecord extends CardDecoder {
    private byte[] payload;

    public CardRecord() {
    }

    public CardRecord(byte[] data) {
        super(data);
    }

    @Override
    public void feed(byte[] data, int offset, int n) {
        int length = n - 3 - 1 - 2;
        if (data == null || offset < 0 || length <= 0 || (n + offset) > data.length) {
            return;
        }
        payload = new byte[length];
        System.arraycopy(data, offset + 4, payload, 0, length);
        this.state = payload[0] & 0xFF;
        if (length > 2) {
            this.high = payload[1] & 0xFF;
            this.low = payload[2] & 0xFF;
        }
    }

    public byte[] getPayload() {
        return payload;
    }
}
