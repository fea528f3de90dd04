/*
 * Masks text by showing each character with code 0 to 255 as '*', so "ab1" appears as "***";
 * characters above 255, such as CJK text, pass through unchanged.
 */
package patriarch.common;

import android.text.method.ReplacementTransformationMethod;

public class WordReplacement extends ReplacementTransformationMethod {

    String strWord = null;

    @Override
    protected char[] getOriginal() {
        // 需要替换的原字符
        strWord = ""; // afresh on each call: the framework asks again on every setText
        for (char c = 0; c < 256; c++) {
            strWord = strWord + String.valueOf(c);
        }
        return strWord.toCharArray();
    }


    @Override
    protected char[] getReplacement() {
        // 全部替换为 *
        char[] replacements = new char[256];
        for (int i = 0; i < 256; i++) {
            replacements[i] = '*';
        }
        return replacements;
    }
}
