/*
 * Holds a member list stored as a CopyOnWriteArrayList: setMembers keeps one given as such and
 * copies any other list or array.
 */
package com.bratedex.p2tcore.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MemberList {
	List<Member> members;

	public List<Member> getMembers() {
		// With no list set, a new empty list is returned each time, so items added to it are not
		// kept.
		return members == null ? new CopyOnWriteArrayList<Member>() : members;
	}

	public void setMembers(List<Member> members) {
		if(members instanceof CopyOnWriteArrayList){
			this.members = members;
		}else{
			this.members = new CopyOnWriteArrayList<>(members);
		}
	}
	public void setMemberArray(Member... members) {
		this.members = new CopyOnWriteArrayList<>(members);
	}
}
