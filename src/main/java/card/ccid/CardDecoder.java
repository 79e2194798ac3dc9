/*
 * Base for decoders that take raw bytes through feed and leave their results in protected fields
 * read by the getters; state is -1 until a subclass sets it.
 */
package card.ccid;

public abstract class CardDecoder
{
    public static final int PROTOCOL_T0 = 0;
    public static final int PROTOCOL_T1 = 1;
    public static final int FLAG_NONE = 0;
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;
    
    protected int low;
    protected int high;
    protected int state = -1;
    protected int fourth;
    protected int third;
    
    public abstract void feed(final byte[] data, final int off, final int len);
    
    public void decode(final byte[] data) {
        this.feed(data, 0, data.length);
    }
    
    public CardDecoder() {
        this.state = -1;
    }
    
    public int getState() {
        return this.state;
    }
    
    public int getLow() {
        return this.low;
    }
    
    public int getHigh() {
        return this.high;
    }
    
    public int getFourth() {
        return this.fourth;
    }
    
    public int getThird() {
        return this.third;
    }
    
    /**
     * Feeds during construction, so the subclass's feed runs before the subclass's own field
     * initializers and constructor body.
     */
    public CardDecoder(final byte[] data) {
        this.feed(data, 0, data.length);
    }
    
    public CardDecoder(final byte[] data, final int off, final int len) {
        this.feed(data, off, len);
    }
}
