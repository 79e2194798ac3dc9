/*
 * Holds a group's id, name, display data, ordering number and a concurrent member map. It also
 * keeps a two-slot key array, which updateKeys rebuilds whenever setId, setName or the
 * two-argument constructor runs. Groups are equal by id and sort by seqNum, then id.
 */
package com.bratedex.p2tcore.entity;

import java.util.concurrent.ConcurrentHashMap;

public class Group implements Comparable<Group> {

    protected String id = "";

    protected String name = "";

    protected int type;

    protected String fid = "";

    protected String color = "";

    protected int seqNum;

    /**
     * Slot 0 holds "grp-" plus the id and slot 1 the name; both stay empty until an id or name is
     * set.
     */
    protected String[] keys = {"",""};

    ConcurrentHashMap<String, Member> members = new ConcurrentHashMap<>();

    public Group() {
    }

    public void clearMembers() {
        members.clear();
    }

    @Override
    public int compareTo(Group o) {
        // Orders by seqNum, then by id: seqNums 3 and 5 give 3 - 5 = -2, so the first group sorts
        // earlier.
        if (this.getSeqNum() == o.getSeqNum()) {
            return this.getId().compareTo(o.getId());
        }
        return this.getSeqNum() - o.getSeqNum();
    }

    public void copyFrom(Group group) {
        setId(group.getId());
        setName(group.getName());
        setColor(group.getColor());
        setFid(group.getFid());
        setSeqNum(group.getSeqNum());
        setType(group.getType());
        members.clear();
        members.putAll(group.members);
        // Assigns the source's array itself, so both groups then share one keys array.
        keys = group.getKeys();
    }

    public String getColor() {
        return color;
    }

    public String getFid() {
        return fid;
    }

    @Override
    public boolean equals(Object obj) {
        // If the other group's id is null this throws, the exception is swallowed and identity
        // comparison decides; a null id on this side just yields false.
        try {
            if (obj instanceof Group) {
                return ((Group) obj).getId().equals(this.getId());
            }
        } catch (Exception ignore) {
        }
        return super.equals(obj);
    }

    public String getId() {
        return id;
    }

    public ConcurrentHashMap<String, Member> getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public String[] getKeys() {
        return keys;
    }

    public String[] getSessionKeys(boolean session) {
        if (session) {
            // Rewrites slot 0 in place, e.g. id "7" gives "sessionGrp-7", until the next setId or
            // setName restores the "grp-" form.
            keys[0] = "sessionGrp-" + getId();
        }
        return getKeys();
    }

    public int getType() {
        return type;
    }

    protected void updateKeys() {
        keys[0] = "grp-" + getId();
        keys[1] = getName();
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setId(String id) {
        this.id = id;
        updateKeys();
    }

    public void setName(String name) {
        this.name = name;
        updateKeys();
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Group{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", fid='" + fid + '\'' +
                ", color='" + color + '\'' +
                ", seqNum=" + seqNum +
                '}';
    }

    public Group(String id, String name) {
        this.id = id;
        this.name = name;
        updateKeys();
    }

    @Override
    public int hashCode() {
        // A constant keeps groups with equal ids at equal hash codes, so hashed collections
        // separate groups only through equals.
        return 0;
    }
}
