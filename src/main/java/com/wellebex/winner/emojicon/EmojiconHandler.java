package com.wellebex.winner.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

/**
 * 表情替换: shows each emoji in a text as the app's emoji image (drawable "emoji_" plus the code
 * point in hex, e.g. emoji_1f600) where the app has one; other emoji are left to the system font.
 */
final class EmojiconHandler {

	private EmojiconHandler() {
	}

	static void applyEmojicons(Context context, Spannable text, int emojiSize, int alignment, int textSize, boolean useSystemDefault) {
		if (!useSystemDefault) {
			applyEmojicons(context, text, emojiSize, alignment, textSize, 0, -1);
		}
	}

	/** Replaces the emoji in text[index, index + length) (length -1: to the end). */
	static void applyEmojicons(Context context, Spannable text, int emojiSize, int alignment, int textSize, int index, int length) {
		int end = length < 0 || index + length > text.length() ? text.length() : index + length;
		for (ImageSpan old : text.getSpans(index, end, EmojiSpan.class)) {
			text.removeSpan(old);
		}
		int i = Math.max(0, index);
		while (i < end) {
			int codePoint = Character.codePointAt(text, i);
			int count = Character.charCount(codePoint);
			int resId = codePoint > 0xFF ? context.getResources().getIdentifier("emoji_" + Integer.toHexString(codePoint), "drawable", context.getPackageName()) : 0;
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				int size = emojiSize > 0 ? emojiSize : textSize;
				drawable.setBounds(0, 0, size, size);
				text.setSpan(new EmojiSpan(drawable, alignment), i, i + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			i += count;
		}
	}

	static class EmojiSpan extends ImageSpan {
		EmojiSpan(Drawable drawable, int alignment) {
			super(drawable, alignment);
		}
	}
}
