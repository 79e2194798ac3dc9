/*
 * Defines the two login tabs, SMS-code login and password login, each carrying its Chinese display
 * title. getEntries returns one Kotlin EnumEntries list, built from values() when the class loads.
 */
package com.g7e6.clogin;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TabType {
    SHORT_MSG_LOGIN("短信登录"),
    NORMAL_LOGIN("密码登录");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String title;

    TabType(String title) {
        this.title = title;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    @NotNull
    public static EnumEntries<TabType> getEntries() {
        return $ENTRIES;
    }
}
