/*
 * Holds a label and some text and, on accept, casts its argument to ClipboardManager and passes
 * all three to ClipboardUtils.addClipToSystemClipboard. A non-ClipboardManager argument throws
 * ClassCastException. andThen composes through Consumers.andThen.
 */
package com.bratavik.android.utils;

import android.content.ClipboardManager;
import util.function.ComposableConsumer;
import util.function.Consumers;

/**
 * Puts a text clip onto the clipboard manager passed to {@link #accept}.
 */
public final class TextClipTask implements ComposableConsumer<Object> {
  public final CharSequence label, text;

  public TextClipTask(CharSequence label, CharSequence text) {
    this.label = label;
    this.text = text;
  }

  @Override
  public final void accept(Object manager) {
    ClipboardUtils.addClipToSystemClipboard(
        label, text, (ClipboardManager)manager);
  }

  @Override
  public ComposableConsumer<Object> andThen(ComposableConsumer<? super Object> after) {
    return Consumers.andThen(this, after);
  }
}
