/*
 * Carries a card's status code and a string about the bound user; the getters and setters read and
 * write the fields with no checks.
 */
package patriarch.more.safecard.mvp.model;

public class CardStatusModel {

    /**
     * CardStatus: 卡片状态			0:未激活    1:绑定     2:挂失
     * BindUserInfo:"绑定用户的交互"
     */

    private int CardStatus;
    private String BindUserInfo;

    public int getCardStatus() {
        return CardStatus;
    }

    public void setCardStatus(int cardStatus) {
        CardStatus = cardStatus;
    }

    public String getBindUserInfo() {
        return BindUserInfo;
    }

    public void setBindUserInfo(String bindUserInfo) {
        BindUserInfo = bindUserInfo;
    }
}
