/*
 * Parses a card's answer-to-reset into clock and timing settings for a reader. Callers load the
 * bytes with setAtr, run parseAtr, then read the results through the getters, and reset clears all
 * of it, including the three nested parameter holders, before the next card. parseAtr walks the
 * interface bytes level by level, checks checksum and length, and looks up Fi and Di in the two
 * static tables. It then searches TimingParams for a rate the ConfigParams reader accepts. From
 * that rate it derives a work etu and guard time in microseconds, fills the T=0 and T=1 holders,
 * and sets the reader value and the mode read by CcidChannel.setParameters.
 */
package card.ccid;

final class AtrParser
{
    /**
     * Fi and Di are indexes into fiTable and diTable, taken from the high and low nibbles of TA1
     * or set directly; a zero table entry marks an index as invalid.
     */
    private int fi;
    private int di;
    private int ii;
    /**
     * Taken from TB2 when non-zero, otherwise the low five bits of TB1 times ten; for example the
     * default TB1 0x25 with no TB2 gives 5 * 10 = 50.
     */
    private int wi;
    /**
     * TC1 as an unsigned 0..255 value; 0 and 255 select a stop bit count instead of a guard time.
     */
    private int extraGuardTime;
    /**
     * Microseconds per etu at the chosen rate, derived in parseAtr and reused for every T=0 and
     * T=1 timing value.
     */
    private int workEtu;
    private int guardTime;
    /**
     * Bit 0 is set when T=0 values were filled, bit 1 for T=1, and bit 16 only once parseAtr has
     * finished without throwing.
     */
    private int flags;
    /**
     * Set by parseAtr only when the reader value is 6; CcidChannel.setParameters accepts only 1 or
     * 2.
     */
    private int mode;
    private IntPair t0Params;
    private Registers t1Params;
    private TimingParams ptsParams;
    private ConfigParams reader;
    private byte[] atr;
    private byte[] historicalBytes;
    /**
     * True when TS is 0x3F, false for 0x3B.
     */
    private boolean inverseConvention;
    private static int[] fiTable;
    private static int[] diTable;
    
    public AtrParser(final ConfigParams reader) {
        this.t0Params = new IntPair();
        this.t1Params = new Registers();
        this.ptsParams = new TimingParams();
        this.reader = reader;
    }
    
    /**
     * ptsParams keeps its WI across parses because parseAtr only reads it, so this reset is what
     * returns the next parse to the default Fi = Di = 1 branch unless a caller sets WI again.
     */
    public final void reset() {
        this.atr = null;
        this.inverseConvention = false;
        this.historicalBytes = null;
        this.fi = 0;
        this.di = 0;
        this.ii = 0;
        this.wi = 0;
        this.extraGuardTime = 0;
        this.workEtu = 0;
        this.guardTime = 0;
        this.flags = 0;
        this.mode = 0;
        this.t0Params.reset();
        this.t1Params.reset();
        this.ptsParams.reset();
    }
    
    public final void setFi(final int fi) {
        this.fi = fi;
    }
    
    public final void setAtr(final byte[] atr) {
        this.atr = atr;
    }
    
    public final void setDi(final int di) {
        this.di = di;
    }
    
    public final boolean isInverseConvention() {
        return this.inverseConvention;
    }
    
    public final void setMode(final int mode) {
        this.mode = mode;
    }
    
    public final byte[] getAtr() {
        return this.atr;
    }
    
    public final int getFi() {
        return this.fi;
    }
    
    public final int getDi() {
        return this.di;
    }
    
    public final int getExtraGuardTime() {
        return this.extraGuardTime;
    }
    
    public final int getFlags() {
        return this.flags;
    }
    
    public final int getMode() {
        return this.mode;
    }
    
    public final IntPair getT0Params() {
        return this.t0Params;
    }
    
    public final Registers getT1Params() {
        return this.t1Params;
    }
    
    public final TimingParams getPtsParams() {
        return this.ptsParams;
    }
    
