/*
 * Names four click kinds (WXLogin, OnLineServe, ChangePhone and Phone) and exposes them through
 * one EnumEntries list created when the class loads.
 */
package com.g7e6.clogin.model;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum G7e6ClickType {
    WXLogin, OnLineServe, ChangePhone,Phone;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<G7e6ClickType> getEntries() {
        return $ENTRIES;
    }
}
