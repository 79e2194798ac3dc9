// Stand-in for the ETC CPU card (the user card of a toll account) that the card reader and OBU
// stand-ins hold: application 1001, issue file 0015 (issuer, network and card number, plate),
// the balance, transaction records file 0018 behind a PIN. It answers the C-APDUs sent to it from
// its own data (SELECT, VERIFY, READ BINARY, READ RECORD, GET BALANCE), with the status words a
// card gives when a file, record or PIN check fails. A load (top-up) runs as on a PBOC electronic
// purse: INITIALIZE FOR LOAD gives the old balance, the online counter, the card's random and MAC1;
// CREDIT FOR LOAD checks the host's MAC2, adds the amount, writes a load record and gives the TAC.
// The session key is made from the card's load key (key index 01), the random and the online
// counter; the load and TAC keys are the issuer's master keys diversified with the card number.
package etccard;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** An ETC CPU card: application 1001, issue file 0015, transaction records file 0018, a PIN. */
public final class EtcCard {
    /** The issuer's load master key (its host holds it too, to make the MAC2 of a load). */
    public static final String ISSUER_LOAD_KEY = "E6E6E739A1902D24D329A2E0CCE06B38";
    private static final String ISSUER_TAC_KEY = "0BD5CE223178FDB03EFF1778101991C4";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final byte[] issueFile = new byte[43];
    private final String pin;
    private final byte[] loadKey;
    private final byte[] tacKey;
    private final List<byte[]> records = new ArrayList<>();
    private int balance;
    private int onlineSerial;
    private boolean appSelected;
    private boolean pinVerified;
    // the load begun by INITIALIZE FOR LOAD: its session key, and amount, TTI and terminal
    private byte[] loadSession;
    private byte[] loadData;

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
        loadKey = diversify(hex(cardNo), hex(ISSUER_LOAD_KEY));
        tacKey = diversify(hex(cardNo), hex(ISSUER_TAC_KEY));
    }

    /** The electronic purse's balance, in cents. */
    public void setBalance(int cents) {
        balance = cents;
    }

    /** A purchase: records are kept newest first, as the card's cyclic file returns them. */
    public void addPurchase(int serial, int amountCents, String psamId, String date, String time) {
        addRecord(serial, int4(amountCents), 0x06, hex(psamId + date + time));
    }

    // serial, overdraft limit (3), amount (4), type, terminal (6), date (4), time (3)
    private void addRecord(int serial, byte[] amount, int type, byte[] terminalDateTime) {
        byte[] r = new byte[23];
        r[0] = (byte) (serial >> 8);
        r[1] = (byte) serial;
        System.arraycopy(amount, 0, r, 5, 4);
        r[9] = (byte) type;
        System.arraycopy(terminalDateTime, 0, r, 10, 13);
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
        // CREDIT FOR LOAD must come right after its INITIALIZE FOR LOAD
        byte[] session = loadSession;
        byte[] load = loadData;
        loadSession = null;
        loadData = null;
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
                return concat(int4(balance), hex("9000"));
            }
            case 0x50: { // INITIALIZE FOR LOAD (P1 0, P2 2 = the purse): key index, amount (4), terminal (6)
                if (!appSelected || p1 != 0x00 || p2 != 0x02) {
                    return hex("6A86");
                }
                if (!pinVerified) {
                    return hex("6982");
                }
                if (apdu[5] != 0x01) {
                    return hex("9403");
                }
                byte[] random = new byte[4];
                RANDOM.nextBytes(random);
                byte[] serial = {(byte) (onlineSerial >> 8), (byte) onlineSerial};
                loadSession = des(loadKey, concat(concat(random, serial), hex("8000")));
                loadData = concat(concat(Arrays.copyOfRange(apdu, 6, 10), new byte[]{0x02}), Arrays.copyOfRange(apdu, 10, 16));
                byte[] mac1 = mac(loadSession, new byte[8], concat(int4(balance), loadData));
                // old balance, online counter, key version, algorithm id, random, MAC1
                return concat(concat(concat(int4(balance), serial), concat(hex("0100"), random)), concat(mac1, hex("9000")));
            }
            case 0x52: { // CREDIT FOR LOAD: date (4), time (3), MAC2 (4)
                if (session == null) {
                    return hex("6985");
                }
                byte[] done = concat(load, Arrays.copyOfRange(apdu, 5, 12));
                if (!Arrays.equals(mac(session, new byte[8], done), Arrays.copyOfRange(apdu, 12, 16))) {
                    return hex("9302");
                }
                balance += ((load[0] & 0xFF) << 24) | ((load[1] & 0xFF) << 16) | ((load[2] & 0xFF) << 8) | (load[3] & 0xFF);
                byte[] serial = {(byte) (onlineSerial >> 8), (byte) onlineSerial};
                byte[] tacSingle = new byte[8];
                for (int i = 0; i < 8; i++) {
                    tacSingle[i] = (byte) (tacKey[i] ^ tacKey[8 + i]);
                }
                byte[] tac = mac(tacSingle, new byte[8], concat(concat(int4(balance), serial), done));
                addRecord(onlineSerial, Arrays.copyOf(load, 4), 0x02, Arrays.copyOfRange(done, 5, 18));
                onlineSerial++;
                return concat(tac, hex("9000"));
            }
            default:
                return hex("6D00");
        }
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    /** PBOC MAC: the data padded with 80 00.., DES-CBC from the initial vector; a 16-byte key ends with 3DES. */
    public static byte[] mac(byte[] key, byte[] iv, byte[] data) {
        byte[] in = Arrays.copyOf(data, (data.length / 8 + 1) * 8);
        in[data.length] = (byte) 0x80;
        byte[] block = iv.clone();
        for (int i = 0; i < in.length; i += 8) {
            for (int j = 0; j < 8; j++) {
                block[j] ^= in[i + j];
            }
            block = des(i + 8 < in.length ? Arrays.copyOf(key, 8) : key, block);
        }
        return Arrays.copyOf(block, 4);
    }

    /** DES (8-byte key) or 3DES (16-byte key) encryption of whole blocks. */
    public static byte[] des(byte[] key, byte[] data) {
        try {
            Cipher cipher;
            if (key.length == 8) {
                cipher = Cipher.getInstance("DES/ECB/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
            } else {
                cipher = Cipher.getInstance("DESede/ECB/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(concat(key, Arrays.copyOf(key, 8)), "DESede"));
            }
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // the card's key: the factor and its inverse, each encrypted with the master key
    public static byte[] diversify(byte[] factor, byte[] master) {
        byte[] inverse = new byte[factor.length];
        for (int i = 0; i < factor.length; i++) {
            inverse[i] = (byte) ~factor[i];
        }
        return concat(des(master, factor), des(master, inverse));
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
