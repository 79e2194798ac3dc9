/*
 * Parcelable copy of a vehicle status holding fifteen byte fields, from GPS fix and engine state
 * through door state and battery. The copy constructor reads them from any VehicleStatus, and
 * writeToParcel writes them one byte each in a fixed order. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.bratedex.p2tcore.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.protocol.gps.VehicleStatus;

public class VehicleStatusParcel extends VehicleStatus implements Parcelable {

    /**
     * Copies all fifteen values by value, so later changes to the source do not reach this copy.
     */
    public VehicleStatusParcel(VehicleStatus status){
        setGpsFixed(status.getGpsFixed());
        setEngineState(status.getEngineState());
        setTrunkState(status.getTrunkState());
        setLightState(status.getLightState());
        setOilCircuit(status.getOilCircuit());
        setPowerCircuit(status.getPowerCircuit());
        setHoodState(status.getHoodState());
        setBrakeState(status.getBrakeState());
        setSeatBelt(status.getSeatBelt());
        setAirCondition(status.getAirCondition());
        setStatus(status.getStatus());
        setWindowState(status.getWindowState());
        setLockState(status.getLockState());
        setDoorState(status.getDoorState());
        setBattery(status.getBattery());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fifteen bytes go out in this order. A new field must take the same position here and in
        // the Parcel constructor.
        dest.writeByte(getGpsFixed());
        dest.writeByte(getEngineState());
        dest.writeByte(getTrunkState());
        dest.writeByte(getLightState());
        dest.writeByte(getOilCircuit());
        dest.writeByte(getPowerCircuit());
        dest.writeByte(getHoodState());
        dest.writeByte(getBrakeState());
        dest.writeByte(getSeatBelt());
        dest.writeByte(getAirCondition());
        dest.writeByte(getStatus());
        dest.writeByte(getWindowState());
        dest.writeByte(getLockState());
        dest.writeByte(getDoorState());
        dest.writeByte(getBattery());
    }

    public static final byte STATE_1 = 0x01;
    public static final byte STATE_2 = 0x02;
    public static final byte STATE_3 = 0x03;
    public static final byte STATE_4 = 0x04;
    protected VehicleStatusParcel(Parcel in) {
    	// Reads in writeToParcel's order, since a mismatch would shift each later byte into the
    	// wrong field.
    	setGpsFixed(in.readByte());
    	setEngineState(in.readByte());
    	setTrunkState(in.readByte());
    	setLightState(in.readByte());
    	setOilCircuit(in.readByte());
    	setPowerCircuit(in.readByte());
    	setHoodState(in.readByte());
    	setBrakeState(in.readByte());
    	setSeatBelt(in.readByte());
    	setAirCondition(in.readByte());
    	setStatus(in.readByte());
    	setWindowState(in.readByte());
    	setLockState(in.readByte());
    	setDoorState(in.readByte());
    	setBattery(in.readByte());
    }

    /**
     * readParcelable uses this CREATOR to rebuild a status, as in GpsParcel's Parcel constructor.
     */
    public static final Creator<VehicleStatusParcel> CREATOR = new Creator<VehicleStatusParcel>() {
        public VehicleStatusParcel createFromParcel(Parcel in) {
            return new VehicleStatusParcel(in);
        }

        public VehicleStatusParcel[] newArray(int size) {
            return new VehicleStatusParcel[size];
        }
    };
}
