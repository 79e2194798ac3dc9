/*
 * Carries a page function name, keyboard name and input length.
 */
package com.melvitix.powerenter;

public interface KeyBoardCallback {
	public void invoke(String function, String name, int length);
}
