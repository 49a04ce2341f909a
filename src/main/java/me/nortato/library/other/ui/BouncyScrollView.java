/*
 * A ScrollView that limits how far content can be pulled past its vertical ends and hides the
 * overscroll glow. Each constructor stores the context and then runs initBounceScrollView. That
 * method turns the fixed dp limit into pixels and makes the edge drawing transparent: through the
 * system glow drawables on API 19 and below, and through reflection on ScrollView's edge effects
 * above it. overScrollBy then puts that pixel limit into every scroll pass.
 */
package me.nortato.library.other.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.EdgeEffect;
import android.widget.ScrollView;

import java.lang.reflect.Field;

public class BouncyScrollView extends ScrollView {


    /**
     * Vertical overscroll limit in dp; initBounceScrollView multiplies it by screen density.
     */
    private static final int MAX_Y_OVERSCROLL_DISTANCE = 20;
    private int mMaxYOverscrollDistance;
    private Context mContext;

    public BouncyScrollView(Context context) {
        super(context);
        mContext = context;
        initBounceScrollView();
    }

    public BouncyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBounceScrollView();
    }

    public BouncyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initBounceScrollView();
    }

    @Override
    public boolean isVerticalFadingEdgeEnabled() {
        // Returning false turns off the faded shading at the top and bottom edges, whatever the
        // XML sets.
        return false;
    }

    private void initBounceScrollView() {
        //get the density of the screen and do some maths with it on the max overscroll distance
        //variable so that you get similar behaviors no matter what the screen size

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        float density = metrics.density;

        // With density 2.0 the 20 dp limit becomes 40 px; at 1.5 it becomes 30 px, and the cast
        // drops any fraction.
        mMaxYOverscrollDistance = (int) (MAX_Y_OVERSCROLL_DISTANCE * density);
        if (Build.VERSION.SDK_INT <= 19) {
            try {
                int id = mContext.getResources().getIdentifier("overscroll_glow", "drawable", "android");
                Drawable androidGlow = mContext.getResources().getDrawable(id);
                // SRC_IN with a transparent colour keeps the drawable's shape but paints it with
                // zero alpha, so the glow is drawn invisibly.
                androidGlow.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN);

                int idEdge = mContext.getResources().getIdentifier("overscroll_edge", "drawable", "android");
                Drawable androidEdge = mContext.getResources().getDrawable(idEdge);
                androidEdge.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN);
            } catch (Exception ex) {
                // A missing resource or any other failure only prints the stack trace, and the
                // glow stays as it was.
                ex.printStackTrace();
            }
        }else{
            disableLollipopScrollingEdges();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void disableLollipopScrollingEdges(){
        Class<?> clazz = ScrollView.class;
        Field edgeGlowTop = null;
        Field edgeGlowBottom = null;
        // Only fields declared by ScrollView itself are searched; a name that is not found leaves
        // its Field null.
        for (Field f : clazz.getDeclaredFields()) {
            String fieldName = f.getName();
            if(fieldName.equals("mEdgeGlowTop")){
                f.setAccessible(true);
                edgeGlowTop = f;
            }else if(fieldName.equals("mEdgeGlowBottom")){
                f.setAccessible(true);
                edgeGlowBottom = f;
            }
        }
        // A null Field makes get throw a NullPointerException, which the catch below absorbs; the
        // bottom glow is set first, so a failure there also leaves the top glow unchanged.
        try {
            ((EdgeEffect)edgeGlowBottom.get(this)).setColor(Color.TRANSPARENT);
            ((EdgeEffect)edgeGlowTop.get(this)).setColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the vertical limit is replaced with the density-scaled value; the caller's
        // horizontal limit passes through unchanged.
        return super.overScrollBy(
                deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, mMaxYOverscrollDistance, isTouchEvent);
    }
}
