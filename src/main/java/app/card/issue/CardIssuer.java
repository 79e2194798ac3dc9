/*
 * Issues and checks a card reached through BleApi, using RSA keys and certificates kept in static
 * fields. issueCard generates a root key pair and root certificate and a channel key pair and
 * certificate, and saves them as files under fileDir. It then reads the device public key from the
 * card, certifies it, and writes key files, public keys and certificates to the card through hex
 * APDU strings. loadCertificates reloads those files into the same fields; the authenticateObu
 * methods need this before they exchange signatures, RSA-encrypted values and HMAC-SHA1 checks
 * with the terminal through AuthApi. verifyCardChain reads everything back from the card, verifies
 * the chain and SN, and runs an encrypt/decrypt round trip.
 */
package app.card.issue;

import com.android.recharge.DES;
import com.android.recharge.HMAC;
import com.android.recharge.RSASignature;
import com.android.recharge.RSAUtils;
import com.android.recharge.SHA1;
import com.lannovio.bluetooth.manage.AuthApi;
import com.lannovio.bluetooth.manage.BleApi;
import com.lannovio.bluetooth.manage.ConfigFile;
import com.lannovio.bluetooth.manage.MyUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Random;

public class CardIssuer
{


	/**
	 * Root certificate, set by issueCard or by loadCertificates from root.cer.
	 */
	static X509Certificate rootCert;

	/**
	 * Channel certificate; its TBS digest is H2 and its DER encoding is sent in authenticateObuV3.
	 */
	static X509Certificate channelCert;

	/**
	 * Device certificate, set by issueCard, by loadCertificates from <sn>.cer, or by
	 * authenticateObuV3 from the certificate the terminal returns.
	 */
	static X509Certificate devCert;

	/**
	 * Verifies the channel and device certificate files and the device certificate from the
	 * terminal; its modulus is written to the card as key file 0x13.
	 */
	static RSAPublicKey rootPublicKey;

	/**
	 * Signing key for every certificate built here; generateChannelCert and readDeviceCert return
	 * null while it is unset.
	 */
	static RSAPrivateKey rootPrivateKey;

	/**
	 * Used to check the terminal's S1 signature and, in authenticateObuV1, to encrypt E2.
	 */
	static RSAPublicKey devPublicKey;

	static RSAPublicKey ChannelPublicKey;

	/**
	 * Decrypts the terminal's E1 value into M1 in authenticateObuV2 and authenticateObuV3.
	 */
	static RSAPrivateKey ChanenlPrivateKey;

	/**
	 * Prefix joined directly to every key and certificate file name, so it must end with a
	 * separator.
	 */
	static String fileDir = "/mnt/sdcard/";
	
	
    /**
     * Holds the lines passed to logMessage; verifyCardChain empties it first, so afterwards it
     * holds only that run's messages.
     */
    public static StringBuffer fSbBuffer = new StringBuffer(); //日志
	
	
	/*
	 * 功能：与终端进行双向认证
	 * 输入：无
	 * 输出：boolean true 认证成功
	 *            false 认证失败
	 */
	
	public static boolean authenticateObuV1()
	{
		
		//加载平台证书
		if(loadCertificates() == false) return false;
		
		//发起第一阶段认证
		if(AuthApi.auth_C6() == false)
			return false;
		// S1 is the terminal's signature that must verify over SN||Rnd1.
		String s1 = AuthApi.getS1();
	    byte[] bs1 = MyUtil.hexToBin(s1);
	    
	    String rnd1 = AuthApi.getRnd1();
	    byte[] brnd1 = MyUtil.hexToBin(rnd1);
	   //验证第一个签名
	    String sn = AuthApi.getSN();
	    // Layout is SN in bytes 0-7 and Rnd1 in bytes 8-23, so SN must decode to at least 8 bytes
	    // and Rnd1 to at least 16, or arraycopy throws.
	    byte[] m1 = new byte[24];  //SN,随机数1
	    System.arraycopy(MyUtil.hexToBin(sn), 0, m1, 0, 8);
	    System.arraycopy(brnd1, 0, m1, 8, 16);
	    //公钥验证
	    if(RSASignature.doCheck(devPublicKey, m1, bs1) == false)
	    {
	    	MyUtil.writeLog("authenObu: 终端公钥验证S1失败！");
	    	return false;
	    }
	   //生成随机数2，函数一的明文可以自己生成了
	    Random r2 = new SecureRandom();
	    // Only the first 8 of the 16 Rnd2 bytes come from SecureRandom; bytes 8-15 stay zero.
	    long ll2 = r2.nextLong();
	    // Plaintext is 48 bytes: two 16-byte copies of the same fixed block at offsets 0 and 16,
	    // then Rnd2 at offset 32.
	    byte[] m = new byte[48];
	    byte[] brnd2 = new byte[16];
	    System.arraycopy(MyUtil.longToBytes(ll2), 0, brnd2, 0, 8);
	    System.arraycopy(MyUtil.hexToBin("12345678901234567890123456789012"), 0, m, 0, 16);
	    System.arraycopy(MyUtil.hexToBin("12345678901234567890123456789012"), 0, m, 16, 16);
	    System.arraycopy(brnd2, 0, m, 32, 16);
	   //随机数加密，随机数签名
	    byte[] e2 = RSAUtils.encryptData(devPublicKey, m);
	    byte[] s2 = RSASignature.sign(rootPrivateKey, e2);
	    // The method's result is whatever auth_C7 reports for the E2/S2 pair.
	    return AuthApi.auth_C7(e2, s2);
    }

