/*
 * A member that Android can parcel, identified by msid. It holds display data, the current group,
 * per-group call settings, a set of ids and the latest GPS parcel. equals compares msid and
 * hashCode is fixed, so members with equal msids share a hash. Only the scalar and string fields
 * pass through writeToParcel.
 */
package com.bratedex.p2tcore.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class Member implements Parcelable {
	protected int source = 0;
	protected String msid = "";
	protected String msName = "";// 名称
	protected int online;// 是否在线
	protected int msType;
	protected String currGrpID = "";// 当前组
	/**
	 * ConcurrentHashMap rejects null keys, so grpId must not be null in getCallSetting or
	 * putCallSetting.
	 */
	protected ConcurrentHashMap<String, Integer> callSetMap = new ConcurrentHashMap<>();// key:组id
	protected CopyOnWriteArraySet<String> callSet = new CopyOnWriteArraySet<>();
	protected String headUrl = "";// 头像URL
	public static final int STATE_OFFLINE = 0;
	public static final int STATE_ONLINE = 1;

	protected GpsParcel gpsParcel;
	public Member() {
	}

	/**
	 * Returns the stored value for grpId, or 8 when that group has none.
	 */
	public int getCallSetting(String grpId) {
		Integer setting = callSetMap.get(grpId);
		if (setting == null) {
			setting = 8;
		}
		return setting;
	}

	/**
	 * Returns the live map, so changes callers make to it apply to this member.
	 */
	public ConcurrentHashMap<String, Integer> getCallSetMap() {
		return callSetMap;
	}

	public String getCurrGrpID() {
		return currGrpID;
	}

	public GpsParcel getGpsParcel() {
		return gpsParcel;
	}

	@Override
	public boolean equals(Object obj) {
		try {
			// A null msid on the other member throws and is caught. Then, as with any mismatch,
			// the check falls back to identity.
			if (obj instanceof Member) {
				if (((Member) obj).getMsid().equals(getMsid()))
					return true;
			}
		} catch (Exception e) {
			/* ignore */
		}
		return super.equals(obj);
	}

	public ArrayList<String> getCallSetList() {
		// Returns a snapshot copy, so changing the list leaves callSet untouched.
		return new ArrayList<>(callSet);
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getMsName() {
		return msName;
	}

	public int getMsType() {
		return msType;
	}

	public String getMsid() {
		return msid;
	}

	public int getOnline() {
		return online;
	}

	public void addCallSet(String msid) {
		// Being a set, callSet keeps a single copy of an id added twice.
		callSet.add(msid);
	}

	public void putCallSetting(String grpId, int value) {
		callSetMap.put(grpId, value);
	}

	public void setCurrGrpID(String currGrpID) {
		this.currGrpID = currGrpID;
	}

	/**
	 * A fix at 0,0 does not replace a stored parcel; only its alarm and status are copied into the
	 * existing one. For example, stored 116.3,39.9 plus a new 0,0 keeps 116.3,39.9 with the new
	 * alarm and status. With nothing stored, the 0,0 parcel is kept as is. gps must not be null.
	 */
	public void setGpsParcel(GpsParcel gps) {
		if (gps.getLatitude() == 0 && gps.getLongitude() == 0) {
			if(this.gpsParcel != null){
				this.gpsParcel.setAlarm(gps.getVehicleAlarm());
				this.gpsParcel.setStatus(gps.getVehicleStatus());
			}else{
				this.gpsParcel = gps;
			}

		} else {
			this.gpsParcel = gps;
		}
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setMsName(String msName) {
		this.msName = msName;
	}

	@Override
	public String toString() {
		return "Member{" +
				"source=" + source +
				", msid='" + msid + '\'' +
				", msName='" + msName + '\'' +
				", online=" + online +
				", msType=" + msType +
				", currGrpID='" + currGrpID + '\'' +
				", callSetMap=" + callSetMap +
				", headUrl='" + headUrl + '\'' +
				'}';
	}

	public void setMsType(int msType) {
		this.msType = msType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor's reads. callSetMap, callSet and gpsParcel
		// are not written, so a member read back has an empty map and set and no GPS parcel.
		dest.writeInt(this.source);
		dest.writeString(this.msid);
		dest.writeString(this.msName);
		dest.writeInt(this.online);
		dest.writeInt(this.msType);
		dest.writeString(this.currGrpID);
		dest.writeString(this.headUrl);
	}

	protected Member(Parcel in) {
		this.source = in.readInt();
		this.msid = in.readString();
		this.msName = in.readString();
		this.online = in.readInt();
		this.msType = in.readInt();
		this.currGrpID = in.readString();
		this.headUrl = in.readString();
	}

	public void setMsid(String msid) {
		this.msid = msid;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	@Override
	public int hashCode() {
		// A constant keeps hashCode consistent with the msid-based equals.
		return 0;
	}

	public Member(String msid) {
		super();
		this.msid = msid;
	}

	public Member(String msid, String msName) {
		super();
		this.msid = msid;
		this.msName = msName;
	}

	public static final Creator<Member> CREATOR = new Creator<Member>() {
		@Override
		public Member createFromParcel(Parcel source) {
			return new Member(source);
		}

		@Override
		public Member[] newArray(int size) {
			return new Member[size];
		}
	};
}
