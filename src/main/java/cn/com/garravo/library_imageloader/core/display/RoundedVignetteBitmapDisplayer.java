/*
 * Shows a bitmap with rounded corners and a darkening oval vignette, and accepts only
 * ImageViewAware targets. Each time RoundedVignetteDrawable gets new bounds, it mixes the
 * bitmapShader it inherits with a radial gradient and puts the result on the paint.
 */
package cn.com.garravo.library_imageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import cn.com.garravo.library_imageloader.core.assist.LoadedFrom;
import cn.com.garravo.library_imageloader.core.imageaware.ImageAware;
import cn.com.garravo.library_imageloader.core.imageaware.ImageViewAware;

/**
 * 暗圆角图片显示器，只适用于ImageView
 *
 */
public class RoundedVignetteBitmapDisplayer extends RoundedBitmapDisplayer {

	public RoundedVignetteBitmapDisplayer(int cornerRadius, int margin) {
		super(cornerRadius, margin);
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// Any other target gets an IllegalArgumentException before a drawable is built.
		if (!(imageAware instanceof ImageViewAware)) {
			throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
		}

		imageAware.setImageDrawable(new RoundedVignetteDrawable(bitmap, cornerRadius, margin));
	}

	/**
	 * 暗圆角图片绘制
	 *
	 */
	protected static class RoundedVignetteDrawable extends RoundedDrawable {

		RoundedVignetteDrawable(Bitmap bitmap, int cornerRadius, int margin) {
			super(bitmap, cornerRadius, margin);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			// The gradient stays fully transparent up to 70% of its radius, then rises to
			// half-opaque black at the edge. CLAMP keeps that edge colour past the radius. The y
			// centre is divided by 0.7 so that the 0.7 y-scale below brings it back to the true
			// centre. For mRect 200 by 100 at the origin: centre (100, 71.4), radius 130, which
			// maps to an oval centred at (100, 50) with a vertical radius of 91.
			RadialGradient vignette = new RadialGradient(mRect.centerX(), mRect.centerY() * 1.0f / 0.7f, mRect.centerX() * 1.3f,
					new int[]{0, 0, 0x7f000000}, new float[]{0, 0.7f, 1}, Shader.TileMode.CLAMP);

			Matrix oval = new Matrix();
			oval.setScale(1.0f, 0.7f);
			vignette.setLocalMatrix(oval);

			// SRC_OVER paints the vignette on top of the bitmap pixels.
			paint.setShader(new ComposeShader(bitmapShader, vignette, PorterDuff.Mode.SRC_OVER));
		}
	}
}
