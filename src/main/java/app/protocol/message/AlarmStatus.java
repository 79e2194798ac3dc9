package app.protocol.message;

import app.protocol.codes.StateFlags;
import java.io.Serializable;

/**
 * 报警状态
 */
public class AlarmStatus implements Serializable {
	
	/** 危险动作 | 第0位 */
	private byte danger;

	/** 超速 | 第1位 */
	private byte speed;
	/** 第2位标志 */
	private byte flag2;
	/** 第3位标志 */
	private byte flag3;
	/** 第4位标志 */
	private byte flag4;
	/** 第5位标志 */
	private byte flag5;
	/** 第6位标志 */
	private byte flag6;
	/** 第7位标志 */
	private byte flag7;
	/** 第8位标志 */
	private byte flag8;
	/** 出栅栏 */
	private byte outFence;
	/** 进栅栏 */
	private byte inFence;
	/** 跌倒*/
	private byte tumble;
	/**
	 * Sets the in fence.
	 *
	 * @param inFence the new in fence
	 */
	public void setInFence(byte inFence) {
		this.inFence = inFence;
	}

	/**
	 * Sets the flag6.
	 *
	 * @param flag6 the new flag6
	 */
	public void setFlag6(byte flag6) {
		this.flag6 = flag6;
	}

	/**
	 * Sets the flag7.
	 *
	 * @param flag7 the new flag7
	 */
	public void setFlag7(byte flag7) {
		this.flag7 = flag7;
	}

	/**
	 * Sets the outfence.
	 *
	 * @param outFence the new outfence
	 */
	public void setOutFence(byte outFence) {
		this.outFence = outFence;
	}
	/**
	 * Sets the flag2.
	 *
	 * @param flag2 the new flag2
	 */
	public void setFlag2(byte flag2) {
		this.flag2 = flag2;
	}
	/**
	 * Sets the tumble.
	 *
	 * @param tumble the new tumble
	 */
	public void setTumble(byte tumble) {
		this.tumble = tumble;
	}
	/**
	 * Instantiates a new alarm status.
	 */
	public AlarmStatus(){
		
	}
	/**
	 * Bits->Alarm状态.
	 *
	 * @param bits the bits
	 * @return the alarm status
	 */
	public static AlarmStatus fromBits(int bits){
		AlarmStatus as = new AlarmStatus();
		as.setDanger((byte)(bits&0x01));
		as.setSpeed((byte)((bits>>>1)&0x01));
		as.setFlag2((byte)((bits>>>2)&0x01));
		as.setFlag3((byte)((bits>>>3)&0x01));
		as.setFlag4((byte)((bits>>>4)&0x01));
		as.setFlag5((byte)((bits>>>5)&0x01));
		as.setFlag6((byte)((bits>>>6)&0x01));
		as.setFlag7((byte)((bits>>>7)&0x01));
		as.setFlag8((byte)((bits>>>8)&0x01));
		as.setOutFence((byte)((bits>>>9)&0x01));
		as.setInFence((byte)((bits>>>10)&0x01));
		as.setTumble((byte)((bits>>>11)&0x01));
		return as;
	}
	/**
	 * Alarm状态->bits.
	 *
	 * @return the int
	 */
	public int toBits(){
		int cal=0;
		if(getDanger()==1)
		{
			cal+=1;
		}
		if(getSpeed()==1)
		{
			cal+=1<<1;
		}
		if(getFlag2()==1)
		{
			cal+=1<<2;
		}
		if(getFlag3()==1)
		{
			cal+=1<<3;
		}
		if(getFlag4()==1)
		{
			cal+=1<<4;
		}
		if(getFlag5()==1)
		{
			cal+=1<<5;
		}
		if(getFlag6()==1)
		{
			cal+=1<<6;
		}
		if(getFlag7()==1)
		{
			cal+=1<<7;
		}
		if(getFlag8()==1)
		{
			cal+=1<<8;
		}
		if(getOutFence()==1)
		{
			cal+=1<<9;
		}
		if(getInFence()==1)
		{
			cal+=1<<10;
		}
		if(getTumble()==1)
		{
			cal+=1<<11;
		}
		return cal;
	}
	/**
	 * Sets the flag8.
	 *
	 * @param flag8 the new flag8
	 */
	public void setFlag8(byte flag8) {
		this.flag8 = flag8;
	}
	/**
	 * Sets the danger.
	 * 
	 * @param danger the new danger
	 */
	public void setDanger(byte danger) {
		this.danger = danger;
	}

