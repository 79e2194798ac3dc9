/*
 * Holds a 16-byte array and a boolean; getBuffer returns the live array, so clear zeroes it in
 * place for every holder of that reference.
 */
package card.ccid;

import java.util.Arrays;

final class ScratchBuffer
{
    private byte[] buffer;
    private boolean flag;
    
    public ScratchBuffer() {
        this.buffer = new byte[16];
    }
    
    public final void setFlag(final boolean flag) {
        this.flag = flag;
    }
    
    public final byte[] getBuffer() {
        return this.buffer;
    }
    
    public final boolean isFlag() {
        return this.flag;
    }
    
    public final void clear() {
        Arrays.fill(this.buffer, (byte)0);
    }
}
