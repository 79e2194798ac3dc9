/*
 * Declares one method that takes an int named rawPosition and returns an int.
 */
package com.daimajia.swipe.f;

public interface a {

    int f(int rawPosition);
}
