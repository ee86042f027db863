/*
 * Display view that turns any non-empty text given to setText into a SpannableStringBuilder, and
 * has EmojiconHandler add emojicon spans before the base TextView shows it. Size, alignment, a
 * limit and a maximum count come from the Emojicon styleable attributes. The emoji size defaults
 * to 1.5 times the text size when attributes exist, and to the plain text size otherwise.
 */
package com.wellebex.winner.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

/**
 * TextView that renders emojicons
 */
public class EmojiconTextView extends TextView {

	private int emojiconAlignment;

    /**
     * default text size
     */
    private int defaultTextSize;

    private int emojiconSize;

    /**
     * These defaults of 0 and -1 also apply when no attributes are given; they pass unchanged to
     * applyEmojicons.
     */
    private int emojiconLimit = 0;

    private int emojiconMaxCount = -1;


	public EmojiconTextView(Context context) {
	    super(context);
        initAttributes(null);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
	    super(context, attrs);
        initAttributes(attrs);
	}

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        defaultTextSize = (int) getTextSize();
        if(attrs == null){
            emojiconSize = (int) getTextSize();
        }else{
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            // For example, 14px text gives a default emoji size of 21px, and 15px gives 22 because
            // the cast truncates 22.5.
            emojiconSize = (int) a.getDimension(0, (float) (getTextSize()*1.5));
            emojiconAlignment = a.getInt(1, 1);
            emojiconLimit = a.getInteger(2, 0);
            emojiconMaxCount = a.getInteger(3, -1);

            a.recycle();
        }
        // Setting the current text again routes it through the overridden setText, so spans use
        // the values just read.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
	    // Null or empty text skips span work and goes straight to the base class.
	    if (!TextUtils.isEmpty(text)) {
		    SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		    EmojiconHandler.applyEmojicons(getContext(), spannable, emojiconSize, emojiconAlignment, defaultTextSize,
	                    emojiconLimit, emojiconMaxCount);

            text = spannable;
	    }
	    super.setText(text, type);
    }

    /**
     * set emojicon size
     *
     * @param pixelSize size in px
     */
    public void setEmojiconSize(int pixelSize) {
	    emojiconSize = pixelSize;
	    // super.setText(CharSequence) reaches the overridden two-argument setText, so the new size
	    // is applied to the current text.
	    super.setText(getText());
    }


}
