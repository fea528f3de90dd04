package patriarch.model;

/**
 * Not Serializable, unlike the order model. Prices are doubles, so sums can carry binary rounding:
 * 0.1 + 0.2 gives 0.30000000000000004.
 */
public class DrawbookModel {
	/**
	 * 绘本id
	 */
	private String BookId;
	/**
	 * 绘本名称
	 */
	private String BookName;
	/**
	 * 封面图
	 */
	private String CoverImg;
	
	/**
	 * 是否成套(0:否,1:是)
	 */
	private int IsSuit;	
	
	/**
	 * 绘本数量
	 */
	private int BookNum;
	/**
	 * 市场价
	 */
	private double OriginalPrice;
	
	/**
	 * 打折价
	 */
	private double DiscountPrice;
	/**
	 * 特价
	 */
	private double SpecialPrice;
	
	/**
	 * 是否有特价
	 */
	private int IsSpecialPrice;
	/**
	 * ＶＩＰ打折价
	 */
	private double VIPDiscountPrice;
	/**
	 * @param bookId the bookId to set
	 */
	public void setBookId(String bookId) {
		BookId = bookId;
	}
	/**
	 * @return the bookId
	 */
	public String getBookId() {
		return BookId;
	}
	/**
	 * @param bookName the bookName to set
	 */
	public void setBookName(String bookName) {
		BookName = bookName;
	}
	/**
	 * @return the bookName
	 */
	public String getBookName() {
		return BookName;
	}
	/**
	 * @param coverImg the coverImg to set
	 */
	public void setCoverImg(String coverImg) {
		CoverImg = coverImg;
	}
	/**
	 * @return the coverImg
	 */
	public String getCoverImg() {
		return CoverImg;
	}
	/**
	 * @param isSuit the isSuit to set
	 */
	public void setIsSuit(int isSuit) {
		// 0 means not a set and 1 means a set; BookNum is stored separately and is not tied to
		// this flag.
		IsSuit = isSuit;
	}
	/**
	 * @return the isSuit
	 */
	public int getIsSuit() {
		return IsSuit;
	}
	/**
	 * @param bookNum the bookNum to set
	 */
	public void setBookNum(int bookNum) {
		BookNum = bookNum;
	}
	/**
	 * @return the bookNum
	 */
	public int getBookNum() {
		return BookNum;
	}
	/**
	 * @param originalPrice the originalPrice to set
	 */
	public void setOriginalPrice(double originalPrice) {
		OriginalPrice = originalPrice;
	}
	/**
	 * @return the originalPrice
	 */
	public double getOriginalPrice() {
		return OriginalPrice;
	}
	/**
	 * @param discountPrice the discountPrice to set
	 */
	public void setDiscountPrice(double discountPrice) {
		DiscountPrice = discountPrice;
	}
	/**
	 * @return the discountPrice
	 */
	public double getDiscountPrice() {
		return DiscountPrice;
	}
	/**
	 * @param specialPrice the specialPrice to set
	 */
	public void setSpecialPrice(double specialPrice) {
		SpecialPrice = specialPrice;
	}
	/**
	 * @return the specialPrice
	 */
	public double getSpecialPrice() {
		return SpecialPrice;
	}
	/**
	 * @return the isSpecialPrice
	 */
	public int getIsSpecialPrice() {
		return IsSpecialPrice;
	}
	/**
	 * @param isSpecialPrice the isSpecialPrice to set
	 */
	public void setIsSpecialPrice(int isSpecialPrice) {
		// Only a flag; SpecialPrice is returned whether or not this is set, so readers must check
		// the flag before using that price.
		IsSpecialPrice = isSpecialPrice;
	}
	/**
	 * @return the vipDiscountPrice
	 */
	public double getVIPDiscountPrice() {
		// No price getter falls back on another; each returns its own stored value, 0.0 if never
		// set.
		return VIPDiscountPrice;
	}
	/**
	 * @param vipDiscountPrice the vipDiscountPrice to set
	 */
	public void setVIPDiscountPrice(double vipDiscountPrice) {
		VIPDiscountPrice = vipDiscountPrice;
	}
	

}
