/*
 * Edit field that reapplies emojicon spans to its own editable text after every change. It uses
 * size, alignment and a system-default flag read from the Emojicon styleable attributes or set at
 * runtime. EmojiconHandler.applyEmojicons works directly on getText(), so no new text is set.
 */
package com.wellebex.winner.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.wellebex.hsnet.maidanbao.R;

/**
 * EditText that renders emojicons
 */
public class EmojiconEditText extends EditText {

    private int emojiconSize;

    private int emojiconAlignment;

    private int defaultTextSize;

    private boolean useSystemDefault = false;

    /**
     * With no attributes, the emoji size equals the text size and alignment stays 0, unlike the
     * default of 1 used when attributes are given.
     */
    public EmojiconEditText(Context context) {
	    super(context);
	    emojiconSize = (int) getTextSize();
	    defaultTextSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
	    super(context, attrs);
        initAttributes(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
	    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
	    // A missing dimension falls back to the current text size, e.g. 42px text gives 42px
	    // emojis.
	    emojiconSize = (int) a.getDimension(0, getTextSize());
	    emojiconAlignment = a.getInt(1, 1);
        useSystemDefault = a.getBoolean(4, false);

	    a.recycle();
        defaultTextSize = (int) getTextSize();
        // Setting the current text again triggers onTextChanged, so spans are rebuilt with the
        // values just read.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
	    updateEmojicon();
    }

    /**
     * set emojicon size
     *
     * @param pixels size in px
     */
    public void setEmojiconSize(int pixels) {
	    emojiconSize = pixels;
	    updateEmojicon();
    }

    /**
     * Update text content with emoticons
     */
    private void updateEmojicon() {
	    EmojiconHandler.applyEmojicons(getContext(), getText(), emojiconSize, emojiconAlignment, defaultTextSize, useSystemDefault);
    }

    /**
     * Only stores the flag; it takes effect at the next text change, while setEmojiconSize
     * reapplies at once.
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
