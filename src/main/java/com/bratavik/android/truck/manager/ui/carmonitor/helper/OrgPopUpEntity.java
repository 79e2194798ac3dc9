package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import java.util.List;

/**
 * A node of the company (organisation) filter tree: a row that can be folded, with its own
 * selection state (half-selected when only some of its children are).
 */
public class OrgPopUpEntity {
    public enum SelectState {
        unSelect,
        select,
        halfSelect
    }

    private final String orgCode;
    private final String name;
    private List<OrgPopUpEntity> children;
    private OrgPopUpEntity parent;
    private boolean fold = true;
    private SelectState selectState = SelectState.unSelect;

    public OrgPopUpEntity(String orgCode, String name, List<OrgPopUpEntity> children) {
        this.orgCode = orgCode;
        this.name = name;
        setChildren(children);
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getName() {
        return name;
    }

    public List<OrgPopUpEntity> getChildren() {
        return children;
    }

    /** Sets the children and makes this node their parent. */
    public void setChildren(List<OrgPopUpEntity> children) {
        this.children = children;
        if (children != null) {
            for (OrgPopUpEntity child : children) {
                child.parent = this;
            }
        }
    }

    public OrgPopUpEntity getParent() {
        return parent;
    }

    public boolean isFold() {
        return fold;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    public SelectState getSelectState() {
        return selectState;
    }

    public void setSelectState(SelectState selectState) {
        this.selectState = selectState;
    }
}
