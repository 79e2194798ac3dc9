/*
 * Recovers bytes from a stream of line levels, one sample per feedBit call. Only changes of level
 * are examined, and the number of samples since the last accepted change decides whether a change
 * is a bit, noise or a lost frame. A 0-to-1 change arms the decoder, the next well-timed change
 * starts a frame, then eight data bits are shifted in least significant first, followed by a
 * parity bit and a stop bit.
 */
package card.ccid;

class BitDecoder
{
    private int parity;
    /**
     * bitCount is the running sample index; lastBitCount is the index of the last accepted change.
     */
    private int bitCount;
    private int lastBitCount;
    private int lastBit;
    private int bitPosition;
    private int shiftRegister;
    private State state;
    
    public BitDecoder() {
        this.state = State.STARTBIT;
    }
    
    // Takes one line sample per call; returns the byte once its 8 data bits, parity bit and stop bit are seen.
    public final Integer feedBit(final int bit) {
        ++this.bitCount;
        Integer decoded = null;
        // Equal consecutive samples only advance the counter.
        if (bit != this.lastBit) {
            final int elapsed = this.bitCount - this.lastBitCount;
            switch (this.state) {
                case STARTBIT: {
                    if (this.lastBit == 0 && bit == 1) {
                        this.state = State.STARTBIT_FALL;
                        // Counting restarts at this rising change so the next interval is measured
                        // from it.
                        this.bitCount = 0;
                        break;
                    }
                    break;
                }
                case STARTBIT_FALL: {
                    // A change 13 to 23 samples after the previous one counts as one bit time;
                    // e.g. 16 is accepted while 30 returns to STARTBIT.
                    if (12 < elapsed && elapsed < 24) {
                        this.bitPosition = 0;
                        this.parity = 0;
                        this.shiftRegister = 0;
                        this.state = State.DECODE;
                        break;
                    }
                    this.state = State.STARTBIT;
                    break;
                }
                case DECODE: {
                    if (12 < elapsed && elapsed < 24) {
                        if (this.bitPosition < 8) {
                            // Inserting at bit 7 and shifting right leaves the first data bit as
                            // bit 0 of the byte.
                            this.shiftRegister = (this.shiftRegister >> 1) + (bit << 7);
                            ++this.bitPosition;
                            this.parity += bit;
                            break;
                        }
                        if (this.bitPosition == 8) {
                            // The parity bit must equal the count of 1 data bits modulo 2,
                            // otherwise the frame is dropped.
                            if (bit != (this.parity & 0x1)) {
                                this.state = State.STARTBIT;
                                break;
                            }
                            ++this.bitPosition;
                            break;
                        }
                        else {
                            // Only a stop bit of 1 releases the byte; either way the decoder waits
                            // for the next start.
                            if (bit == 1) {
                                decoded = this.shiftRegister;
                            }
                            this.state = State.STARTBIT;
                            break;
                        }
                    }
                    else {
                        // An interval of 12 or fewer samples, or exactly 24, is ignored:
                        // lastBitCount is not updated, so the next interval still counts from the
                        // last accepted change; over 24 drops the frame.
                        if (elapsed <= 24) {
                            this.lastBit = bit;
                            return null;
                        }
                        this.state = State.STARTBIT;
                        break;
                    }
                }
            }
            this.lastBitCount = this.bitCount;
        }
        this.lastBit = bit;
        return decoded;
    }
    
    enum State
    {
        STARTBIT, 
        SAMEBIT, 
        NEXTBIT, 
        STOPBIT, 
        STARTBIT_FALL, 
        DECODE;
    }
}
