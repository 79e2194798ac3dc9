/*
 * Reports a Bluetooth connection state as an int under the JSON key "state".
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BluetoothConnectStateEntity {
    public static final int BLUETOOTH_CONNECT_STATE_UNCONNECTED = 0;
    public static final int BLUETOOTH_CONNECT_STATE_CONNECTED = 1;
    public static final int BLUETOOTH_CONNECT_STATE_CONNECTED_FAILED = 2;

    /**
     * Named values are the three constants above; an unset state is 0, which reads as
     * BLUETOOTH_CONNECT_STATE_UNCONNECTED, and the state is always serialized because it is a
     * primitive.
     */
    @JsonProperty("state")
    private int mState;

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }
}
