package patriarch.model;

import java.io.Serializable;

/**
 * Serializable, so an order can be stored or passed as a whole; BookNum and Price sit side by side
 * with no derived total.
 */
public class DrawbookOrderModel implements Serializable{

	/**
	 * Keep fixed; changing it breaks reading previously serialized orders.
	 */
	private static final long serialVersionUID = -3857495533139863118L;
	/**
	 * 订单ID
	 */
	private String OrderId;
	/**
	 * 绘本ID
	 */
	private String DrawbookId;
	/**
	 * 绘本名称
	 */
	private String DrawbookName;
	/**
	 * 绘本封面
	 */
	private String CoverImg;	
	/**
	 * 绘本介绍
	 */
	private String Intro;
	/**
	 * 买绘本的数量
	 */
	private int BookNum;
	/**
	 * 是否选中
	 */
	private boolean isSelect = false;
	/**
	 * 绘本价格
	 */
	private double Price;
	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return OrderId;
	}
	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	/**
	 * @return the drawbookId
	 */
	public String getDrawbookId() {
		return DrawbookId;
	}
	/**
	 * @param drawbookId the drawbookId to set
	 */
	public void setDrawbookId(String drawbookId) {
		DrawbookId = drawbookId;
	}
	/**
	 * @return the drawbookName
	 */
	public String getDrawbookName() {
		return DrawbookName;
	}
	/**
	 * @param drawbookName the drawbookName to set
	 */
	public void setDrawbookName(String drawbookName) {
		DrawbookName = drawbookName;
	}
	/**
	 * @return the coverImg
	 */
	public String getCoverImg() {
		return CoverImg;
	}
	/**
	 * @param coverImg the coverImg to set
	 */
	public void setCoverImg(String coverImg) {
		CoverImg = coverImg;
	}
	/**
	 * @return the intro
	 */
	public String getIntro() {
		return Intro;
	}
	/**
	 * @param intro the intro to set
	 */
	public void setIntro(String intro) {
		Intro = intro;
	}
	/**
	 * @return the bookNum
	 */
	public int getBookNum() {
		return BookNum;
	}
	/**
	 * @param bookNum the bookNum to set
	 */
	public void setBookNum(int bookNum) {
		// Any int is accepted, including zero and negatives.
		BookNum = bookNum;
	}
	
	/**
	 * @param isSelect the isSelect to set
	 */
	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	/**
	 * @return the isSelect
	 */
	public boolean getIsSelect() {
		// Uses a get prefix for a boolean; the field starts out false.
		return isSelect;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(double price) {
		// A double price, so decimal amounts such as 0.1 are not held exactly.
		Price = price;
	}
	/**
	 * @return the price
	 */
	public double getPrice() {
		return Price;
	}

	
}
