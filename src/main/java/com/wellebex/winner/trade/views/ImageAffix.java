/*
 * Draws a four-digit numeric verification image. generateCode picks the digits and a light
 * background color. onDraw renders them once into a cached bitmap and afterwards only redraws that
 * bitmap. Calling invalidate or postInvalidate on this view picks new digits and forces a fresh
 * render, and getCode returns the digits currently shown so they can be compared with user input.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;

import java.util.Random;

public class ImageAffix extends View {

	private String code = null;
	private Random random = new Random();
	private char[] captchaChars;
	private int bgColor;
	private Rect bounds;
	private Bitmap bitmap;
	private Canvas canvas;
	/**
	 * True once the bitmap holds the current digits; invalidate and postInvalidate clear it.
	 */
	private boolean drawn = false;
	private Paint paint;

	public ImageAffix(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		canvas = new Canvas();
		generateCode();
	}

	/**
	 * Each digit is random.nextInt(10) + 48, the character codes of '0' to '9', so a draw of 7
	 * gives 55, which is '7'. Background channels fall in 200 to 249.
	 */
	private void generateCode() {
		bounds = new Rect();
		code = "";
		captchaChars = new char[4];
		bgColor = randomColor(200, 250);
		// 生成4位随机数字
		for (int i = 0; i < 4; i++) {
			char ch = (char) (random.nextInt(10) + 48);
			captchaChars[i] = ch;
			code += ch;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// drawn标志用来控制验证码的绘制操作，如果已经绘制好就不要在绘制了，导致验证码样式一直变化。同时可以提高程序的效率
		if (drawn) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
			return;
		}

		// 一下是绘制背景色
		canvas.getClipBounds(bounds);// 获取绘制范围

		final int width = bounds.width();// 获得宽带
		final int height = bounds.height();// 获得高度

		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 生成画布
		this.canvas.setBitmap(bitmap);
		this.canvas.drawColor(bgColor);// 绘制成随机的背景色

		paint.setTextSize(getResources().getDimension(R.dimen.text_size_32));// 测量的字体大小是像素，转换与设备无关像素
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// 这里是设置字体的风格
		paint.setTypeface(Typeface.create("Times New Roman", Typeface.BOLD));

		// 计算文字垂直居中的基线
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		final float textHeight = fontMetrics.bottom - fontMetrics.top;
		float blankHeight = height - textHeight;
		// Centers the text box vertically. For height 100, top -30 and bottom 8, the text height
		// is 38, the spare 62 is split evenly, and the baseline lands at 100 - 31 - 8 = 61.
		float y = height - blankHeight / 2 - fontMetrics.bottom;

		for (int i = 0; i < captchaChars.length; i++) {
			// Digit channels stay in 20 to 129, darker than the background.
			paint.setColor(Color.argb(255, random.nextInt(110) + 20,
					random.nextInt(110) + 20, random.nextInt(110) + 20));
			// Each digit is centered in its quarter of the width: for width 200, x is 25, 75, 125
			// and 175.
			this.canvas.drawText(String.valueOf(captchaChars[i]),
					i * width / 4 + width / 4 / 2, y, paint);
		}
		drawn = true;
		canvas.drawBitmap(bitmap, 0, 0, paint);
	}

	/**
	 * 随机产生一种颜色
	 * 
	 * @param l
	 *            最小颜色值
	 * @param u
	 *            最大颜色值
	 */
	private int randomColor(int l, int u) {
		// rand.nextInt(u - l) + l yields l up to u - 1 per channel, so u must exceed l; values
		// above 255 are clamped first.
		Random rand = new Random();
		l = l > 255 ? 255 : l;
		u = u > 255 ? 255 : u;
		return Color.argb(255, rand.nextInt(u - l) + l, rand.nextInt(u - l)
				+ l, rand.nextInt(u - l) + l);
	}

	@Override
	public void postInvalidate() {

		this.drawn = false;
		generateCode();
		super.postInvalidate();
	}

	public String getCode() {
		return code;
	}

	@Override
	public void invalidate() {
		// Every call through this method also replaces the digits, so the code the user must enter
		// changes with each invalidation.
		this.drawn = false;
		generateCode();
		super.invalidate();
	}

}
