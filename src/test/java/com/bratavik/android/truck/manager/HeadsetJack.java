package com.bratavik.android.truck.manager;

import android.content.Intent;
import android.media.AudioTrack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import etccard.EtcCard;
import jackreader.AudioJackCardReader;

/**
 * The headset jack with the card reader stand-in (stubs/jackreader) in it, for the tests and the runner: the phone's
 * audio output reaches the reader, and the card device's recording (44.1 kHz) hears the reader's answers.
 */
public final class HeadsetJack {

    /** The reader in the jack; null when none is plugged in. */
    static volatile AudioJackCardReader reader;

    private HeadsetJack() {
    }

    /** The phone's audio output goes into the headset jack, where the card reader stand-in is. */
    @Implements(AudioTrack.class)
    public static class JackOutput extends ShadowAudioTrack {
        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            AudioJackCardReader r = reader;
            if (r != null) {
                r.play(data, offset, size);
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }

    /**
     * Plugs the card reader in, with the card in it (null: none), and the system announces the headset (sticky, as
     * it is). The card device's recording hears the reader; other recordings hear the voice (null: the reader too).
     */
    public static AudioJackCardReader plugIn(EtcCard card, ShadowAudioRecord.AudioRecordSource voice) {
        AudioJackCardReader plugged = new AudioJackCardReader(card);
        reader = plugged;
        ShadowAudioRecord.AudioRecordSource line = new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                return plugged.record(buffer, offset, size);
            }
        };
        ShadowAudioRecord.setSourceProvider(record -> voice == null || record.getSampleRate() == 44100 ? line : voice);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        return plugged;
    }

    /** Unplugs the reader. */
    public static void unplug() {
        reader = null;
        ShadowAudioRecord.clearSource();
    }
}
