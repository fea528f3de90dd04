/*
 * One face in the panel, stored as a code point; getFace turns it into the emoji string and
 * getCode into the shared [e]…[/e] form, so 0x1F600 gives [e]1f600[/e].
 */
package com.eldevio.common.widget.txt.emoji;

/**
 * 表情面板中的一个表情
 */
public class FaceModel {
    /**
     * 表情的 Unicode 码点
     */
    private final int codePoint;

    public FaceModel(int codePoint) {
        this.codePoint = codePoint;
    }

    public int getCodePoint() {
        return codePoint;
    }

    /**
     * 表情字符
     */
    public String getFace() {
        return new String(Character.toChars(codePoint));
    }

    /**
     * 表情编码 [e]码点[/e]
     */
    public String getCode() {
        return EmojiUtils.toCode(codePoint);
    }
}
