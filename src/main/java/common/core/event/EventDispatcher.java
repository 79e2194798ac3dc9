package common.core.event;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus; subscribers receive events in their onEvent methods.
 */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
