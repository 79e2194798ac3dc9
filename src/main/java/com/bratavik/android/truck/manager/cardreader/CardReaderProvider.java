/*
 * Hands out one shared CardReader, an NfcCardReader built on the first getInstance call through
 * the lazy holder-class idiom.
 */
package com.bratavik.android.truck.manager.cardreader;

/**
 * 提供读卡器的实现类
 */
public final class CardReaderProvider {

    private CardReaderProvider() {

    }

    private static class InstanceHolder {
        /**
         * The JVM initializes InstanceHolder only on its first use, so the reader is created once.
         */
        private static CardReader instance = new NfcCardReader();
    }

    public static CardReader getInstance() {
        return InstanceHolder.instance;
    }

}
