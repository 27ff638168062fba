/*
 * Darkens an image by drawing the vignette drawable over it, stretched to the source's width and
 * height. It uses the alpha given at construction, from 0 for transparent to 255 for opaque, as
 * Paint expects.
 */
package com.application.zomato.bake.prototype.imageFilters.imageProcessors.subFiltersImplementations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.application.zomato.bake.prototype.imageFilters.imageProcessors.SubFilter;
import com.restwla.app.R;

public class VignetteSubFitler implements SubFilter {

	private Context context = null;
	private int alpha = 0;
	private static String label = "";

	public VignetteSubFitler(Context context, int alpha) {
		this.context = context;
		this.alpha = alpha;
	}

	@Override
	public Bitmap process(Bitmap srcBmp) {

		// The source is drawn into directly and returned, so it must be a mutable bitmap; a Canvas
		// on an immutable bitmap throws IllegalStateException. The drawable is decoded and scaled
		// again on every call.
		Bitmap overlayBitmap = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(context.getResources(), R.drawable.vignette), srcBmp.getWidth(),
				srcBmp.getHeight(), true);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setAlpha(alpha);
		Canvas canvas = new Canvas(srcBmp);
		canvas.drawBitmap(overlayBitmap, 0, 0, paint);

		return srcBmp;
	}

	@Override
	public Object getTag() {
		return label;
	}
}
