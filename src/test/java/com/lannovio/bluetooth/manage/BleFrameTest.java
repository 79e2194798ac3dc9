package com.lannovio.bluetooth.manage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BleFrameTest {

    @Test
    public void aFrameCorruptedInTransitIsRefused() {
        // a device's one-frame answer (B5 00 / BE 00) whose second data byte flipped on the way: its BCC is the one sent
        byte[] jxFrame = {0x33, (byte) 0x80, 2, (byte) 0xB5, 1, 0x37};
        JxProtocol.initRing();
        JxProtocol.ringWrite(jxFrame, 0, jxFrame.length);
        assertEquals(-3, JxProtocol.recvBleFrame((byte) 0, new byte[1200]));
        byte[] gdFrame = {0x33, 1, (byte) 0x80, 2, (byte) 0xBE, 1, 0x3D};
        GdProtocol.initRing();
        GdProtocol.ringWrite(gdFrame, 0, gdFrame.length);
        assertEquals(-3, GdProtocol.recvBleFrame((byte) 1, new byte[1200]));
    }

    @Test
    public void aJxAnswerIsReadFromItsCode() {
        // a JX device's one-frame answer: 33, the first and last frame (80), the length, the data B5 00, BCC
        byte[] frame = {0x33, (byte) 0x80, 2, (byte) 0xB5, 0, 0x37};
        byte[] answer = new byte[1200];
        JxProtocol.initRing();
        JxProtocol.ringWrite(frame, 0, frame.length);
        assertEquals(2, JxProtocol.recvBleFrame((byte) 0, answer));
        assertArrayEquals(new byte[]{(byte) 0xB5, 0}, new byte[]{answer[0], answer[1]});
    }
}
