package com.wellebex.quotewidget.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QwTintedBitmapDrawableTest {
	private boolean mInvalidated;

	@Test
	public void aNewTintIsDrawnAfterTheFirstDraw() {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		QwTintedBitmapDrawable drawable = new QwTintedBitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap, 0xFFFF0000);
		drawable.setBounds(0, 0, 4, 4);
		drawable.setCallback(new Drawable.Callback() {
			@Override
			public void invalidateDrawable(Drawable who) {
				mInvalidated = true;
			}

			@Override
			public void scheduleDrawable(Drawable who, Runnable what, long when) {
			}

			@Override
			public void unscheduleDrawable(Drawable who, Runnable what) {
			}
		});
		drawable.draw(canvas);

		drawable.setTint(0x8000FF00);
		drawable.draw(canvas);
		assertEquals(0x8000FF00, ((LightingColorFilter) drawable.getPaint().getColorFilter()).getColorMultiply());
		assertEquals(0x80, drawable.getPaint().getAlpha());
		assertTrue(mInvalidated);
	}
}
