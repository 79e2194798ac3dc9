/*
 * Parcelable copy of a vehicle alarm holding twelve byte flags. The copy constructor reads them
 * from any VehicleAlarm, and writeToParcel writes them one byte each in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that order.
 */
package com.bratedex.p2tcore.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.protocol.gps.VehicleAlarm;

public class VehicleAlarmParcel extends VehicleAlarm implements Parcelable {

    /**
     * Copies all twelve flags by value, so later changes to the source alarm do not reach this
     * copy.
     */
    public VehicleAlarmParcel(VehicleAlarm status){
        setSecurityAlarm(status.getSecurityAlarm());
        setEmergency(status.getEmergency());
        setOverSpeed(status.getOverSpeed());
        setLowVoltage(status.getLowVoltage());
        setPowerCut(status.getPowerCut());
        setVibration(status.getVibration());
        setIllegalDoorOpen(status.getIllegalDoorOpen());
        setIllegalIgnition(status.getIllegalIgnition());
        setDisplacement(status.getDisplacement());
        setTowing(status.getTowing());
        setCollision(status.getCollision());
        setArmed(status.getArmed());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds 12 bytes in this order. The Parcel constructor must read the same
        // order, or each later flag lands in the wrong field.
        dest.writeByte(getSecurityAlarm());
        dest.writeByte(getEmergency());
        dest.writeByte(getOverSpeed());
        dest.writeByte(getLowVoltage());
        dest.writeByte(getPowerCut());
        dest.writeByte(getVibration());
        dest.writeByte(getIllegalDoorOpen());
        dest.writeByte(getIllegalIgnition());
        dest.writeByte(getDisplacement());
        dest.writeByte(getTowing());
        dest.writeByte(getCollision());
        dest.writeByte(getArmed());
    }

    /**
     * Mirrors writeToParcel: the first byte read is the security alarm and the last is the armed
     * flag.
     */
    protected VehicleAlarmParcel(Parcel in) {
    	setSecurityAlarm(in.readByte());
    	setEmergency(in.readByte());
    	setOverSpeed(in.readByte());
    	setLowVoltage(in.readByte());
    	setPowerCut(in.readByte());
    	setVibration(in.readByte());
    	setIllegalDoorOpen(in.readByte());
    	setIllegalIgnition(in.readByte());
    	setDisplacement(in.readByte());
    	setTowing(in.readByte());
    	setCollision(in.readByte());
    	setArmed(in.readByte());
    }

    /**
     * readParcelable rebuilds instances through CREATOR, as GpsParcel does when it reads its
     * alarm.
     */
    public static final Creator<VehicleAlarmParcel> CREATOR = new Creator<VehicleAlarmParcel>() {
        @Override
        public VehicleAlarmParcel createFromParcel(Parcel in) {
            return new VehicleAlarmParcel(in);
        }

        @Override
        public VehicleAlarmParcel[] newArray(int size) {
            return new VehicleAlarmParcel[size];
        }
    };
}
