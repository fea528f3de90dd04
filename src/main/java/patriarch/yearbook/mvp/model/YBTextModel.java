/*
 * Describes one text block on a page: its id and content, plus how it is drawn (font size and
 * color, bold, line and length limits, alignments, line height, an order number and a layout
 * rectangle). Every value is stored as given. Nothing here enforces MaxLine or MaxLength against
 * Content, and nothing checks the color string.
 */
package patriarch.yearbook.mvp.model;

import java.util.List;

public class YBTextModel {
    private String Id;              //文字id
    private String Content;         //文字内容
    /**
     * Font size, the alignments and line height are plain ints with no unit or range check here.
     */
    private int FontSize;           //字体大小
    private String FontColor;       //字体颜色
    /**
     * An int flag rather than a boolean, so it reads 0 when unset.
     */
    private int IsBold;             //是否加粗
    private int MaxLine;            //最大行数
    private int MaxLength;          //最大字数
    private int HorizontalAlign;    //水平位置
    private int VerticalAlign;      //垂直位置
    private int LineHeight;         //行高
    private int OrderNum;
    /**
     * A list of integers held by reference; this class fixes neither its length nor the meaning of
     * each entry.
     */
    private List<Integer> LayoutRect;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getFontSize() {
        return FontSize;
    }

    public void setFontSize(int fontSize) {
        FontSize = fontSize;
    }

    public String getFontColor() {
        return FontColor;
    }

    public void setFontColor(String fontColor) {
        FontColor = fontColor;
    }

    public int getIsBold() {
        return IsBold;
    }

    public void setIsBold(int isBold) {
        IsBold = isBold;
    }

    public int getMaxLine() {
        return MaxLine;
    }

    public void setMaxLine(int maxLine) {
        MaxLine = maxLine;
    }

    public int getMaxLength() {
        return MaxLength;
    }

    public void setMaxLength(int maxLength) {
        MaxLength = maxLength;
    }

    public int getHorizontalAlign() {
        return HorizontalAlign;
    }

    public void setHorizontalAlign(int horizontalAlign) {
        HorizontalAlign = horizontalAlign;
    }

    public int getVerticalAlign() {
        return VerticalAlign;
    }

    public void setVerticalAlign(int verticalAlign) {
        VerticalAlign = verticalAlign;
    }

    public int getLineHeight() {
        return LineHeight;
    }

    public void setLineHeight(int lineHeight) {
        LineHeight = lineHeight;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }

    public List<Integer> getLayoutRect() {
        return LayoutRect;
    }

    public void setLayoutRect(List<Integer> layoutRect) {
        LayoutRect = layoutRect;
    }
}
