package common.core.base.wheel;

import android.content.Context;

/**
 * The text wheel adapter under the name used by the device failure pickers; see
 * {@link common.ui.wheel.adapter.AbstractWheelAdapter}.
 */
public abstract class AbstractWheelAdapter extends common.ui.wheel.adapter.AbstractWheelAdapter {

    protected AbstractWheelAdapter(Context context) {
        super(context);
    }
}
