package card.ccid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class CcidChannelTest {

    /** A channel to a reader that answers each command at once: reply type, slot status and error. */
    private static CcidChannel channel(final byte[] answer) {
        final CcidChannel[] channel = new CcidChannel[1];
        CardDevice reader = new CardDevice(RuntimeEnvironment.getApplication().getSystemService(AudioManager.class)) {
            @Override
            public boolean sendFrame(byte[] frame) {
                // the reader's answer to the command's slot and sequence
                channel[0].onResponse(new byte[]{0, 0, 0, answer[0], 0, 0, 0, 0, frame[5], frame[6], answer[1], answer[2], 0, 0, 0});
                return true;
            }
        };
        channel[0] = new CcidChannel(reader, new Object());
        return channel[0];
    }

    @Test
    public void slotStatusReportsARemovedOrMuteCard() {
        // the reader's slot status answer: failed, ICC mute (FE)
        final byte[] answer = {(byte) 0xB1, 0, (byte) 0xFE};
        CcidChannel channel = channel(answer);
        answer[1] = 0x42; // no card
        assertEquals(2, channel.getSlotStatus(0, 1000));
        answer[1] = 0x41; // card present, not active
        assertEquals(1, channel.getSlotStatus(0, 1000));
        answer[1] = 0x42;
        assertEquals(2, channel.getClockStatus(0, 1000));
    }

    @Test
    public void secureTransmitReportsARemovedCard() {
        // the reader's answer to the secure command: failed, no card, ICC mute (FE)
        CcidChannel channel = channel(new byte[]{(byte) 0xB3, 0x42, (byte) 0xFE});
        assertThrows(CardRemovedException.class, () -> channel.secureTransmit(0, new byte[]{0x00, (byte) 0xB2, 0x01, 0x04, 0x00}, 1000));
    }

    @Test
    public void transmitReportsACardThatKeepsAskingForTime() {
        final CcidChannel[] channel = new CcidChannel[1];
        final AtomicBoolean answered = new AtomicBoolean();
        CardDevice reader = new CardDevice(RuntimeEnvironment.getApplication().getSystemService(AudioManager.class)) {
            @Override
            public boolean sendFrame(byte[] frame) {
                // the reader asks for more time (status: processing) every 10 ms until the call returns
                new Thread(() -> {
                    while (!answered.get()) {
                        channel[0].onResponse(new byte[]{0, 0, 0, (byte) 0xB0, 0, 0, 0, 0, frame[5], frame[6], (byte) 0x80, 1, 0, 0, 0});
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }).start();
                return true;
            }
        };
        channel[0] = new CcidChannel(reader, new Object());
        try {
            assertThrows(FrameException.class, () -> channel[0].transmit(0, new byte[]{0x00, (byte) 0xB2, 0x01, 0x04, 0x00}, 10000));
        } finally {
            answered.set(true);
        }
    }
}
