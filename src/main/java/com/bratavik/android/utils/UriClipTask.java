/*
 * Captures a content resolver, a label and a uri at construction. On accept it casts its argument
 * to ClipboardManager and passes all four values to the overload of
 * ClipboardUtils.addClipToSystemClipboard that takes a resolver. A non-ClipboardManager argument
 * throws ClassCastException, and andThen delegates to Consumers.andThen.
 */
package com.bratavik.android.utils;

import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.net.Uri;
import util.function.ComposableConsumer;
import util.function.Consumers;

/**
 * Puts a uri clip, resolved through the given content resolver, onto the clipboard manager passed to {@link #accept}.
 */
public final class UriClipTask implements ComposableConsumer<Object> {
  public final ContentResolver resolver;
  public final CharSequence label;
  public final Uri uri;

  public UriClipTask(
      ContentResolver resolver,
      CharSequence label,
      Uri uri
  ) {
    this.resolver = resolver;
    this.label = label;
    this.uri = uri;
  }

  @Override
  public final void accept(Object manager) {
    ClipboardUtils.addClipToSystemClipboard(
        resolver, label, uri, (ClipboardManager)manager);
  }

  @Override
  public ComposableConsumer<Object> andThen(ComposableConsumer<? super Object> after) {
    return Consumers.andThen(this, after);
  }
}
