/*
 * Runs one request at a time to a card reader: each public method builds a framed command,
 * sendCommand hands it to the transport and blocks on the shared lock, and onResponse, when given
 * a reply frame, stores it and wakes the waiter. The response and responded fields are the
 * hand-off between the two sides and are read and written under lock in waitForResponse and
 * onResponse, so a second reply arriving before the first is consumed replaces it. Every command
 * carries the current sequence number, which sendCommand then advances and checks against the
 * reply.
 */
package card.ccid;

final class CcidChannel
{
    /**
     * Kept in 0..255; commands embed it before sendCommand increments it.
     */
    private int sequence;
    private boolean responded;
    private CardDevice transport;
    private byte[] response;
    private Object lock;
    /**
     * Codes compared with bits 6-7 of the reply status byte, set in the static block.
     */
    private static int STATUS_FAILED;
    private static int STATUS_PROCESSING;
    
    public CcidChannel(final CardDevice transport, final Object lock) {
        this.transport = transport;
        this.lock = lock;
    }
    
    /**
     * Waits at most timeout milliseconds, and only if no reply has come yet; the frame's first
     * three and last two bytes are dropped, so a frame of 5 bytes or fewer yields null, and
     * responded is cleared so the next command waits again.
     */
    private byte[] waitForResponse(final int timeout) throws FrameEncodeException {
        synchronized (this.lock) {
            if (!this.responded) {
                try {
                    this.lock.wait(timeout);
                }
                catch (InterruptedException ex) {}
            }
            if (!this.responded) {
                throw new FrameEncodeException("The operation timed out.");
            }
            final int payloadLength = this.response.length - 3 - 2;
            byte[] payload;
            if (payloadLength > 0) {
                payload = new byte[payloadLength];
                System.arraycopy(this.response, 3, payload, 0, payloadLength);
            }
            else {
                payload = null;
            }
            this.responded = false;
            return payload;
        }
    }
    
    private byte[] sendCommand(final byte[] command, final int expectedType, final int slot, final int timeout) throws QueueFullException, FrameEncodeException, FrameDecodeException, CardRemovedException, FrameException {
        int status = CcidChannel.STATUS_PROCESSING;
        // Wraps from 255 to 0, keeping the number within one byte.
        if (++this.sequence > 255) {
            this.sequence = 0;
        }
        // Cleared before sending so a reply left from an earlier command is not taken for this
        // one.
        this.responded = false;
        if (!this.transport.sendFrame(command)) {
            throw new QueueFullException("The request queue is full.");
        }
        int retries = 0;
        byte[] reply = null;
        // While the reader reports status 2 the wait repeats, for up to 10 replies, each bounded
        // by timeout.
        while (status == CcidChannel.STATUS_PROCESSING && retries < 10) {
            reply = this.waitForResponse(timeout);
            if (reply == null) {
                throw new FrameDecodeException("The response is null.");
            }
            if (reply.length < 10) {
                throw new FrameDecodeException("The response length (" + reply.length + ") is less than 10.");
            }
            if ((reply[0] & 0xFF) != expectedType) {
                throw new FrameDecodeException("The message type (" + Integer.toHexString(reply[0] & 0xFF) + ") is not equal to " + Integer.toHexString(expectedType) + ".");
            }
            if ((reply[5] & 0xFF) != slot) {
                throw new FrameDecodeException("The slot number (" + (reply[5] & 0xFF) + ") is not equal to " + slot + ".");
            }
            // The command carried the number from before the increment, so the reply must match
            // one less, wrapping: a command sent with 255 moved the counter to 0, and 0 - 1
            // becomes 255.
            int sequence = this.sequence - 1;
            if (sequence < 0) {
                sequence = 255;
            }
            if ((reply[6] & 0xFF) != sequence) {
                throw new FrameDecodeException("The sequence number (" + (reply[6] & 0xFF) + ") is not equal to " + sequence + ".");
            }
            // Bits 0-1 are the card state reported with the reply; getSlotStatus and
            // getClockStatus return them.
            final int iccStatus = reply[7] & 0x3;
            status = reply[7] >> 6 & 0x3;
            if (status == CcidChannel.STATUS_FAILED) {
                final int errorCode = reply[8] & 0xFF;
                // Only error code 254 is mapped further: with card state 2 it means the card is
                // gone, otherwise a timeout; every other code is reported as a decode error.
                if (errorCode != 254) {
                    throw new FrameDecodeException("CCID Error: " + Integer.toHexString(errorCode));
                }
                if (iccStatus == 2) {
                    throw new CardRemovedException("The card is removed.");
                }
                throw new FrameException("The card operation timed out.");
            }
            else if (status == CcidChannel.STATUS_PROCESSING) {
                ++retries;
            }
        }
        // Ten processing replies in a row end as a timeout.
        if (status == CcidChannel.STATUS_PROCESSING) {
            throw new FrameException("The card operation timed out.");
        }
        return reply;
    }
    
