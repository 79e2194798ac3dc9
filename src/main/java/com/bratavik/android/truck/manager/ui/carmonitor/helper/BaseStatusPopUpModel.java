package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import com.bratavik.android.truck.manager.popupmywindow.PopUpHelper;
import com.bratavik.android.truck.manager.ui.carmonitor.view.BasePopUpData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base of the car-monitor header filter pop-ups: the selection state they share, and what the
 * header asks of each.
 */
public abstract class BaseStatusPopUpModel {
    private boolean hasSelected;
    private boolean clicked;
    private int lastClickIndex;

    public boolean getHasSelected() {
        return hasSelected;
    }

    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }

    public boolean getClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public int getLastClickIndex() {
        return lastClickIndex;
    }

    public void setLastClickIndex(int lastClickIndex) {
        this.lastClickIndex = lastClickIndex;
    }

    public abstract boolean hasSelectData();

    /** Reloads the rows; cb runs once they are shown. */
    public abstract void reqNewData(Function0<Unit> cb);

    public abstract void dismiss();

    public abstract boolean hasOpen();

    public abstract BasePopUpData<?> getMyBasePopUpData();

    public abstract PopUpHelper getMyFilterHelper();
}
