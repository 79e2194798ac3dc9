/*
 * Lists three user types (E6Yun, SXB and SJGC) in declaration order, and getEntries returns the
 * same EnumEntries instance on every call.
 */
package com.g7e6.clogin.model;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 登录的用户类型
 */
public enum G7e6LoginUserType {
    E6Yun, SXB, SJGC;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<G7e6LoginUserType> getEntries() {
        return $ENTRIES;
    }
}
