package app.card.issue;

import com.lannovio.bluetooth.manage.MyUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 发行基本数据文件(3F00 下的 0x15 文件, 24 字节)的内容:
 * 发行方标识(8) + 卡类型(1) + 版本(1) + 发行日期 BCD yyyyMMdd(4) + 失效日期 BCD yyyyMMdd(4) + 预留(6, FF).
 */
public class IssueDataBuilder
{
	private String issuerId = CertificateBuilder.ISSUER_NAME;
	private int cardType = 0x01;
	private int version = 0x01;

	/**
	 * @return 24 字节数据的十六进制串(48 个字符)
	 */
	public String build()
	{
		byte[] issuer = new byte[8];
		byte[] name = issuerId.getBytes();
		System.arraycopy(name, 0, issuer, 0, Math.min(name.length, issuer.length));

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String issueDate = sdf.format(calendar.getTime());
		calendar.add(Calendar.YEAR, CertificateBuilder.VALID_YEARS);
		String expireDate = sdf.format(calendar.getTime());

		return MyUtil.binToHex(issuer, 0, issuer.length)
				+ String.format("%02X%02X", cardType, version)
				+ issueDate + expireDate
				+ "FFFFFFFFFFFF";
	}
}
