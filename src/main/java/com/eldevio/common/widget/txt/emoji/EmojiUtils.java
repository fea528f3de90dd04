/*
 * Converts emoji in a string to codes made of [e], the lowercase hex code point and [/e], and
 * converts them back, so stored or sent text holds only the codes. FaceModel and FaceHelper share
 * toCode and CODE_PATTERN, so all of them use the same format.
 */
package com.eldevio.common.widget.txt.emoji;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情编码：表情字符与 "[e]十六进制码点[/e]" 互转，便于服务端保存
 */
public class EmojiUtils {

    /**
     * 编码后的表情
     */
    static final Pattern CODE_PATTERN = Pattern.compile("\\[e\\]([0-9a-fA-F]{1,6})\\[/e\\]");

    /**
     * 把文字中的表情字符编码成 [e]码点[/e]
     */
    public static String getEncodeEmojiStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        // Steps by code point, not by char, so an emoji stored as a surrogate pair is read and
        // encoded once: U+1F600 becomes [e]1f600[/e].
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            if (isEmoji(cp)) {
                sb.append(toCode(cp));
            } else {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /**
     * 把文字中的 [e]码点[/e] 还原成表情字符
     */
    public static String getDecodeEmojiStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        Matcher matcher = CODE_PATTERN.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // Six hex digits allow values above 0x10FFFF, and for those Character.toChars throws
            // IllegalArgumentException.
            int cp = Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement stops a $ or backslash in the replacement from being read as a
            // group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(cp))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    static String toCode(int codePoint) {
        return "[e]" + Integer.toHexString(codePoint) + "[/e]";
    }

    private static boolean isEmoji(int cp) {
        // Only code points in these three ranges are encoded; everything else is copied unchanged.
        return (cp >= 0x1F000 && cp <= 0x1FAFF)
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF);
    }
}
