/*
 * Extends TextView so that, once the view has a width, each draw checks whether the measured text
 * is wider than the view and, if so, sets a smaller pixel text size before TextView draws. The new
 * size comes from rules that compare character count times current size with the measured width.
 * refitText instead tries integer sizes downward until the text fits.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

public class QiiAutoTextSizeView extends TextView {
	private Paint mTextPaint;

	private float mTextSize;

	private Rect mRect;

	private Context mContext;

	private DisplayMetrics mDisplayMetrics;

	private WindowManager mWindowManager;

	public QiiAutoTextSizeView(Context context) {
		super(context);
		init(context);
	}

	public QiiAutoTextSizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QiiAutoTextSizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	private void init(Context context) {
		mContext = context;
		mTextPaint = new Paint();
		mRect = new Rect();
		mDisplayMetrics = new DisplayMetrics();
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Uses the view's own paint, so the measurement reflects the current size and typeface.
		mTextPaint = this.getPaint();
		String _text = this.getText().toString();
		float _textSize = mTextPaint.getTextSize();
		float viewWidth = this.getWidth();
		if (viewWidth != 0) { // 宽度需在布局完成后才能获取
			float realWidth = mTextPaint.measureText(_text);
			// The 2-pixel slack keeps rounding from forcing a resize; setTextSize below triggers a
			// new layout and draw, so this check runs again at the new size.
			if (viewWidth < realWidth - 2) { // 当文本宽度大于view宽度时需要实时修改textsize
				int _textLength = _text.length();
				// textsize重置后文本宽度需与view宽度匹配
				double _viewTextSize = realWidth * 1.8;
				// A product far above the measured width means narrow glyphs, so each character's
				// share of the view width is scaled up by 1.8 (by 1.5 in the next branch).
				if ((float) _textLength * _textSize > _viewTextSize) { // 字符个数*textsize为textview的宽度
					setTextSize(TypedValue.COMPLEX_UNIT_PX, (viewWidth / _textLength)
							* (float) 1.8);
				} else {
					double _viewTextSize1 = realWidth * 1.5;
					if ((float) _textLength * _textSize > _viewTextSize1) { // 字符个数*textsize为textview的宽度
						setTextSize(TypedValue.COMPLEX_UNIT_PX, (viewWidth / _textLength)
								* (float) 1.5);
					} else {
						// Example: 10 characters at size 40 measuring 300 px in a 200 px view: 400
						// is not above 540 or 450, and the excess 100 is not below 40, so the last
						// branch sets 200 / 10 = 20 px.
						float _widthS = (float) _textLength * _textSize - realWidth;
						if (_widthS <= 0) {
							// Glyphs average at least the text size, so the size is scaled by view
							// width over text width.
							setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize * viewWidth
									/ realWidth);
						} else if (_widthS < _textSize) {
							setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize - _widthS
									/ _textLength);
						} else {
							setTextSize(TypedValue.COMPLEX_UNIT_PX, viewWidth
									/ _textLength);
						}
					}
				}

			}
		}
		super.onDraw(canvas);
	}

	// 重设文字大小，使其适应文本框
	private void refitText(String text, int textWidth) {
		if (text == null || text.isEmpty()) {
			return;
		}

		if (textWidth <= 0)
			return;
		mTextPaint.setTextSize(this.getPaint().getTextSize());

		int availableWidth = textWidth - this.getPaddingLeft()
				- this.getPaddingRight();

		float[] textUnitWidth = new float[text.length()];

		mTextPaint.getTextBounds(text, 0, text.length(), mRect);
		int textHeight = mRect.width();
		mTextSize = this.getTextSize();

		// 调整字体大小
		for (int i = (int) mTextSize; i > 4; i--) {
			mTextPaint.setTextSize(i);
			if ((int) mTextPaint.measureText(text) <= availableWidth) {
				mTextSize = i;
				// 设置为TypedValue.COMPLEX_UNIT_PX单位
				this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
				break;
			}
		}
	}
}
