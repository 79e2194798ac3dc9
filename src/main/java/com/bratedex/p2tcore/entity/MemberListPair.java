/*
 * Holds a primary and a secondary member list, each stored as a CopyOnWriteArrayList. A setter
 * keeps one given as such and copies any other list.
 */
package com.bratedex.p2tcore.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MemberListPair {
	List<Member> primaryMembers;
	List<Member> secondaryMembers;

	public List<Member> getPrimaryMembers() {
		// Returns a fresh empty list while none is set, and additions to that list are lost.
		return primaryMembers == null ? new CopyOnWriteArrayList<Member>() : primaryMembers;
	}

	public List<Member> getSecondaryMembers() {
		return secondaryMembers == null ? new CopyOnWriteArrayList<Member>() : secondaryMembers;
	}

	public void setPrimaryMembers(List<Member> primaryMembers) {
		if(primaryMembers instanceof CopyOnWriteArrayList){
			this.primaryMembers = primaryMembers;
		}else{
			// A null argument fails in the CopyOnWriteArrayList copy constructor, so callers must
			// pass a list.
			this.primaryMembers = new CopyOnWriteArrayList<>(primaryMembers);
		}
	}

	public void setSecondaryMembers(List<Member> secondaryMembers) {
		if(secondaryMembers instanceof CopyOnWriteArrayList){
			this.secondaryMembers = secondaryMembers;
		}else{
			this.secondaryMembers = new CopyOnWriteArrayList<>(secondaryMembers);
		}
	}

}
