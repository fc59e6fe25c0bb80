/*
 * Finds the device cameras through the WebRTC Camera2 or Camera1 enumerator, keeps a list of
 * usable VideoDevice entries, creates a capturer for a chosen device and switches it between
 * devices. The constructor fills the list once through updateVideoDevices and drops any camera
 * whose characteristics show no stream configuration map or SurfaceTexture output sizes. A
 * capturer must be created before switchCamera can succeed, because switching goes through
 * cameraVideoCapturer, and invalidateCapturer drops it. The capturer callbacks update cameraState
 * and currentVideoDevice, and isSwitchingCamera rejects a switch while another is still in
 * progress.
 */
package com.sendbird.calls.internal.pc

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.text.TextUtils
import android.util.AndroidException
import com.sendbird.calls.SendBirdException
import com.sendbird.calls.VideoDevice
import com.sendbird.calls.internal.util.Logger
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.VideoCapturer

internal class CameraManager(private val context: Context) {

    /**
     * Assigned in updateVideoDevices, which init calls, so it is set before any public method can
     * run.
     */
    private lateinit var cameraEnumerator: CameraEnumerator

    var currentVideoDevice: VideoDevice? = null
        private set
    private val _videoDevices = Collections.synchronizedList(mutableListOf<VideoDevice>())
    /**
     * Returns a copy, so callers cannot change the internal list and a later refresh does not
     * alter a list they already hold.
     */
    val videoDevices: List<VideoDevice> get() = _videoDevices.toList()

    private val isSwitchingCamera = AtomicBoolean(false)
    /**
     * With no current device the comparison is false, so this value is never actually null despite
     * its nullable type.
     */
    val isFrontCamera: Boolean? get() = currentVideoDevice?.position == VideoDevice.Position.FRONT

    private var cameraDisconnectedListener: (() -> Unit)? = null

    var cameraState: CameraState = CameraState.IDLE
        private set

    private var cameraVideoCapturer: CameraVideoCapturer? = null

    private var camera2CameraManager: android.hardware.camera2.CameraManager? = null

    /**
     * Returns null until a device has been chosen by one of the createVideoCapturer overloads or
     * by a finished switch.
     */
    fun createVideoCapturerWithCurrentDevice(context: Context): VideoCapturer? {
        Logger.v("[CameraManager] createVideoCapturerWithCurrentDevice(context: $context)")
        return currentVideoDevice?.let { device ->
            createVideoCapturer(context, device)
        }
    }

    /**
     * Takes the first device with the requested facing and otherwise falls back to index 0. For
     * example, with [BACK, UNSPECIFIED] and useFrontCamera true, no FRONT entry matches, so the
     * BACK device is used.
     */
    fun createVideoCapturer(context: Context, useFrontCamera: Boolean): VideoCapturer? {
        Logger.v("[CameraManager] createVideoCapturer(context: $context, useFrontCamera: $useFrontCamera)")
        if (_videoDevices.size == 0) {
            Logger.v("[CameraManager] createVideoCapturer() videoDevices is empty.")
            return null
        }
        // forEach is inline, so each return below leaves createVideoCapturer itself and not just
        // the lambda.
        _videoDevices.forEach { device ->
            if (useFrontCamera && device.position == VideoDevice.Position.FRONT) {
                return createVideoCapturer(context, device)
            } else if (!useFrontCamera && device.position == VideoDevice.Position.BACK) {
                return createVideoCapturer(context, device)
            }
        }
        return createVideoCapturer(context, _videoDevices[0])
    }

