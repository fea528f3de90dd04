/*
 * Groups book orders under one publisher: publisher id, name and logo, a show date, book count,
 * total price, order status code and name, waybill number and name, a list of DrawbookOrderModel
 * entries, and selection state. getCountNum derives the number of entries from the list. BookNum,
 * TotalPrice and SelectNum are stored values that are set separately.
 */
package patriarch.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BuyOrderGroupModel implements Serializable {

	private static final long serialVersionUID = -8606244458660408935L;
	private String PublisherId;

	private String PublisherName;

	private String PublisherLogo;

	private String ShowDate;

	private int BookNum;

	private double TotalPrice;

	private int OrderStatus;

	private String OrderStatusName;

	private String WaybillNo;
	private String WaybillName;

	/**
	 * Stored by reference: setBookList keeps the caller's list, so later changes to that list
	 * alter what getCountNum returns.
	 */
	private ArrayList<DrawbookOrderModel> BookList;

	/**
	 * The boolean accessors are isIsSelect and setIsSelect, named from the field as written.
	 */
	private boolean IsSelect;

	private int SelectNum;

	public void setPublisherId(String value) {
		this.PublisherId = value;
	}

	public String getPublisherId() {
		return this.PublisherId;
	}

	public void setPublisherName(String value) {
		this.PublisherName = value;
	}

	public String getPublisherName() {
		return this.PublisherName;
	}

	public void setPublisherLogo(String value) {
		this.PublisherLogo = value;
	}

	public String getPublisherLogo() {
		return this.PublisherLogo;
	}

	public void setShowDate(String value) {
		this.ShowDate = value;
	}

	public String getShowDate() {
		return this.ShowDate;
	}

	public void setBookNum(int value) {
		this.BookNum = value;
	}

	public int getBookNum() {
		return this.BookNum;
	}

	public void setTotalPrice(double value) {
		this.TotalPrice = value;
	}

	public double getTotalPrice() {
		return this.TotalPrice;
	}

	public void setOrderStatus(int value) {
		this.OrderStatus = value;
	}

	public int getOrderStatus() {
		return this.OrderStatus;
	}

	public void setOrderStatusName(String value) {
		this.OrderStatusName = value;
	}

	public String getOrderStatusName() {
		return this.OrderStatusName;
	}

	public void setWaybillNo(String value) {
		this.WaybillNo = value;
	}

	public String getWaybillNo() {
		return this.WaybillNo;
	}

	public ArrayList<DrawbookOrderModel> getBookList() {
		return BookList;
	}

	public void setBookList(ArrayList<DrawbookOrderModel> bookList) {
		BookList = bookList;
	}

	public boolean isIsSelect() {
		return IsSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.IsSelect = isSelect;
	}

	/**
	 * Returns 0 when BookList is null instead of throwing; with a list of 3 entries it returns 3.
	 * It does not read BookNum, so the two values can differ.
	 */
	public int getCountNum() {
		return BookList == null ? 0 : BookList.size();
	}

	public int getSelectNum() {
		return SelectNum;
	}

	public void setSelectNum(int selectNum) {
		this.SelectNum = selectNum;
	}

	public String getWaybillName() {
		return WaybillName;
	}

	public void setWaybillName(String waybillName) {
		WaybillName = waybillName;
	}

	/**
	 * Static accessor that returns the serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
