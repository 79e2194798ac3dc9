/*
 * Kotlin mutable property reference bound to a G7BuryEngineHelper receiver: reads go through
 * getAppTracking, which throws while the manager is unset, and writes go through
 * setAppTrackingRaw. The receiver is passed on, but the field behind it is static.
 */
package app.bury;

import androidx.annotation.Nullable;

import kotlin.jvm.internal.MutablePropertyReference0;

final class AppTrackingProperty2 extends MutablePropertyReference0 {

    AppTrackingProperty2(G7BuryEngineHelper g7BuryEngineHelper) {
        super(g7BuryEngineHelper, G7BuryEngineHelper.class, "mG7AppTracking", "getMG7AppTracking()Lcom/g7/mylibrary/G7AppTracking;", 0);
    }

    @Override
    @Nullable
    public Object get() {
        // The cast only picks the receiver type; the accessor ignores it and reads the shared
        // static field.
        return G7BuryEngineHelper.getAppTracking((G7BuryEngineHelper) this.receiver);
    }

    @Override
    public void set(@Nullable Object value) {
        G7BuryEngineHelper.setAppTrackingRaw((G7BuryEngineHelper) this.receiver, (ScreenTrackingManager) value);
    }
}
