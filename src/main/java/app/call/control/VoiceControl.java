/*
 * Static switches for voice capture: setListening adds or removes one fixed recorder callback on
 * the AudioRecorder singleton, and setEnabled stores the flag and releases that recorder.
 */
package app.call.control;

import app.audio.AudioRecorder;

public class VoiceControl {
    public static boolean enabled = false;
    public static int level = -1;
    /**
     * Ignores start, frame and stop events, and reports itself as neither enabled nor recording.
     */
    private static AudioRecorder.RecordCallback listener = new AudioRecorder.RecordCallback() {
        public void onStart() {

        }

        public void onFrame(short[] frame, double level) {

        }

        public void onStop() {

        }

        public boolean isEnabled() {
            return false;
        }

        public boolean isRecording() {
            return false;
        }
    };

    public static void setListening(boolean listening) {
        if (listening) {
            AudioRecorder.getInstance().addCallback(listener);
        } else {
            AudioRecorder.getInstance().removeCallback(listener);
        }
    }

    public static void setEnabled(boolean enabled) {
        VoiceControl.enabled = enabled;
        AudioRecorder.getInstance().release();
    }
}
