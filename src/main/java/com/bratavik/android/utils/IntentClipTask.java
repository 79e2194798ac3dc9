/*
 * Deferred clipboard action holding text and an Intent; accept passes both, with the given
 * ClipboardManager, to ClipboardUtils.applyIntent. andThen composes it with a following consumer.
 */
package com.bratavik.android.utils;

import android.content.ClipboardManager;
import android.content.Intent;

import util.function.ComposableConsumer;
import util.function.Consumers;

public final class IntentClipTask implements ComposableConsumer {
    public final CharSequence text;
    public final Intent intent;

    public IntentClipTask(CharSequence text, Intent intent) {
        this.text = text;
        this.intent = intent;
    }


    @Override
    public final void accept(Object t) {
        // A non-ClipboardManager argument fails with ClassCastException before anything is
        // applied.
        ClipboardUtils.applyIntent(text, intent, (ClipboardManager) t);
    }

    @Override
    public ComposableConsumer andThen(ComposableConsumer after) {
        return Consumers.andThen(this, after);
    }
}
