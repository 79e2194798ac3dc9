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
    public void shortRecordKeepsNoState() {
        assertEquals(-1, new CardRecord(new byte[5]).getState());
    }
}
