// Stand-in for the camera engine of the magic-filter camera library (com.seu.magicfilter), which is
// not served. It stands for a device with a back camera that has a torch and a front camera that
// has none.
package com.seu.magicfilter.camera;

import android.hardware.Camera;

public class CameraEngine {
    private static int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private static boolean torchOn = false;

    /** Number of cameras. */
    public static int getCameraCount() {
        return 2;
    }

    /** True when the open camera has no torch. */
    public static boolean isTorchUnavailable() {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** Picks the camera the next preview opens. */
    public static void selectCamera(int cameraFacing) {
        facing = cameraFacing;
        torchOn = false;
    }

    /** Turns the torch on or off. */
    public static void toggleTorch() {
        torchOn = !isTorchUnavailable() && !torchOn;
    }

    /** Switches to the other camera. */
    public static void switchCamera() {
        selectCamera(facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /** Whether the torch is on (read by the stand-in's frames). */
    public static boolean isTorchOn() {
        return torchOn;
    }

    /** Facing of the open camera (read by the stand-in's frames). */
    public static int facing() {
        return facing;
    }
}
