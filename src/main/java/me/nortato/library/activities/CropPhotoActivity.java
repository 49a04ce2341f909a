/*
 * Lets the user crop an image to a square and returns the result to the caller. onCreate decodes
 * the image from the "path" extra into a crop view fixed at a 1:1 ratio, and the rotate button
 * turns it by 90 degrees. The crop button writes the cropped image as a JPEG into the external
 * cache and returns that file's absolute path under "path" with RESULT_OK. Every exit goes through
 * closeActivity, which plays the bottom slide-out animation.
 */
package me.nortato.library.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import me.nortato.library.R;
import me.nortato.library.fragments.modals.CropFailedModalFragment;
import me.nortato.library.other.ImageUtils;
import me.nortato.library.other.Utils;

public class CropPhotoActivity extends BaseActivity {

  @Bind(R.id.CropImageView)
  CropImageView cropImageView;
  @Bind(R.id.crop_rotate_button)
  ImageView rotateButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.crop_activity);
    ButterKnife.bind(this);
    // This is set first so that the back key, the back button and a decode failure all report
    // RESULT_CANCELED. Only a successful crop replaces it.
    setResult(RESULT_CANCELED);
    try {
      Bitmap bitmap = ImageUtils.decodeUri(getApplicationContext(), Uri.parse(getIntent().getStringExtra("path")), false, 200);
      cropImageView.setAspectRatio(1, 1);
      cropImageView.setFixedAspectRatio(true);
      cropImageView.setImageBitmap(bitmap);
    } catch (Exception e) {
      e.printStackTrace();
      closeActivity();
    }
    Utils.setDrawableTint((ImageView) findViewById(R.id.crop_rotate_button), R.color.black);
  }

  @OnClick(R.id.back_crop_button)
  void onBackClick() {
    closeActivity();
  }

  @OnClick(R.id.crop_rotate_button)
  void onRotateClick() {
    cropImageView.rotateImage(90);
  }

  /**
   * Compresses the image at JPEG quality 90 and overwrites the same customer.jpg on every crop,
   * because the stream opens with append set to false. On any exception the result stays canceled,
   * a failure dialog is shown and the activity stays open so the user can try again.
   */
  @OnClick(R.id.button_crop)
  void onCropClick() {

    try {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      Bitmap inImage = cropImageView.getCroppedImage();
      inImage.compress(Bitmap.CompressFormat.JPEG, 90, os);
      byte[] bytes = os.toByteArray();
      File file = new File(getApplicationContext().getExternalCacheDir() + File.separator + "customer.jpg");
      file.createNewFile();
      FileOutputStream fos = new FileOutputStream(file, false);
      fos.write(bytes);
      fos.flush();
      fos.close();
      Intent intent = new Intent();
      intent.putExtra("path", file.getAbsolutePath());
      setResult(RESULT_OK, intent);
      closeActivity();

    } catch (Exception e) {
      new CropFailedModalFragment().show(getSupportFragmentManager());
      e.printStackTrace();
    }
  }

  protected void closeActivity() {
    finish();
    overridePendingTransition(R.anim.fade_none, R.anim.bottom_slide_out);
  }

  @Override
  public void onBackPressed() {
    closeActivity();
  }
}
