package com.bratavik.android.fragment;

/**
 * A message with a confirm button and an optional second button; see {@link SimpleMessageDialog}.
 */
public class MessageDialogFragment2 extends SimpleMessageDialog {
}
