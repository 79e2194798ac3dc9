/*
 * Represents message code 43, whose body is a single type byte. parse checks the transcoded frame,
 * lets Codec.readHeader fill the shared header fields and then reads the type. encode does the
 * reverse and returns the transcoded frame as a one-element list. toString appends the type after
 * the inherited text.
 */
package app.protocol.message;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import app.protocol.codes.PacketConstants;
import app.protocol.codes.StateFlags;
import app.net.protocol.VoiceFrame;
import app.net.message.Codec;
import app.net.protocol.exception.MessageException;
import app.net.protocol.exception.ParseException;

/**
 * Message type 43, carrying a single type byte.
 */
public class MessageType43 extends VoiceFrame {
	private byte type;
	
	public MessageType43(){
		setMsgType((byte)43);
	}
	
	public MessageType43(byte type){
		setMsgType((byte)43);
		this.type = type;
	}
	
	/**
	 * @return the type
	 */
	public byte getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(byte type) {
		this.type = type;
	}

	@Override
	public VoiceFrame parse(byte[] data) throws NullPointerException, ParseException,MessageException {
		// verification failures are swallowed
		try{
			Codec.verify(Codec.transcode(data));
		}catch(Exception e){
			try {
				throw e;
			} catch (Exception e1) {
				
			}
		}
        try {
        	// The buffer returned by readHeader is read from its current position, so the first
        	// get takes the body's type byte.
        	ByteBuffer bb = Codec.readHeader(data, this);
        	setType(bb.get());                           
		} catch (BufferUnderflowException e) {
	       // Data too short to hold the type byte ends here as a MessageException.
	       throw new MessageException("Message byte array error!");	
		} catch (NullPointerException e){
		   throw e;	
		} catch (Exception e) {
		   
		}
	    return this;
	}
	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException{
		if(getSrcMsId() == null || getSrcMsId().trim().equals("") ){ 
			throw new NullPointerException("Src ms id is NULL!");
		}
		try{
			// 35 is the 1-byte body plus the fixed 34 that every sibling class adds, and the short
			// 1 is the body length.
			ByteBuffer bb = Codec.writeHeader(35, (short) 1, getSequence(), (byte)0, this);
			bb.put(getType());  
			short msglen = Codec.calcChecksum(bb, 1);
			bb.putShort(msglen);
			bb.put(PacketConstants.crlf);
			List<byte[]> out = new ArrayList<byte[]>();
			out.add(Codec.transcode(bb.array()));
			return out;
		}catch(Exception e){
			// Any failure while encoding returns null rather than throwing, so callers must check
			// the result.
			return null;
		}
	}
	@Override
	public String toString(){
		StringBuffer strbuf = null;
        strbuf = new StringBuffer(super.toString());
        if(StateFlags.isReady()){
        	strbuf.append(",")
        	  .append("Type: ").append(getType());
        }else{
        	strbuf.append(",");
      	  	strbuf.append(getType());
          }
        return strbuf.toString();
    }
}
