/*
 * Deferred clipboard action: it keeps HTML text, a label and a tag, and when accepted with a
 * ClipboardManager hands all of them to ClipboardUtils.applyHtmlText. andThen chains it with a
 * following consumer through Consumers.
 */
package com.bratavik.android.utils;

import android.content.ClipboardManager;

import util.function.ComposableConsumer;
import util.function.Consumers;

public final class HtmlClipTask implements ComposableConsumer {
    public final CharSequence text;
    public final CharSequence label;
    public final String tag;


    public HtmlClipTask(CharSequence text, CharSequence label, String tag) {
        this.text = text;
        this.label = label;
        this.tag = tag;
    }


    @Override
    public final void accept(Object t) {
        // The argument must be a ClipboardManager; anything else throws ClassCastException.
        ClipboardUtils.applyHtmlText(text, label, tag, (ClipboardManager) t);
    }

    @Override
    public ComposableConsumer andThen(ComposableConsumer after) {
        return Consumers.andThen(this, after);
    }
}
