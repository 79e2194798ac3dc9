/*
 * Pairs a member with an optional MemberCall and a selection flag. Equality delegates to the
 * member and falls back to identity when either side's member is null.
 */
package com.bratedex.p2tcore.entity;

public class MemberItem {

    private Member member;

    private MemberCall call;

    private boolean selected = false;

    public MemberItem(Member member, boolean selected) {
        this.member = member;
        this.selected = selected;
    }

    public Member getMember() {
        return member;
    }

    public MemberCall getCall() {
        return call;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public void setCall(MemberCall call) {
        // The call stays null until it is set here.
        this.call = call;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof MemberItem) {
            Member member1 = ((MemberItem) obj).member;
            if (member1 != null && this.member != null) {
                return member1.equals(this.member);
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the member itself to match equals; a null member uses the identity hash.
        return member != null ? member.hashCode() : super.hashCode();
    }
}
