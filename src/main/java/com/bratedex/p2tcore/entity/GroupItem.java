/*
 * Pairs a group with an optional GroupCall and a selection flag. Items are equal when their groups
 * are equal by id, and fall back to identity when either group is null.
 */
package com.bratedex.p2tcore.entity;

public class GroupItem {

    private Group group;

    private GroupCall call;

    private boolean selected = false;

    public GroupItem(Group group, boolean selected) {
        this.group = group;
        this.selected = selected;
    }

    public Group getGroup() {
        return group;
    }

    public GroupCall getCall() {
        return call;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    /**
     * The call stays null until it is set here.
     */
    public void setCall(GroupCall call) {
        this.call = call;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof GroupItem) {
            Group group1 = ((GroupItem) obj).group;
            if (group1 != null && this.group != null) {
                return group1.equals(this.group);
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes through the group to match equals; a null group uses the identity hash.
        return group != null ? group.hashCode() : super.hashCode();
    }
}
