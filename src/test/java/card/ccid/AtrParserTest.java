package card.ccid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AtrParserTest {

    @Test
    public void readsT1BytesAfterTheSecondTd() throws Exception {
        // TS, T0 (TD1 follows, one historical byte), TD1 (T=1, TD2 follows), TD2 (T=1, TA3 and TB3 follow),
        // TA3 = IFSC, TB3 = BWI/CWI, the historical byte and TCK.
        byte[] atr = {0x3B, (byte) 0x81, (byte) 0x81, 0x31, (byte) 0xFE, 0x45, 0x00, (byte) 0x8A};
        AtrParser parser = new AtrParser(new ConfigParams(0, 0, 0, 0, 0, 0, 0));
        parser.setAtr(atr);
        parser.parseAtr();
        assertEquals(0xFE, parser.getT1Params().getFirst());
        assertEquals(5, parser.getT1Params().getSecond());
        assertEquals(4, parser.getT1Params().getThird());
    }

    @Test
    public void t0WaitingTimeGrowsWithTheRateFactor() throws Exception {
        // TS, T0 (TA1 follows), TA1 = 96: F = 512, D = 32; the reader takes that rate
        AtrParser parser = new AtrParser(new ConfigParams(0, 0, 0, 0, 0, 0, 0));
        parser.getPtsParams().setWi(1);
        parser.setAtr(new byte[]{0x3B, 0x10, (byte) 0x96});
        parser.parseAtr();
        assertEquals(6, parser.getPtsParams().getDi());
        // WT = 960 * WI (10) * D work etus of 4 micro seconds
        assertEquals(960 * 10 * 32 * 4 + 1, parser.getT0Params().getSecond());
    }

    @Test
    public void shortRecordKeepsNoState() {
        assertEquals(-1, new CardRecord(new byte[5]).getState());
    }
}
