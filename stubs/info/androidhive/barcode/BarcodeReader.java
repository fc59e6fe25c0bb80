// Stand-in for the androidhive barcode reader's BarcodeReader fragment (info.androidhive.barcode;
// not served by any registry). The real one drives the camera and a barcode detector, which are a
// device; this plain stand-in only lets the scan screen open: it shows an empty dark preview
// area, keeps its host as listener (as the real one does) and hands it a scanned value given to
// scan(text) in place of the camera, switches the torch through the platform's CameraManager and
// beeps with the platform's ToneGenerator.
package info.androidhive.barcode;

import android.content.Context;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

public class BarcodeReader extends Fragment {

    /** The host activity implements this to hear about scans. */
    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onCameraPermissionDenied();
    }

    private BarcodeReaderListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BarcodeReaderListener) listener = (BarcodeReaderListener) context;
    }

    /** In place of the camera: hands the host a barcode read as this text. */
    public void scan(String text) {
        Barcode barcode = new Barcode();
        barcode.rawValue = text;
        barcode.displayValue = text;
        listener.onScanned(barcode);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                                      @Nullable Bundle savedInstanceState) {
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    public void onFlash() {
        setTorch(true);
    }

    public void offFlash() {
        setTorch(false);
    }

    /** Switches the torch of the first camera that has one, through the platform's CameraManager. */
    private void setTorch(boolean on) {
        CameraManager cameras = (CameraManager) requireContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameras.getCameraIdList()) {
                Boolean hasFlash = cameras.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash)) {
                    cameras.setTorchMode(id, on);
                    return;
                }
            }
        } catch (CameraAccessException | RuntimeException unavailable) {
            // No torch can be switched now; the scan screen goes on without it.
        }
    }

    public void playBeep() {
        ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        tone.release();
    }
}
