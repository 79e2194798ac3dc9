package com.bratavik.android.fragment;

/**
 * A plain message dialog; see {@link SimpleMessageDialog}.
 */
public class MessageDialog extends SimpleMessageDialog {
}
