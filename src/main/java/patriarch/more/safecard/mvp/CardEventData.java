/*
 * Carries a card event's type string, meant to hold one of the CardEventType constants.
 */
package patriarch.more.safecard.mvp;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CardEventData {

    private String type;

    public String getType() {
        return type;
    }

    public CardEventData(String type) {
        this.type = type;
    }

    /**
     * SOURCE retention means the annotation only guides lint checks and is not kept at runtime.
     */
    @StringDef(
            {
                    CardEventType.PAY_CARD_SUCCESS,//pay_card_success
                    CardEventType.ADD_BIND_PARENT_SUCCESS,
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardEventType {
        String PAY_CARD_SUCCESS = "pay_card_success";
        String ADD_BIND_PARENT_SUCCESS = "ADD_BIND_PARENT_SUCCESS";
    }

}