	/**
	 * Rnd1 comes from auth_C0 and Rnd2 goes out with auth_C3. The terminal returns S1 over
	 * Rnd1||Rnd2 and E1 under the channel key. Both sides then derive H4 from the transcript: F1
	 * is sent with D1 = H4||"SERVER", and F2 is checked with D1 = H4||"CLIENT". Both HMACs are
	 * taken with 16 bytes from the decrypted M1.
	 */
	public static boolean authenticateObuV2()  
	{
		if(loadCertificates() == false) return false;
		// getRnd1 is read only after auth_C0 succeeds and is used as 32 bytes.
		if(AuthApi.auth_C0() == false) return false;
		byte[] brnd1 = MyUtil.hexToBin(AuthApi.getRnd1());
		//生成第二阶段随机数
		Random ran2 = new SecureRandom();
	    long ll2 = ran2.nextLong();
	    // Rnd2 is 32 bytes with only bytes 0-7 random; it is sent as 64 hex characters.
	    byte[] brnd2 = new byte[32];//brnd2是第二阶段随机数ran2
	    System.arraycopy(MyUtil.longToBytes(ll2), 0, brnd2, 0, 8);
		if(AuthApi.auth_C3((byte)0x01, MyUtil.binToHex(brnd2,0,32)) == false)
			return false;
		byte[] bs1 = MyUtil.hexToBin(AuthApi.getS1());
	    byte[] be1 = MyUtil.hexToBin(AuthApi.getE1());
	    AuthApi.getSN();
	    // Rnd3 = Rnd1 (32 bytes) || Rnd2 (32 bytes); it is both the signed message for S1 and the
	    // first field of T1.
	    byte[] brnd3 =new byte[64]; //brnd3是两阶段随机数的拼接，参与签名
	    System.arraycopy(brnd1, 0, brnd3, 0, 32);
	    System.arraycopy(brnd2, 0, brnd3, 32, 32);
	    MyUtil.writeLog("authenObu: Rnd3 = " + MyUtil.binToHex(brnd3, 0, 64));
	    // devPublicKey here comes from the device certificate file that loadCertificates loaded.
	    if(RSASignature.doCheck(devPublicKey, brnd3, bs1)==false)
		{
			MyUtil.writeLog("authenObu: 终端公钥验证S1失败！");
			return false;
		}
	    //用渠道的私钥解密
	    byte[] M1 =RSAUtils.decryptData(ChanenlPrivateKey, be1);
	    //找到M1的长度
	    int i;
	    // i stops at the first zero byte of M1 (or at M1.length); the 16 bytes after it become
	    // M1_16. For example, a zero at index 5 selects bytes 6-21. M1 therefore needs a zero
	    // followed by 16 more bytes, or the copy below throws.
	    for(i=0;i<M1.length;i++)
	    	if(M1[i]==0) break;
	   //计算H2 = SHA1(charel_cert)之B
	    byte[] b_hfval = null;
	    try 
	    {
	    	// Only the TBS (signed body) of the certificate is hashed, not its signature, so H2 is
	    	// 20 bytes of SHA-1.
	    	b_hfval = new SHA1().getDigestOfBytes(channelCert.getTBSCertificate());
		} catch (CertificateEncodingException e) 
		{
			e.printStackTrace();
		}
	   MyUtil.writeLog("authenObu: H2 = " + MyUtil.binToHex(b_hfval, 0, 20));
	   //计算H3 = SHA1(terminal_cert)之B
	   byte[] b_hfval1 = null;
	   try
	    {
	        b_hfval1 = new SHA1().getDigestOfBytes(devCert.getTBSCertificate());
	    } 
	    catch (CertificateEncodingException e) 
	    {
			e.printStackTrace();
		}
	    MyUtil.writeLog("authenObu: H3 = " + MyUtil.binToHex(b_hfval1, 0, 20));
	    //计算 T1	        
	    byte[] b_t1_s = new byte[360];  //T1_s = Rnd3||H2||H3||S1||E1
	    System.arraycopy(brnd3, 0, b_t1_s, 0, 64);
	    System.arraycopy(b_hfval, 0, b_t1_s, 64, 20);
	    System.arraycopy(b_hfval1, 0, b_t1_s, 84, 20);
	    System.arraycopy(bs1, 0, b_t1_s, 104, 128);
	    System.arraycopy(be1, 0, b_t1_s, 232, 128);
	    MyUtil.writeLog("authenObu: T1 = " + MyUtil.binToHex(b_t1_s, 0, 360));
	    //计算 H4 = SHA1(T1)之B
	    byte[] b_h4val;
	    // H4 = SHA-1(T1) binds the randoms, both certificates and the terminal's S1/E1 into one
	    // 20-byte value.
	    b_h4val = new SHA1().getDigestOfBytes(b_t1_s);
	    MyUtil.writeLog("authenObu: H4 = " + MyUtil.binToHex(b_h4val, 0, 20));
	    //计算 D_1 = H4||SERVER之B
		byte[] b_d1 = new byte[26];
		// D1 is 26 bytes: H4 in 0-19 and the six ASCII bytes of "SERVER" in 20-25.
		System.arraycopy(b_h4val, 0, b_d1, 0, 20);
		byte csharr[] =  "SERVER".getBytes();
		System.arraycopy(csharr, 0,  b_d1, 20, 6);
		MyUtil.writeLog("authenObu: D1 = " + MyUtil.binToHex(b_d1, 0, 26));
		//取M1的前16位
		byte[] M1_16 = new byte[16];
		System.arraycopy(M1, i+1, M1_16, 0, 16);
		//计算 F1 = HMAC_SHA1(D_1, M1_16)
		byte[] b_Fval = null;
		try 
	    {
            b_Fval = HMAC.encodeHmacSHA(b_d1, M1_16);
            MyUtil.writeLog("authenObu: F1 = " + MyUtil.binToHex(b_Fval, 0, b_Fval.length));
        } 
	    catch (Exception e) 
	    {
			e.printStackTrace();
		}
	    //发送M2
	    if(AuthApi.auth_C2(MyUtil.binToHex(b_Fval,0,20))==false)
		     return false;
	    //计算M3的校验值
	    b_d1=new byte[26];//改动后长度不变
	    // Same H4 and M1_16 as for F1; only the 6-byte label changes to "CLIENT", so the
	    // terminal's F2 can differ from F1.
	    System.arraycopy(b_h4val, 0, b_d1, 0, 20);
	    csharr=  "CLIENT".getBytes();
		System.arraycopy(csharr, 0,  b_d1, 20, 6);
		//计算 check_F2 = HMAC_SHA1(D1, M1_16)
		b_Fval = null;
		try 
	    {
            b_Fval = HMAC.encodeHmacSHA(b_d1, M1_16);
            MyUtil.writeLog("authenObu: Check_F2 = " + MyUtil.binToHex(b_Fval, 0, b_Fval.length));
        } 
	    catch (Exception e) 
	    {
			e.printStackTrace();
		}
	    byte[] b_F2 = MyUtil.hexToBin(  AuthApi.getF2() );
	    // MessageDigest.isEqual compares whole arrays without stopping at the first differing
	    // byte; a null on either side also fails.
	    if (b_Fval == null || b_F2 == null || !MessageDigest.isEqual(b_Fval, b_F2))
	    {
	    	MyUtil.writeLog("authenObu: F2校验失败！");
	    	return false;
	    }
	    
	    //在验证的基础上产生密钥
	    byte[] b_Str = new byte[67];
	    byte csharr1[] =  "KEY".getBytes();
	    System.arraycopy(csharr1, 0, b_Str,  0, 3);
	    System.arraycopy(brnd1, 0, b_Str, 3, 32);
	    System.arraycopy(brnd2, 0, b_Str, 35, 32);
	    b_Fval = null;
	    try 
	    {
            b_Fval = HMAC.encodeHmacSHA(b_Str, M1_16);
        } 
	    catch (Exception e)
	    {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Same exchange as authenticateObuV2, but auth_C1 sends the channel certificate with Rnd2. The
	 * device certificate and devPublicKey are then taken from the terminal's reply instead of the
	 * file loadCertificates read.
	 */
	public static boolean authenticateObuV3()
	{
		//加载平台证书
		if(loadCertificates() == false) return false;
		//随机数
		if(AuthApi.auth_C0() == false) return false;
		byte[] brnd1 = MyUtil.hexToBin(AuthApi.getRnd1());
		//生成第二阶段随机数
		Random ran2 = new SecureRandom();
	    long ll2 = ran2.nextLong();
	    byte[] brnd2 = new byte[32];//brnd2是第二阶段随机数ran2
	    System.arraycopy(MyUtil.longToBytes(ll2), 0, brnd2, 0, 8);
	    byte[] certchannel = null;
		try {
			// DER encoding of the channel certificate loaded from channel.cer, sent as hex before
			// Rnd2.
			certchannel = channelCert.getEncoded();
		} catch (CertificateEncodingException e1) {
			e1.printStackTrace();
		}
	    //第一个是渠道证书，第二个是随机数
		if(AuthApi.auth_C1((byte)0x01, MyUtil.binToHex(certchannel,0,certchannel.length),MyUtil.binToHex(brnd2,0,32)) == false)
			return false;
		//将AuthApi里面的终端证书公钥取出来，保存到devCert，再计算出公钥保存到devPublicKey
		byte[] devCertTmp = MyUtil.hexToBin( AuthApi.getDevCert() );
		// Replaces devCert with the terminal's certificate; parseCertificate returns null if it
		// fails to parse or its signature fails under rootPublicKey.
		devCert = CardIssuer.parseCertificate(devCertTmp, CardIssuer.rootPublicKey);
		if(devCert == null)
		{
		    return false;
		}
		// This key, not the one from the device certificate file, now checks S1 below.
		devPublicKey = CardIssuer.extractPublicKey(devCert);
		if(devPublicKey == null )
		{
		    return false;
		}
		//取M1//
		byte[] bs1 = MyUtil.hexToBin(AuthApi.getS1());
	    byte[] be1 = MyUtil.hexToBin(AuthApi.getE1());
	    byte[] brnd3 =new byte[64]; //brnd3是两阶段随机数的拼接，参与签名
	    System.arraycopy(brnd1, 0, brnd3, 0, 32);
	    System.arraycopy(brnd2, 0, brnd3, 32, 32);
	    MyUtil.writeLog("authenObu: Rnd3 = " + MyUtil.binToHex(brnd3, 0, 64));
	    if(RSASignature.doCheck(devPublicKey, brnd3, bs1)==false)
		{
			MyUtil.writeLog("authenObu: 终端公钥验证S1失败！");
			return false;
		}
	    //用渠道的私钥解密
	    byte[] M1 =RSAUtils.decryptData(ChanenlPrivateKey, be1);
	    //找到M1的长度
	    int i;
	    for(i=0;i<M1.length;i++)
	    	if(M1[i]==0) break;
	   //计算H2 = SHA1(charel_cert)之B
	    byte[] b_hfval = null;
	    try 
	    {
	    	b_hfval = new SHA1().getDigestOfBytes(channelCert.getTBSCertificate());
		} catch (CertificateEncodingException e) 
		{
			e.printStackTrace();
		}
	   MyUtil.writeLog("authenObu: H2 = " + MyUtil.binToHex(b_hfval, 0, 20));
	   //计算H3 = SHA1(terminal_cert)之B
	   byte[] b_hfval1 = null;
	   try
	    {
	        b_hfval1 = new SHA1().getDigestOfBytes(devCert.getTBSCertificate());
	    } 
	    catch (CertificateEncodingException e) 
	    {
			e.printStackTrace();
		}
	    MyUtil.writeLog("authenObu: H3 = " + MyUtil.binToHex(b_hfval1, 0, 20));
	    //计算 T1	        
	    byte[] b_t1_s = new byte[360];  //T1_s = Rnd3||H2||H3||S1||E1
	    System.arraycopy(brnd3, 0, b_t1_s, 0, 64);
	    System.arraycopy(b_hfval, 0, b_t1_s, 64, 20);
	    System.arraycopy(b_hfval1, 0, b_t1_s, 84, 20);
	    System.arraycopy(bs1, 0, b_t1_s, 104, 128);
	    System.arraycopy(be1, 0, b_t1_s, 232, 128);
	    MyUtil.writeLog("authenObu: T1 = " + MyUtil.binToHex(b_t1_s, 0, 360));
	    //计算 H4 = SHA1(T1)之B
	    byte[] b_h4val;
	    b_h4val = new SHA1().getDigestOfBytes(b_t1_s);
	    MyUtil.writeLog("authenObu: H4 = " + MyUtil.binToHex(b_h4val, 0, 20));
	    //计算 D_1 = H4||SERVER之B
		byte[] b_d1 = new byte[26];
		System.arraycopy(b_h4val, 0, b_d1, 0, 20);
		byte csharr[] =  "SERVER".getBytes();
		System.arraycopy(csharr, 0,  b_d1, 20, 6);
		MyUtil.writeLog("authenObu: D1 = " + MyUtil.binToHex(b_d1, 0, 26));
		//取M1的前16位
		byte[] M1_16 = new byte[16];
		System.arraycopy(M1, i+1, M1_16, 0, 16);
		//计算 F1 = HMAC_SHA1(D_1, M1_16)
		byte[] b_Fval = null;
		try 
	    {
            b_Fval = HMAC.encodeHmacSHA(b_d1, M1_16);
            MyUtil.writeLog("authenObu: F1 = " + MyUtil.binToHex(b_Fval, 0, b_Fval.length));
        } 
	    catch (Exception e) 
	    {
			e.printStackTrace();
		}
	    //发送M2//
	    if(AuthApi.auth_C2(MyUtil.binToHex(b_Fval,0,20))==false)
		     return false;
	    //计算M3的校验值//
	    b_d1=new byte[26];//改动后长度不变
	    System.arraycopy(b_h4val, 0, b_d1, 0, 20);
	    csharr=  "CLIENT".getBytes();
		System.arraycopy(csharr, 0,  b_d1, 20, 6);
		//计算 check_F2 = HMAC_SHA1(D1, M1_16)
		b_Fval = null;
		try 
	    {
            b_Fval = HMAC.encodeHmacSHA(b_d1, M1_16);
            MyUtil.writeLog("authenObu: Check_F2 = " + MyUtil.binToHex(b_Fval, 0, b_Fval.length));
        } 
	    catch (Exception e) 
	    {
			e.printStackTrace();
		}
	    //在验证的基础上产生密钥//
	    byte[] b_F2 = MyUtil.hexToBin(  AuthApi.getF2() );
	    // The F2 comparison must pass before the KEY value is derived; any mismatch ends with
	    // false.
	    if (b_Fval == null || b_F2 == null || !MessageDigest.isEqual(b_Fval, b_F2))
	    {
	    	MyUtil.writeLog("authenObu: F2校验失败！");
	    	return false;
	    }
	    byte[] b_Str = new byte[67];
	    byte csharr1[] =  "KEY".getBytes();
	    System.arraycopy(csharr1, 0, b_Str,  0, 3);
	    System.arraycopy(brnd1, 0, b_Str, 3, 32);
	    System.arraycopy(brnd2, 0, b_Str, 35, 32);
	    b_Fval = null;
	    try 
	    {
            b_Fval = HMAC.encodeHmacSHA(b_Str, M1_16);
        } 
	    catch (Exception e)
	    {
			e.printStackTrace();
		}
		
		return true;
		
		
	}
	

	/**
	 * 生成渠道密钥对及渠道证书
	 * @return 渠道证书，失败返回null
	 */
	public static X509Certificate generateChannelCert()
	{
		// The channel certificate is signed with the root key, so a root key pair must exist
		// first; issueCard calls generateRootCert before this.
		if (rootPrivateKey == null)
			return null;

		
		HashMap<String, Object> keyMap = null;
		
		try
		{
			// getKeys returns a map whose "public" and "private" entries are read below.
			keyMap = RSAUtils.getKeys();
		} 
		catch (NoSuchAlgorithmException e2)
		{
			e2.printStackTrace();
		}
		
		// Overwrites the channel key fields before saving, so the saved files and the certificate
		// below describe the same key.
		ChannelPublicKey = (RSAPublicKey) keyMap.get("public");
		ChanenlPrivateKey = (RSAPrivateKey) keyMap.get("private");
		
		// Writes channelPubKey.dat and channelPriKey.dat, which loadKeyPairs(false) reads back.
		saveKeyPairs(false);
		
		CertificateBuilder certBuilder = new CertificateBuilder();
		// Built over the channel public key with the root private key, which is why
		// loadChannelCert verifies channel.cer with rootPublicKey.
		X509Certificate cert = certBuilder.build("ExampleIssuer", ChannelPublicKey, rootPrivateKey);
		
		// Stored as channel.cer, the name loadChannelCert reads.
		saveCertFile("channel.cer",cert);
		
		return cert;
	}
	/**
	 * 读取终端公钥并生成终端证书
	 * 
	 * @return 终端证书，失败返回null
	 */
	public static X509Certificate readDeviceCert(String sn)
	{
		
		// The device certificate is signed with the root key, so without it nothing is sent to the
		// card.
		if (rootPrivateKey == null)
			return null;
		
		String[] apduArr = new String[1];
		
		// 读取终端公钥
		apduArr[0] = "80CE121100";

		// A non-zero result from samCommand is a transport failure; judgeResp then gives the
		// status word, with 0x9000 as success.
		if (BleApi.samCommand(1, apduArr) != 0)
		{
			return null;
		}

	
		if (BleApi.judgeResp(1, apduArr) != 0x9000)
		{
			return null;
		}

		// Characters 4-259 are 256 hex digits (128 bytes) of modulus, skipping the first 2
		// response bytes; buildPublicKey accepts exactly this length.
		String pubKey = apduArr[0].substring(4, 260);
		
		
		// buildPublicKey fixes the exponent at 65537.
		devPublicKey = buildPublicKey(pubKey);

		CertificateBuilder certBuilder = new CertificateBuilder();
		// The subject passed is the serial number sn; verifyCardChain later compares the card's SN
		// with 16 characters after "CN=" in the certificate subject.
		X509Certificate cert = certBuilder.build(sn, devPublicKey, rootPrivateKey);
		
		// Named <sn>.cer, the file name loadDeviceCert looks for.
		saveCertFile(sn + ".cer",cert);
		
		return cert;
	}

	/**
	 * 生成平台根密钥对及根证书
	 * @return 根证书
	 */
	public static X509Certificate generateRootCert()
	{
		HashMap<String, Object> keyMap = null;
		
		try
		{
			keyMap = RSAUtils.getKeys();
		} 
		catch (NoSuchAlgorithmException e2)
		{
			e2.printStackTrace();
		}
		
		// Root fields are set before saveKeyPairs(true) reads them.
		rootPublicKey = (RSAPublicKey) keyMap.get("public");
		rootPrivateKey = (RSAPrivateKey) keyMap.get("private");
	
		saveKeyPairs(true);
		
		CertificateBuilder certBuilder = new CertificateBuilder();
		// Built with the root key pair itself, so loadRootCert loads root.cer with no verifying
		// key.
		X509Certificate cert = certBuilder.build("ExampleIssuer", rootPublicKey, rootPrivateKey);
		
		// Stored as root.cer, the name loadRootCert reads.
		saveCertFile("root.cer", cert);
		
		return cert;
	}

	/**
	 * 发行读卡器
	 * @param un_id 发行星型卡的终端号
	 * @return 0 成功
	 *        -1失败
	 */
	public static int issueCard(String un_id)
	{
		// Holds a samCommand transport code or a status word; the method returns it as-is on
		// failure, -1 for key or certificate failures, and 0 on success.
		int rc;
		String[] apduArr = new String[6];

		/* 生成平台公私钥、证书 */

		if ((rootCert = generateRootCert()) == null)
			return -1;

		/* 生成渠道公私钥、证书 */

		if ((channelCert = generateChannelCert()) == null)
			return -1;

		/* 选3F00 */
		System.out.println("IssuedReader:进入3F00目录,取随机数");
		apduArr[0] = "00A40000023F00";
		apduArr[1] = "0084000008";

		// samCommand sends the first n entries of apduArr and leaves each response in place as
		// hex, ending with 4 status characters; the random value in apduArr[1] is used next.
		rc = BleApi.samCommand(2, apduArr);
		if (rc != 0)
		{
			return rc;
		}

	
		rc = BleApi.judgeResp(2, apduArr);
		if (rc != 0x9000)
		{
			return rc;
		}

		/* 外部认证 */

		System.out.println("IssuedReader:外部认证");
		// The first 16 hex characters (8 bytes) of the second response go through DES.TripleDes;
		// the result is appended to the 0082 command.
		String sMac = DES.TripleDes((byte) 0, (byte) 0, apduArr[1].substring(0, 16), "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
		apduArr[0] = "0082000008" + sMac;

		rc = BleApi.samCommand(1, apduArr);
		if (rc != 0)
		{
			return rc;
		}
		
		rc = BleApi.judgeResp(1, apduArr);
		if (rc != 0x9000)
		{
			return rc;
		}

	
		/* 创建KEY文件目录,装载密钥 */
		System.out.println("IssuedReader:擦除MF,创建KEY文件,装载主控密钥");
		// Up to three attempts: a transport failure retries, 0x9000 stops. If all fail, rc from
		// the last attempt is returned.
		for (int i = 0; i < 3; i++)
		{
			apduArr[0] = "800E000000";
			apduArr[1] = "80E00000073F007001FAFFFF";
			apduArr[2] = "80D4010015F9F0FAAA88" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
			apduArr[3] = "80E0001507280040F0FAFFFF";

			rc = BleApi.samCommand(4, apduArr);
			if (rc != 0)
			{
				continue;
			}
			
			rc = BleApi.judgeResp(4, apduArr);
			if (rc == 0x9000)
			{
				break;
			}
		}

		if (rc != 0x9000)
		{
			return rc;
		}
		/* 写发行基本数据文件 */
		System.out.println("IssuedReader:写发行基本数据文件");

		IssueDataBuilder issueDataBuilder = new IssueDataBuilder();

		// IssueDataBuilder supplies the data for the 00D6950018 write.
		apduArr[0] = "00D6950018" + issueDataBuilder.build();
		System.out.println(apduArr[0]);
		
		rc = BleApi.samCommand(1, apduArr);
		if (rc != 0)
		{
			return rc;
		}
		
		rc = BleApi.judgeResp(1, apduArr);
		if (rc != 0x9000)
		{
			return rc;
		}

		/* 创建DF0A目录文件,装载密钥 */
		System.out.println("IssuedReader:创建DF0A,装载密钥");

		// Six commands go out in one batch; a failure returns that code while earlier commands in
		// the batch may already have taken effect on the card.
		apduArr[0] = "80E0DF0A16382000FAFA95FFFF314554432E5359532E4444463041";
		apduArr[1] = "00A4000002DF0A";
		apduArr[2] = "80E00000073F007001FAFFFF";
		apduArr[3] = "80D4010015F9F0FAAA88" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
		apduArr[4] = "80D4010015F6F0FAAA88" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
		apduArr[5] = "80D401000BFAF0EFAA88080906050303";

		rc = BleApi.samCommand(6, apduArr);
		if (rc != 0)
		{
			return rc;
		}

	
		rc = BleApi.judgeResp(6, apduArr);
		if (rc != 0x9000)
		{
			return rc;
		}

		/* 创建数据文件,证书文件 */
		System.out.println("IssuedReader:创建文件");
		// Data and key files are created in this batch; the certificate files follow in the next.
		apduArr[0] = "80E0001107290540F0FA7FFF";
		apduArr[1] = "80E0001207290280F0FAFFFF";
		apduArr[2] = "80E0001307290280F0FAFFFF";
		apduArr[3] = "80E0001407290280F0FAFFFF";
		apduArr[4] = "80E0001507290280F0FAFFFF";
		apduArr[5] = "80E0001607290280F0FAFFFF";

		rc = BleApi.samCommand(6, apduArr);
		if (rc != 0)
		{
			return rc;
		}

		rc = BleApi.judgeResp(6, apduArr);
		if (rc != 0x9000)
		{
			return rc;
		}

		// Certificate files 0x1A-0x1E: root, device, and channels 1-3 as used by writeCertToCard
		// and checkChannelCert.
		apduArr[0] = "80E0001A07280400F0FAFFFF";
		apduArr[1] = "80E0001B07280400F0FAFFFF";
		apduArr[2] = "80E0001C07280400F0FAFFFF";
		apduArr[3] = "80E0001D07280400F0FAFFFF";
		apduArr[4] = "80E0001E07280400F0FAFFFF";

		rc = BleApi.samCommand(5, apduArr);
		if (rc != 0)
		{
			return rc;
		}

		rc = BleApi.judgeResp(5, apduArr);
		if (rc != 0x9000)
		{
			return rc;
		}

		/* 装载平台公钥、证书 */
		if ((devCert = readDeviceCert(un_id)) == null)
			return -1;

		// readDeviceCert has set devPublicKey and written <sn>.cer by this point.
		System.out.println("IssuedReader:写平台公钥文件0x13");
		// Padding for the second 128-byte record: 125 filler bytes plus the 3-byte exponent.
		byte[] bytePubExp = new byte[125];
		MyUtil.memset(bytePubExp, 125);// 无通用算法，先用0x00填满
		// P2 0x9C = (0x13 << 3) | 4, the same P2 readRsaModulus builds for key index 19.
		// toByteArray of a 1024-bit modulus with its top bit set gives 129 bytes with a leading
		// zero, so offset 1 for 128 bytes drops that zero.
		apduArr[0] = "00DC019C80" + MyUtil.binToHex(rootPublicKey.getModulus().toByteArray(), 1, 128);
		// 125 padding bytes occupy 250 hex characters, so "010001" sits at character 250, where
		// readRsaModulus looks for it.
		apduArr[1] = "00DC029C80" + MyUtil.binToHex(bytePubExp, 0, 125) + "010001";

		rc = BleApi.samCommand(2, apduArr);

		if (rc != 0)
		{
			return rc;
		}

		rc = BleApi.judgeResp(2, apduArr);
		if (rc != 0x9000)
		{
			return rc;
		}

		System.out.println("IssuedReader:装载平台证书0x1A");
		
		// File 0x1A is read back by verifyCardChain as the CA certificate.
		if(writeCertToCard(0x1A, rootCert) == false)
		{
			return -1;
		}

		/* 装载渠道公钥、证书 */

		System.out.println("IssuedReader:写渠道公钥文件0x14");
		// P2 0xA4 = (0x14 << 3) | 4, the channel-1 key file that checkChannelCert reads.
		apduArr[0] = "00DC01A480" + MyUtil.binToHex(ChannelPublicKey.getModulus().toByteArray(), 1, 128);
		apduArr[1] = "00DC02A480" + MyUtil.binToHex(bytePubExp, 0, 125) + "010001";

		rc = BleApi.samCommand(2, apduArr);

		if (rc != 0)
		{
			return rc;
		}

		rc = BleApi.judgeResp(2, apduArr);
		if (rc != 0x9000)
		{
			return rc;
		}

		System.out.println("IssuedReader:装载平台证书0x1A");
		
		// File 0x1C is the certificate checkChannelCert uses for channel 1.
		if(writeCertToCard(0x1C, channelCert) == false)
		{
			return -1;
		}

		/* 装载设备证书 */
		System.out.println("IssuedReader:装载设备证书0x1B");
		
		// File 0x1B is the device certificate verifyCardChain reads and compares with key file 18.
		if(writeCertToCard(0x1B, devCert) == false)
		{
			return -1;
		}

		return 0;
	}

    /**
     * 将执行过程添加到日志中
     * @param msg 要附加的内容
     */
	public static void logMessage(String msg) 
	{
		// Appends to the in-memory buffer and also writes to MyUtil's log.
		CardIssuer.fSbBuffer.append(msg+"\r\n");
		MyUtil.writeLog(msg);
	}
	/**
	 * 读取 DF0A目录下的渠道证书1-3
	 * 
	 * @return 0 成功
	 *  -1 其他错误
	 */
	private static int checkChannelCert(RSAPublicKey rsaPublicKey,int channelNo)
	{
		// Channel 1 uses files 0x1C/0x14, channel 2 uses 0x1D/0x15, and any other number uses
		// 0x1E/0x16.
		int channelCertFileNo,channelCertKeyFileNo;
		
		if(channelNo==1)
		{
			channelCertFileNo = 0x1C;
			channelCertKeyFileNo = 0x14;
		}
		else if(channelNo==2)
		{
			channelCertFileNo = 0x1D;
			channelCertKeyFileNo = 0x15;
		}
		else 
		{
			channelCertFileNo = 0x1E;
			channelCertKeyFileNo = 0x16;		}
			
		//读取证书，需要分包读
		String channeCertCard  = readCertFromCard(channelCertFileNo);
		
		// readCertFromCard returns null with status 0x9000 when the stored length is zero; that
		// case returns 0x9000 to mean absent, which verifyCardChain tolerates.
		if(channeCertCard == null)
		{
			if (BleApi.getSwStatus() == 0x9000)
			{				
				logMessage("渠道证书" + channelNo + "不存在");
			}

			return (BleApi.getSwStatus() == 0x9000) ? 0x9000 : -1;
		}
		
		// Verified against the CA key built from the card, so a certificate signed by another key
		// is rejected here.
		X509Certificate channelCert  = parseCertificate( MyUtil.hexToBin( channeCertCard) , rsaPublicKey);

		if( channelCert == null ) 
		{
			logMessage("渠道证书" + channelNo + "错误！");
			return -1;
		}
		
		String channePublicCard = readRsaModulus((byte) channelCertKeyFileNo );
		
		if( channePublicCard == null )
		{
			if (BleApi.getSwStatus() == 0x6A83)
			{				
				logMessage("渠道证书" + channelNo + "不存在");
			}

			return -1;
		}
		
		// Matched as text, so the modulus hex must appear inside the certificate hex in the same
		// letter case that binToHex produces for both.
		if( channeCertCard.indexOf(channePublicCard) < 0 )
		{
			logMessage("渠道证书" + channelNo + "与渠道公钥比对失败");
			return -1;
		}
		
		return 0;
	}
	/**
	 * 加载证书
	 */
	public static boolean loadCertificates()
	{
		//读取平台证书   
	    if(( rootCert = loadRootCert() ) == null )
	    {
	    	// loadRootCert passes no verifying key, so the root certificate is loaded without a
	    	// signature check.
	    	return false;   
	    }
	    //读取平台公私钥
	    if(loadKeyPairs(true) == false )
	    {
	    	// The rootPublicKey read here is what loadChannelCert and loadDeviceCert verify
	    	// against, so this step must come before them.
	    	return false;
	    }
	    //加载渠道证书
	    if(( channelCert = loadChannelCert() ) == null )
	    {
	    	return false; 
	    }
	    //读渠道公私钥
	    if(loadKeyPairs(false) == false )
	    {
	    	return false;
	    }
	    //加载设备证书
	    String sn = BleApi.readSn();
	    // The card's SN selects the device certificate file <sn>.cer.
	    if(sn == null)
	    {
	    	 return false;
	    }
	    
	    devCert = loadDeviceCert(sn);
	    if(devCert == null)
	    {
	    	return false; 
	    }
	    // extractPublicKey casts to RSAPublicKey, so a certificate with another key type throws
	    // ClassCastException.
	    devPublicKey = extractPublicKey(devCert);
	    if(devPublicKey == null ) 
	    	return false;
		return true;
	}
	/**
	 * 获取证书里面得SN
	 * @param cert  证书
	 * @return SN
	 */
	private static String readSnFromCert(X509Certificate cert)
    {
		String subjectDN = cert.getSubjectDN().getName();
        // Returns null when the subject has no "CN=".
        int start = subjectDN.indexOf("CN=");
        if(start < 0)
        {
         	return null;
        }
 
        
        // Takes exactly the 16 characters after "CN=", throwing if fewer remain; a subject
        // starting "CN=ABCDEF0123456789" gives "ABCDEF0123456789".
        String sn = subjectDN.substring(start + 3, start + 3 + 16);
        logMessage("终端证书SN：" + sn); 
        return sn;
    }
	/***
	 * 从证书中提取公钥
	 * @param cert  证书
	 * return RSAPublicKey公钥
	 */
	private static RSAPublicKey extractPublicKey(X509Certificate cert) 
	{
		PublicKey publicKey = cert.getPublicKey();
		RSAPublicKey rsaPublicKey = (RSAPublicKey)publicKey;
		return rsaPublicKey;
	}
	/**
	 * 加载渠道证书
	 * @return 读取到的渠道证书
	 */
	private static X509Certificate loadChannelCert() 
	{
		return loadCertFile(fileDir + "channel.cer", rootPublicKey);
	}
	/**
	 * 加载终端证书
	 * @param sn
	 * @return 读取到的终端证书
	 */
	private static X509Certificate loadDeviceCert(String sn) 
	{
		return loadCertFile(fileDir + sn + ".cer", rootPublicKey);
	}
	/**
	 * Reads up to 7 lines from fileDir + fileName + ".txt" into cfgArr. A missing file leaves
	 * cfgArr unchanged, and the result is true in every path.
	 */
	private static boolean readConfigLines(String fileName,String[] cfgArr)
	{  
        FileReader fReader;  
        BufferedReader bf;  
        int repeatCount;  
          
        try 
          {  
            fReader = new FileReader(fileDir + fileName + ".txt");  
            bf = new  BufferedReader(fReader);  
            repeatCount = 0;  
        } 
          catch (FileNotFoundException e) 
          {  
            e.printStackTrace();  
            return true;  
        }  
        
        try 
        {  
            String str;  
     
            while( (str = bf.readLine()) != null )  
            {  
                // 跳过行首的非十六进制字符
                int start;  
                for( start = 0; start < str.length(); start++ )
                {
                	char c = str.charAt(start);
                    // Only digits and lowercase a-f end the skip; for "ID: AB12" the letters A and
                    // B are skipped and "12" is stored.
                    if( (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') )
                    	break;
                }
                
                // cfgArr must have room for as many lines as are read, up to 7.
                cfgArr[repeatCount++] = str.substring(start); 
                
                if(repeatCount >= 7 ) 
                	break;
                
            }  
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }  
        
        try 
        {  
            bf.close();  
            fReader.close();  
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }  

		return true;
	}
	/**
	 * 通过16进制的公钥数据创建公钥对象
	 * @param strPublicKey 16进制公钥数据
	 * 
	 * @return 公钥
	 */
	private static RSAPublicKey buildPublicKey(String strPublicKey)
	{
		// Exactly 256 hex characters (a 128-byte modulus) are accepted; any other input gives
		// null.
		if (strPublicKey == null || strPublicKey.length() != 256)
		{
			return null;
		}

		// The leading zero byte adds back what issueCard dropped from toByteArray, so the modulus
		// is 129 bytes starting with 0x00.
		byte[] bytePubModule = MyUtil.hexToBin("00" + strPublicKey);
		byte[] bytePubExp = { 0x01, 0x00, 0x01 };
		RSAPublicKey rsao = RSAUtils.genRSAPublicKey(bytePubModule, bytePubExp);

		return rsao;
	}
	/**
	 * 加载平台证书
	 * @return 读取到的平台证书
	 */
	private static X509Certificate loadRootCert()  
	{
		// null as the verifying key means parseCertificate skips the signature check.
		return loadCertFile(fileDir + "root.cer", null);
	}
	
	/**
	 * 证书格式转换
	 * @param buffer 需转换的数据 
	 * @param sysPublicKey 用于验证证书的公钥，为null时则不做验证。
	 * @return 转换后的数据
	 */
	private static X509Certificate parseCertificate(byte[] buffer, RSAPublicKey sysPublicKey)
	{
		X509Certificate cert = null;
		try 
		{
			// 使用X.509的工厂读入证书
			InputStream inputStream = new ByteArrayInputStream(buffer);
			// The X.509 factory accepts the DER bytes written by saveCertFile and read from the
			// card.
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			cert = (X509Certificate) cf.generateCertificate(inputStream);
			inputStream.close();
			
			
			// Dates and names are only logged; the result depends on parsing and the signature
			// check alone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			MyUtil.writeLog( "beforeDate:" +  sdf.format(cert.getNotBefore()) );
			MyUtil.writeLog( "afterDate:" +  sdf.format(cert.getNotAfter()) );
			MyUtil.writeLog("subject:" + cert.getSubjectDN().getName());
			MyUtil.writeLog("Issue:" + cert.getIssuerDN().getName());
			MyUtil.writeLog("sigalg:" + cert.getSigAlgName());
			
			
			byte[] bbRc_sig = cert.getSignature();
			byte[] bbRc_tbo = cert.getTBSCertificate();
             // 平台公钥验证证书  
			if( sysPublicKey != null && RSASignature.doCheck(sysPublicKey, bbRc_tbo, bbRc_sig) == false) 
			{
				logMessage("平台公钥验证证书失败！");
				cert = null;
			}
		}
        catch (Exception e) 
		{
			System.out.println("解析证书出错！");
			logMessage("解析证书出错！");
			cert = null;
		}
		return cert;
	}

	/**
	 * 读取卡里的证书
	 * @param idFileId  证书所在文件ID
	 * @return 读取到的证书
	 */
	private static String readCertFromCard(int idFileId)
	{
		String[] apduArr = new String[6];
		// The low two bytes of the value form the file id; for 0x1A the select command ends in
		// "001A".
		byte[] bytefileid = MyUtil.bigIntToBytes(idFileId);
		int cer_len = 0;
		// 证书数据从偏移2开始，前2字节为长度
		int cer_leno = 2;
		String strcer = null;
		MyUtil.writeLog("readCer fileid = " + idFileId);
		apduArr[0] = "00A4000002" + MyUtil.binToHex(bytefileid, 2, 2);
		apduArr[1] = "00B0000002";
		
		if (BleApi.samCommand(2, apduArr) != 0)
		{
			return null;
		}

		
		if (BleApi.judgeResp(2, apduArr) != 0x9000)
		{
			return null;
		}

		byte[] bytecer_len = MyUtil.hexToBin(apduArr[1]);

		// Big-endian length; a response starting "0312" gives 0x0312 = 786 bytes.
		cer_len = (bytecer_len[0] << 8) & 0xff00;
		cer_len |= bytecer_len[1] & 0xff;
		MyUtil.writeLog("cer total = " + cer_len);
		
		boolean first = true;
		while (cer_len > 0)
		{
			// Reads in chunks of at most 0x78 = 120 bytes; 786 bytes take seven reads at offsets
			// 2, 122, 242, 362, 482, 602, 722, the last for 66 bytes.
			int len = cer_len > 0x78 ? 0x78 : cer_len;
			
			byte[] bytecer_leno = MyUtil.bigIntToBytes(cer_leno) ;
			byte[] bytelen = MyUtil.intToBytes(len) ;
						
			apduArr[0] = "00B0" + MyUtil.binToHex(bytecer_leno, 2, 2) + MyUtil.binToHex(bytelen, 0, 1);
			
			if (BleApi.samCommand(1, apduArr) != 0)
			{
				return null;
			}

			
			if (BleApi.judgeResp(1, apduArr) != 0x9000)
			{
				return null;
			
			}

			// The last 4 hex characters are the status word and are dropped from each chunk.
			if (first)
				strcer = apduArr[0].substring(0, apduArr[0].length() - 4);
			else
				strcer += apduArr[0].substring(0, apduArr[0].length() - 4);

			cer_leno += len;
			cer_len -= len;
			first = false;
		}

		// A zero length skips the loop, so strcer stays null even though every command succeeded.
		if(  strcer != null )	MyUtil.writeLog("get cer len = " + strcer.length() ); 
		
		return strcer;
	}
	/**
	 * 加载证书
	 * @param fileName  证书存放的文件名
	 * @param sysPublicKey 用于校验证书的公钥，为null时,不校验
	 * @return 读取到的证书
	 */
	private static X509Certificate loadCertFile(String fileName, RSAPublicKey sysPublicKey)
	{
		//打开证书文件
		byte[] bb = ConfigFile.readBinFile(fileName);
		// A file that cannot be read gives null before any parsing.
		if (bb == null)
			return null;
		return parseCertificate(bb, sysPublicKey);
	}
	/**
	 * 验证卡片证书是否有效
	 * @return 成功： 0
	 *         其他：
	 */
	public static int verifyCardChain()
	{
		String[] apduArr = new String[6];
		
		// Clears earlier messages so the buffer reports only this verification.
		CardIssuer.fSbBuffer.delete(0, CardIssuer.fSbBuffer.length());
		apduArr[0] = "00A40000023F00";
		apduArr[1] = "00B0950018";
		
		int rc = BleApi.samCommand(2, apduArr);
		if (rc != 0)
		{
			return rc;
		}

		rc = BleApi.judgeResp(2, apduArr);
		if (rc != 0x9000)
		{
			return rc;
		}
		MyUtil.writeLog("进入3F00目录成功！读取15文件成功！");

		apduArr[0] = "00A4000002DF0A";

		rc = BleApi.samCommand(1, apduArr);
		if (rc != 0)
		{
			return rc;
		}

		rc = BleApi.judgeResp(1, apduArr);
		if (rc != 0x9000 )
		{
			return rc ;
		}
		MyUtil.writeLog("进入DF0A目录成功！");

		// 读取CA公钥并验证证书//
		String caPublicCard = readRsaModulus((byte) 19);

		if( caPublicCard == null )
		{
			if (BleApi.getSwStatus() == 0x6A83)
			{				
				logMessage("CA公钥不存在");
			}

			return -1;
		}
		
		String caCertCard = readCertFromCard(0x1A);

		if( caCertCard == null )
		{
			if (BleApi.getSwStatus() == 0x9000)
			{				
				logMessage("CA证书不存在");
			}

			return -1;
		}
		 
		// Matched as text: the CA certificate hex must contain the CA modulus hex.
		if( caCertCard.indexOf(caPublicCard)  < 0 )
		{
			logMessage("CA证书和CA公钥比对失败");
			return -1;
		}
		
		logMessage("CA证书和CA公钥比对成功！");
		
       //验证终端证书开始
		RSAPublicKey rsaCAPublicKey = buildPublicKey(caPublicCard);

        //渠道证书验证
        
        rc = checkChannelCert(rsaCAPublicKey, 1);
        // 0 means verified and 0x9000 means the channel certificate is absent; both continue, and
        // anything else ends verification.
        if( rc != 0 && rc != 0x9000 )
        	return rc;
        if( rc == 0 )
        {
        	logMessage("渠道证书1验证成功！");
        }
         
        
        rc = checkChannelCert(rsaCAPublicKey, 2);
        if( rc != 0 && rc != 0x9000 )
        	return rc;
        if( rc == 0 )
        {
        	logMessage("渠道证书2验证成功！");
        }

        rc = checkChannelCert(rsaCAPublicKey, 3);
        if( rc != 0 && rc != 0x9000 )
        	return rc;
        if( rc == 0 )
        {
        	logMessage("渠道证书3验证成功！");
        }
     

        //设备证书验证
		String devCertCard = readCertFromCard(0x1B);

		if( devCertCard == null )
		{
			if (BleApi.getSwStatus() == 0x9000)
			{				
				logMessage("终端证书不存在");
			}

			return -1;
		}
		
		// The device certificate must verify under the CA key from the card.
		X509Certificate devCert  = parseCertificate( MyUtil.hexToBin( devCertCard) , rsaCAPublicKey);

		if( devCert == null ) 
		{
			logMessage("设备证书错误！");
			return -1;
		}
		// 终端证书中获取公钥验证证书//
		String devPublicCard = readRsaModulus((byte) 18);
		
		if( devPublicCard == null )
		{
			if (BleApi.getSwStatus() == 0x6A83)
			{				
				logMessage("终端公钥不存在");
			}

			return -1;
		}

		if( devCertCard.indexOf(devPublicCard) < 0 )
		{
			logMessage("设备证书和设备公钥比对失败");
			return -1;
		}
		
		logMessage("设备证书验证成功！");
		
		//比对设备证书和SN是否一致
		String snCard = BleApi.readSn();
		if(snCard == null) 
		{
			logMessage("终端SN读取失败");
			return -1;
		}
		
		
		MyUtil.writeLog("设备SN：" + snCard);

		String snCert = readSnFromCert(devCert);
		
		// readSnFromCert may return null, which never equals the card SN and so fails here.
		if(!snCard.equals(snCert))
		{
			logMessage("设备SN校验失败");
			return -1;
		}
		
		logMessage("设备SN校验正确！");

         //测试终端公钥
		String src = "1122334455667788";
		
		// ISO 7816 header with P2 0x12 (device key file 18) and Lc 0x08, matching the 8-byte test
		// value.
		apduArr[0] = "80C600" + "12" + "08" + src;
		
		rc = BleApi.samCommand(1, apduArr);
		if ( rc != 0)
		{
			return rc;
		}

		rc = BleApi.judgeResp(1, apduArr);
		if ( rc != 0x9000)
		{
			return rc;
		}
		
         
		// Status word stripped; Lc 0x80 in the next command expects this to be 256 hex characters
		// (128 bytes).
		String enSrc = apduArr[0].substring(0, apduArr[0].length() - 4);
	
		apduArr[0] = "0020000006080906050303";
		apduArr[1] = "80C80011" + "80" + enSrc;
		
		rc = BleApi.samCommand(2, apduArr);
		if ( rc != 0)
		{
			return rc;
		}

		rc = BleApi.judgeResp(2, apduArr);
		if ( rc != 0x9000)
		{
			return rc;
		}
			
		String decSrc = apduArr[1].substring(0, apduArr[1].length() - 4);
		
		// The round trip passes only if the second command returns exactly the original 16 hex
		// characters.
		if(src.equals(decSrc) == false) 
		{
			logMessage("终端公私钥加解密失败！");
			return -1;
		}
		
		logMessage("终端公私钥加解密成功！");

		
			
		return 0;
	}

	/**
	 * 装载密钥对
	 * @param isRoot 为true时处理根密钥，为false时处理渠道密钥
	 * @return true-success;false-fail
	 */
	public static boolean loadKeyPairs(boolean isRoot)
	{
		ObjectInputStream objectInputStream = null;
		String pFileName = null;
		String sFileName = null;
		
		// Same file names that saveKeyPairs writes.
		if (isRoot == true)
		{
			pFileName = fileDir + "rootPubKey.dat";
			sFileName = fileDir + "rootPriKey.dat";
		}
		else
		{
			pFileName = fileDir + "channelPubKey.dat";
			sFileName = fileDir + "channelPriKey.dat";
		}


		try
		{
			
			// Java deserialization; the cast fails if the file holds another type, which ends in
			// false.
			objectInputStream = new ObjectInputStream(new FileInputStream(pFileName));

			if (isRoot == true)
			{
				rootPublicKey = (RSAPublicKey) objectInputStream.readObject();
			}
			else
			{
				ChannelPublicKey = (RSAPublicKey) objectInputStream.readObject();
			}
			
			
		
			objectInputStream.close();
			// The public key field is already set when the private key file is opened, so a
			// failure here leaves only the public half updated.
			objectInputStream = new ObjectInputStream(new FileInputStream(sFileName));
						
			
			if (isRoot == true)
			{
				rootPrivateKey = (RSAPrivateKey) objectInputStream.readObject();
			}
			else
			{
				ChanenlPrivateKey = (RSAPrivateKey) objectInputStream.readObject();
			}
		
			objectInputStream.close();
			
			return true;
		}
		catch (IOException e)
		{
			System.err.println("读取密钥失败！");
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Closing again after the normal close in the try block does no harm.
			if (objectInputStream != null)
			{
				try
				{
					objectInputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		return false;
	}
	

	
	/**
	 * 读取卡片中的RSA公钥模数
	 * @param rsaPublicKeyIndex  公钥所在文件索引
	 * @return 公钥模数，失败返回null
	 */
	private static String readRsaModulus(byte rsaPublicKeyIndex)
	{
		String[] apduArr = new String[6];
	
		byte[] rsaPublicKeyIndexArr = new byte[2];
		
		// ISO 7816 READ RECORD P2: the index sits in the top 5 bits and 4 selects the record by
		// P1; for 19 this gives 19 << 3 | 4 = 0x9C, as issueCard writes.
		rsaPublicKeyIndexArr[0]= (byte)((rsaPublicKeyIndex << 3 ) | 0x4); 
		// Le 0x80 asks for 128 bytes per record.
		rsaPublicKeyIndexArr[1] = (byte)0x80; 
	
		apduArr[0] = "00B201" + MyUtil.binToHex(rsaPublicKeyIndexArr,0,2);
		
		if (BleApi.samCommand(1, apduArr) != 0)
		{
			return null;
		}

		if (BleApi.judgeResp(1, apduArr) != 0x9000)
		{
			return null;
		}
      
        // Record 1 without its status word is the 256-hex-digit modulus this method returns.
        String  publicKeyDataStr = apduArr[0].substring(0, apduArr[0].length() - 4);
        
		apduArr[0] = "00B202" + MyUtil.binToHex(rsaPublicKeyIndexArr,0,2);
		
		if (BleApi.samCommand(1, apduArr) != 0)
		{
			return null;
		}

		if (BleApi.judgeResp(1, apduArr) != 0x9000)
		{
			return null;
		}
		
		// Record 2 is 128 bytes (256 hex characters); characters 250-255 hold the last 3 bytes,
		// which must be the exponent 010001.
		String  publicEXPStr = apduArr[0].substring(250, apduArr[0].length() - 4);
		
		if(publicEXPStr.equals("010001") == false)
		{
			return null;
		}
		
		return publicKeyDataStr;
		
	}
	/**
	 * 保存公私密钥对到磁盘上
	 * @param isRoot 为true时处理根密钥，为false时处理渠道密钥
	 * @return true-success;false-fail
	 */
	public static boolean  saveKeyPairs(boolean isRoot)
	{
		
		String pFileName = null;
		String sFileName = null;
		
		if (isRoot == true)
		{
			pFileName = fileDir + "rootPubKey.dat";
			sFileName = fileDir + "rootPriKey.dat";
		}
		else
		{
			pFileName = fileDir + "channelPubKey.dat";
			sFileName = fileDir + "channelPriKey.dat";
		}
		
		// 保存公钥	
		try
		{
			// Java serialization; existing files are overwritten, and any IOException returns
			// false.
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(pFileName));

			if (isRoot == true)
			{
				objectOutputStream.writeObject(rootPublicKey);
			}
			else
			{
				objectOutputStream.writeObject(ChannelPublicKey);
			}
			
			// 保存私钥
			objectOutputStream = new ObjectOutputStream(new FileOutputStream(sFileName));
			
			if (isRoot == true)
			{
				objectOutputStream.writeObject(rootPrivateKey);
			}
			else
			{
				objectOutputStream.writeObject(ChanenlPrivateKey);
			}
			
			// Flush and close apply to the private key stream.
			objectOutputStream.flush();
			objectOutputStream.close();
		}
		catch (IOException e)
		{
			System.err.println("保存密钥失败!");
			e.printStackTrace();
			
			return false;
		}

		return true;
	}
	/**
	 * 把证书写入到卡片中
	 * @param fileId 证书文件ID
     * @param cert  要写入的证书
     * @return true 成功
     *         false 失败
	 */
	private static boolean writeCertToCard(int fileId,X509Certificate cert)
	{
		String[] apduArr = new String[2];
		byte[] bytefileid = MyUtil.bigIntToBytes(fileId);
		MyUtil.writeLog("readCer fileid = " + fileId);
		
		// A null certificate fails before any command is sent.
		if(cert == null ) return false;
		
		
		apduArr[0] = "00A4000002" + MyUtil.binToHex(bytefileid, 2, 2);
		if (BleApi.samCommand(1, apduArr) != 0)
		{
			return false;
		}

		if (BleApi.judgeResp(1, apduArr) != 0x9000)
		{
			return false;
		}
		
		byte[] certByte = null;
		try
        {
            certByte = cert.getEncoded();
        } 
        catch (CertificateEncodingException e)
        {
            e.printStackTrace();
        }
        
		// Prefixes a 2-byte big-endian length, matching readCertFromCard. A 700-byte certificate
		// gives "02BC" plus 1400 hex characters, 1404 in total.
		byte[] certLenBytes = MyUtil.bigIntToBytes(certByte.length);
		String certData = MyUtil.binToHex(certLenBytes, 2, 2) + MyUtil.binToHex(certByte, 0, certByte.length);
		
		int index = 0;
		int len = certData.length();
		while(len > 0)
		{
			// Chunks are at most 0xF7*2 = 494 hex characters (247 bytes); 1404 characters go out
			// as 494, 494 and 416 at byte offsets 0, 247 and 494.
			int len2 = len < 0xF7*2 ? len : 0xF7*2;
			System.out.println("len = " + len2);
			System.out.println("index = " + index);
			System.out.println("temp = " + len);
			// index counts hex characters, so index >> 1 is the byte offset put in P1-P2.
			byte[] lenArr = MyUtil.bigIntToBytes(index>>1);
			byte[] tempArr = MyUtil.intToBytes(len2>>1);
			
			String lenStr = MyUtil.binToHex(lenArr, 2, 2);	
			String tempStr = MyUtil.binToHex(tempArr,0, 1);
			
			apduArr[0] = "00D6" + lenStr + tempStr + certData.substring(index, index+len2);
			
			if (BleApi.samCommand(1, apduArr) != 0)
			{
				return false;
			}

			if (BleApi.judgeResp(1, apduArr) != 0x9000)
			{
				return false;
			}
			len = len-len2;
			index=index+len2;
		}
		return true;
	}
    /**
     * 保存证书到文件
     * @param fileName  证书的保存路径
     * @param cert     要保存的证书
     * @return true 成功
     *         false 失败
     */
    private static boolean saveCertFile( String fileName , X509Certificate cert)
    {
    	FileOutputStream out;
		try
		{
			// Written as DER under fileDir, the form loadCertFile later reads.
			out = new FileOutputStream(fileDir + fileName);
			out.write(cert.getEncoded());
			out.flush();
			out.close();
			return true;
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (CertificateEncodingException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
        return false;
    }

}
