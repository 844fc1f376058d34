/*
 * Renders the share link as a 200x200 QR bitmap with ZXingUtils.createQRImage under Robolectric,
 * then checks that the width is 200, that the top-left pixel is white, that at least one pixel on
 * the main diagonal is black, and that empty text gives null instead of a bitmap.
 */
package wx.game.sdk.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZXingUtilsTest {

    @Test
    public void shareQrImageHasDarkFinderCornerAndLightQuietZone() {
        Bitmap qr = ZXingUtils.createQRImage("http://127.0.0.1:18080/share", 200, 200);
        assertEquals(200, qr.getWidth());
        assertEquals(Color.WHITE, qr.getPixel(0, 0));
        int dark = 0;
        for (int i = 0; i < 200; i++) if (qr.getPixel(i, i) == Color.BLACK) dark++;
        assertEquals(true, dark > 0);
        assertNull(ZXingUtils.createQRImage("", 200, 200));
    }
}
