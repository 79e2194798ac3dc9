/*
 * Holds connection settings. The server IP and the TCP and UDP ports are kept in a shared
 * preference store, and the feature flags live only in fields.
 */
package app.message.sender;

import app.util2.Prefs;

public class ServerConfig {
    /**
     * getIp falls back to this when no IP has been saved. It is public, static and mutable, so a
     * change here affects every instance that has no saved IP.
     */
    public static String defaultIp="203.0.113.10";

    /**
     * Set through setConnected and never written to the store.
     */
    protected boolean connected;

    protected boolean sendEnabled=true;
    protected boolean receiveEnabled=true;
    protected boolean syncEnabled=true;
    protected boolean dbEnabled=true;
    protected boolean notifyEnabled=true;
    protected int retryCount=0;
    protected boolean debugMode=false;
    protected boolean logEnabled=false;
    /**
     * Group-list sync options read by the event handler: userId sends the group query over the
     * socket (false: through the HTTP API), autoSync also loads each group's members, syncMembers
     * loads them by group notice. carrier 1 or 2 accepts only that network type at login, 3 either.
     */
    boolean userId=true;
    boolean autoSync=true;
    protected boolean syncMembers=true;
    protected int carrier=0;

    /**
     * The name has no account prefix, so it is shared by every account, unlike QuotaConfig's
     * per-account store.
     */
    protected Prefs publicConfig;
    public ServerConfig() {
        this.publicConfig = new Prefs("com.bratedex.kirisun.publicconfig");
    }

    public String getHost() {
        throw null;
    }

    public String getIp() {
        // Returns the saved IP, or defaultIp if none has been saved.
        return publicConfig.getString("config.ip",defaultIp);
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTcpPort() {
        // The ports fall back to 9988 for TCP and 9989 for UDP when none are saved.
        return publicConfig.getInt("config.tcp",9988);
    }

    public int getUdpPort() {
        return publicConfig.getInt("config.udp",9989);
    }

    public boolean isDebugMode(){
        return debugMode;
    }
    public boolean isSendEnabled(){
        return sendEnabled;
    }
    public boolean isReceiveEnabled(){
        return receiveEnabled;
    }
    public boolean isSyncEnabled(){
        return syncEnabled;
    }
    public boolean isLogEnabled(){
        return logEnabled;
    }
    public boolean isDbEnabled(){
        return dbEnabled;
    }
    public boolean isConnected(){
        return connected;
    }
    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }
    public boolean isAutoSync() {
        return autoSync;
    }
    public boolean isSyncMembers() {
        return syncMembers;
    }
    public int getCarrier() {
        return carrier;
    }
    /**
     * Returns the userId flag described above.
     */
    public boolean getDefaultSettings() {
        return userId;
    }


    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
    public void setSendEnabled(boolean enabled){
        this.sendEnabled=enabled;
    }
    public void setReceiveEnabled(boolean enabled){
        this.receiveEnabled=enabled;
    }
    public void setSyncEnabled(boolean enabled){
        this.syncEnabled=enabled;
    }
    public void setHost(String host){}
    public void setRetryCount(int count){
        this.retryCount=count;
    }
    public void setLogEnabled(boolean logEnabled){
        this.logEnabled=logEnabled;
    }
    public void setDbEnabled(boolean enabled){
        this.dbEnabled=enabled;
    }
    public void setNotifyEnabled(boolean enabled) {
        this.notifyEnabled=enabled;
    }
    /**
     * Puts all three values into one editor and commits them together, so getIp and the port
     * getters return them afterwards.
     */
    public void saveConfig(String ip, int tcpPort, int udpPort){
        Prefs.Editor edit = publicConfig.edit();
        edit.putString("config.ip",ip);
        edit.putInt("config.tcp",tcpPort);
        edit.putInt("config.udp",udpPort);
        edit.commit();
    }
    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
