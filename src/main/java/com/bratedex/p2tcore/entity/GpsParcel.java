/*
 * Makes a GPS message record passable through an Android Parcel. The copy constructor copies every
 * field and wraps the alarm and status in their parcelable subclasses. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.bratedex.p2tcore.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.protocol.gps.MessageRecord;

public class GpsParcel extends MessageRecord implements Parcelable {
	private VehicleAlarmParcel alarm;
	private VehicleStatusParcel status;

	/**
	 * Leaves alarm and status null until setAlarm and setStatus are called.
	 */
	public GpsParcel() {

	}

	public GpsParcel(MessageRecord m) {
		setBlockId(m.getBlockId());
		setLength(m.getLength());
		setMsgType(m.getMsgType());
		setReserved(m.getReserved());
		setMsgSeq(m.getMsgSeq());
		setDevId(m.getDevId());
		setAlarmInfo(m.getAlarmInfo());
		setLongitude(m.getLongitude());
		setLatitude(m.getLatitude());
		setHeading(m.getHeading());
		setSpeed(m.getSpeed());
		setAltitude(m.getAltitude());
		setDate(m.getDate());
		setInstantSpeed(m.getInstantSpeed());
		setAngle(m.getAngle());

		// Wrapping is needed because writeToParcel writes these two objects with writeParcelable,
		// which takes Parcelable values.
		status = new VehicleStatusParcel(m.getVehicleStatus());
		alarm = new VehicleAlarmParcel(m.getVehicleAlarm());
	}

	@Override
	public VehicleAlarmParcel getVehicleAlarm() {
		return alarm;
	}

	@Override
	public VehicleStatusParcel getVehicleStatus() {
		return status;
	}

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(getBlockId());
		// Length, reserved, sequence, heading and altitude go out as ints and come back cast to
		// short. They round-trip exactly while they fit in 16 bits; 70000 would come back as 4464.
		dest.writeInt(getLength());
		dest.writeByte(getMsgType());
		dest.writeInt(getReserved());
		dest.writeInt(getMsgSeq());
		dest.writeString(getDevId());
		dest.writeString(getAlarmInfo());
		dest.writeDouble(getLongitude());
		dest.writeDouble(getLatitude());
		dest.writeInt(getHeading());
		dest.writeFloat(getSpeed());
		dest.writeInt(getAltitude());
		dest.writeString(getDate());
		dest.writeFloat(getInstantSpeed());
		dest.writeFloat(getAngle());

		dest.writeParcelable(getVehicleStatus(), flags);
		dest.writeParcelable(getVehicleAlarm(), flags);
	}

	/**
	 * Reads must follow writeToParcel's order exactly, so a field added to one method needs the
	 * same position in the other.
	 */
	protected GpsParcel(Parcel in) {
		setBlockId(in.readByte());
		setLength((short) in.readInt());
		setMsgType(in.readByte());
		setReserved((short) in.readInt());
		setMsgSeq((short) in.readInt());
		setDevId(in.readString());
		setAlarmInfo(in.readString());
		setLongitude(in.readDouble());
		setLatitude(in.readDouble());
		setHeading((short) in.readInt());
		setSpeed(in.readFloat());
		setAltitude((short) in.readInt());
		setDate(in.readString());
		setInstantSpeed(in.readFloat());
		setAngle(in.readFloat());
		// Each nested object is read with its own class's loader, matching the writeParcelable
		// calls in writeToParcel.
		setStatus(in.readParcelable(VehicleStatusParcel.class.getClassLoader()));
		setAlarm(in.readParcelable(VehicleAlarmParcel.class.getClassLoader()));
	}


	public void setAlarm(VehicleAlarmParcel alarm) {
		this.alarm = alarm;
	}

	public void setStatus(VehicleStatusParcel status) {
		this.status = status;
	}

	public static final Creator<GpsParcel> CREATOR = new Creator<GpsParcel>() {
		@Override
		public GpsParcel createFromParcel(Parcel in) {
			return new GpsParcel(in);
		}

		@Override
		public GpsParcel[] newArray(int size) {
			return new GpsParcel[size];
		}
	};

	/**
	 * Two GpsParcels match when their date strings are equal. A null date on the other one throws
	 * inside the try and gives false, and any non-GpsParcel falls back to the inherited equals.
	 */
	public boolean isSameGps(Object obj) {
		try{
			if (obj instanceof GpsParcel) {
				GpsParcel l = (GpsParcel) obj;
				return l.getDate().equals(this.getDate());
			}
		}catch(Throwable e){
			return false;
		}


		return super.equals(obj);
	}

	@Override
	public String toString() {
		// Yields only longitude and latitude joined by a comma, for example 116.3,39.9.
		StringBuilder builder = new StringBuilder();
		builder.append(getLongitude());
		builder.append(",");
		builder.append(getLatitude());
		return builder.toString();
	}
}
