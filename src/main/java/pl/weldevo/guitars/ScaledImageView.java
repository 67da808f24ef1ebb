package pl.weldevo.guitars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Rescales its drawable's bitmap to the view size, once, on the first size change.
 */
public class ScaledImageView extends ImageView {
	
	private int viewHeight;
	private int endBmHeight;
	int viewWidth, endBmWidth;
	Bitmap scaledBitmap = null;

	private boolean keepAspect = false;

	private boolean needsScale = true;

	public ScaledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	private Bitmap scaleBitmap(Bitmap src) {
		Bitmap result;

		// Without aspect the bitmap is stretched to the view. With it, the height matches and the
		// width follows: 800x400 into a 200-high view gives 400x200.
		if (!keepAspect) {
			src.getHeight();
			src.getWidth();
			
			result = Bitmap.createScaledBitmap(src,
					endBmWidth = this.viewWidth,
					endBmHeight = this.viewHeight,
					true);
			
		} else {
			float ratio = ((float) src.getHeight() / this.viewHeight);
			result = Bitmap.createScaledBitmap(src,
					endBmWidth = Math.round((float)src.getWidth() / ratio),
					endBmHeight = this.viewHeight,
					true);
			
		}

		return result;

	}

	private void setImage(Bitmap bitmap) {
		bitmap = this.scaleBitmap(bitmap);
		this.scaledBitmap = bitmap;		
		
		this.setImageBitmap(bitmap);
		
	}
		
	/**
	 * Needs a scaled bitmap; a second call throws on the null field.
	 */
	void recycleBitmap() {
		this.scaledBitmap.recycle();
		this.scaledBitmap = null;
							
	}
	
	public void enableAspectRatio() {
		this.keepAspect = true;
		
	}
	
	int getEndBmHeight() {
		return this.endBmHeight;
		
	}
	
	public int getEndBmWidth() {
		return this.endBmWidth;
		
	}

	int getViewHeight() {
		return this.viewHeight;
		
	}
	
	public int getViewWidth() {
		return this.viewWidth;
		
	}
	
	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}
	
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// needsScale is cleared below, so later size changes keep the first bitmap.
		if (this.needsScale == true) {
			this.viewHeight = h;
			this.viewWidth = w;

			try {
				Drawable drawable = this.getDrawable();
				Bitmap buffer = null;

				if (drawable != null) {
					// A drawable that is not a BitmapDrawable, or no drawable at all, throws and
					// goes to the retry.
					buffer = ((BitmapDrawable) drawable).getBitmap();
					
				}

				this.setImage(buffer);
				
			} catch (Exception e) {
				// Each retry blocks this thread for 100 ms and calls again with needsScale still
				// true, so retries repeat until scaling succeeds.
				try {
					Thread.currentThread().sleep(100);
					this.onSizeChanged(w, h, oldw, oldh);

				} catch (InterruptedException er) {
					er.printStackTrace();
					
				}

				e.printStackTrace();
			}
			
			this.needsScale = false;
			
		}

	}

}
