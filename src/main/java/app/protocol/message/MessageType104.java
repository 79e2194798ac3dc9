/*
 * Represents message type 104, a voice frame whose payload is two bytes: type, then result.
 * Decoding validates the unpacked frame through Codec before reading those bytes in that order.
 * Encoding requires non-blank source and destination ids, writes the same two bytes, then appends
 * a checksum and the line terminator.
 */
package app.protocol.message;

import app.protocol.codes.PacketConstants;
import app.net.protocol.VoiceFrame;
import app.net.message.Codec;
import app.net.protocol.exception.MessageException;
import app.net.protocol.exception.ParseException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MessageType104 extends VoiceFrame {

	private byte type;
	
	private byte result;

	public MessageType104() {
		setMessageType((byte) 104);
	}

	public byte getResult() {
		return result;
	}

	public byte getType() {
		return type;
	}

	public void setResult(byte result) {
		this.result = result;
	}

	public void setType(byte type) {
		this.type = type;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see app.net.protocol.VoiceFrame#decode(byte[])
	 */
	@Override
	public VoiceFrame decode(byte[] msg) throws NullPointerException, ParseException, MessageException {
		// a frame that fails validation is rejected before parsing
		try {
			// Checked validation failures become MessageException, while runtime exceptions
			// propagate unchanged.
			Codec.validate(Codec.unpack(msg));
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception pe) {
			throw new MessageException("Message validation error!");
		}
		try {
			ByteBuffer bb = Codec.wrap(msg, this);
			// Reads must follow encode's order, type before result; a frame too short for both
			// bytes surfaces as MessageException.
			setType(bb.get());
			setResult(bb.get());
		} catch (BufferUnderflowException bue) {
			throw new MessageException("Message byte array error!");
		} catch (NullPointerException e) {
			throw e;
		} catch (Exception e) {
			throw new MessageException("Message byte array error!");
		}
		return this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see app.net.protocol.VoiceFrame#encode()
	 */
	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		// Whitespace-only ids are rejected just like null ones.
		if (getSrcMsId() == null || "".equals(getSrcMsId().trim())) {
			throw new NullPointerException("Src ms id is NULL!");
		}
		if (getDstMsId() == null || "".equals(getDstMsId().trim())) {
			throw new NullPointerException("Dst ms id is NULL!");
		}
		try {
			ByteBuffer bb = Codec.allocate(36, (short) 2, getSerialNumber(), (byte) 0, this);
			bb.put(type);
			bb.put(result);

			// The checksum is written after both payload bytes and before the terminator.
			bb.putShort(Codec.checksum(bb,2));
			bb.put(PacketConstants.crlf);

			List<byte[]> msgs = new ArrayList<byte[]>();
			msgs.add(Codec.unpack(bb.array()));
			return msgs;
		}catch (Exception e) {
			// Any encoding failure returns null instead of throwing, so callers must check the
			// result.
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see app.net.protocol.VoiceFrame#toString()
	 */
	@Override
	public String toString() {
		return new StringBuffer(super.toString()).append(",type:").append(getType()).append(",result:")
				.append(getResult()).toString();
	}

	/**
	 * Sets the message type and both payload bytes in one step, whereas the no-argument
	 * constructor leaves them zero.
	 */
	public MessageType104(byte typ, byte rst) {
		setMessageType((byte) 104);
		type = typ;
		result = rst;
	}

}
