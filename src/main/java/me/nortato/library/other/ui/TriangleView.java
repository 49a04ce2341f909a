/*
 * A view that fills a triangle in one colour within its padded bounds, pointing up, down, left or
 * right. Colour and direction come from XML attributes at construction. setColour and setDirection
 * change them and ask for a redraw. onDraw rebuilds the path from the current size and padding on
 * every call, so the triangle follows any resize.
 */
package me.nortato.library.other.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import me.nortato.library.R;

public class TriangleView extends View{
    private int colour;
    private Paint paint;
    /**
     * Read from XML as an int, defaulting to UP when unset.
     */
    private int direction;

    public static final int UP = 0;
    public static final int DOWN = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    public int getColour() {
        return colour;
    }

    public int getDirection() {
        return direction;
    }

    public void setColour(int colour) {
        this.colour = colour;
        paint.setColor(colour);
        invalidate();
        requestLayout();
    }

    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
        requestLayout();
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
        setupPaint();
    }

    private void initAttributes(AttributeSet attrs) {
        // Attributes are read by position in R.styleable.TriangleView; an unset colour falls back
        // to black.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.TriangleView, 0, 0);

        try {
            colour = a.getColor(0, Color.BLACK);
            direction = a.getInt(1, UP);
        } finally {
            a.recycle();
        }
    }

    private void setupPaint() {
        // Created after the attributes are read, so the paint starts with the XML colour;
        // setColour keeps the paint and the field in step.
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colour);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(getTrianglePath(), paint);
    }

    /**
     * Computes the vertices from the padded box. For example, a 100 by 50 view with no padding
     * pointing UP gives (0,50), (100,50) and apex (50,0), while LEFT gives (100,0), (100,50) and
     * tip (0,25). The apex is centred by halving the padded span and adding the leading padding,
     * with integer division rounding down.
     */
    protected Path getTrianglePath() {
        Point point1, point2, point3;

        // UP, LEFT and RIGHT point their way; every other direction is drawn pointing down.
        switch (direction) {
            case UP:
                point1 = new Point(getPaddingLeft(), getHeight() - getPaddingBottom());
                point2 = new Point(getWidth() - getPaddingRight(), point1.y);
                point3 = new Point((getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft(), getPaddingTop());
                break;
            case LEFT:
                point1 = new Point(getWidth() - getPaddingRight(), getPaddingTop());
                point2 = new Point(point1.x, getHeight() - getPaddingBottom());
                point3 = new Point(getPaddingLeft(), (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop());
                break;
            case RIGHT:
                point1 = new Point(getPaddingLeft(), getPaddingTop());
                point2 = new Point(point1.x, getHeight() - getPaddingBottom());
                point3 = new Point(getWidth() - getPaddingRight(), (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop());
                break;
            default:
                point1 = new Point(getPaddingLeft(), getPaddingTop());
                point2 = new Point(getWidth() - getPaddingRight(), point1.y);
                point3 = new Point((getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft(), getHeight() - getPaddingBottom());
                break;
        }

        Path path = new Path();
        path.moveTo(point1.x, point1.y); // Starting point.
        path.lineTo(point2.x, point2.y); // Draws line to the second vertex.
        // The path is left open; filling it with a FILL paint still closes it back to the first
        // vertex.
        path.lineTo(point3.x, point3.y); // Draws a line to the thirdPoint.

        return path;
    }
}
