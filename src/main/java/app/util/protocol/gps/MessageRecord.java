package app.util.protocol.gps;

import app.net.message.Codec;
import app.net.message.StringCodec;
import app.net.protocol.VoiceFrame;
import app.net.protocol.exception.MessageException;
import app.net.protocol.exception.ParseException;
import app.protocol.codes.PacketConstants;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A vehicle GPS report: position, motion, the report time text and the vehicle's status and alarm flags.
 * On the wire it is message type 17; body (61 bytes): longitude and latitude as int (degrees x 10^6),
 * heading, speed (x 10) and altitude as short, the time text (20), 15 status bytes (the last one the
 * battery level) and 12 alarm bytes.
 */
public class MessageRecord extends VoiceFrame {

    public static final byte TYPE = (byte) 17;
    private static final int BODY_LENGTH = 61;

    private byte blockId;
    private short length;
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

    public MessageRecord() {
        super();
        setMsgType(TYPE);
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

    @Override
    public List<byte[]> encode() throws NullPointerException, MessageException {
        String src = getSrcMsId();
        if (src == null || src.trim().equals(""))
            throw new NullPointerException("Src ms id is NULL!");
        try {
            ByteBuffer buf = Codec.writeHeader(BODY_LENGTH + 34, (short) BODY_LENGTH, getSequence(), (byte) 0x00, this);
            buf.putInt((int) Math.round(longitude * 1000000));
            buf.putInt((int) Math.round(latitude * 1000000));
            buf.putShort(heading);
            buf.putShort((short) Math.round(speed * 10));
            buf.putShort(altitude);
            buf.put(StringCodec.toFixedBytes(date, 20));
            VehicleStatus vs = vehicleStatus == null ? new VehicleStatus() : vehicleStatus;
            buf.put(new byte[]{vs.getStatus(), vs.getEngineState(), vs.getDoorState(), vs.getLockState(),
                    vs.getWindowState(), vs.getGpsFixed(), vs.getTrunkState(), vs.getLightState(),
                    vs.getOilCircuit(), vs.getPowerCircuit(), vs.getHoodState(), vs.getBrakeState(),
                    vs.getSeatBelt(), vs.getAirCondition(), vs.getBattery()});
            VehicleAlarm va = vehicleAlarm == null ? new VehicleAlarm() : vehicleAlarm;
            buf.put(new byte[]{va.getSecurityAlarm(), va.getArmed(), va.getEmergency(), va.getOverSpeed(),
                    va.getLowVoltage(), va.getPowerCut(), va.getVibration(), va.getIllegalDoorOpen(),
                    va.getIllegalIgnition(), va.getDisplacement(), va.getTowing(), va.getCollision()});
            buf.putShort(Codec.checksum(buf, BODY_LENGTH));
            buf.put(PacketConstants.crlf);
            List<byte[]> list = new ArrayList<byte[]>();
            list.add(Codec.transcode(buf.array()));
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public VoiceFrame decode(byte[] b) throws NullPointerException, ParseException, MessageException {
        try {
            Codec.verify(Codec.transcode(b));
        } catch (Exception e) {
            // a frame that fails the check is still read
        }
        try {
            ByteBuffer buf = Codec.readHeader(b, this);
            length = getBodyLength();
            msgSeq = getSequence();
            devId = getSrcMsId();
            longitude = buf.getInt() / 1000000.0;
            latitude = buf.getInt() / 1000000.0;
            heading = buf.getShort();
            speed = buf.getShort() / 10f;
            altitude = buf.getShort();
            byte[] text = new byte[20];
            buf.get(text);
            date = StringCodec.fromBytes(text);
            VehicleStatus vs = new VehicleStatus();
            vs.setStatus(buf.get());
            vs.setEngineState(buf.get());
            vs.setDoorState(buf.get());
            vs.setLockState(buf.get());
            vs.setWindowState(buf.get());
            vs.setGpsFixed(buf.get());
            vs.setTrunkState(buf.get());
            vs.setLightState(buf.get());
            vs.setOilCircuit(buf.get());
            vs.setPowerCircuit(buf.get());
            vs.setHoodState(buf.get());
            vs.setBrakeState(buf.get());
            vs.setSeatBelt(buf.get());
            vs.setAirCondition(buf.get());
            vs.setBattery(buf.get());
            vehicleStatus = vs;
            VehicleAlarm va = new VehicleAlarm();
            va.setSecurityAlarm(buf.get());
            va.setArmed(buf.get());
            va.setEmergency(buf.get());
            va.setOverSpeed(buf.get());
            va.setLowVoltage(buf.get());
            va.setPowerCut(buf.get());
            va.setVibration(buf.get());
            va.setIllegalDoorOpen(buf.get());
            va.setIllegalIgnition(buf.get());
            va.setDisplacement(buf.get());
            va.setTowing(buf.get());
            va.setCollision(buf.get());
            vehicleAlarm = va;
        } catch (BufferUnderflowException e) {
            throw new MessageException("Message byte array error!");
        } catch (NullPointerException e) {
            throw e;
        } catch (Exception e) {

        }
        return this;
    }

}
