/*
 * Represents message code 0x63, carrying an address string, two ports and a name in a fixed
 * 63-byte body. The body holds 15 bytes of ip, a 4-byte tcp port, a 4-byte udp port and 40 bytes
 * of name. parse rejects frames that fail verification, fills the header through Codec.readHeader
 * and reads the four fields in that order. encode writes them back with a checksum and CRLF and
 * returns one transcoded array. toString lists all four fields after the inherited text.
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
 * Message type 99: ip, tcp port, udp port and name.
 */
public class MessageType99 extends VoiceFrame {
	private String ip;
	private int tcpPort;
	private int udpPort;
	private String name;
	
	public MessageType99(){
		setMsgType((byte)0X63);
	}

	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the tcpPort
	 */
	public int getTcpPort() {
		return tcpPort;
	}

	/**
	 * @return the udpPort
	 */
	public int getUdpPort() {
		return udpPort;
	}

	/**
	 * @param ip the ip to set
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param tcpPort the tcpPort to set
	 */
	public void setTcpPort(int tcpPort) {
		this.tcpPort = tcpPort;
	}

	/**
	 * @param udpPort the udpPort to set
	 */
	public void setUdpPort(int udpPort) {
		this.udpPort = udpPort;
	}

	@Override
	public VoiceFrame parse(byte[] data) throws NullPointerException, ParseException, MessageException {
		// verification failures are reported
		try{
			Codec.verify(Codec.transcode(data));
		}catch(Exception e){
			try {
				// Rethrowing inside the nested try turns any verification exception into a
				// MessageException.
				throw e;
			} catch (Exception e1) {
				throw new MessageException("Message verify error!");
			}
		}
        try {
        	ByteBuffer bb = Codec.readHeader(data, this); 
        	byte[] xip = new byte[15];
        	// Fields are read at fixed offsets, so the body length from the header is not
        	// consulted here.
        	bb.get(xip);
        	setIp(StringCodec.fromBytes(xip));
        	setTcpPort(bb.getInt());
        	setUdpPort(bb.getInt());
        	byte[] xname = new byte[40];
        	bb.get(xname);
        	setName(StringCodec.fromBytes(xname));
		} catch (BufferUnderflowException e) {
	       // A body shorter than the expected 63 bytes ends here.
	       throw new MessageException("Message byte array error!");		        
		} catch (NullPointerException e){
		   throw e;	
		} catch (Exception e) {
		   throw new MessageException("Message parse error!");
		}
	    return this;
	}
	
	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		try{
			// 97 is the 63-byte body plus the fixed 34 that the sibling classes add, and 63 is
			// passed as the body length.
			ByteBuffer bb = Codec.writeHeader(97, (short) 63, getSequence(), (byte)0, this);
			bb.put(StringCodec.toBytes(getIp(), 15));
			bb.putInt(getTcpPort());
			bb.putInt(getUdpPort());
			bb.put(StringCodec.toBytes(getName(), 40));
			// The value named msglen is the checksum over the 63 body bytes.
			short msglen = Codec.calcChecksum(bb, 63);
			bb.putShort(msglen);
			bb.put(PacketConstants.crlf);
			List<byte[]> out = new ArrayList<byte[]>();
			out.add(Codec.transcode(bb.array()));
			return out;
		}catch(Exception e){
			// After printing the stack trace, a failed encode returns null.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String toString(){
		StringBuffer strbuf = null;
        strbuf = new StringBuffer(super.toString());
        strbuf.append(",")
        	  .append("ip:")
        	  .append(getIp())
        	  .append(",")
        	  .append("tport:")
        	  .append(getTcpPort())
        	  .append(",")
        	  .append("uport:")
        	  .append(getUdpPort())
        	  .append(",")
        	  .append("name:")
        	  .append(getName());

        return strbuf.toString();
    }
    /**
     * @param ip ip address
     * @param tcpPort tcp port
     * @param udpPort udp port
     * @param name name
     */
    public MessageType99(final String ip, final int tcpPort, final int udpPort , final String name) {
        // This constructor sets the message type itself, because it implicitly calls super()
        // rather than the no-argument constructor of this class.
        setMsgType((byte)0X63);
    	this.ip = ip;
        this.tcpPort = tcpPort;
        this.udpPort = udpPort;
        this.name = name;
    }
}
