/*
 * Exposes the helper's app-tracking field as a mutable property reference bound to one helper; get
 * and set go through the helper's static accessors on that receiver.
 */
package app.bury;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

import org.jetbrains.annotations.Nullable;

/**
 * Property reference to the app tracking held by {@link G7BuryEngineHelper}.
 */
final class AppTrackingProperty extends MutablePropertyReference0Impl {
    AppTrackingProperty(G7BuryEngineHelper helper) {
        super(helper, G7BuryEngineHelper.class, "mG7AppTracking",
                "getMG7AppTracking()Lcom/g7/mylibrary/G7AppTracking;", 0);
    }

    @Override
    @Nullable
    public Object get() {
        return G7BuryEngineHelper.getAppTracking((G7BuryEngineHelper) this.receiver);
    }

    @Override
    public void set(@Nullable Object value) {
        // The value is cast to ScreenTrackingManager, so setting any other type throws
        // ClassCastException.
        G7BuryEngineHelper.setAppTrackingRaw((G7BuryEngineHelper) this.receiver, (ScreenTrackingManager) value);
    }
}
