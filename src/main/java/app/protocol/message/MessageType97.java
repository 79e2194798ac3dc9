/*
 * Extends MessageType51 for message code 0x61, adding a type byte and a codec byte around the
 * inherited name and voice data. parse requires a valid checksum, then reads type, a 20-byte name
 * and codec, and takes whatever body bytes remain as voice. encode requires source and destination
 * ids and writes the same layout. Both methods report most failures as MessageException.
 */
package app.protocol.message;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import app.protocol.codes.PacketConstants;
import app.net.protocol.VoiceFrame;
import app.net.message.Codec;
import app.net.message.StringCodec;
import app.net.protocol.exception.MessageException;
import app.net.protocol.exception.ParseException;

/**
 * Message type 97: type, 20-byte name, codec and voice data.
 */
public class MessageType97 extends MessageType51{
	private byte type;  //1 byte
	private byte codec; //1 byte
	
	public MessageType97(){
		setMsgType((byte)0X61);
	}
	
	public MessageType97(byte type , String name , byte codec, byte[] voice){
		super(name, voice);
		setMsgType((byte)0X61);
		this.type = type;
		this.codec = codec;
	}
	
	/**
	 * @return the codec
	 */
	public byte getCodec() {
		return codec;
	}
	
	/**
	 * @return the type
	 */
	public byte getType() {
		return type;
	}
	
	/**
	 * @param codec the codec to set
	 */
	public void setCodec(byte codec) {
		this.codec = codec;
	}
	
	/**
	 * @param type the type to set
	 */
	public void setType(byte type) {
		this.type = type;
	}
	
	@Override
	public VoiceFrame parse(byte[] data) throws NullPointerException, ParseException,MessageException {
		// verification failures are reported
		try{
			Codec.verify(Codec.transcode(data));
		}catch(Exception e){
			throw new MessageException("Message checksum error!");
		}
        try {
        	ByteBuffer bb = Codec.readHeader(data, this);
        	type = (bb.get());
        	byte[] b = new byte[20];
        	bb.get(b);
        	this.setName(StringCodec.fromBytes(b));
        	codec = (bb.get());
        	// remaining body bytes after name, type and codec are voice data
        	int voiceLength = getBodyLength() - 20 -2;
			// The voice length is the body minus the 22 bytes of name, type and codec. For a body
			// length of 122 this gives 100 voice bytes. A body of 22 or fewer bytes leaves the
			// voice field untouched.
			if(voiceLength > 0){
				b = new byte[voiceLength];
				bb.get(b);
				this.setVoice(b);
			} 	       
		} catch (BufferUnderflowException e) {
	       // A header body length larger than the bytes actually present ends here.
	       throw new MessageException("Message byte array error!");	
		} catch (NullPointerException e){
		   throw e;	
		} catch (Exception e) {
		   throw new MessageException("Message parse error!");
		}
	    return this;
	}
	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException{
		if(getSrcMsId() == null || getSrcMsId().trim().equals("") ){ 
			throw new NullPointerException("Src ms id is NULL!");
		}
		if(this.getDstMsId() == null || this.getDstMsId().trim().equals("") ){ 
			throw new NullPointerException("Dst ms id is NULL!");
		}
		try{
			// A null voice array throws inside this try and comes out as the MessageException
			// below.
			int bodyLength = this.getVoice().length + 20 + 2;
			short msglen = (short) bodyLength;
			// With 100 voice bytes, the body is 122 and the total is 156, which is the body plus
			// the fixed 34.
			ByteBuffer bb = Codec.writeHeader(bodyLength + 34, msglen, getSequence(), (byte)0, this);
			bb.put(type);
			// The name is written as a 20-byte field, which matches the fixed read in parse.
			bb.put(StringCodec.toBytes(getName(),20));
			bb.put(codec);
			bb.put(this.getVoice());
			bb.putShort(Codec.calcChecksum(bb, msglen));
			bb.put(PacketConstants.crlf);
			List<byte[]> out = new ArrayList<byte[]>();
			out.add(Codec.transcode(bb.array()));
			return out;
		}catch(Exception e){
			e.printStackTrace();
			throw new MessageException("Message encode error!");
		}
	}
	
    @Override
	public String toString(){
		StringBuffer strbuf = null;
        strbuf = new StringBuffer(super.toString());
    	// Voice is shown only by its length, or 0 when it is absent.
    	strbuf.append(",")
    	  .append("type:").append(type)
    	  .append(",")
    	  .append("name:")
    	  .append(this.getName())
    	  .append(",")
    	  .append("codec:")
    	  .append(codec)
    	  .append(",")
    	  .append("voice:")
    	  .append(this.getVoice()==null? 0 :this.getVoice().length);
        return strbuf.toString();
    }
}
