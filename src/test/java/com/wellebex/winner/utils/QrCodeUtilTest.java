/*
 * Checks QrCodeUtil.generateQrCode against files in a temporary folder. With content and a logo,
 * it must return true and write an image that decodes at the requested size. With empty content,
 * it must return false and create no file.
 */
package com.wellebex.winner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The QR code of the share page: a readable code written to the file it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QrCodeUtilTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so each output file
     * starts out absent.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesCodeWithLogo() throws Exception {
        File out = new File(tmp.getRoot(), "qr.jpg");
        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        assertTrue(QrCodeUtil.generateQrCode("https://example.invalid/share?u=1", 200, 200, logo, out.getPath()));
        // Decoding the file back shows it holds a real image, not just that the call returned
        // true.
        Bitmap read = BitmapFactory.decodeFile(out.getPath());
        assertEquals(200, read.getWidth());
        assertEquals(200, read.getHeight());
    }

    @Test
    public void emptyContentWritesNothing() {
        File out = new File(tmp.getRoot(), "none.jpg");
        assertFalse(QrCodeUtil.generateQrCode("", 100, 100, null, out.getPath()));
        assertFalse(out.exists());
    }
}
