/*
 * Declares native noise-suppression and gain-control calls that work on arrays of 16-bit samples,
 * loading the native library once when the class initializes.
 */
package com.AP;

public class AudioProcessing {
	static {
		try {
			System.loadLibrary("AudioProcessing");		
		} catch (Throwable t) {
			// A load failure is only printed, so the class still initializes and each native
			// method then throws UnsatisfiedLinkError when called.
			t.printStackTrace();
		}
	}

	// Noise suppression
	public static native int CreateNS();
	public static native int InitNS();
	public static native int NSSetPolicy(int policyMode);
	public static native int NSProcess(short[] audioFrame);
	public static native int FreeNS();
	
	// Automatic gain control
	public static native int CreateAgc();
	public static native int InitAgc();
	public static native int AgcProcess(short[] audioFrame);
	public static native int FreeAgc();
}
