/*
 * Wraps a nested enum whose only two constants are Single and Multiple.
 */
package com.daimajia.swipe.g;

public class a {
    public enum a_2 {
        Single,
        Multiple
    }
}
