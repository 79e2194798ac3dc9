/*
 * Holds a label and a uri and, when accept is called, casts its argument to ClipboardManager and
 * passes all three to ClipboardUtils.addClipToSystemClipboard. Any other argument type throws
 * ClassCastException. andThen chains another consumer through Consumers.andThen.
 */
package com.bratavik.android.utils;

import android.content.ClipboardManager;
import android.net.Uri;
import util.function.ComposableConsumer;
import util.function.Consumers;

/**
 * Puts a raw uri clip onto the clipboard manager passed to {@link #accept}.
 */
public final class RawUriClipTask implements ComposableConsumer<Object> {
  public final CharSequence label;
  public final Uri uri;

  public RawUriClipTask(CharSequence label, Uri uri) {
    this.label = label;
    this.uri = uri;
  }

  @Override
  public final void accept(Object manager) {
    ClipboardUtils.addClipToSystemClipboard(
        label, uri, (ClipboardManager)manager);
  }

  @Override
  public ComposableConsumer<Object> andThen(ComposableConsumer<? super Object> after) {
    return Consumers.andThen(this, after);
  }
}
