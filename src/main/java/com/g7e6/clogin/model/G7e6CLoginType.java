/*
 * Enumerates five login modes (OneKey, PhoneCode, AccountPassword, WX and SWITCH), and getEntries
 * returns a list built once at class load.
 */
package com.g7e6.clogin.model;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum G7e6CLoginType {
    OneKey, PhoneCode, AccountPassword, WX,SWITCH;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<G7e6CLoginType> getEntries() {
        return $ENTRIES;
    }
}
