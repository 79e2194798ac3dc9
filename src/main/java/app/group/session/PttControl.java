package app.group.session;

import app.message.sender.PttController;
import app.sdk.ext.CallEvents;

/**
 * 通用组对讲的对讲控制类。
 * The P2T client's talk control: the same PTT events and calls as the SDK client's CallEvents.
 */
public class PttControl extends CallEvents {

    public PttControl(PttController channelHolder) {
        super(channelHolder);
    }
}
