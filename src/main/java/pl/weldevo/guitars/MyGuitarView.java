/*
 * Draws a horizontally scrollable window of the scaled fretboard bitmap and routes touches.
 * onSizeChanged cuts the first window at offset zero and sizes FretboardTouchHandler.
 * setScrollFraction and handleDrag move the window by recreating viewBitmap from scaledBitmap at a
 * new scrollOffset. Touches are ignored until setTouchable(true); after markReady they go to the
 * touch handler with x shifted by scrollOffset, and before that they drag the window.
 */
package pl.weldevo.guitars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyGuitarView extends ScaledImageView
{
	private FretboardTouchHandler touchHandler = null;
	private Bitmap viewBitmap = null;
	private boolean touchable = false;
	private boolean needsLayout = true;
	private boolean ready = false;
	/**
	 * Left edge of the visible window in scaledBitmap pixels, also added to touch x before
	 * forwarding.
	 */
	private float scrollOffset;
	private float touchDownX;

	public MyGuitarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void handleDrag(MotionEvent event)
	{
		float x = event.getX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				touchDownX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// Dragging left raises the offset: a touch down at 500, moved to 450 with an
				// offset of 100, gives 150. A move that would push the window past either end is
				// dropped and touchDownX is kept, so the next move is measured from the older
				// point.
				float newX = touchDownX - x + scrollOffset;

				if (newX >= 0 && newX + viewWidth <= endBmWidth) {
					scrollOffset = newX;
					touchDownX = x;
					viewBitmap = Bitmap.createBitmap(
							scaledBitmap,
							(int) scrollOffset,
							0, getViewWidth(), getViewHeight()
					);
					invalidate();
				}
				break;
		}
	}

	@Override
	public void recycleBitmap()
	{
		super.recycleBitmap();

		// Also releases and drops the touch handler and the window bitmap.
		if (touchHandler != null) {
			touchHandler.release();
			touchHandler = null;
		}
		if (viewBitmap != null) {
			viewBitmap.recycle();
			viewBitmap = null;
		}
	}

	public void setScrollFraction(float value)
	{
		// Clamps to 0..1, then pulls the offset back so the window fits: with a 3000 px bitmap, an
		// 800 px view and a value of 0.9, the offset of 2700 becomes 2200.
		if (value > 1) value = 1;
		if (value < 0) value = 0;
		int offset = (int) (getEndBmWidth() * value);

		if (getViewWidth() + offset > getEndBmWidth()) {
			offset = getEndBmWidth() - getViewWidth();
		}

		viewBitmap =
				Bitmap.createBitmap(
						scaledBitmap,
						offset,
						0, getViewWidth(), getViewHeight()
				);
		invalidate();
		scrollOffset = offset;
	}

	public void initTouchHandler(Context context, int layoutId, int[][] strings){

		try {
			touchHandler = new FretboardTouchHandler(context, layoutId, strings);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void markReady()
	{
		this.ready = true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		// viewBitmap is first created in onSizeChanged; before that nothing is drawn.
		if (viewBitmap != null) canvas.drawBitmap(viewBitmap, 0, 0, null);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);


	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{

		super.onSizeChanged(w, h, oldw, oldh);

		// Runs once, when the bitmap is first scaled. setSize takes height, then width.
		if (needsLayout && scaledBitmap != null) {
			touchHandler.setSize(getEndBmHeight(), getEndBmWidth());
			scrollOffset = 0;
			viewBitmap =
					Bitmap.createBitmap(
							scaledBitmap,
							(int) scrollOffset,
							0, getViewWidth(), getViewHeight()
					);
			invalidate();
			needsLayout = false;
		}

	}


	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (touchable) {
			if (ready) {
				// Shifts x into scaled-bitmap coordinates before handing the event to the
				// touch handler.
				event.setLocation(scrollOffset + event.getX(), event.getY());
				touchHandler.onTouchEvent(event);
			}
			else {
				handleDrag(event);
			}
		}

		// Always consumes the event, so move events keep arriving after a down even while touches
		// are disabled.
		return true;
	}

	public void setTouchable(boolean flag){
		touchable = flag;
	}

}
