// Stand-in for SendBird Calls' VideoDevice (com.sendbird.calls): a camera as the first commit's
// CameraManager.kt lists it.
package com.sendbird.calls;

import android.hardware.camera2.CameraCharacteristics;

public class VideoDevice {
    public enum Position {
        FRONT, BACK, UNSPECIFIED
    }

    private final String deviceName;
    private final Position position;
    private final CameraCharacteristics cameraCharacteristics;

    private VideoDevice(String deviceName, Position position, CameraCharacteristics cameraCharacteristics) {
        this.deviceName = deviceName;
        this.position = position;
        this.cameraCharacteristics = cameraCharacteristics;
    }

    public static VideoDevice createVideoDevice(String deviceName, Position position,
                                                CameraCharacteristics cameraCharacteristics) {
        return new VideoDevice(deviceName, position, cameraCharacteristics);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Position getPosition() {
        return position;
    }

    public CameraCharacteristics getCameraCharacteristics() {
        return cameraCharacteristics;
    }
}
