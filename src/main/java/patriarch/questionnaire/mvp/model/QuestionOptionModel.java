/*
 * Holds one selectable option of a choice question: its id, text, image URL, order number and a
 * client-side selection flag.
 */
package patriarch.questionnaire.mvp.model;

public class QuestionOptionModel {
    private String Id;
    private String OptionContent;
    private String ImageUrl;
    private int OrderNum;
    /**
     * AnswerConsign sets this from stored answer ids and reads it to collect the chosen option
     * ids.
     */
    private boolean isSel;

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOptionContent() {
        return OptionContent;
    }

    public void setOptionContent(String optionContent) {
        OptionContent = optionContent;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }
}
