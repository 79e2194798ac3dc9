package card.ccid;

/**
 * The two-status frame (type 0x80): the two bytes after the type byte are the first and the
 * second status.
 */
public class DualStatusRecord {
    private int firstStatus;
    private int secondStatus;

    public DualStatusRecord(byte[] frame) {
        this.firstStatus = frame[4] & 0xFF;
        this.secondStatus = frame[5] & 0xFF;
    }

    public int getFirstStatus() {
        return this.firstStatus;
    }

    public int getSecondStatus() {
        return this.secondStatus;
    }
}
