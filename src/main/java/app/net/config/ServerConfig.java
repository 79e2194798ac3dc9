package app.net.config;

/**
 * Settings of one voice-server connection: the local id used as packet source, the TCP and UDP
 * server addresses, the session key the server hands out at login, and the heartbeat and timeout
 * intervals (in seconds).
 */
public class ServerConfig {

    /** The local id, stamped on every packet as its source. */
    private volatile String host;
    /** Session key from the login answer; null until logged in. */
    private volatile String secretKey;
    private volatile boolean deprecated;
    private volatile String tcpHost;
    private volatile int tcpPort;
    private volatile String udpHost;
    private volatile int udpPort;
    private volatile int heartbeatSeconds = 30;
    private volatile int timeoutSeconds = 60;

    public String getHost() {
        return host;
    }

    /**
     * Sets the local id from the connection parameters (their host field).
     */
    public void setSecretIv(String host) {
        this.host = host;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * The session key; null while not logged in.
     */
    public String getSessionId() {
        return secretKey;
    }

    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }

    public boolean isDeprecated() {
        return deprecated;
    }

    public String getTcpHost() {
        return tcpHost;
    }

    public void setTcpHost(String tcpHost) {
        this.tcpHost = tcpHost;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public String getUdpHost() {
        return udpHost;
    }

    public void setUdpHost(String udpHost) {
        this.udpHost = udpHost;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public int getHeartbeatSeconds() {
        return heartbeatSeconds;
    }

    public void setHeartbeatSeconds(int heartbeatSeconds) {
        this.heartbeatSeconds = heartbeatSeconds;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }
}