	/**
	 * Sets the flag4.
	 * 
	 * @param flag4 the new flag4
	 */
	public void setFlag4(byte flag4) {
		this.flag4 = flag4;
	}
		
	/**
	 * Sets the flag3.
	 * 
	 * @param flag3 the new flag3
	 */
	public void setFlag3(byte flag3) {
		this.flag3 = flag3;
	}
	

	/**
	 * Sets the flag5.
	 *
	 * @param flag5 the new flag5
	 */
	public void setFlag5(byte flag5) {
		this.flag5 = flag5;
	}

	/**
	 * Sets the speed.
	 * 
	 * @param speed the new speed
	 */
	public void setSpeed(byte speed) {
		this.speed = speed;
	}
	
	/**
	 * Gets the flag8.
	 *
	 * @return the flag8
	 */
	public byte getFlag8() {
		return flag8;
	}

	/**
	 * Gets the danger.
	 * 
	 * @return the danger
	 */
	public byte getDanger() {
		return danger;
	}
	/**
	 * Gets the flag4.
	 * 
	 * @return the flag4
	 */
	public byte getFlag4() {
		return flag4;
	}
	
	/**
	 * Gets the flag3.
	 * 
	 * @return the flag3
	 */
	public byte getFlag3() {
		return flag3;
	}
	
	/**
	 * Gets the flag5.
	 * 
	 * @return the flag5
	 */
	public byte getFlag5() {
		return flag5;
	}
	
	/**
	 * Gets the speed.
	 * 
	 * @return the speed
	 */
	public byte getSpeed() {
		return speed;
	}

	/**
	 * Gets the in fence.
	 *
	 * @return the in fence
	 */
	public byte getInFence() {
		return inFence;
	}

	/**
	 * Gets the flag6.
	 *
	 * @return the flag6
	 */
	public byte getFlag6() {
		return flag6;
	}



	/**
	 * Gets the flag7.
	 *
	 * @return the flag7
	 */
	public byte getFlag7() {
		return flag7;
	}

	/**
	 * Gets the out fence.
	 *
	 * @return the out fence
	 */
	public byte getOutFence() {
		return outFence;
	}

	/**
	 * Gets the flag2.
	 *
	 * @return the flag2
	 */
	public byte getFlag2() {
		return flag2;
	}



	/**
	 * Gets the tumble.
	 *
	 * @return the tumble
	 */
	public byte getTumble() {
		return tumble;
	}

	public AlarmStatus(byte danger, byte speed, byte flag2, byte flag3, byte flag4, byte flag5, byte flag6, byte flag7, byte flag8) {
		super();
		this.danger = danger;
		this.speed = speed;
		this.flag2 = flag2;
		this.flag3 = flag3;
		this.flag4 = flag4;
		this.flag5 = flag5;
		this.flag6 = flag6;
		this.flag7 = flag7;
		this.flag8 = flag8;
	
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(",Alarm status(0:N;1:A):");
		if( StateFlags.isReady() ){
			sb.append(",Danger:");sb.append(this.getDanger());
			sb.append(",Speed:");sb.append(this.getSpeed());
			sb.append(",Out Fence:");sb.append(this.getOutFence());
			sb.append(",In Fence:");sb.append(this.getInFence());
			sb.append(",Tumble:");sb.append(this.getTumble());
		}else{
			sb.append(",Danger:");sb.append(this.getDanger());
			sb.append(",Speed:");sb.append(this.getSpeed());
			sb.append(",Out Fence:");sb.append(this.getOutFence());
			sb.append(",In Fence:");sb.append(this.getInFence());
			sb.append(",Tumble:");sb.append(this.getTumble());
		}
		return sb.toString();
	}
}
