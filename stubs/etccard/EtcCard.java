// Stand-in for the ETC CPU card (the user card of a toll account) that the card reader and OBU
// stand-ins hold: application 1001, issue file 0015 (issuer, network and card number, plate),
// the balance, transaction records file 0018 behind a PIN. It answers the C-APDUs sent to it from
// its own data (SELECT, VERIFY, READ BINARY, READ RECORD, GET BALANCE), with the status words a
// card gives when a file, record or PIN check fails.
package etccard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An ETC CPU card: application 1001, issue file 0015, transaction records file 0018, a PIN. */
public final class EtcCard {
    private final byte[] issueFile = new byte[43];
    private final String pin;
    private final List<byte[]> records = new ArrayList<>();
    private int balance;
    private boolean appSelected;
    private boolean pinVerified;

    /** A card of the network (4 digits) with the card number (16 digits) and the PIN. */
    public EtcCard(String network, String cardNo, String pin) {
        // issuer (8), card type and version (2), network (2), card number (8), dates (8),
        // plate (12 at 28), user type, plate colour
        System.arraycopy(hex("B9E3B6AB"), 0, issueFile, 0, 4);
        issueFile[8] = 0x16;
        issueFile[9] = 0x40;
        System.arraycopy(hex(network), 0, issueFile, 10, 2);
        System.arraycopy(hex(cardNo), 0, issueFile, 12, 8);
        System.arraycopy(hex("2025010120350101"), 0, issueFile, 20, 8);
        this.pin = pin;
    }

    /** The electronic purse's balance, in cents. */
    public void setBalance(int cents) {
        balance = cents;
    }

    /** A purchase: records are kept newest first, as the card's cyclic file returns them. */
    public void addPurchase(int serial, int amountCents, String psamId, String date, String time) {
        byte[] r = new byte[23];
        r[0] = (byte) (serial >> 8);
        r[1] = (byte) serial;
        for (int i = 0; i < 4; i++) {
            r[5 + i] = (byte) (amountCents >> (24 - 8 * i));
        }
        r[9] = 0x06;
        System.arraycopy(hex(psamId), 0, r, 10, 6);
        System.arraycopy(hex(date), 0, r, 16, 4);
        System.arraycopy(hex(time), 0, r, 20, 3);
        records.add(0, r);
    }

    public byte[] atr() {
        return hex("3B6900004A5443434F535F313031");
    }

    /** Runs one C-APDU (CLA INS P1 P2 [Lc data | Le]) and gives the R-APDU. */
    public byte[] transceive(byte[] apdu) {
        int ins = apdu[1] & 0xFF;
        int p1 = apdu[2] & 0xFF;
        int p2 = apdu[3] & 0xFF;
        int lc = apdu.length > 5 ? apdu[4] & 0xFF : 0;
        switch (ins) {
            case 0xA4: { // SELECT by file id
                byte[] id = Arrays.copyOfRange(apdu, 5, 5 + lc);
                appSelected = Arrays.equals(id, hex("1001"));
                pinVerified = false;
                return appSelected ? concat(hex("6F0A840210018502BB7B"), hex("9000")) : hex("6A82");
            }
            case 0x20: { // VERIFY
                if (!appSelected) {
                    return hex("6985");
                }
                String given = new String(apdu, 5, lc, java.nio.charset.StandardCharsets.US_ASCII);
                pinVerified = given.equals(pin);
                return pinVerified ? hex("9000") : hex("63C2");
            }
            case 0xB0: { // READ BINARY, P1 = 0x80 | SFI
                if ((p1 & 0x80) == 0 || (p1 & 0x1F) != 0x15) {
                    return hex("6A82");
                }
                int le = apdu.length > 4 ? apdu[4] & 0xFF : 0;
                if (p2 >= issueFile.length) {
                    return hex("6B00");
                }
                int n = le == 0 ? issueFile.length - p2 : Math.min(le, issueFile.length - p2);
                return concat(Arrays.copyOfRange(issueFile, p2, p2 + n), hex("9000"));
            }
            case 0xB2: { // READ RECORD, P1 = record number, P2 = SFI << 3 | 4
                if (!appSelected || (p2 >> 3) != 0x18) {
                    return hex("6A82");
                }
                if (!pinVerified) {
                    return hex("6982");
                }
                if (p1 < 1 || p1 > records.size()) {
                    return hex("6A83");
                }
                return concat(records.get(p1 - 1), hex("9000"));
            }
            case 0x5C: { // GET BALANCE of the purse (P2 = 2)
                if (!appSelected || p2 != 0x02) {
                    return hex("6A86");
                }
                byte[] b = {(byte) (balance >> 24), (byte) (balance >> 16), (byte) (balance >> 8), (byte) balance};
                return concat(b, hex("9000"));
            }
            default:
                return hex("6D00");
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public static byte[] hex(String s) {
        byte[] r = new byte[s.length() / 2];
        for (int i = 0; i < r.length; i++) {
            r[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return r;
    }
}
