package biz.ixrefen.artquiz;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch-zooms and drags the image of the ImageView it is set on. The zoom goes from the fitted
 * size up to MAX_ZOOM times, and the image is kept within the view: centred where it is smaller
 * than the view, with no gap at the edges where it is larger.
 */
public class ZoomOnTouchListener implements View.OnTouchListener
{
	private static final float MAX_ZOOM = 5f;

	private Matrix fitMatrix;
	private final Matrix matrix = new Matrix();
	private final PointF lastFocus = new PointF();
	private float lastDistance;
	private boolean isRestarted;

	/**
	 * @param fitMatrix the image matrix at zoom 1, where the image fits the view; null takes the
	 *                  view's own image matrix at the first touch.
	 */
	public ZoomOnTouchListener(Matrix fitMatrix)
	{
		this.fitMatrix = fitMatrix;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		ImageView imageView = (ImageView) view;
		if (fitMatrix == null)
		{
			fitMatrix = new Matrix(imageView.getImageMatrix());
		}
		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX)
		{
			matrix.set(fitMatrix);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}

		PointF focus = new PointF();
		for (int i = 0; i < event.getPointerCount(); i++)
		{
			focus.offset(event.getX(i) / event.getPointerCount(), event.getY(i) / event.getPointerCount());
		}
		float distance = event.getPointerCount() > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;

		// After a finger is lifted, the next move only takes the new focus, so the image does not
		// jump.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !isRestarted)
		{
			matrix.postTranslate(focus.x - lastFocus.x, focus.y - lastFocus.y);
			if (distance > 0 && lastDistance > 0)
			{
				float zoom = getScale(matrix) / getScale(fitMatrix);
				float factor = Math.max(1 / zoom, Math.min(distance / lastDistance, MAX_ZOOM / zoom));
				matrix.postScale(factor, factor, focus.x, focus.y);
			}
			keepWithin(imageView);
			imageView.setImageMatrix(matrix);
		}

		isRestarted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
		lastFocus.set(focus);
		lastDistance = distance;
		return true;
	}

	private static float getScale(Matrix matrix)
	{
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void keepWithin(ImageView imageView)
	{
		Drawable drawable = imageView.getDrawable();
		if (drawable == null)
		{
			return;
		}

		RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(image);
		matrix.postTranslate(getOffset(image.left, image.right, imageView.getWidth()), getOffset(image.top, image.bottom, imageView.getHeight()));
	}

	private static float getOffset(float start, float end, int size)
	{
		if (end - start <= size)
		{
			return (size - start - end) / 2;
		}
		if (start > 0)
		{
			return -start;
		}
		return end < size ? size - end : 0;
	}
}
