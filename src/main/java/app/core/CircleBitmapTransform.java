/*
 * Crops a bitmap to its centered square and paints it through a clamped shader as an antialiased
 * circle filling a new bitmap of the same size. The source and the square are both recycled, so
 * callers must not use the source afterward.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class CircleBitmapTransform {

	public Bitmap cropToCircle(Bitmap source) {
		// For example, a 300x200 source gives size 200 and a crop offset of x 50, y 0.
		int size = Math.min(source.getWidth(), source.getHeight());

		// Crop source to square
		Bitmap squared = Bitmap.createBitmap(
				source,
				(source.getWidth() - size) / 2,
				(source.getHeight() - size) / 2,
				size,
				size
		);
		// createBitmap can return the source itself, and recycling it here would destroy the
		// square before drawing.
		if (squared != source) {
			source.recycle();
		}

		// Create output bitmap
		Bitmap output = Bitmap.createBitmap(size, size, squared.getConfig());

		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setAntiAlias(true);

		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);

		squared.recycle();
		return output;
	}
}
