package pl.weldevo.guitars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Rescales its drawable's bitmap to the view size, once, on the first size change or, when the
 * bitmap comes later, in setImageBitmap.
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
		
		super.setImageBitmap(bitmap);
		
	}
		
	/**
	 * Before the first scaling, or on a second call, there is no bitmap to recycle.
	 */
	void recycleBitmap() {
		if (this.scaledBitmap != null) this.scaledBitmap.recycle();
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
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A bitmap that comes after the first size is scaled to that size at once.
		if (this.needsScale && this.viewWidth > 0) {
			this.onSizeChanged(this.viewWidth, this.viewHeight, this.viewWidth, this.viewHeight);
		}
	}

	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}
	
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// needsScale is cleared below, so later size changes keep the first bitmap.
		if (this.needsScale) {
			this.viewHeight = h;
			this.viewWidth = w;

			try {
				Drawable drawable = this.getDrawable();
				Bitmap buffer = null;

				if (drawable != null) {
					// A drawable that is not a BitmapDrawable, or no drawable at all, throws.
					buffer = ((BitmapDrawable) drawable).getBitmap();
					
				}

				this.setImage(buffer);
				
			} catch (Exception e) {
				// needsScale stays set, so setImageBitmap scales the bitmap that comes later.
				e.printStackTrace();
				return;
			}
			
			this.needsScale = false;
			
		}

	}

}
