/*
 * Feeds a generated camera preview frame holding a QR code straight into the scanner view of
 * ScanQRAvtivity. It then checks that the activity sets RESULT_OK with the decoded text under
 * qr_code. frameOf renders the code with ZXing's QRCodeWriter into an NV21 buffer. The test sets
 * the camera's preview size to the same square size, so that the frame agrees with the camera
 * parameters passed along with it.
 */
package me.nortato.library;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.nortato.library.other.qr.ScanQRAvtivity;
import me.nortato.library.other.qr.zxing.ZXingScannerView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J19: a camera frame showing a QR code is decoded and returned as the discount code. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** The camera's preview frame (NV21) of a QR code filling it. */
    static byte[] frameOf(String text, int size) throws Exception {
        // The matrix is size by size, and a set cell is a dark module.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 holds a full-resolution luminance plane followed by interleaved chroma at a quarter
        // of the resolution, so the buffer takes size*size*3/2 bytes. For 240 that is 57600
        // luminance bytes plus 28800 chroma bytes, 86400 in all.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
        // 128 is neutral chroma, which gives a grey-scale image.
        for (int i = size * size; i < frame.length; i++) frame[i] = (byte) 128;
        return frame;
    }

    @Test
    public void qrFrameIsDecodedIntoTheDiscountCode() throws Exception {
        ScanQRAvtivity scan = Robolectric.buildActivity(ScanQRAvtivity.class,
                new Intent().putExtra("isDiscount", true)).setup().get();
        // The scanner is taken as the first child of the content frame, so the layout must keep it
        // there.
        ZXingScannerView scanner = (ZXingScannerView) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);

        // The host's camera delivers a frame.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // Matches the 240 by 240 frame passed below.
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        scanner.onPreviewFrame(frameOf("WELCOME5", 240), camera);

        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("WELCOME5", shadowOf(scan).getResultIntent().getStringExtra("qr_code"));
    }
}
