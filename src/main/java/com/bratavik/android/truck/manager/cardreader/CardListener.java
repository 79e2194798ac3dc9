package com.bratavik.android.truck.manager.cardreader;

/**
 * Callbacks of a card read, passed from CardReaderDevice through NfcCommand / NfcCardReader to the
 * caller (util.NfcCardHandler).
 */
public interface CardListener {

    /** Reader status after a start or a read: {@code inserted} false comes with an error code. */
    void onStatus(boolean inserted, int code);

    /** Response frames of a command; one frame per device answer, or all frames of a sequence. */
    void onData(CommandType commandType, byte[][] data);

    /** A command was sent to the card and its answer is awaited. */
    void onCommandDone(CommandType commandType);

    /** A command failed with the given code. */
    void onError(CommandType commandType, int code);
}
