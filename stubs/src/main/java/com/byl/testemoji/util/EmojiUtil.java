/* Replacement for the emoji library's filter (not served by any registry): removes emoji and
 * keeps all other text. */
package com.byl.testemoji.util;

public class EmojiUtil {
	public static String filterEmoji(String source) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < source.length(); ) {
			int codePoint = source.codePointAt(i);
			if (!isEmoji(codePoint)) {
				text.appendCodePoint(codePoint);
			}
			i += Character.charCount(codePoint);
		}
		return text.toString();
	}

	/**
	 * Supplementary-plane characters, the symbol and dingbat blocks, and the joiner and variation
	 * selectors that build emoji sequences.
	 */
	private static boolean isEmoji(int codePoint) {
		return codePoint > 0xFFFF
				|| (codePoint >= 0x2190 && codePoint <= 0x2BFF)
				|| codePoint == 0x200D || codePoint == 0x20E3
				|| (codePoint >= 0xFE00 && codePoint <= 0xFE0F);
	}
}
