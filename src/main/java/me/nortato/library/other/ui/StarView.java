/*
 * Draws a filled star whose colour, point count and inner radius ratio come from XML attributes,
 * sized to fit the smaller of the padded width and height. The path is rebuilt on each draw from
 * the current size, so it follows changes in size or padding. setColour updates the paint and
 * redraws, and StarBar's colour animation drives it.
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

public class StarView extends View {
    /**
     * Fraction of the outer radius at which the inner corners lie; 0.55 by default.
     */
    private float innerRadius;
    private int colour;
    private int points;
    private Paint paint;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        setupPaint();
    }

    public void setColour(int colour) {
        this.colour = colour;
        paint.setColor(this.colour);
        invalidate();
        requestLayout();
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
            attrs, R.styleable.StarView, 0, 0);
        try {
            colour = a.getColor(0, Color.BLACK);
            points = a.getInt(1, 5);
            innerRadius = a.getFloat(2, .55f);
        } finally {
            a.recycle();
        }
    }

    private void setupPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colour);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(getStarPath(), paint);
    }

    private int getSmallestDimension() {
        int workingHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int workingWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The star must fit a square, so the smaller padded side sets its size.
        return (workingHeight < workingWidth) ? workingHeight : workingWidth;
    }

    private Path getStarPath() {
        Path path = new Path();
        // This uses integer division, so a 41-pixel smallest side gives an outer radius of 20.
        float outerRadiusPixels = getSmallestDimension() / 2;
        float innerRadiusPixels = outerRadiusPixels * innerRadius;

        for (int i = 0; i < points; i++) {
            // Outer points are 2π/points apart, starting at -π/2, straight up. With 5 points they
            // fall at -90°, -18°, 54°, 126° and 198°.
            double angle1 = (((2 * Math.PI) / points) * i) - (Math.PI / 2);
            // Each inner corner lies halfway to the next outer point, e.g. at -54° after the first
            // of 5.
            double angle2 = angle1 + (Math.PI / points);

            // The centre is at radius plus left padding and radius plus top padding, so when width
            // and height differ the star sits at the top-left of the padded area.
            Double x1 = outerRadiusPixels * Math.cos(angle1) + outerRadiusPixels + getPaddingLeft();
            Double y1 = outerRadiusPixels * Math.sin(angle1) + outerRadiusPixels + getPaddingTop();
            Double x2 = innerRadiusPixels * Math.cos(angle2) + outerRadiusPixels + getPaddingLeft();
            Double y2 = innerRadiusPixels * Math.sin(angle2) + outerRadiusPixels + getPaddingTop();

            // Coordinates are truncated to whole pixels.
            Point p1 = new Point(x1.intValue(), y1.intValue());
            Point p2 = new Point(x2.intValue(), y2.intValue());

            if (i == 0) {
                // If it's the first draw point we need to "move" to it, without drawing a line
                path.moveTo(p1.x, p1.y);
                path.lineTo(p2.x, p2.y);
            } else {
                // The path is not closed after the last inner corner, but a filled path is closed
                // implicitly when drawn.
                path.lineTo(p1.x, p1.y);
                path.lineTo(p2.x, p2.y);
            }
        }

        return path;
    }
}
