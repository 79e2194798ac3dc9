/*
 * Drives a card module through BleApi by sending hex-string command batches: it sets up the file
 * system, writes and reads files and certificates, and runs RSA key, sign, encrypt, decrypt and
 * verify commands. Each method fills a String array and sends its first n entries with samCommand,
 * then checks them with judgeResp. Replies are read back from the same array slots, with the last
 * four hex characters stripped as the status word. Most int methods return 0 on success, or else
 * the nonzero transport result or the status word. SaveCert, PrikeySign and PrikeyDecypt call
 * VerifyPin before their own commands.
 */
package com.lannovio.bluetooth.manage;

import com.android.recharge.DES;

public class fm15160 {
    /**
     * Runs the whole setup as one chain and stops at the first failing step, returning that step's
     * code. Steps that already succeeded on the card are not undone.
     */
    public static int CreateFile(){
    	String test[]=new String[6];
    	int ret;
    	System.out.println("CreateFile:进入3F00目录,取随机数");
        test[0] = "00A4000002" + "3F00"; //进入3F00目录
        test[1] = "0084000008";
        // Both commands go out in one batch; afterwards test[1] holds the challenge reply, which
        // the next step reads.
        ret = BleApi.samCommand(2,test);
        if(ret != 0)return ret;
        ret = BleApi.judgeResp(2, test);
        if(ret != 0x9000)return ret;
        System.out.println("CreateFile:外部认证");
        // The first 16 hex characters (8 bytes) of the challenge reply are 3DES-encrypted under
        // the fixed key to build the authentication command.
        test[0] = "0082000008" + DES.TripleDes((byte)0, (byte)0, test[1].substring(0,16), "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
        ret = BleApi.samCommand(1, test);
        if(ret != 0)return ret;
        ret = BleApi.judgeResp(1, test);
        if(ret != 0x9000)return ret;

        System.out.println("IssuedReader:擦除MF,创建KEY文件,装载主控密钥");
        // Tries the erase-and-reload batch up to three times. A transport failure skips straight
        // to the next try, and a 0x9000 status ends the loop early.
        for(int i=0; i<3; i++) {
            test[0] = "800E000000"; //删除3F00目录下所有文件
            test[1] = "80E00000073F007001FAFFFF"; //创建KEY文件
            test[2] = "80D4010015F9F0FAAA88" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"; 		//明文装载系统管理控制符
            test[3] = "80D4010015F6F0FAAA88" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"; 		//明文装载系统管理控制符
            ret = BleApi.samCommand(4, test);
            if(ret != 0)continue;
            ret = BleApi.judgeResp(4, test);
            if(ret == 0x9000)break;
        }
        // After the loop, ret holds only the last try's result, so three failed tries return that
        // last failure.
        if(ret != 0x9000)return ret;
        MyUtil.writeLog("CreateFile:创建0015文件");
        // The data string is 90 hex characters (45 bytes), the same length Create0015File reads
        // back at the end.
        ret = Create0015File("C9BDB6AB440100011A014401000000000000006620160614FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
        if(ret != 0)return ret;
        MyUtil.writeLog("CreateFile:创建DF0A,装载密钥");
        // DF0A is created, selected and given its own key file and keys in a single six-command
        // batch, so the later file creations happen inside DF0A.
        test[0] = "80E0DF0A16" + "38" + "20" + "00" + "FAFA" + "95" + "FFFF" +  "31455443" + "2E5359532E4444463041";  	//创建DF0A文件

        test[1] = "00A4000002" + "DF0A"; //进入DF0A目录
        test[2] = "80E00000073F007001FAFFFF"; 				//创建KEY文件
        test[3] = "80D4010015F9F0FAAA88" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"; 		//明文装载系统管理控制符
        test[4] = "80D4010015F6F0FAAA88" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"; 		//明文装载系统管理控制符
        test[5] = "80D401000B" + "FAF0EFAA88080906050303";									//装载SAM卡密钥
        ret = BleApi.samCommand(6,test);
        if(ret != 0)return ret;
        ret = BleApi.judgeResp(6, test);
        if(ret != 0x9000)return ret;

        System.out.println("IssuedReader:创建文件");
        // The binary files are created in two batches (three, then two), and each batch is checked
        // before the next is sent.
        test[0] = "80E0001107" + "29" + "0540" + "F0" + "FA" + "7FFF"; 			//建二进制文件
        test[1] = "80E0001207" + "29" + "0280" + "F0" + "FA" + "FFFF"; 			//建二进制文件
        test[2] = "80E0001307" + "29" + "0280" + "F0" + "FA" + "FFFF"; 			//建二进制文件
        ret = BleApi.samCommand(3,test);
        if(ret != 0)return ret;
        ret = BleApi.judgeResp(3, test);
        if(ret != 0x9000)return ret;

        test[0] = "80E0001A07" + "28" + "0800" + "F0" + "FA" + "FFFF"; 			//建二进制文件
        test[1] = "80E0001B07" + "28" + "0800" + "F0" + "FA" + "FFFF"; 			//建二进制文件
        ret = BleApi.samCommand(2,test);
        if(ret != 0)return ret;
        ret = BleApi.judgeResp(2, test);
        if(ret != 0x9000)return ret;
        return 0;
    }
    /**
     * Creates file 0015, then writes data to it encrypted and MAC-protected against a fresh
     * challenge. It returns 0 only if the final read-back also succeeds. The read-back reply is
     * not compared with the data.
     */
    private static int Create0015File(String data){
    	int ret;
        String test[]=new String[6];
        test[0] = "80E0001507E8002DF0F0FFFF";
        test[1] = "0084000008";
        ret = BleApi.samCommand(2,test);
        if(ret != 0x0000) return ret;
        ret = BleApi.judgeResp(2, test);
        if(ret != 0x9000) return ret;
        // The challenge must come from the same batch as the file creation, so that the MAC below
        // is bound to this session.
        String challenge = test[1].substring(0, 16);
        String secret = DES.TripleDesWithPadding((byte)0, (byte)0, data, "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", true); //先3DES加密
        // The length byte counts the encrypted bytes plus 4 for the MAC that is appended. For
        // example, 96 hex characters of ciphertext (48 bytes) give 48+4 = 0x34.
        String part1 = String.format("04D69500%02X%s", secret.length()/2+4, secret); 		//写数据
        String part2 = DES.CalcSingleMac("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", challenge, part1);
        test[0] =part1+part2;
        ret = BleApi.samCommand(1, test);
        if(ret != 0x0000) return ret;
        ret = BleApi.judgeResp(1, test);
        if(ret != 0x9000) return ret;

        test[0] = "00B095002D";
        ret = BleApi.samCommand(1, test);
        if(ret != 0x0000) return ret;
        ret = BleApi.judgeResp(1, test);
        if(ret != 0x9000) return ret;
        return 0;
    }
    /**
     * With encrypted false, it selects the file and writes the data in plain form. Otherwise it
     * selects the file, takes a challenge and writes 3DES-encrypted data with a MAC. Both paths
     * write at offset 0.
     */
    public static int UpdateFile(String fileid, String data, boolean encrypted){
        String test[]=new String[6];
        int ret;
        
        if(!encrypted) {
            test[0] = "00A4000002" + fileid;
            // The length byte is half the hex length, so "0102AB" gives 03. An odd-length string
            // loses its last nibble from the count.
            test[1] = String.format("00d60000%02x%s", data.length()/2, data);
            ret = BleApi.samCommand(2,test);
            if(ret != 0x0000) return ret;
            ret = BleApi.judgeResp(2, test);
            if(ret != 0x9000) return ret;
            return 0;
        }
        
        test[0] = "00A4000002" + fileid; //选择文件
        test[1] = "0084000008";
        ret = BleApi.samCommand(2,test);
        if(ret != 0x0000) return ret;
        ret = BleApi.judgeResp(2, test);
        if(ret != 0x9000) return ret;
        // The challenge is taken from the select batch reply and must be used before any other
        // command is sent.
        String challenge = test[1].substring(0, 16);
        String secret = DES.TripleDesWithPadding((byte)0, (byte)0, data, "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", true); //先3DES加密
        String part1 = String.format("04D60000%02X%s", secret.length()/2+4, secret); 		//写数据
        String part2 = DES.CalcSingleMac("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", challenge, part1);
        test[0] =part1+part2;
        ret = BleApi.samCommand(1, test);
        if(ret != 0x0000) return ret;
        ret = BleApi.judgeResp(1, test);
        if(ret != 0x9000) return ret;
        return 0;
    }
    /**
     * Writes a hex certificate into the file named by fileid, prefixed with its own two-byte byte
     * length, in chunks of at most 247 bytes.
     */
    public static int SaveCert(int fileid, String cert){
    	byte[] cbfileid = MyUtil.bigIntToBytes(fileid);
    	String test[]=new String[2];
    	int ret;
    	
        ret = VerifyPin();
        // A failed VerifyPin gives -1 here, not the status it returned.
        if(ret != 0) return -1;
        
    	MyUtil.writeLog("readCer fileid = " + fileid);
    	if((cert == null)||(cert.length() == 0))return -1;
    	// 4096 hex characters are 2048 bytes. This matches the 2048 limit GetDevCertID accepts
    	// when reading back.
    	if(cert.length() >= 4096) return -1;
    	
        test[0] = "00A4000002" + MyUtil.binToHex(cbfileid, 2, 2);
        ret = BleApi.samCommand(1, test);
        if(ret != 0x0000) return ret;
        ret = BleApi.judgeResp(1, test);
        if(ret != 0x9000) return ret;
        
        // The prefix makes the written data four hex characters longer than cert, which is why the
        // chunk loop works on the prefixed string.
        cert = MyUtil.binToHex(MyUtil.bigIntToBytes(cert.length()/2),2,2)+cert;
        
        int index=0;
        int len=0;
        String temp  = cert;
        
        // Chunk size is in hex characters: 494 characters are 247 bytes per write command.
        int size= 494;
        while(temp.length() >0 ){
            if(temp.length() <  size) 	len = temp.length();
            else 						len = size;
            System.out.println("len = " + len);
            System.out.println("index = " + index);
            System.out.println("temp = " + temp.length());
            
            test[0] = "00D6";
            // index counts hex characters, so index>>1 is the byte offset. A 604-character
            // prefixed cert is written as 247 bytes at offset 0, then 55 bytes at offset 247.
            test[0] += MyUtil.binToHex(MyUtil.bigIntToBytes(index>>1), 2, 2);
            test[0] += MyUtil.binToHex(MyUtil.intToBytes(len>>1), 0, 1);
            test[0] += cert.substring(index, index+len);
            ret = BleApi.samCommand(1,test);
            if(ret != 0x0000) return ret;
            ret = BleApi.judgeResp(1, test);
            if(ret != 0x9000) return ret;
            // temp only tracks how much is left; the data itself is cut from cert at index.
            temp = temp.substring(len);
            index += len;
        }
        return 0;
    }
    /**
     * Sends one fixed key-generation command and returns true only if both the transport and the
     * status check pass.
     */
    public static boolean GenRSAKey(int fileid){
    	String test[]=new String[1];
    	
        test[0] = "80CE121100"; //生成RSA密钥
        if(BleApi.samCommand(1,test) != 0x0000) return false;
        if(BleApi.judgeResp(1, test) != 0x9000) return false;
        return true;
    }
    /**
     * Selects the directory or file given as a hex id string; false on any failure.
     */
    public static boolean EnterDir(String m_id){
    	String test[]=new String[1];
    	
        test[0] = "00A4000002" + m_id; //进入目录
        if(BleApi.samCommand(1,test) != 0x0000) return false;
        if(BleApi.judgeResp(1, test) != 0x9000) return false;
        return true;
    }
    /**
     * Reads a certificate stored as a two-byte big-endian length followed by the data, and returns
     * its hex text or null on any failure.
     */
    public static String GetDevCertID(int fileid) {
    	String test[]=new String[2];
    	int ret;
    	byte[] cbfileid = MyUtil.bigIntToBytes(fileid);
    	
    	MyUtil.writeLog("readCer fileid = " + fileid);

    	test[0] = "00A4000002" + MyUtil.binToHex(cbfileid, 2, 2);
    	test[1] = "00B0000002";
    	if(BleApi.samCommand(2,test) != 0x0000) return null;
    	if(BleApi.judgeResp(2, test) != 0x9000) return null;
    	cbfileid = MyUtil.hexToBin(test[1]);
    	// The first two reply bytes form a big-endian length: bytes 01 2C give 300.
    	int total = ((cbfileid[0]<<8)&0xFF00) | (cbfileid[1]&0xFF);
    	if((total == 0) || (total >= 2048)) return null;
    	MyUtil.writeLog("cer total = " + total);
    	int offset =2;
    	String cer = null;
    	boolean first = true;
    	byte[] cbofffset;
    	byte[] cblen;
    	int len;
    	while(total > 0){
    		// Reads at most 120 bytes per command, starting after the 2-byte length. A total of
    		// 300 reads 120 at offset 2, 120 at 122 and 60 at 242.
    		len = (total>120)?120:total; 
    		cbofffset = MyUtil.bigIntToBytes(offset);
    		cblen = MyUtil.intToBytes(len);
    		test[0] = "00B0";
    		test[0] += MyUtil.binToHex(cbofffset, 2, 2);
    		test[0] += MyUtil.binToHex(cblen, 0, 1);
    		if(BleApi.samCommand(1,test) != 0x0000) return null;
    		if(BleApi.judgeResp(1, test) != 0x9000) return null;
    		// Each reply's data is the slot text minus its four-character status word.
    		if(first) cer = test[0].substring(0, test[0].length()-4);
    		else cer += test[0].substring(0, test[0].length()-4);
    		offset += len;
    		total -= len;
    		first = false;
    	}
    	if(cer != null) MyUtil.writeLog("get cer len = " + cer.length());
        return cer;
    }    
    /**
     * Reads one record and returns its hex data without the status word, or null on failure.
     */
    public static String GetDevPubkey(int RSAfileid) {
    	String test[]=new String[1];
    	byte[] cbfileid = new byte[2];
        // The id goes into the upper bits with 0x04 set in the low bits: RSAfileid 2 gives 0x14,
        // so the command ends in "1480".
        cbfileid[0] = (byte)((RSAfileid<<3) | 0x04) ;
        cbfileid[1] = (byte)(0x80) ;
        
        test[0] = "00B201" + MyUtil.binToHex(cbfileid, 0, 2);
        if(BleApi.samCommand(1,test) != 0x0000) return null;
        if(BleApi.judgeResp(1, test) != 0x9000) return null;
        return test[0].substring(0, test[0].length()-4);
    }    
    /**
     * Sends at most 117 bytes of hex input in one command and returns the reply data, or null for
     * empty, oversized or failing input.
     */
    public static String PubkeyEncypt(String card) {
    	String test[]=new String[1];
    	if(card == null) return null;
        if(card.length() == 0) return null;
        int len = card.length()>>1;
        if(len > 117) return null;
        test[0] = String.format("80C60012%02X%s", len, card);
        if(BleApi.samCommand(1,test) != 0x0000) return null;
        if(BleApi.judgeResp(1, test) != 0x9000) return null;
        return test[0].substring(0, test[0].length()-4);
    }    
    /**
     * Splits up to 765 input bytes into blocks of at most 255 bytes, then sends a final command
     * and returns that command's reply data. The PIN is verified first.
     */
    public static String PrikeySign(String card) {
    	String test[]=new String[4];
    	if(card == null) return null;
        if(card.length() == 0) return null;
        int len = card.length()>>1;
        if(len > 765) return null;
        if(VerifyPin() != 0) return null;
    	int res = 0;
        // The header bytes change with a block's place in the sequence. A 300-byte input goes out
        // as a 255-byte first block, then a last block of 45 bytes (0x2D).
        if(len<=255) {
        	// Every last block carries an extra byte 14 after the data, outside the count in its
        	// length byte.
        	test[res] = String.format("80CC0000%02X%s14", len, card);
        	res ++;
        	test[res] = "80C200110000";
        	res ++;
        } else if (len <= 510) {
        	test[res] = String.format("80CC0100FF%s", card.substring(0, 510));
        	res ++;
        	test[res] = String.format("80CC01FF%02X%s14", len-255, card.substring(510));
        	res ++;
        	test[res] = "80C200110000";
        	res ++;
        } else {
        	test[res] = String.format("80CC0100FF%s", card.substring(0, 510));
        	res ++;
        	test[res] = String.format("80CC0101FF%s", card.substring(510, 1020));
        	res ++;
        	test[res] = String.format("80CC01FF%02X%s14",len-510, card.substring(1020));
        	res ++;
        	test[res] = "80C200110000";
        	res ++;
        }
        if(BleApi.samCommand(res,test) != 0x0000) return null;
        if(BleApi.judgeResp(res, test) != 0x9000) return null;
        // res is the number of commands sent, so test[res-1] is the final command's reply.
        return test[res-1].substring(0, test[res-1].length()-4);
    }    
    /**
     * Accepts exactly 256 hex characters (128 bytes), which matches the fixed 0x80 length byte. It
     * returns the reply data or null.
     */
    public static String PrikeyDecypt(String card) {
    	String test[]=new String[1];
    	if(card == null) return null;
        if(card.length() != 256) return null;
        if(VerifyPin() != 0) return null;
        test[0] = "80C8001180" + card;
        if(BleApi.samCommand(1,test) != 0x0000) return null;
        if(BleApi.judgeResp(1, test) != 0x9000) return null;
        return test[0].substring(0, test[0].length()-4);
    }
    /**
     * Feeds card through the same block sequence as PrikeySign, then sends the 128-byte signature.
     * It returns 0 on a match, -2 on a mismatch, -1 on bad input, or else the command's error
     * code.
     */
    public static int PubkeyVerify(String card, String signature){
    	String test[]=new String[4];
    	int ret;
    	int res = 0;
        if(card == null) return -1;
        if(card.length() == 0) return -1;
        if(signature == null) return -1;
        if(signature.length() != 256) return -1;
        int len = card.length()>>1;
        if(len > 765) return -1;
        if(len<=255) {
        	test[res] = String.format("80CC0000%02X%s14", len, card);
        	res ++;
        } else if (len <= 510) {
        	test[res] = String.format("80CC0100FF%s", card.substring(0, 510));
        	res ++;
        	test[res] = String.format("80CC01FF%02X%s14", len-255, card.substring(510));
        	res ++;
        } else {
        	test[res] = String.format("80CC0100FF%s", card.substring(0, 510));
        	res ++;
        	test[res] = String.format("80CC0101FF%s", card.substring(510, 1020));
        	res ++;
        	test[res] = String.format("80CC01FF%02X%s14",len-510, card.substring(1020));
        	res ++;
        }
        ret = BleApi.samCommand(res,test);
        if(ret != 0x0000) return ret;
        ret = BleApi.judgeResp(res, test);
        if(ret != 0x9000) return ret;

        // The reply to the last block is kept to compare with the signature command's reply.
        card = test[res-1].substring(0, test[res-1].length()-4);
        test[0] = "80C4001280" + signature;
        ret = BleApi.samCommand(1,test);
        if(ret != 0x0000) return ret;
        ret = BleApi.judgeResp(1, test);
        if(ret != 0x9000) return ret;
        // Compares the 40 hex characters (20 bytes) just before the status word. String.equals
        // also requires the kept reply to be exactly that length.
        if(card.equals(test[0].substring(test[0].length()-44,test[0].length()-4))) return 0;
        else return -2;
    }
    /**
     * Sends one fixed verification command and returns 0 or the failing transport or status code.
     */
    public static int VerifyPin(){
    	String test[]=new String[1];
    	int ret;
        test[0] = "0020000006080906050303";
        ret = BleApi.samCommand(1,test);
        if(ret != 0x0000) return ret;
        ret = BleApi.judgeResp(1, test);
        if(ret != 0x9000) return ret;
        return 0;
    }
    
}
