package com.wellebex.winner.emojicon.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情: one emoji, kept as the text it inserts.
 */
public class Emojicon {
	private final String emoji;

	public Emojicon(String emoji) {
		this.emoji = emoji;
	}

	public static Emojicon fromCodePoint(int codePoint) {
		return new Emojicon(new String(Character.toChars(codePoint)));
	}

	public String getEmojiText() {
		return emoji;
	}

	/** The emoticons of the Unicode block U+1F600..U+1F64F, in code order. */
	public static List<Emojicon> faces() {
		List<Emojicon> list = new ArrayList<Emojicon>();
		for (int cp = 0x1F600; cp <= 0x1F64F; cp++) {
			list.add(fromCodePoint(cp));
		}
		return list;
	}
}
