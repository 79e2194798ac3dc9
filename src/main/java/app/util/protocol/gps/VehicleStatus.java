package app.util.protocol.gps;

/**
 * State flags of a vehicle GPS report, one byte each.
 */
public class VehicleStatus {

    private byte status;
    private byte engineState;
    private byte doorState;
    private byte lockState;
    private byte windowState;
    private byte gpsFixed;
    private byte trunkState;
    private byte lightState;
    private byte oilCircuit;
    private byte powerCircuit;
    private byte hoodState;
    private byte brakeState;
    private byte seatBelt;
    private byte airCondition;
    /** battery level 0..100, 101 while charging */
    private byte battery;

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public byte getEngineState() {
        return engineState;
    }

    public void setEngineState(byte engineState) {
        this.engineState = engineState;
    }

    public byte getDoorState() {
        return doorState;
    }

    public void setDoorState(byte doorState) {
        this.doorState = doorState;
    }

    public byte getLockState() {
        return lockState;
    }

    public void setLockState(byte lockState) {
        this.lockState = lockState;
    }

    public byte getWindowState() {
        return windowState;
    }

    public void setWindowState(byte windowState) {
        this.windowState = windowState;
    }

    public byte getGpsFixed() {
        return gpsFixed;
    }

    public void setGpsFixed(byte gpsFixed) {
        this.gpsFixed = gpsFixed;
    }

    public byte getTrunkState() {
        return trunkState;
    }

    public void setTrunkState(byte trunkState) {
        this.trunkState = trunkState;
    }

    public byte getLightState() {
        return lightState;
    }

    public void setLightState(byte lightState) {
        this.lightState = lightState;
    }

    public byte getOilCircuit() {
        return oilCircuit;
    }

    public void setOilCircuit(byte oilCircuit) {
        this.oilCircuit = oilCircuit;
    }

    public byte getPowerCircuit() {
        return powerCircuit;
    }

    public void setPowerCircuit(byte powerCircuit) {
        this.powerCircuit = powerCircuit;
    }

    public byte getHoodState() {
        return hoodState;
    }

    public void setHoodState(byte hoodState) {
        this.hoodState = hoodState;
    }

    public byte getBrakeState() {
        return brakeState;
    }

    public void setBrakeState(byte brakeState) {
        this.brakeState = brakeState;
    }

    public byte getSeatBelt() {
        return seatBelt;
    }

    public void setSeatBelt(byte seatBelt) {
        this.seatBelt = seatBelt;
    }

    public byte getAirCondition() {
        return airCondition;
    }

    public void setAirCondition(byte airCondition) {
        this.airCondition = airCondition;
    }

    public byte getBattery() {
        return battery;
    }

    public void setBattery(byte battery) {
        this.battery = battery;
    }

}
