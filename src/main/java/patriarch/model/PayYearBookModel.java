/*
 * Year-book payment result held as a single int message; 0 until set.
 */
package patriarch.model;

/**
 * 年册支付结果消息
 */
public class PayYearBookModel {

    private int message;

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }
}
