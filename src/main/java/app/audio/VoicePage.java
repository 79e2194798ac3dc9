/*
 * Holds one voice message page: its raw data, message number, type, label, sender and content from
 * the constructor, plus state, sequence and a frame list that callers set later. Pages order by
 * message number, so sorting a list of them puts lower numbers first.
 */
package app.audio;

import java.util.ArrayList;

public class VoicePage implements Comparable<VoicePage>{
	public byte[] data;
	public int messageNumber;
	public int type;
	public String label;
	public String sender;
	public String content;
	public int state;
	public int sequence;
	/**
	 * Stays null until setFrames is called, since the constructor never fills it.
	 */
	public ArrayList<byte[]> frames;
	public byte[] buffer;

	public VoicePage(int type, int messageNumber, String label, byte[] data, String sender, String content) {
		this.type = type;
		this.messageNumber = messageNumber;
		this.data = data;
		this.label = label;
		this.sender = sender;
		this.content = content;
	}

	public int getType() {
		return type;
	}

	@Override
	public int compareTo(VoicePage another) {
		// The difference of the two numbers gives the order: for example, 3 against 7 yields -4,
		// so page 3 sorts before page 7, and equal numbers give 0.
		return messageNumber - another.messageNumber;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setFrames(ArrayList<byte[]> frames) {
		this.frames = frames;
	}

	public String getSender() {
		return sender;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setSequence(int sequence){
		this.sequence = sequence;
	}
	
	/**
	 * 音频帧列表
	 */
	public ArrayList<byte[]> getFrames() {
		return frames;
	}

	public int getMessageNumber() {
		return this.messageNumber;
	}
	
	public int getSequence(){
		return sequence;
	}
	
	public String getLabel() {
		return label;
	}

	public byte[] getData() {
		return data;
	}

	@Override
	public String toString() {
		return "VoicePage{messNo=" + messageNumber + "}";
	}

}