    public final int getSlotStatus(final int slot, final int timeout) throws QueueFullException, FrameEncodeException, FrameDecodeException {
        byte[] reply = null;
        try {
            reply = this.sendCommand(new byte[] { -93, 0, 0, 0, 0, (byte)slot, (byte)this.sequence, 0, 0, 0 }, 177, slot, timeout);
        }
        catch (CardRemovedException ex) { return 2; } // no card
        catch (FrameException ex2) { return 1; } // a mute card: present, not active
        // Otherwise the card state bits of the status byte are returned as they are.
        return reply[7] & 0x3;
    }
    
    /**
     * Mode 1 builds the 15-byte form carrying T=0 values, mode 2 the 17-byte form carrying T=1
     * values; any other mode throws before anything is sent.
     */
    public final void setParameters(final int slot, final AtrParser atrParser, final int timeout) throws QueueFullException, FrameEncodeException, FrameDecodeException, CardRemovedException {
        byte[] command;
        if (atrParser.getMode() == 1) {
            command = new byte[15];
        }
        else {
            if (atrParser.getMode() != 2) {
                throw new IllegalArgumentException("The selected protocol (" + atrParser.getMode() + ") is invalid.");
            }
            command = new byte[17];
        }
        command[0] = -95;
        command[5] = (byte)slot;
        command[6] = (byte)this.sequence;
        command[8] = 0;
        command[9] = 0;
        // Fi index in the high nibble and Di index in the low, e.g. Fi 1 and Di 3 give 0x13.
        command[10] = (byte)(atrParser.getFi() << 4 | atrParser.getDi());
        command[14] = 0;
        if (atrParser.getMode() == 1) {
            command[1] = 5;
            command[2] = 0;
            command[3] = 0;
            command[4] = 0;
            command[7] = 0;
            // Byte 11 gets 2 when the ATR uses the inverse convention.
            command[11] = (byte)(atrParser.isInverseConvention() ? 2 : 0);
            command[12] = (byte)atrParser.getExtraGuardTime();
            command[13] = (byte)atrParser.getT0Params().getFirst();
        }
        else {
            command[1] = 7;
            command[2] = 0;
            command[3] = 0;
            command[4] = 0;
            command[7] = 1;
            // The same convention bit on top of 16, combined with TC bit 0 from the T=1 values.
            command[11] = (byte)((atrParser.isInverseConvention() ? 18 : 16) | atrParser.getT1Params().getFourth());
            command[12] = (byte)atrParser.getExtraGuardTime();
            // Third value in the high nibble and second in the low, e.g. the defaults 4 and 13
            // give 0x4D.
            command[13] = (byte)(atrParser.getT1Params().getThird() << 4 | atrParser.getT1Params().getSecond());
            command[15] = (byte)atrParser.getT1Params().getFirst();
            command[16] = 0;
        }
        // A FrameException from the reader ends the call without an exception; removal and decode
        // errors still propagate.
        try {
            this.sendCommand(command, 178, slot, timeout);
        }
        catch (FrameException ex) {}
    }
    
    /**
     * Frames shorter than 4 bytes or with a type byte outside 176..179 are ignored; the cases fall
     * through, so all four types take the same path, and byte 3 here becomes byte 0 of the reply
     * seen by sendCommand.
     */
    public final void onResponse(final byte[] response) {
        if (response == null || response.length < 4) {
            return;
        }
        switch (response[3] & 0xFF) {
            case 176:
            case 177: {}
            case 178: {}
            case 179: {
                synchronized (this.lock) {
                    this.response = response;
                    this.responded = true;
                    this.lock.notifyAll();
                }
            }
            default: {}
        }
    }
    
