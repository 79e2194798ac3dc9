/*
 * Flattens one GPS message record into plain fields. copyFrom reads the timestamp, position,
 * heading, altitude, speed, the alarm and armed flags, the engine state and the raw status, door,
 * lock and window bytes. Each setter then changes one field on its own, and nothing here is
 * synchronized.
 */
package com.bratedex.p2tcore.entity;

import app.util.protocol.gps.MessageRecord;
import app.util.protocol.gps.VehicleAlarm;
import app.util.protocol.gps.VehicleStatus;
import app.util2.DateFormats;

import java.text.ParseException;

public class GpsData {
    private boolean alarmArmed;//布防
    private boolean alarmTriggered;//安防报警
    public static final byte STATE_0 = 0x00;
    public static final byte STATE_2 = 0x02;
    public static final byte STATE_3 = 0x03;
    private byte status; //状态

    public static final byte MODE_0 = 0x00;
    public static final byte MODE_1 = 0x01;
    public static final byte MODE_2 = 0x02;
    public static final byte MODE_3 = 0x03;
    public static final byte MODE_4 = 0x04;
    private boolean engineOn;
    private byte doorState;
    private byte lockState;
    private byte windowState;

    private double longitude;
    private double latitude;
    private short heading;
    private short altitude;
    private float speed;

    /**
     * Starts as the construction time in milliseconds since the epoch, and keeps that value if
     * copyFrom cannot parse the record's date.
     */
    private long timestamp = System.currentTimeMillis();

    public void copyFrom(MessageRecord m) {
        try {
            // A ParseException is printed and leaves timestamp as it was; the remaining fields are
            // still copied.
            timestamp = DateFormats.createFormat().parse(m.getDate()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        latitude = m.getLatitude();
        longitude = m.getLongitude();
        // Heading and altitude are kept as shorts and speed as a float.
        heading = m.getHeading();
        altitude = m.getAltitude();
        speed = m.getSpeed();

        // The record must carry non-null alarm and status objects, since both are dereferenced; a
        // null one throws after the position fields are already overwritten.
        VehicleAlarm alarm = m.getVehicleAlarm();
        // Only a value of exactly 1 counts as true; 0, 2 or any other byte gives false.
        alarmTriggered = alarm.getSecurityAlarm() == 1;
        alarmArmed = alarm.getArmed() == 1;

        VehicleStatus s = m.getVehicleStatus();
        // Same rule as the alarm flags: engineOn is true only for state 1.
        engineOn = s.getEngineState() == 1;

        // These four bytes are stored as received, with no mapping.
        status = s.getStatus();
        doorState = s.getDoorState();
        lockState = s.getLockState();
        windowState = s.getWindowState();
    }

    public short getHeading() {
        return heading;
    }

    public byte getDoorState() {
        return doorState;
    }

    public short getAltitude() {
        return altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public byte getStatus() {
        return status;
    }

    public double getLongitude() {
        return longitude;
    }

    public byte getWindowState() {
        return windowState;
    }

    public byte getLockState() {
        return lockState;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isAlarmTriggered() {
        return alarmTriggered;
    }

    public boolean isEngineOn() {
        return engineOn;
    }

    public void setAlarmArmed(boolean alarmArmed) {
        this.alarmArmed = alarmArmed;
    }

    public boolean isAlarmArmed() {
        return alarmArmed;
    }

    public void setHeading(short heading) {
        this.heading = heading;
    }

    public void setDoorState(byte doorState) {
        this.doorState = doorState;
    }

    public void setAlarmTriggered(boolean alarmTriggered) {
        this.alarmTriggered = alarmTriggered;
    }

    public void setAltitude(short altitude) {
        this.altitude = altitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setWindowState(byte windowState) {
        this.windowState = windowState;
    }

    public void setEngineOn(boolean engineOn) {
        this.engineOn = engineOn;
    }

    public void setLockState(byte lockState) {
        this.lockState = lockState;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
