/*
 * Mutable holder for one connection's settings: a host, an enabled flag, a type code, TCP and UDP
 * server addresses and ports, and heartbeat packet lengths. PacketSender.isDisconnected treats a
 * session whose type is 0 as disconnected, and 0 is the default here, so a fresh instance counts
 * as disconnected until setType gives it another value.
 */
package net.valroza;

public class ConnParams {
    private String host;
    private boolean enabled;

    /**
     * Stays 0 until setType is called, and 0 makes PacketSender.isDisconnected report true.
     */
    private int type = 0;
    private String tcpIp = "";//服务器ip
    private int tcpPort = 0;//服务器端口
    private String udpIp = "";//udp服务器ip
    private int udpPort = 0;//udp服务器端口
    /**
     * Both heartbeat lengths default to 34 and have no setter, so their getters return 34.
     */
    private int tcpHbLen = 34;//tcp心跳包长度
    private int udpHbLen = 34;//udp心跳包长度


    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
    
    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setTcpIp(String tcpIp) {
        this.tcpIp = tcpIp;
    }
    
    public int getTcpHbLen() {
        return tcpHbLen;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUdpIp(String udpIp) {
        this.udpIp = udpIp;
    }
    
    public String getTcpIp() {
        return tcpIp;
    }
    
    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }
    
    public int getTcpPort() {
        return tcpPort;
    }

    public int getType() {
        return type;
    }

    public int getUdpHbLen() {
        return udpHbLen;
    }

    public String getUdpIp() {
        return udpIp;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Host and the enabled flag are left out of this text.
        return "ConnParams{" +
                "type=" + type +
                ", tcpIp='" + tcpIp + '\'' +
                ", tcpPort=" + tcpPort +
                ", udpIp='" + udpIp + '\'' +
                ", udpPort=" + udpPort +
                ", tcpHbLen=" + tcpHbLen +
                ", udpHbLen=" + udpHbLen +
                '}';
    }

}
