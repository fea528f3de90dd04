package patriarch.model;

/**
 * One book inside a set; not Serializable.
 */
public class DrawbookSuitSingleModel {

	/**
	 * 子绘本Id
	 */
	private String SingleId;
	/**
	 * 单本名称
	 */
	private String SingleName;
	/**
	 * 封面
	 */
	private String CoverImg;
	
	/**
	 * 序号
	 */
	private int OrderNum;

	/**
	 * @param singleId the singleId to set
	 */
	public void setSingleId(String singleId) {
		SingleId = singleId;
	}

	/**
	 * @return the singleId
	 */
	public String getSingleId() {
		return SingleId;
	}

	/**
	 * @param singleName the singleName to set
	 */
	public void setSingleName(String singleName) {
		SingleName = singleName;
	}

	/**
	 * @return the singleName
	 */
	public String getSingleName() {
		return SingleName;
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
	 * @param orderNum the orderNum to set
	 */
	public void setOrderNum(int orderNum) {
		// Sequence number within the set; nothing here sorts by it or checks for duplicates.
		OrderNum = orderNum;
	}

	/**
	 * @return the orderNum
	 */
	public int getOrderNum() {
		return OrderNum;
	}
}
