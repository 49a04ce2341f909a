/*
 * Replaces TextView's own measuring and drawing with a loop over each character of the shown text,
 * adding letterSpacing after every one. onMeasure and onDraw add up the same widths, so the
 * measured width matches the drawn width. Both use the Paint built in the constructor and refresh
 * its typeface and size on each pass. The constructor reads the styled attributes once to set the
 * spacing and whether the text is shown in capitals.
 */
package me.nortato.library.other.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.text.AllCapsTransformationMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import me.nortato.library.R;

/**
 * TextView that draws its characters one by one with extra spacing between them,
 * set through the letterSpacing attribute.
 */
public class LetterSpacingTextView extends TextView {

    private Paint paint;
    private float letterSpacing = 0;

    private boolean allCaps;

    public LetterSpacingTextView(Context context) {
        // Delegates so that every constructor reads the styled attributes and builds the paint.
        this(context, null);
        isInEditMode();
    }

    public LetterSpacingTextView(
            Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        isInEditMode();
    }

    public LetterSpacingTextView(
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray attributesArray = context.obtainStyledAttributes(
                attrs, R.styleable.LetterSpacingTextView);

        try {
            // Indexes 0 and 1 follow the attribute order in the LetterSpacingTextView styleable;
            // getDimension returns pixels, or 0 when the attribute is unset.
            letterSpacing = attributesArray.getDimension(0, 0);
            allCaps = attributesArray.getBoolean(1, false);
        } finally {
            // Recycling in finally returns the TypedArray even if reading it throws.
            attributesArray.recycle();
        }

        if(allCaps){
            setTransformationMethod(new AllCapsTransformationMethod(getContext()));
        }

        paint = buildPaint();

        invalidate();
    }

    public float getLetterSpacing() {
        return this.letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        // The new value takes effect at the next measure and draw, because no redraw is requested
        // here.
        this.letterSpacing = letterSpacing;
    }

    /**
     * The transformed text, so allCaps shows in capitals; drawing and measuring both step over it.
     */
    private CharSequence getShownText() {
        return getTransformationMethod() == null ? getText() : getTransformationMethod().getTransformation(getText(), this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final CharSequence text = getShownText();

        float x = getPaddingLeft();
        final float widths[] = new float[2];

        paint.setTypeface(getTypeface());
        paint.setTextSize(getTextSize());
        // The colour follows the current drawable state, such as pressed or disabled, and falls
        // back to black when no colour matches.
        paint.setColor(getTextColors().getColorForState(getDrawableState(), Color.BLACK));

        for (int i = 0; i < text.length(); ++i) {
            final String chr = text.charAt(i) + "";

            paint.getTextWidths(chr, widths);

            // Every character's baseline sits at y equal to the text size, the same value
            // onMeasure uses for the height.
            canvas.drawText(chr, x, getTextSize(), paint);

            // Advance uses the character's advance width, so a space keeps its width.
            x += widths[0] + getLetterSpacing();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final CharSequence text = getShownText();

        float x = getPaddingLeft();
        final float widths[] = new float[2];

        paint.setTypeface(getTypeface());
        paint.setTextSize(getTextSize());

        for (int i = 0; i < text.length(); ++i) {
            final String chr = text.charAt(i) + "";

            paint.getTextWidths(chr, widths);

            // With padding 4, widths 10 and 12 for "AB" and spacing 2, x is 4 + 12 + 14 = 30 px;
            // the spacing is also added after the last character.
            x += widths[0] + getLetterSpacing();
        }

        // The measure specs are ignored: the width is the summed advance and the height is the
        // text size, with no vertical padding.
        setMeasuredDimension((int) x,
                (int) getTextSize());

    }

    private Paint buildPaint() {
        final Paint paint = new Paint();
        paint.setColor(getTextColors().getDefaultColor());
        paint.setStrokeWidth(1.5f);
        paint.setAntiAlias(true);
        return paint;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Forces a redraw, and onDraw reads the text again each time.
        invalidate();
    }
}
