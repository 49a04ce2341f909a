package me.nortato.library.other.qr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import me.nortato.library.R;
import me.nortato.library.activities.BaseActivity;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.qr.zxing.ZXingScannerView;

/**
 * This Activity handles QR code scans
 */
public class ScanQRAvtivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    /**
     * True means the default camera, false the front camera; toggled by restarting this activity.
     */
    private boolean useDefault = true;
    private boolean isScanningDiscount;


    private ZXingScannerView mScannerView;



    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Set first so that closing without a scan reports cancellation to the caller.
        setResult(RESULT_CANCELED);

        NortatoLog.i(getClass(), "QR started");

        useDefault = getIntent().getBooleanExtra("useDefault", true);
        isScanningDiscount = getIntent().getBooleanExtra("isDiscount", false);

        // Only QR codes are decoded.
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        List<BarcodeFormat> format = new ArrayList<>();
        format.add(BarcodeFormat.QR_CODE);
        mScannerView.setFormats(format);
        setContentView(mScannerView);                // Set the scanner view as the content view

        // Inflating into android.R.id.content overlays the switch button on top of the scanner
        // view.
        FrameLayout rootLayout = (FrameLayout) findViewById(android.R.id.content);
        View child = View.inflate(this, R.layout.switch_camera, rootLayout);
        ImageView cameraSwitchImage = (ImageView) child.findViewById(R.id.camera_switch);
        cameraSwitchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching cameras relaunches the activity with the opposite flag and the
                // discount flag kept, then finishes this one; the new one answers this one's caller.
                Intent i = new Intent(getApplicationContext(), ScanQRAvtivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                i.putExtra("useDefault", !useDefault);
                i.putExtra("isDiscount", isScanningDiscount);
                startActivity(i);
                overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                finish();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on every resume, before the camera starts.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        if (useDefault) {
            mScannerView.startDefaultCamera();
        } else {
            mScannerView.startFrontCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        // On success the text is returned under "qr_code" with RESULT_OK.
        if (rawResult.getBarcodeFormat() == BarcodeFormat.QR_CODE) {

            Intent returnIntent = new Intent();
            returnIntent.putExtra("qr_code", rawResult.getText());
            setResult(RESULT_OK, returnIntent);
            finish();
						overridePendingTransition(R.anim.fade_none, R.anim.fade_out);

        } else {
            // Not a QR code: restart scanning with the default camera
            mScannerView.stopCamera();
            // The handler is registered again after stopping so the next result is still
            // delivered.
            mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            mScannerView.startDefaultCamera();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
