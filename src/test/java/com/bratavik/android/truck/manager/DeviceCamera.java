package com.bratavik.android.truck.manager;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** The camera of the device, for the tests and the runner: a picture shows what is held in front of it. */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    /** What the camera is pointed at: a JPEG picture. */
    public static volatile byte[] scene;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback jpeg) {
        jpeg.onPictureTaken(scene, null);
    }
}
