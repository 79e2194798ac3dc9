package com.bratavik.android.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * 剪切板辅助类
 *
 */
public class ClipboardUtils {

    /**
     * 私有构造方法
     */
    private ClipboardUtils() {
    }

    /**
     * 剪切Html
     *
     * @param context   上下文
     * @param label     标签
     * @param plainText 纯文本
     * @param html      Html文本
     */
    public static void setHtmlText(@NonNull Context context, CharSequence label, CharSequence plainText, String html) {
        // getSystemService may return null; ifPresent skips the call then, so nothing is set and
        // no error is raised.
        OptionalUtils.ifPresent((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE),
                new HtmlClipTask(plainText, label, html));
    }

    /**
     * 设置意图
     *
     * @param context 上下文
     * @param label   标签
     * @param intent  意图
     */
    public static void setIntent(@NonNull Context context, CharSequence label, Intent intent) {
        // Replaces the whole primary clip with a clip that holds only this intent.
        OptionalUtils.ifPresent((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE),
                new IntentClipTask(label, intent));
    }

    /**
     * 设置文本
     *
     * @param context 上下文
     * @param text    文本
     */
    public static void setText(@NonNull Context context, CharSequence text) {
        // Plain text with a null label.
        setLabeledText(context, null, text);
    }

    /**
     * 设置带Label的文本
     *
     * @param context 上下文
     * @param label   标签
     * @param text    不带格式文本
     */
    public static void setLabeledText(@NonNull Context context, CharSequence label, CharSequence text) {
        // Every setter here replaces the current primary clip; none of them appends to it.
        OptionalUtils.ifPresent((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE),
                new TextClipTask(label, text));
    }


    /**
     * 设置Uri
     *
     * @param context  上下文
     * @param resolver 内容解析上下文
     * @param label    标签
     * @param uri      地址
     */
    public static void setUri(@NonNull Context context, ContentResolver resolver, CharSequence label, Uri uri) {
        // The resolver is passed to ClipData.newUri, which uses it to look up the content's MIME
        // type.
        OptionalUtils.ifPresent((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE),
                new UriClipTask(resolver, label, uri));
    }

    /**
     * 设置RawUri
     *
     * @param context 上下文
     * @param label   标签
     * @param uri     地址
     */
    public static void setRawUri(@NonNull Context context, CharSequence label, Uri uri) {
        // Unlike setUri, no resolver is used, so the clip gets no MIME type from the content.
        OptionalUtils.ifPresent((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE),
                new RawUriClipTask(label, uri));
    }

    /**
     * Sets an html clip on the given manager.
     *
     * @param text    纯文本
     * @param label   标签
     * @param html    Html文本
     * @param manager 剪切板
     */
    public static void applyHtmlText(CharSequence text, CharSequence label, String html, @NonNull ClipboardManager manager) {
        manager.setPrimaryClip(ClipData.newHtmlText(label, text, html));
    }

    /**
     * Sets an intent clip on the given manager.
     */
    public static void applyIntent(CharSequence label, Intent intent, @NonNull ClipboardManager manager) {
        manager.setPrimaryClip(ClipData.newIntent(label, intent));
    }

    /**
     * Sets a plain text clip on the given manager.
     */
    public static void addClipToSystemClipboard(CharSequence label, CharSequence text, @NonNull ClipboardManager manager) {
        manager.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /**
     * Sets a uri clip on the given manager; the resolver supplies the content's MIME type.
     */
    public static void addClipToSystemClipboard(ContentResolver resolver, CharSequence label, Uri uri, @NonNull ClipboardManager manager) {
        manager.setPrimaryClip(ClipData.newUri(resolver, label, uri));
    }

    /**
     * Sets a raw uri clip on the given manager.
     */
    public static void addClipToSystemClipboard(CharSequence label, Uri uri, @NonNull ClipboardManager manager) {
        manager.setPrimaryClip(ClipData.newRawUri(label, uri));
    }
}
