/*
 * Stores an account's id, password, name, current group, head URL and type, together with per-id
 * call settings and a set of pending ids. toMember copies most of this into a new Member marked
 * online. The concurrent collections let several threads change settings and pending ids without
 * outside locking.
 */
package com.bratedex.p2tcore.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class LocalUser {

    protected String msid = "";

    protected String password = "";

    protected String msName = "";

    protected String groupName = "";

    protected String groupId = "";

    protected String headUrl = "";

    protected int msType;

    protected ConcurrentHashMap<String, Integer> callSetMap = new ConcurrentHashMap<>();

    /**
     * A set, so adding an id that is already pending changes nothing.
     */
    protected CopyOnWriteArraySet<String> pendingIds = new CopyOnWriteArraySet<>();

    public void clearPending() {
        pendingIds.clear();
    }

    /**
     * Ids never stored through putCallSet get the fixed default 8 rather than null.
     */
    public int getCallSetType(String id) {
        Integer integer = callSetMap.get(id);
        if (integer == null) {
            // no setting stored for this id
            return 8;
        }
        return integer;
    }

    public String getGroupId() {
        // groupId, headUrl and msName read back as "" when null; the other string getters return
        // the field as stored.
        return groupId != null ? groupId : "";
    }

    public String getGroupName() {
        return groupName;
    }

    public String getHeadUrl() {
        return headUrl != null ? headUrl : "";
    }

    public String getMsName() {
        return msName != null ? msName : "";
    }

    public int getMsType() {
        return msType;
    }

    public String getMsid() {
        return msid;
    }

    public String getPassword() {
        return password;
    }

    public void addPending(String id) {
        pendingIds.add(id);
    }

    public void putCallSet(String k, int v) {
        // The map rejects null keys, so a null k throws; a repeated k overwrites its earlier
        // value.
        callSetMap.put(k, v);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setMsName(String msName) {
        this.msName = msName;
    }

    public void setMsType(int msType) {
        this.msType = msType;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Member toMember() {
        Member member = new Member();
        member.setMsid(msid);
        member.setMsName(msName);
        member.setCurrGrpID(groupId);
        member.setMsType(msType);
        // The snapshot is always marked online with 1; password, group name and pending ids are
        // not copied.
        member.setOnline(1);
        member.setHeadUrl(headUrl);
        // Each stored setting is copied entry by entry, so later putCallSet calls do not reach the
        // returned member.
        for (Map.Entry<String, Integer> entry : callSetMap.entrySet()) {
            member.putCallSetting(entry.getKey(), entry.getValue());
        }
        return member;
    }

    @Override
    public String toString() {
        // The password is masked in this string.
        return "Local{" +
                "msid='" + msid + '\'' +
                ", password='" + (password != null && !password.isEmpty() ? "***" : "") + '\'' +
                ", msName='" + msName + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupId='" + groupId + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", msType=" + msType +
                ", callSetMap=" + callSetMap +
                '}';
    }
}
