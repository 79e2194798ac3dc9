// Stand-in for the maker's non-public map SDK entry point gscc.map.sdk.core.api.GsccMapApiController: the
// handle the report module gets once the SDK is set up, giving access to its car data. Written from its
// callers; the stand-in has no map service behind it, so its car data starts empty.
package gscc.map.sdk.core.api;

import android.content.Context;

public class GsccMapApiController {

    private final CarManager carManager = new CarManager();
    private boolean released;

    private GsccMapApiController() {
    }

    /** Sets up a controller for the app; the stand-in needs no service and always succeeds. */
    public static GsccMapApiController create(Context context) {
        return new GsccMapApiController();
    }

    public CarManager getCarManager() {
        return carManager;
    }

    /** Drops the car data; the controller is not used after this. */
    public void release() {
        released = true;
        carManager.clear();
    }

    public boolean isReleased() {
        return released;
    }
}
