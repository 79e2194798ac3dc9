package card.ccid;

import static org.junit.Assert.assertEquals;

import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CcidChannelTest {

    @Test
    public void slotStatusReportsARemovedOrMuteCard() {
        final CcidChannel[] channel = new CcidChannel[1];
        final byte[] status = new byte[1];
        CardDevice reader = new CardDevice(RuntimeEnvironment.getApplication().getSystemService(AudioManager.class)) {
            @Override
            public boolean sendFrame(byte[] frame) {
                // the reader's slot status answer to the command's slot and sequence: failed, ICC mute (FE)
                channel[0].onResponse(new byte[]{0, 0, 0, (byte) 0xB1, 0, 0, 0, 0, frame[5], frame[6], status[0], (byte) 0xFE, 0, 0, 0});
                return true;
            }
        };
        channel[0] = new CcidChannel(reader, new Object());
        status[0] = 0x42; // no card
        assertEquals(2, channel[0].getSlotStatus(0, 1000));
        status[0] = 0x41; // card present, not active
        assertEquals(1, channel[0].getSlotStatus(0, 1000));
        status[0] = 0x42;
        assertEquals(2, channel[0].getClockStatus(0, 1000));
    }
}
