package app.card.issue;

import com.android.recharge.RSASignature;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

/**
 * 生成 X.509 证书: 主题 CN 为传入的名字(终端证书为终端 SN, readSnFromCert 从 CN 读取),
 * 签发者为平台根证书 "ExampleIssuer", 用平台根私钥以 SHA1withRSA 签名(与 RSASignature.doCheck 相同的算法).
 */
public class CertificateBuilder
{
	static final String ISSUER_NAME = "ExampleIssuer";

	/** 证书有效期(年) */
	static final int VALID_YEARS = 10;

	/**
	 * @param subjectName 证书主题名(CN)
	 * @param publicKey   证书中的公钥
	 * @param signKey     签发用的私钥
	 * @return 证书, 失败返回 null
	 */
	public X509Certificate build(String subjectName, RSAPublicKey publicKey, RSAPrivateKey signKey)
	{
		if (publicKey == null || signKey == null)
			return null;
		try
		{
			AlgorithmIdentifier sigAlg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha1WithRSAEncryption, DERNull.INSTANCE);
			long now = System.currentTimeMillis();

			V3TBSCertificateGenerator tbsGen = new V3TBSCertificateGenerator();
			tbsGen.setSerialNumber(new ASN1Integer(BigInteger.valueOf(now)));
			tbsGen.setIssuer(new X500Name("CN=" + ISSUER_NAME));
			tbsGen.setSubject(new X500Name("CN=" + subjectName));
			tbsGen.setStartDate(new Time(new Date(now)));
			tbsGen.setEndDate(new Time(new Date(now + VALID_YEARS * 365L * 24 * 3600 * 1000)));
			tbsGen.setSignature(sigAlg);
			tbsGen.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(publicKey.getEncoded()));
			TBSCertificate tbs = tbsGen.generateTBSCertificate();

			byte[] signature = RSASignature.sign(signKey, tbs.getEncoded("DER"));
			if (signature == null)
				return null;

			ASN1EncodableVector v = new ASN1EncodableVector();
			v.add(tbs);
			v.add(sigAlg);
			v.add(new DERBitString(signature));
			byte[] der = new DERSequence(v).getEncoded("DER");

			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
