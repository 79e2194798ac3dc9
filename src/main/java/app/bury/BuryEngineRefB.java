/*
 * Property reference with the same target and behaviour as BuryEngineRefA. Reading throws until
 * configure has created an engine, and writing replaces the static engine without dispatching
 * anything queued on the old one.
 */
package app.bury;

import androidx.annotation.Nullable;

import app.bury.listener.BuryEngine;

import kotlin.jvm.internal.MutablePropertyReference0;

final class BuryEngineRefB extends MutablePropertyReference0 {

    BuryEngineRefB(G7BuryEngineHelper g7BuryEngineHelper) {
        super(g7BuryEngineHelper, G7BuryEngineHelper.class, "mG7BuryEngine", "getMG7BuryEngine()Lcom/g7/mylibrary/listener/Ig7BuryEngine;", 0);
    }

    @Override
    @Nullable
    public Object get() {
        return G7BuryEngineHelper.getBuryEngine((G7BuryEngineHelper) this.receiver);
    }

    @Override
    public void set(@Nullable Object value) {
        // Writing null here makes later getBuryEngine calls throw again, while flush and the
        // memory callbacks skip the engine.
        G7BuryEngineHelper.setBuryEngine((G7BuryEngineHelper) this.receiver, (BuryEngine) value);
    }
}
