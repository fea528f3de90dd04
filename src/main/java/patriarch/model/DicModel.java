package patriarch.model;

import java.io.Serializable;

/** 字典项
 */

public class DicModel implements Serializable{
	/**字典项目Id */
	private String Id;
	/**字典项目名称 */
	private String DicName;
	/**字典项目Tag,网站用 */
	private String Tag;
	/**
	 * Selection state, not one of the documented item fields; it is false until set.
	 */
	private boolean isSel;
	
	/**
	 * @return the isSel
	 */
	public boolean isSel() {
		// JavaBean boolean naming makes the bean property "sel" rather than "isSel".
		return isSel;
	}
	/**
	 * @param isSel the isSel to set
	 */
	public void setSel(boolean isSel) {
		this.isSel = isSel;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		Id = id;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return Id;
	}
	/**
	 * @param dicName the dicName to set
	 */
	public void setDicName(String dicName) {
		DicName = dicName;
	}
	/**
	 * @return the dicName
	 */
	public String getDicName() {
		return DicName;
	}
	/**
	 * @param tag the tag to set
	 */
	public void setTag(String tag) {
		Tag = tag;
	}
	/**
	 * @return the tag
	 */
	public String getTag() {
		return Tag;
	}
	
}
