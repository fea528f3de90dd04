/*
 * Pairs an id with a browse count through plain accessors. The count field is lowercase, unlike
 * the id, which matters to any mapping by field name.
 */
package patriarch.model;

public class RefreshBrowseNumber {

	private String DynamicId;// 动态Id
	private int browseNumber;// 浏览次数

	public String getDynamicId() {
		return DynamicId;
	}

	public void setDynamicId(String dynamicId) {
		DynamicId = dynamicId;
	}

	public int getBrowseNumber() {
		return browseNumber;
	}

	public void setBrowseNumber(int browseNumber) {
		this.browseNumber = browseNumber;
	}

}
