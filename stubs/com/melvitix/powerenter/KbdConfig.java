// Stand-in for com.melvitix.powerenter.KbdConfig (secure-keyboard SDK, not published): the settings of one
// named keyboard that SecureKeyboard.applyConfig hands to the native keyboard.
package com.melvitix.powerenter;

public class KbdConfig {
    public String name;
    public int encryptType;
    public short softKbdType;
    public boolean kbdRandom;
    public int maxLength = 20;
    public int minLength;
    public short softKbdMode;
    public String acceptType;
    public int textColor = 0xFF000000;
    public boolean vibrator;
    public boolean clearWhenOpenKbd;
    public boolean whenMaxCloseKbd;
}
