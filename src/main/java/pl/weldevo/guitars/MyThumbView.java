/*
 * Shows a bitmap scaled to the view's own size. When a highlight fraction above zero is set, it
 * paints a movable window over the image: a faint white band with a gold strip along its bottom
 * edge, and darker shading on both sides. setHighlight must run after the view has a size, because
 * it copies the current width and height into the window's size. setOffset then moves the window
 * and redraws.
 */
package pl.weldevo.guitars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyThumbView extends ImageView {

    private final Paint paint = new Paint();
    private int viewWidth = 0;
    private int viewHeight = 0;
    private Bitmap image = null;
    private float highlight = 0;
    private int highlightHeight = 0;
    private int highlightWidth = 0;
    private float offset = 0;

    /**
     * Relies on onSizeChanged having set the size first; createScaledBitmap throws for a zero
     * width or height.
     */
    private Bitmap scaleToView(Bitmap bmp) {
        return Bitmap.createScaledBitmap(bmp, viewWidth, viewHeight, true);
    }

    public void clearImage() {
        image = null;
    }

    public void setOffset(float value) {
        offset = value;
        invalidate();
    }

    public int getHighlightHeight() {
        return highlightHeight;
    }

    public int getHighlightWidth() {
        return highlightWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public MyThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (highlight > 0) {
            // A width of 0 or 1 falls back to a tenth of MainActivity.screenWidth. This happens,
            // for example, when setHighlight ran before layout, while viewWidth was still 0.
            if (highlightWidth <= 1) {
                highlightWidth = MainActivity.screenWidth / 10;
            }
            int w = highlightWidth;
            // The offset is a fraction of the width. For example, offset 0.95 on a 400 px view
            // with an 80 px window gives x = 380, which is clamped to 320 so the window stays
            // inside the view.
            int x = (int) (offset * viewWidth);
            if (x < 0) {
                x = 0;
            } else if (x + w > viewWidth) {
                x = viewWidth - w;
            }
            int eX = x + w;
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(0);
            paint.setAlpha(50);
            canvas.drawRect(x, 0, eX, highlightHeight, paint);
            // This color value has a zero alpha byte, so the setAlpha(255) after it is what makes
            // the 3 px strip opaque.
            paint.setColor(0xffd700);
            paint.setAlpha(255);
            canvas.drawRect(x, highlightHeight - 3, eX, highlightHeight, paint);
            paint.setColor(Color.BLACK);
            paint.setAlpha(100);
            canvas.drawRect(0, 0, x, highlightHeight, paint);
            canvas.drawRect(eX, 0, viewWidth, highlightHeight, paint);
        }
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        viewWidth = xNew;
        viewHeight = yNew;
    }

    public void setHighlight(float p) {
        highlight = p;
        highlightHeight = viewHeight;
        highlightWidth = (int) (viewWidth * highlight);
    }

    public void setImage(Bitmap bmp) {
        image = scaleToView(bmp);
        setImageBitmap(image);
    }
}
