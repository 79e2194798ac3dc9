/*
 * ComponentInfo takes a snapshot of an object's class name and identity, plus, for a framework or
 * androidx Fragment, its user-visible hint, hidden and resumed states. Setters let callers update
 * those flags afterward. isSameComponent matches two snapshots by the identity string rather than
 * by reference.
 */
package app.monitor;

import android.app.Fragment;

public class ComponentInfo {

    private String className;
    private String identity;
    private boolean visible;
    private boolean hidden;
    private boolean resumed;

    public ComponentInfo(Object object) {
        className = object.getClass().getSimpleName();
        // Identity is the full class name plus the hex hashCode, for example
        // "a.b.HomeFragment@1f3a2c", so two snapshots of one object match.
        identity = identityOf(object);
        // Objects that are neither Fragment type keep all three flags false.
        if (object instanceof Fragment) {
            Fragment f = (Fragment) object;
            visible = f.getUserVisibleHint();
            hidden = f.isHidden();
            resumed = f.isResumed();
        } else if (object instanceof androidx.fragment.app.Fragment) {
            androidx.fragment.app.Fragment f = (androidx.fragment.app.Fragment) object;
            visible = f.getUserVisibleHint();
            hidden = f.isHidden();
            resumed = f.isResumed();
        }
    }

    public static String identityOf(Object object) {
        return object.getClass().getName() + "@" + Integer.toHexString(object.hashCode());
    }

    public String getIdentity() {
        return identity;
    }

    public String getClassName() {
        return className;
    }

    public String describe() {
        // Example output: "HomeFragment(R : true)(V : true)(H : false)".
        return className + "(R : " + isResumed() + ")(V : " + isVisibleToUser() + ")(H : " + isHidden() + ")";
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isSameComponent(ComponentInfo other) {
        // Returns false for a null argument.
        return other != null && other.getIdentity().equals(identity);
    }

    public boolean isVisibleToUser() {
        return visible;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public void setVisibleToUser(boolean visible) {
        this.visible = visible;
    }
}
