/*
 * Order line for a book: user, book and student ids, a double unit price and an int quantity, all
 * stored and returned exactly as set.
 */
package patriarch.model;

/// <summary>
/// 图书下单(加入购物车)
/// </summary>
public class AddShoppingOrderModel {

    private String UserId;
    private String BookId;
    private String StudentId;
    /// <summary>
    /// 购买价格(单价)
    /// </summary>
    private double BuyPirce;
    /// <summary>
    /// 购买数量
    /// </summary>
    private int BuyCount;

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserId() {
        return this.UserId;
    }

    public void setBookId(String BookId) {
        this.BookId = BookId;
    }

    public String getBookId() {
        return this.BookId;
    }

    public void setStudentId(String StudentId) {
        this.StudentId = StudentId;
    }

    public String getStudentId() {
        return this.StudentId;
    }

    /**
     * The model keeps unit price and count separately, so a line total is their product. For
     * example, a price of 12.5 and a count of 3 give 37.5.
     */
    public void setBuyPirce(double BuyPirce) {
        this.BuyPirce = BuyPirce;
    }

    public double getBuyPirce() {
        return this.BuyPirce;
    }

    public void setBuyCount(int BuyCount) {
        this.BuyCount = BuyCount;
    }

    public int getBuyCount() {
        return this.BuyCount;
    }
}
