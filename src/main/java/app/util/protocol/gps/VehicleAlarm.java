package app.util.protocol.gps;

/**
 * Alarm flags of a vehicle GPS report; each flag is 1 when set and 0 otherwise.
 */
public class VehicleAlarm {

    private byte securityAlarm;
    private byte armed;
    private byte emergency;
    private byte overSpeed;
    private byte lowVoltage;
    private byte powerCut;
    private byte vibration;
    private byte illegalDoorOpen;
    private byte illegalIgnition;
    private byte displacement;
    private byte towing;
    private byte collision;

    public byte getSecurityAlarm() {
        return securityAlarm;
    }

    public void setSecurityAlarm(byte securityAlarm) {
        this.securityAlarm = securityAlarm;
    }

    public byte getArmed() {
        return armed;
    }

    public void setArmed(byte armed) {
        this.armed = armed;
    }

    public byte getEmergency() {
        return emergency;
    }

    public void setEmergency(byte emergency) {
        this.emergency = emergency;
    }

    public byte getOverSpeed() {
        return overSpeed;
    }

    public void setOverSpeed(byte overSpeed) {
        this.overSpeed = overSpeed;
    }

    public byte getLowVoltage() {
        return lowVoltage;
    }

    public void setLowVoltage(byte lowVoltage) {
        this.lowVoltage = lowVoltage;
    }

    public byte getPowerCut() {
        return powerCut;
    }

    public void setPowerCut(byte powerCut) {
        this.powerCut = powerCut;
    }

    public byte getVibration() {
        return vibration;
    }

    public void setVibration(byte vibration) {
        this.vibration = vibration;
    }

    public byte getIllegalDoorOpen() {
        return illegalDoorOpen;
    }

    public void setIllegalDoorOpen(byte illegalDoorOpen) {
        this.illegalDoorOpen = illegalDoorOpen;
    }

    public byte getIllegalIgnition() {
        return illegalIgnition;
    }

    public void setIllegalIgnition(byte illegalIgnition) {
        this.illegalIgnition = illegalIgnition;
    }

    public byte getDisplacement() {
        return displacement;
    }

    public void setDisplacement(byte displacement) {
        this.displacement = displacement;
    }

    public byte getTowing() {
        return towing;
    }

    public void setTowing(byte towing) {
        this.towing = towing;
    }

    public byte getCollision() {
        return collision;
    }

    public void setCollision(byte collision) {
        this.collision = collision;
    }

}
