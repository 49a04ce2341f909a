/*
 * An indeterminate progress dialog that uses its own layout, whose image plays a frame animation.
 * setScale and setDimBackground only store options that onCreate reads, so they must be called
 * before the dialog is first shown. onCreate sizes the image, removes the background dimming if
 * asked, and posts an AnimStarter to start the animation.
 */
package me.nortato.library.other.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import me.nortato.library.R;

public class NortatoProgressDialog extends ProgressDialog {


    /**
     * Side length of the image in pixels; null keeps the size set in the layout.
     */
    private Integer mScale;
    private boolean mDimBackground = true;

    public NortatoProgressDialog(Context context){
        super(context);
    }

    public NortatoProgressDialog(Context context, int theme){
        super(context, theme);
    }

    public void setScale(int scale) {
        mScale = scale;
    }

    public void setDimBackground(boolean dim) {
        mDimBackground = dim;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setIndeterminate(true);
        setContentView(R.layout.progress_dialog_layout);
        ImageView imageProgress = (ImageView) findViewById(R.id.imageProgress);
        // Width and height both take the scale, which gives a square image.
        if (mScale != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mScale, mScale);
            imageProgress.setLayoutParams(lp);
        }
        if (!mDimBackground) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The image's background must be an AnimationDrawable, otherwise this cast throws a
        // ClassCastException.
        AnimationDrawable progressAnimation = (AnimationDrawable) imageProgress.getBackground();
        // Posting runs start() once the view is attached to its window, where the frame animation
        // can begin.
        imageProgress.post(startAnimation(progressAnimation));
    }

    public AnimStarter startAnimation(AnimationDrawable anim) {
        return new AnimStarter(anim);
    }


    // Runnable that starts an animation
    private static class AnimStarter implements Runnable {
        final AnimationDrawable mAnim;
        public AnimStarter (AnimationDrawable animationDrawable) {
            mAnim = animationDrawable;
        }
        public void run() {
            mAnim.start();
        }
    }

}
