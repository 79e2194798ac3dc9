/*
 * Binds a PttController to a listener the subclass supplies, installs the subclass as the
 * controller's voice guard when it implements VoiceGate, and sets two AudioConfig values on
 * construction.
 */
package app.call.control;

import app.audio.AudioConfig;
import app.message.sender.PttController;

public abstract class CallCommandBase {

    protected PttController channel;

    public CallCommandBase(PttController channelController) {
        this.channel = channelController;
        channelController.setListener(createListener());
        if (this instanceof PttController.VoiceGate) {
            channelController.setVoiceGuard((PttController.VoiceGate) this);
        }
        AudioConfig.setFramesPerPage(4);
        AudioConfig.setBufferBase(12);
    }

    protected abstract PttController.PttListener createListener();
}