    /**
     * Call order matters: setAtr first, and any preset PTS WI, Fi or Di through getPtsParams
     * before this call.
     */
    public final void parseAtr() throws AtrException {
        // Index 0 holds TA1/TB1/TC1/TD1, index 1 the level-2 bytes, and so on; a TD slot keeps
        // only its protocol nibble.
        final byte[] taBytes = new byte[4];
        final byte[] tbBytes = new byte[4];
        final byte[] tcBytes = new byte[4];
        final byte[] tdBytes = new byte[4];
        if (this.atr == null) {
            throw new AtrException("The ATR is null.");
        }
        // Counts bytes not yet accounted for; TS, T0, each interface byte and any TCK are
        // subtracted, and what remains must equal the historical byte count.
        int atrTokenCount = this.atr.length;
        if (atrTokenCount < 2) {
            throw new AtrException("The ATR length is less than 2.");
        }
        if (this.atr[0] != 59 && this.atr[0] != 63) {
            throw new AtrException("The TS (" + Integer.toHexString(this.atr[0] & 0xFF) + ") of ATR is not equal to 3B or 3F.");
        }
        this.inverseConvention = (this.atr[0] == 63);
        --atrTokenCount;
        // XOR of every byte after TS, TCK included, so a correct TCK leaves it zero.
        byte checksum = 0;
        for (int i = 0; i < atrTokenCount; ++i) {
            checksum = (byte)(this.atr[i + 1] ^ checksum);
        }
        this.flags = 0;
        // Defaults for absent bytes: TA1 0x11 gives Fi = Di = index 1, and TC2 of 10 becomes the
        // T=0 value below.
        taBytes[0] = 17;
        tbBytes[0] = 37;
        tcBytes[1] = 10;
        // T0 carries the historical byte count in its low nibble and the presence bits for the
        // first level in its high nibble.
        int historicalLen = this.atr[1] & 0xF;
        byte indicator = (byte)(this.atr[1] & 0xF0);
        --atrTokenCount;
        int i = 2;
        boolean hasSpecificMode = false;
        int protocolMask = 0;
        int protocolCount = 0;
        // At each level bits 0x10, 0x20, 0x40 and 0x80 of the indicator announce TA, TB, TC and
        // TD; reads past the end are skipped but still counted, so a truncated ATR fails the
        // length check instead of raising an index error.
        for (int level = 0; level < 4; ++level) {
            if ((indicator & 0x10) != 0x0) {
                // TA2 present marks the specific mode that decides the reader value and mode
                // below.
                if (level == 1) {
                    hasSpecificMode = true;
                }
                if (i < this.atr.length) {
                    taBytes[level] = this.atr[i];
                }
                ++i;
                --atrTokenCount;
            }
            if ((indicator & 0x20) != 0x0) {
                if (i < this.atr.length) {
                    tbBytes[level] = this.atr[i];
                }
                ++i;
                --atrTokenCount;
            }
            if ((indicator & 0x40) != 0x0) {
                if (i < this.atr.length) {
                    tcBytes[level] = this.atr[i];
                }
                ++i;
                --atrTokenCount;
            }
            // Without TD the walk stops, so an ATR with no TD1 leaves protocolMask at 0 and
            // tdBytes[0] at 0, which is handled as T=0 below.
            if ((indicator & 0x80) == 0x0) {
                break;
            }
            if (i < this.atr.length) {
                indicator = (byte)(this.atr[i] & 0xF0);
                tdBytes[level] = (byte)(this.atr[i] & 0xF);
            }
            ++i;
            --atrTokenCount;
            // protocolCount counts distinct protocols; a repeated TD naming the same protocol only
            // sets its bit again.
            if ((1 << tdBytes[level] & protocolMask) == 0x0) {
                ++protocolCount;
            }
            protocolMask |= 1 << tdBytes[level];
        }
        // Any protocol other than T=0 means a TCK byte follows, so it is subtracted and the
        // checksum must be zero; with only T=0 no TCK is expected or checked.
        if ((protocolMask & 0xFFFFFFFE) != 0x0) {
            --atrTokenCount;
            if (checksum != 0) {
                throw new AtrException("The ATR checksum is invalid.");
            }
        }
        // Example: 3B 02 AA BB leaves 4 - 1 - 1 = 2 bytes, matching the historical count 2; a
        // negative count means the indicators promised more bytes than exist.
        if (atrTokenCount < 0 || atrTokenCount != historicalLen) {
            throw new AtrException("The ATR length is inconsistent.");
        }
        this.historicalBytes = new byte[historicalLen];
        // i now points just past the last interface byte, where the historical bytes begin.
        System.arraycopy(this.atr, i, this.historicalBytes, 0, historicalLen);
        this.fi = (taBytes[0] & 0xF0) >> 4;
        this.di = (taBytes[0] & 0xF);
        this.ii = (tbBytes[0] & 0xC0) >> 6;
        this.wi = ((tbBytes[1] & 0xFF) != 0 ? (tbBytes[1] & 0xFF) : ((tbBytes[0] & 0x1F) * 10));
        this.extraGuardTime = (tcBytes[0] & 0xFF);
        // Either table entry being zero rejects the pair, e.g. TA1 0x71 gives Fi index 7, whose
        // entry is 0.
        if (AtrParser.fiTable[this.fi] == 0 || AtrParser.diTable[this.di] == 0) {
            throw new AtrException("" + Integer.toHexString(this.fi) + "" + Integer.toHexString(this.di) + " invalid.");
        }
        String cardLog = "Card parameters from ATR: Fl = " + Integer.toHexString(this.fi) + "" + Integer.toHexString(this.di);
        cardLog = cardLog + "" + Integer.toHexString(this.ii);
        cardLog = cardLog + "" + Integer.toHexString(this.wi);
        cardLog = cardLog + "" + Integer.toHexString(this.extraGuardTime);
        // pi is the reader's base rate; each candidate rate below is pi * 1000 * D / F.
        this.ptsParams.setPi(this.reader.getBaseRate());
        // A WI of 0 skips the search and uses Fi = Di = 1 with the reader seed; 1 starts from the
        // ATR's Fi and Di; any other value starts from the Fi and Di the caller preset.
        if (this.ptsParams.getWi() != 0) {
            if (this.ptsParams.getWi() == 1) {
                this.ptsParams.setFi(this.fi);
            }
            if (this.ptsParams.getFi() < 0 || this.ptsParams.getFi() > 15 || AtrParser.fiTable[this.ptsParams.getFi()] == 0) {
                throw new IllegalArgumentException();
            }
            // Di is lowered until the candidate fits within reader.getTimeoutMs(); if it reaches 1
            // without a fit, Fi is lowered and the pass repeats, with Di restored from the ATR
            // only when WI is 1. Example: pi 4000, Fi index 1 (372) and Di index 3 (4) give 4000 *
            // 1000 * 4 / 372 = 43010, accepted if the limit is at least 43010.
            while (true) {
                if (this.ptsParams.getWi() == 1) {
                    this.ptsParams.setDi(this.di);
                }
                if (this.ptsParams.getDi() < 0 || this.ptsParams.getDi() > 15 || AtrParser.diTable[this.ptsParams.getDi()] == 0) {
                    throw new IllegalArgumentException();
                }
                this.ptsParams.setNi(0);
                // Di index 1 itself is never tried here, so a pass that falls to 1 leaves Ni at 0.
                while (this.ptsParams.getDi() > 1) {
                    if (AtrParser.fiTable[this.ptsParams.getFi()] != 0 && AtrParser.diTable[this.ptsParams.getDi()] != 0) {
                        final int timeout = this.ptsParams.getPi() * 1000 * AtrParser.diTable[this.ptsParams.getDi()] / AtrParser.fiTable[this.ptsParams.getFi()];
                        if (timeout <= this.reader.getTimeoutMs()) {
                            this.ptsParams.setNi(timeout);
                            break;
                        }
                    }
                    this.ptsParams.decrementDi();
                }
                // Fi and Di both at index 1 is the floor: Ni takes the reader seed instead of a
                // computed rate.
                if (this.ptsParams.getFi() == 1 && this.ptsParams.getDi() == 1) {
                    this.ptsParams.setNi(this.reader.getSeed());
                    break;
                }
                if (this.ptsParams.getNi() != 0) {
                    break;
                }
                this.ptsParams.decrementFi();
                if (this.ptsParams.getNi() != 0) {
                    break;
                }
            }
        }
        else {
            this.ptsParams.setFi(1);
            this.ptsParams.setDi(1);
            this.ptsParams.setNi(this.reader.getSeed());
        }
        // The +1 keeps the value at or above the exact quotient. Example: F 372, D 1, pi 4000 give
        // 372000000 / 4000000 = 93, plus 1 = 94 microseconds.
        this.workEtu = AtrParser.fiTable[this.ptsParams.getFi()] * 1000000 / (AtrParser.diTable[this.ptsParams.getDi()] * this.ptsParams.getPi() * 1000) + 1;
        this.guardTime = 0;
        // TC1 of 0 selects two stop bits and 255 one stop bit, both with no guard time; any other
        // N gives N etu, e.g. 5 * 94 = 470 microseconds.
        if (this.extraGuardTime == 0) {
            this.ptsParams.setStopBits(2);
        }
        else if (this.extraGuardTime == 255) {
            this.ptsParams.setStopBits(1);
        }
        else {
            this.guardTime = this.extraGuardTime * this.workEtu;
        }
        String timingLog = "PTS parameters: Fl = " + Integer.toHexString(this.ptsParams.getFi()) + " (" + this.ptsParams.getPi();
        timingLog = timingLog + "" + Integer.toHexString(this.ptsParams.getDi()) + " (" + this.ptsParams.getNi();
        timingLog = timingLog + "" + this.ptsParams.getStopBits() + " stop bits)";
        timingLog = "Calculated timing values: Work etu = " + this.workEtu + " micro sec, Guard time = " + this.guardTime + " micro sec";
        // 6 selects the specific mode handled below
        if (!hasSpecificMode && (protocolCount > 1 || this.fi != 1 || this.di != 1)) {
            // Reached when TA2 is absent and either more than one distinct protocol is offered or
            // Fi or Di differs from index 1; an ATR with no TA1 and a single TD gets Fi = Di = 1
            // and takes 6 instead.
            this.reader.setValue(5);
        }
        else {
            this.reader.setValue(6);
        }
        // T=0 values are filled when TD1 is absent or names protocol 0.
        if (tdBytes[0] == 0) {
            this.flags |= 0x1;
            this.t0Params.setFirst(tcBytes[1]);
            if (this.ptsParams.getDi() > 0 && this.ptsParams.getDi() < 6) {
                // For Di indexes 1 to 5, 2^(Di-1) equals the diTable entry, so both branches
                // compute WI * 960 * etu * D + 1; with the default 10, etu 94 and D 1 that is
                // 902401 microseconds.
                this.t0Params.setSecond(this.t0Params.getFirst() * 960 * this.workEtu * powerOfTwo(this.ptsParams.getDi() - 1) + 1);
            }
            else {
                this.t0Params.setSecond(this.t0Params.getFirst() * 960 * this.workEtu * AtrParser.diTable[this.ptsParams.getDi()] + 1);
            }
            String t0Log = "T=0 Values from ATR: WI = " + this.t0Params.getFirst();
            t0Log = "T=0 Timing from ATR: WT = " + this.t0Params.getSecond() / 1000 + "";
        }
        if ((protocolMask & 0x2) != 0) {
            // The loop below starts at level 1, so when only TD1 names T=1 it ends at index 4
            // without a break; any index of 3 or more has no following level stored, so all four
            // values take their defaults.
            boolean foundT1 = tdBytes[0] == 1;
            int index;
            for (index = 1; index < 4; ++index) {
                if (tdBytes[index] == 1) {
                    foundT1 = true;
                    break;
                }
            }
            if (!foundT1) {
                throw new AtrException();
            }
            this.flags |= 0x2;
            // Values come from the level after that TD: TA gives the first (default 32), TB's low
            // nibble the second (default 13), its high nibble the third (default 4), and TC bit 0
            // the fourth (default 0).
            this.t1Params.setFirst(index < 3 && (taBytes[index + 1] & 0xFF) != 0 ? (taBytes[index + 1] & 0xFF) : 32);
            this.t1Params.setSecond(index < 3 && (tbBytes[index + 1] & 0xF) != 0 ? (tbBytes[index + 1] & 0xF) : 13);
            this.t1Params.setThird(index < 3 && (tbBytes[index + 1] & 0xF0) >> 4 != 0 ? ((tbBytes[index + 1] & 0xF0) >> 4) : 4);
            this.t1Params.setFourth(index < 3 ? tcBytes[index + 1] & 0x1 : 0);
            // With the defaults and etu 94: (2^13 + 11) * 94 + 1 = 771083 and 2^4 * 1000000 / 10 +
            // 1 + 11 * 94 = 1601035, both in microseconds.
            this.t1Params.setFifth((powerOfTwo(this.t1Params.getSecond()) + 11) * this.workEtu + 1);
            this.t1Params.setSixth(powerOfTwo(this.t1Params.getThird()) * 1000000 / 10 + 1 + this.workEtu * 11);
            String t1Log = "" + this.t1Params.getFirst() + "" + this.t1Params.getSecond() + "" + this.t1Params.getThird() + "" + this.t1Params.getFourth();
            t1Log = "" + this.t1Params.getFifth() / 1000 + "" + this.t1Params.getSixth() / 1000 + "";
        }
        if (this.reader.getValue() == 6) {
            // With TA2 the mode is 1 shifted by its low nibble, so TA2 0x81 gives 2; otherwise it
            // reuses flags, which is 1 for T=0 alone or 2 for T=1 alone.
            this.mode = (hasSpecificMode ? (1 << (taBytes[1] & 0xF)) : this.flags);
            String modeLog = "Mode: Specific" + (hasSpecificMode ? "set by TA(2)" : "");
        }
        this.flags |= 0x10000;
    }
    
    /**
     * Doubles n times, so n of 0 or less returns 1.
     */
    private static int powerOfTwo(int n) {
        int n2 = 1;
        while (n > 0) {
            n2 <<= 1;
            --n;
        }
        return n2;
    }
    
    static {
        // Clock rate conversion factors indexed by FI
        fiTable = new int[] { 372, 372, 558, 744, 1116, 1488, 1860, 0, 0, 512, 768, 1024, 1536, 2048, 0, 0 };
        // Baud rate adjustment factors indexed by DI
        diTable = new int[] { 0, 1, 2, 4, 8, 16, 32, 64, 12, 20, 0, 0, 0, 0, 0, 0 };
    }
}
