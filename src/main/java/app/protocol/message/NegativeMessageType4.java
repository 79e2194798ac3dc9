/*
 * Holds a voice-frame message with two single-byte fields and three fixed-width strings, and
 * converts it to and from wire bytes. parse first checks the frame's checksum through Codec, then
 * reads the header and the five fields in the same order and widths that encode writes them.
 * encode needs a non-blank source ms id and writes the header, the body, a checksum and the crlf
 * terminator. It returns the transformed bytes as a one-element list. Most failures become
 * MessageException.
 */
package app.protocol.message;

import app.protocol.codes.PacketConstants;
import app.net.protocol.VoiceFrame;
import app.net.message.Codec;
import app.net.message.StringCodec;
import app.net.protocol.exception.MessageException;
import app.net.protocol.exception.ParseException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class NegativeMessageType4 extends VoiceFrame {
	/**
	 * The cast binds to 1 only, so the value is the int 1 - 5, that is -4, stored as a byte.
	 */
	public static final byte TYPE = (byte) 1 - 5;
	// netType
	private byte netType;
	// clientType
	private byte clientType;
	// physical
	private String physical;
	// version
	private String version;
	// pwd
	private String pwd;
	


	public NegativeMessageType4() {

		setType(TYPE);

	}
	public byte getClientType() {
		return clientType;
	}
	public byte getNetType() {
		return netType;
	}
	public String getPhysical() {
		return physical;
	}
	public String getPwd() {
		return pwd;
	}
	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @param clientType
	 *            the clientType to set
	 */
	public void setClientType(byte clientType) {
		this.clientType = clientType;
	}
	/**
	 * @param netType
	 *            the netType to set
	 */
	public void setNetType(byte netType) {
		this.netType = netType;
	}
	/**
	 * @param physical
	 *            the physical to set
	 */
	public void setPhysical(String physical) {
		this.physical = physical;
	}
	/**
	 * @param pwd
	 *            the pwd to set
	 */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public VoiceFrame parse(byte[] s) throws NullPointerException, ParseException, MessageException {
		try {
			// Validation runs on the transformed bytes before any field is read; a
			// NullPointerException is rethrown as is, and any other failure is reported as a
			// checksum error.
			Codec.validate(Codec.transform(s));
		} catch (NullPointerException e1) {
			throw e1;
		} catch (Exception e1) {
			throw new MessageException("Message checksum error!");
		}

		try {
			// The fields follow the header in the order and widths encode uses, so the two methods
			// must change together.
			ByteBuffer bb = Codec.parseHeader(s, this);
			netType = bb.get();
			clientType = bb.get();
			// String widths are 21, 16 and 11 bytes, matching the lengths passed to
			// StringCodec.encode.
			byte[] temp = new byte[21];
			bb.get(temp);
			physical = StringCodec.decode(temp);
			temp = new byte[16];
			bb.get(temp);
			version = StringCodec.decode(temp);
			temp = new byte[11];
			bb.get(temp);
			pwd = StringCodec.decode(temp);
		} catch (BufferUnderflowException e1) {
			// A body shorter than 50 bytes underflows here and is reported as a byte array error.
			throw new MessageException("Message byte array error!");
		} catch (NullPointerException e1) {
			throw e1;
		} catch (Exception e) {
			throw new MessageException("Message parse error!");
		}

		return this;
	}

	// 自定义报文编码方法
	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		// A null or whitespace-only source id is rejected before any bytes are written.
		if (getSrcMsID() == null || getSrcMsID().trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");

		try {
			// The body is 1 + 1 + 21 + 16 + 11 = 50 bytes, the same 50 passed here and to
			// checksum.
			ByteBuffer bb = Codec.writeHeader(84, (short) 50, getSequence(), (byte) 0, this);
			bb.put(netType);
			bb.put(clientType);
			bb.put(StringCodec.encode(physical, 21));
			bb.put(StringCodec.encode(version, 16));
			bb.put(StringCodec.encode(pwd, 11));

			bb.putShort(Codec.checksum(bb, 50));
			bb.put(PacketConstants.crlf);

			List<byte[]> list = new ArrayList<byte[]>();
			list.add(Codec.transform(bb.array()));
			return list;
		} catch (Exception e) {
			// Any failure inside the try, including a NullPointerException, is wrapped as an
			// encode error.
			throw new MessageException("Message encode error!");
		}

	}

	@Override
	public String toString() {
		return "Gateway [netType=" + netType + ", clientType=" + clientType + ", physical=" + physical + ", version="
				+ version + ", pwd=" + pwd + ", getSrcMsID()=" + getSrcMsID() + "]";
	}
	/**
	 * The source id is not set here and must be set before encode.
	 */
	public NegativeMessageType4(byte netType, byte clientType, String physical, String version,
			String pwd) {
		
		setType(TYPE);
		this.netType = netType;
		this.clientType = clientType;
		this.physical = physical;
		this.version = version;
		this.pwd = pwd;
	}
	
}