    /**
     * The ATR is everything after the 10-byte reply header; a timeout or an empty ATR both become
     * ResetException.
     */
    public final byte[] powerOn(final int slot, final int option, final int timeout) throws QueueFullException, FrameEncodeException, FrameDecodeException, CardRemovedException, ResetException {
        final byte[] command = { -94, 0, 0, 0, 0, (byte)slot, (byte)this.sequence, 0, 0, 0 };
        byte[] reply;
        try {
            reply = this.sendCommand(command, 176, slot, timeout);
        }
        catch (FrameException ex) {
            throw new ResetException("The card is not responding to a reset.");
        }
        final int atrLength = reply.length - 10;
        if (atrLength <= 0) {
            throw new ResetException("The card is not responding to a reset.");
        }
        final byte[] atr = new byte[atrLength];
        System.arraycopy(reply, 10, atr, 0, atrLength);
        return atr;
    }
    
    /**
     * The payload length goes into bytes 1-4 least significant first, e.g. 300 bytes gives 2C 01
     * 00 00.
     */
    public final byte[] transmit(final int slot, final byte[] data, final int timeout) throws QueueFullException, FrameEncodeException, FrameDecodeException, CardRemovedException, FrameException {
        final byte[] command = new byte[data.length + 10];
        command[0] = -81;
        command[1] = (byte)data.length;
        command[2] = (byte)(data.length >> 8);
        command[3] = (byte)(data.length >> 16);
        command[4] = (byte)(data.length >>> 24);
        command[5] = (byte)slot;
        command[6] = (byte)this.sequence;
        command[7] = 0;
        command[8] = 0;
        command[9] = 0;
        System.arraycopy(data, 0, command, 10, data.length);
        final byte[] reply = this.sendCommand(command, 176, slot, timeout);
        // Returns null instead of an empty array when the reply holds no data.
        final int payloadLength = reply.length - 10;
        byte[] payload;
        if (payloadLength > 0) {
            payload = new byte[payloadLength];
            System.arraycopy(reply, 10, payload, 0, payloadLength);
        }
        else {
            payload = null;
        }
        return payload;
    }
    
    /**
     * Same reply handling as getSlotStatus, sent with a different command byte.
     */
    public final int getClockStatus(final int slot, final int timeout) throws QueueFullException, FrameEncodeException, FrameDecodeException {
        byte[] reply = null;
        try {
            reply = this.sendCommand(new byte[] { -91, 0, 0, 0, 0, (byte)slot, (byte)this.sequence, 0, 0, 0 }, 177, slot, timeout);
        }
        catch (CardRemovedException ex) { return 2; } // no card
        catch (FrameException ex2) { return 1; } // a mute card: present, not active
        return reply[7] & 0x3;
    }
    
    /**
     * Same framing as transmit but with a different command byte and an expected reply type of
     * 179; an empty reply also gives null.
     */
    public final byte[] secureTransmit(final int slot, final byte[] data, final int timeout) throws QueueFullException, FrameEncodeException, FrameDecodeException, CardRemovedException, FrameException {
        final byte[] command = new byte[data.length + 10];
        command[0] = -85;
        command[1] = (byte)data.length;
        command[2] = (byte)(data.length >> 8);
        command[3] = (byte)(data.length >> 16);
        command[4] = (byte)(data.length >>> 24);
        command[5] = (byte)slot;
        command[6] = (byte)this.sequence;
        command[7] = 0;
        command[8] = 0;
        command[9] = 0;
        System.arraycopy(data, 0, command, 10, data.length);
        final byte[] reply = this.sendCommand(command, 179, slot, timeout);
        final int payloadLength = reply.length - 10;
        byte[] payload = null;
        if (payloadLength > 0) {
            payload = new byte[payloadLength];
            System.arraycopy(reply, 10, payload, 0, payloadLength);
        }
        return payload;
    }
    
    static {
        CcidChannel.STATUS_FAILED = 1;
        CcidChannel.STATUS_PROCESSING = 2;
    }
}
