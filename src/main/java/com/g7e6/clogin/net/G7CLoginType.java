/*
 * Enumerates five login states: direct success, waiting on phone binding, account binding or
 * account choice, and init_pwd. @Keep holds the type and its constant names through code
 * shrinking.
 */
package com.g7e6.clogin.net;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum G7CLoginType {
    DIRECT_LOGIN_ACCOUNT,/*表示直接登录成功*/
    WAIT_BIND_PHONE,
    WAIT_BIND_ACCOUNT,
    WAIT_CHOOSE_ACCOUNT,
    init_pwd;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<G7CLoginType> getEntries() {
        return $ENTRIES;
    }
}
