/*
 * A camera view that opens a camera by facing, takes its preview frames and decodes each one with
 * a MultiFormatReader limited to the formats given to setFormats. The handler set by
 * setResultHandler is taken and cleared on the first decoded frame. Later frames are still decoded
 * but go nowhere until a handler is set again. startCamera calls stopCamera first, so only one
 * camera is held at a time, and stopCamera detaches the callback before releasing.
 */
package me.nortato.library.other.qr.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the camera and decodes its preview frames with zxing; the first code found in the chosen
 * formats goes to the result handler, and scanning stops until the camera is started again.
 */
public class ZXingScannerView extends FrameLayout implements Camera.PreviewCallback {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final MultiFormatReader reader = new MultiFormatReader();
    private ResultHandler resultHandler;
    private Camera camera;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public void setFormats(List<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startDefaultCamera() {
        startCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public void startFrontCamera() {
        startCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private void startCamera(int facing) {
        stopCamera();
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = 0;
        // The last camera with the wanted facing wins; if none matches, id stays 0 and the first
        // camera opens.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) id = i;
        }
        camera = Camera.open(id);
        if (camera == null) return;
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void stopCamera() {
        if (camera != null) {
            // The callback is removed before stopPreview so that no frame arrives for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Decodes one NV21 preview frame; a frame with no code is passed over. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame at preview size is read as luminance, uncropped and not mirrored
        // (false).
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            ResultHandler handler = resultHandler;
            // Clearing the handler before the call gives one result per handler, even when the
            // next frame also holds a code.
            resultHandler = null;
            if (handler != null) handler.handleResult(result);
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // reset clears the reader's state between frames, whether or not a code was found.
            reader.reset();
        }
    }
}
