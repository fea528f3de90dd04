/*
 * Holds one book's catalogue data: id, name, banner, intro, publisher, series and author strings,
 * int flags and counts, and four double prices. It only stores values. No method here picks which
 * price applies or relates the prices to each other, and each accessor reads or writes a single
 * field.
 */
package patriarch.model;

import java.io.Serializable;

public class BookInfoModel implements Serializable {

	/**
	 * Explicit serialVersionUID; changing it stops objects serialized earlier from deserializing.
	 */
	private static final long serialVersionUID = -3982688097426422051L;
	private String Banner;
	/**
	 * IsSuit is an int kept beside SuitNum, and nothing here ties SuitNum to IsSuit.
	 */
	private int IsSuit;
	private int SuitNum;
	private String BookId;
	private String BookName;
	private String Intro;
	/**
	 * Prices are doubles, so binary floating point applies. For example, 0.1 + 0.2 gives
	 * 0.30000000000000004, so sums of prices may need rounding before display.
	 */
	private double VIPDiscountPrice;
	private double DiscountPrice;
	private double Price;
	/**
	 * IsSpecialPrice is an int kept apart from SpecialPrice, and a SpecialPrice value is stored
	 * whatever IsSpecialPrice holds.
	 */
	private int IsSpecialPrice;
	private double SpecialPrice;
	private String Publisher;
	private String SeriesName;
	private String Author;
	private int ViewNum;
	private int BuyNum;

	public void setBookId(String value) {
		this.BookId = value;
	}

	public String getBookId() {
		return this.BookId;
	}

	public void setBookName(String value) {
		this.BookName = value;
	}

	public String getBookName() {
		return this.BookName;
	}

	public void setBanner(String value) {
		this.Banner = value;
	}

	public String getBanner() {
		return this.Banner;
	}

	public void setIsSuit(int value) {
		this.IsSuit = value;
	}

	public int getIsSuit() {
		return this.IsSuit;
	}

	public void setSuitNum(int value) {
		this.SuitNum = value;
	}

	public int getSuitNum() {
		return this.SuitNum;
	}

	public void setIntro(String value) {
		this.Intro = value;
	}

	public String getIntro() {
		return this.Intro;
	}

	public void setVIPDiscountPrice(double value) {
		this.VIPDiscountPrice = value;
	}

	public double getVIPDiscountPrice() {
		return this.VIPDiscountPrice;
	}

	public void setDiscountPrice(double value) {
		this.DiscountPrice = value;
	}

	public double getDiscountPrice() {
		return this.DiscountPrice;
	}

	public void setPrice(double value) {
		this.Price = value;
	}

	public double getPrice() {
		return this.Price;
	}

	public void setIsSpecialPrice(int value) {
		this.IsSpecialPrice = value;
	}

	public int getIsSpecialPrice() {
		return this.IsSpecialPrice;
	}

	public void setSpecialPrice(double value) {
		this.SpecialPrice = value;
	}

	public double getSpecialPrice() {
		return this.SpecialPrice;
	}

	public void setPublisher(String value) {
		this.Publisher = value;
	}

	public String getPublisher() {
		return this.Publisher;
	}

	public void setSeriesName(String value) {
		this.SeriesName = value;
	}

	public String getSeriesName() {
		return this.SeriesName;
	}

	public void setAuthor(String value) {
		this.Author = value;
	}

	public String getAuthor() {
		return this.Author;
	}

	public void setViewNum(int value) {
		this.ViewNum = value;
	}

	public int getViewNum() {
		return this.ViewNum;
	}

	public void setBuyNum(int value) {
		this.BuyNum = value;
	}

	public int getBuyNum() {
		return this.BuyNum;
	}

}
