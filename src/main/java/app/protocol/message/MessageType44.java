/*
 * Represents message code 44, whose body is a type byte, a count byte and a list of names stored
 * as fixed 11-byte fields. parse verifies the frame, reads the header through Codec, then reads
 * type and count, and fills a new list only when both are positive. encode requires a source id,
 * sizes the frame from the list, and writes the same fields followed by a checksum and CRLF. It
 * returns one transcoded array. toString labels each field only when StateFlags.isReady() is true.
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
import app.net.message.StringCodec;
import app.net.protocol.exception.MessageException;
import app.net.protocol.exception.ParseException;

/**
 * Message type 44: type, count and a list of 11-byte entries.
 */
public class MessageType44 extends VoiceFrame {
	private byte type;
	private byte count;
	private List<String> list;
	
	public MessageType44(){
		setMsgType((byte)44);
	}
	
	/**
	 * @return the count
	 */
	public byte getCount() {
		return count;
	}

	/**
	 * @return the list
	 */
	public List<String> getList() {
		return list;
	}

	/**
	 * @return the type
	 */
	public byte getType() {
		return type;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(byte count) {
		this.count = count;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<String> list) {
		this.list = list;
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
        	ByteBuffer bb = Codec.readHeader(data, this);
        	setType(bb.get());                           
        	setCount(bb.get());
        	// Type and count are signed bytes, so a count of 128 or more reads as negative and
        	// skips the list, leaving any earlier list in place.
        	if(getType() > 0 && getCount() > 0){
        		list = new ArrayList<String>();
        		// The same 11-byte array is refilled for each entry and converted straight away.
        		byte[] b = new byte[11];
        		for(int i = 0 ; i < count ; i++){
        			bb.get(b);
        			list.add(StringCodec.fromBytes(b));
        		}
        	}
		} catch (BufferUnderflowException e) {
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
			throw new NullPointerException("Src msid is NULL!");
		}
		// When type and count are both positive, the list must hold at least one entry.
		if(getType() > 0 && getCount() > 0){
			if(getList() == null || getList().isEmpty()){
				throw new NullPointerException("List is NULL!");
			}
		}
		try{
			// Body size comes from the list, not from count. For example, three entries give 33
			// list bytes, a msglen of 35 and a total of 69, which is 35 plus the fixed 34.
			short listLength = (short)(getList() == null ? 0 : getList().size() *11);
			short msglen = (short)(listLength+2);
			ByteBuffer bb = Codec.writeHeader(listLength + 36, msglen, getSequence(), (byte)0, this);
			bb.put(type);
			bb.put(count);
			if(type > 0 && count > 0){ 
				// Every list entry is written as an 11-byte field, whatever the value of count.
				for(String i:list){
					bb.put(StringCodec.toBytes(i, 11));
				}
			}
			bb.putShort(Codec.calcChecksum(bb, msglen));
			bb.put(PacketConstants.crlf);
			List<byte[]> out = new ArrayList<byte[]>();
			out.add(Codec.transcode(bb.array()));
			return out;
		}catch(Exception e){
			// Failures while encoding return null rather than throwing.
			return null;
		}
	}
	@Override
	public String toString(){
		StringBuffer strbuf = null;
        strbuf = new StringBuffer(super.toString());
        if(StateFlags.isReady()){
          strbuf.append(",")
  			.append("Type: ").append(getType()).append(",")
  			.append("Count: ").append(getCount()).append(",")
  			.append("List: ").append(getList() != null ? getList().toString() : " ")
  			;
        }else{
      	  	strbuf.append(",");
      		strbuf.append(getType());
      		strbuf.append(",");
      		strbuf.append(getCount());
      		strbuf.append(",");
      		strbuf.append(getList() != null ? getList().toString() : " ");
        }
        return strbuf.toString();
    }
    /**
     * @param type 1byte
     * @param count 1byte
     * @param list List<String>
     */
    public MessageType44(byte type, byte count, List<String> list) {
        super();
        setMsgType((byte)44);
        this.type = type;
        this.count = count;
        this.list = list;
    }
}