    /**
     * On API 23 and above it returns null without camera permission, before currentVideoDevice or
     * the stored capturer change. Otherwise it records the device and replaces any earlier
     * capturer reference.
     */
    private fun createVideoCapturer(context: Context, videoDevice: VideoDevice): VideoCapturer? {
        Logger.v("[CameraManager] createVideoCapturer")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Logger.v("[CameraManager] CAMERA permission not granted.")
                return null
            }
        }

        val cameraEventsHandler = object : CameraVideoCapturer.CameraEventsHandler {
            override fun onCameraError(s: String) {
                Logger.v("[CameraManager] onCameraError(s: $s)")
            }

            override fun onCameraDisconnected() {
                Logger.v("[CameraManager] onCameraDisconnected()")
                // Marks the disconnect first so that the onCameraClosed call that may follow does
                // not overwrite it.
                cameraState = CameraState.DISCONNECTED
                cameraDisconnectedListener?.invoke()
            }

            override fun onCameraFreezed(s: String) {
                Logger.v("[CameraManager] onCameraFreeze(s: $s)")
            }

            override fun onCameraOpening(s: String) {
                Logger.v("[CameraManager] onCameraOpening(s: $s)")
                cameraState = CameraState.OPENED
            }

            override fun onFirstFrameAvailable() {
                Logger.v("[CameraManager] onFirstFrameAvailable()")
            }

            override fun onCameraClosed() {
                Logger.v("[CameraManager] onCameraClosed()")
                // Keeps DISCONNECTED after a close, so the state still shows that the camera was
                // lost rather than closed normally.
                if (cameraState != CameraState.DISCONNECTED) {
                    cameraState = CameraState.CLOSED
                }
            }
        }

        currentVideoDevice = videoDevice
        cameraVideoCapturer = cameraEnumerator.createCapturer(videoDevice.deviceName, cameraEventsHandler)
        return cameraVideoCapturer
    }

    fun invalidateCapturer() {
        cameraVideoCapturer = null
    }

    enum class CameraState {
        IDLE,
        OPENED,
        DISCONNECTED,
        CLOSED
    }

    /**
     * Steps through the list, starting just after the current device and wrapping around. With 3
     * devices and the current one at index 1, it checks indices 2, 0 and then 1. If the current
     * device is not in the list, indexOf gives -1 and the order is 0, 1, 2. With a single device,
     * the current device itself is chosen.
     */
    fun switchCamera(handler: ((SendBirdException?) -> Unit)?) {
        val videoDevice = if (_videoDevices.size > 0) {
            val index = _videoDevices.indexOf(currentVideoDevice)
            var newVideoDevice: VideoDevice? = null
            (1.._videoDevices.size).forEach {
                if (newVideoDevice == null) {
                    val newVideoDeviceIndex = (index + it) % _videoDevices.size
                    _videoDevices[newVideoDeviceIndex].also { videoDevice ->
                        if (!videoDevice.canCauseCrash()) {
                            newVideoDevice = videoDevice
                        }
                    }
                }
            }
            newVideoDevice
        } else {
            null
        }
        switchCamera(videoDevice, handler)
    }

    /**
     * It reports error 1800401 when there is no capturer, no target device or an empty list, and
     * 1800400 while an earlier switch has not yet called back. In those cases it never touches the
     * capturer.
     */
    fun switchCamera(device: VideoDevice?, handler: ((SendBirdException?) -> Unit)?) {
        Logger.v("[CameraManager] switchCamera. device => $device")
        if (cameraVideoCapturer == null || device == null || videoDevices.size == 0) {
            handler?.invoke(SendBirdException.getSendBirdException(1800401))
            return
        }
        if (isSwitchingCamera.get()) {
            handler?.invoke(SendBirdException.getSendBirdException(1800400))
            return
        }

        val cameraSwitchHandler = object : CameraVideoCapturer.CameraSwitchHandler {
            // Updates currentVideoDevice and clears the flag on this path. Both callbacks clear
            // the flag, so a later switch is accepted whatever the outcome.
            override fun onCameraSwitchDone(success: Boolean) {
                currentVideoDevice = device
                Logger.v("[CameraManager] onCameraSwitchDone. currentDevice => $currentVideoDevice")
                isSwitchingCamera.set(false)
                handler?.invoke(null)
            }

            override fun onCameraSwitchError(errorDescription: String) {
                Logger.e("[CameraManager] onCameraSwitchError() => $errorDescription")
                isSwitchingCamera.set(false)
                handler?.invoke(SendBirdException.getSendBirdException(1800401))
            }
        }

        // The flag is raised before the asynchronous switch starts, so a call made before the
        // callback arrives is turned away.
        isSwitchingCamera.set(true)
        cameraVideoCapturer?.switchCamera(cameraSwitchHandler, device.deviceName)
    }

    fun setCameraDisconnectedListener(listener: () -> Unit) {
        cameraDisconnectedListener = listener
    }

    /**
     * This block must stay below the property declarations, because initializers run in order and
     * updateVideoDevices needs _videoDevices and camera2CameraManager already set.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            camera2CameraManager = context.getSystemService(Context.CAMERA_SERVICE) as android.hardware.camera2.CameraManager
        }
        updateVideoDevices()
    }

    /**
     * Rebuilds the list from scratch and picks Camera2 when the platform supports it. A camera
     * that reports back-facing is labelled BACK even if it also reports front-facing.
     */
    private fun updateVideoDevices() {
        Logger.v("[CameraManager] updateVideoDevices()")
        _videoDevices.clear()

        cameraEnumerator = if (Camera2Enumerator.isSupported(context)) {
            Camera2Enumerator(context)
        } else {
            Camera1Enumerator(true)
        }

        cameraEnumerator.deviceNames.forEach {
            val position = if (cameraEnumerator.isBackFacing(it)) {
                VideoDevice.Position.BACK
            } else if (cameraEnumerator.isFrontFacing(it)) {
                VideoDevice.Position.FRONT
            } else {
                VideoDevice.Position.UNSPECIFIED
            }
            VideoDevice.createVideoDevice(it, position, getCameraCharacteristics(it)).also { videoDevice ->
                if (!videoDevice.canCauseCrash()) {
                    _videoDevices.add(videoDevice)
                }
            }
        }
    }

    /**
     * Returns null below API 21, when the camera service is absent, or when the lookup throws for
     * the name. A null result makes canCauseCrash false, so that device is still kept.
     */
    private fun getCameraCharacteristics(deviceName: String): CameraCharacteristics? {
        return if (camera2CameraManager != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && camera2CameraManager != null) {
            try {
                camera2CameraManager!!.getCameraCharacteristics(deviceName)
            } catch (ignored: AndroidException) {
                null
            } catch (ignored: IllegalArgumentException) {
                null
            }
        } else {
            null
        }
    }

    /**
     * Linear search by name that returns the first match, or null when no device has that name.
     */
    private fun getVideoDevice(deviceName: String): VideoDevice? {
        _videoDevices.forEach {
            if (TextUtils.equals(it.deviceName, deviceName)) {
                return it
            }
        }
        return null
    }

    /**
     * Only gives true on API 21 and above, and only when the characteristics are present. Devices
     * without characteristics are never filtered out by this check.
     */
    private fun VideoDevice.canCauseCrash(): Boolean {
        return this.cameraCharacteristics?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val map = it.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                // A camera without a stream configuration map or output sizes is treated as unusable.
                return map == null || map.getOutputSizes(SurfaceTexture::class.java) == null
            } else {
                false
            }
        } ?: false
    }
}
