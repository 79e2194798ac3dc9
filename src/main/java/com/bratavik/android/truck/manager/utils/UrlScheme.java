package com.bratavik.android.truck.manager.utils;

/**
 * Web address schemes; toString gives the scheme text.
 */
public enum UrlScheme {
    HTTP("http"),
    HTTPS("https");

    private final String scheme;

    UrlScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public String toString() {
        return scheme;
    }
}
