/*
 * Renders bitmaps: a QR code encoded with ZXing, a text label captured from a measured TextView,
 * and centred white text painted on a 100 px tall bitmap.
 */
package wx.game.sdk.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Hashtable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class ZXingUtils {

	/**
	 * Returns null for a null or empty URL or when encoding fails; otherwise a width by height
	 * ARGB bitmap with black modules on white.
	 */
	public static Bitmap createQRImage(String url, int width, int height) {
		Bitmap bitmap = null;
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {

				return null;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// UTF-8 lets non-ASCII characters in the content be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 生成QR图像

			QRCodeWriter writer = new QRCodeWriter();

			BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hints);

			// 二维矩阵转为一维像素数组,也就是一直横着排了

			int[] pixels = new int[width * height];

			for (int y = 0; y < height; y++) {

				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						// Rows are laid out one after another, so for width 200 the point x 3, y 2
						// lands at index 2 * 200 + 3 = 403.
						pixels[y * width + x] = Color.BLACK;
					} else {
						pixels[y * width + x] = Color.WHITE;
					}

				}

			}
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			//通过像素数组生成bitmap
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns the TextView's drawing cache, which the view owns, holding the text centred
	 * horizontally in a view of the given size.
	 */
	protected static Bitmap creatCodeBitmap(String contents, int width, int height, Context context) {

		TextView tv = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(layoutParams);
		tv.setText(contents);
		tv.setHeight(height);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setWidth(width);
		tv.setDrawingCacheEnabled(true);
		tv.setTextColor(Color.BLACK);
		// setWidth and setHeight fix the view's size, so unspecified measure specs still give
		// width by height; measure and layout must come before buildDrawingCache, since the cache
		// is drawn at the laid-out size.
		tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());

		tv.buildDrawingCache();
		return tv.getDrawingCache();
	}
	/**
	 * The width is the measured text width, rounded up, and the height is always 100 px whatever
	 * the text size. White text is drawn on a transparent background. Empty text gives width 0,
	 * and createBitmap then throws IllegalArgumentException.
	 */
	public static Bitmap fromText(float textSize, String text) {
		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.WHITE);

		float textWidth = textPaint.measureText(text);
		float textHeight = 100;

		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(textWidth),(int) textHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bitmap, 0, 0, null);

		// The layout width equals the bitmap width, so the measured single line fits and
		// ALIGN_CENTER centres it; anything drawn below 100 px is cut off.
		StaticLayout sl = new StaticLayout(text, textPaint,bitmap.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		sl.draw(canvas);
		return bitmap;
	}

}
