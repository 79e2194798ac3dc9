package app.util.protocol.gps;

/**
 * A vehicle GPS report: position, motion, the report time text and the vehicle's status and alarm flags.
 */
public class MessageRecord {

    private byte blockId;
    private short length;
    private byte msgType;
    private short reserved;
    private short msgSeq;
    private String devId;
    private String alarmInfo;
    private double longitude;
    private double latitude;
    private short heading;
    private float speed;
    private short altitude;
    private String date;
    private float instantSpeed;
    private float angle;
    private VehicleStatus vehicleStatus;
    private VehicleAlarm vehicleAlarm;

    public byte getBlockId() {
        return blockId;
    }

    public void setBlockId(byte blockId) {
        this.blockId = blockId;
    }

    public short getLength() {
        return length;
    }

    public void setLength(short length) {
        this.length = length;
    }

    public byte getMsgType() {
        return msgType;
    }

    public void setMsgType(byte msgType) {
        this.msgType = msgType;
    }

    public short getReserved() {
        return reserved;
    }

    public void setReserved(short reserved) {
        this.reserved = reserved;
    }

    public short getMsgSeq() {
        return msgSeq;
    }

    public void setMsgSeq(short msgSeq) {
        this.msgSeq = msgSeq;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public short getHeading() {
        return heading;
    }

    public void setHeading(short heading) {
        this.heading = heading;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public short getAltitude() {
        return altitude;
    }

    public void setAltitude(short altitude) {
        this.altitude = altitude;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getInstantSpeed() {
        return instantSpeed;
    }

    public void setInstantSpeed(float instantSpeed) {
        this.instantSpeed = instantSpeed;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public VehicleStatus getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(VehicleStatus vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public VehicleAlarm getVehicleAlarm() {
        return vehicleAlarm;
    }

    public void setVehicleAlarm(VehicleAlarm vehicleAlarm) {
        this.vehicleAlarm = vehicleAlarm;
    }

}
