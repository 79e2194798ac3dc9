/*
 * Exposes the helper's engine field as a mutable property reference bound to one helper, reading
 * and writing it through the helper's static accessors.
 */
package app.bury;

import app.bury.listener.BuryEngine;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

import org.jetbrains.annotations.Nullable;

/**
 * Property reference to the engine held by {@link G7BuryEngineHelper}.
 *
 * @see BuryEngine
 */
final class BuryEngineProperty extends MutablePropertyReference0Impl {
    BuryEngineProperty(G7BuryEngineHelper helper) {
        super(helper, G7BuryEngineHelper.class, "mG7BuryEngine",
                "getMG7BuryEngine()Lcom/g7/mylibrary/listener/Ig7BuryEngine;", 0);
    }

    @Override
    @Nullable
    public Object get() {
        return G7BuryEngineHelper.getBuryEngine((G7BuryEngineHelper) this.receiver);
    }

    @Override
    public void set(@Nullable Object value) {
        // The value is cast to BuryEngine, so any other type throws ClassCastException.
        G7BuryEngineHelper.setBuryEngine((G7BuryEngineHelper) this.receiver, (BuryEngine) value);
    }
}
