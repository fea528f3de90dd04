package patriarch.model;

/**
 * Mirrors Duty field for field but is not Serializable, so Java serialization of it throws
 * NotSerializableException.
 */
public class DutyModel {	
	/**负责人编号 */
	private String DutyId;
	/**负责人名称 */
	private String DutyName;
	/**负责人Logo */
	private String DutyLogo;
	/**创建时间 */
	private String AddDate;
	/**
	 * @param dutyId the dutyId to set
	 */
	public void setDutyId(String dutyId) {
		DutyId = dutyId;
	}
	/**
	 * @return the dutyId
	 */
	public String getDutyId() {
		return DutyId;
	}
	/**
	 * @param dutyName the dutyName to set
	 */
	public void setDutyName(String dutyName) {
		DutyName = dutyName;
	}
	/**
	 * @return the dutyName
	 */
	public String getDutyName() {
		return DutyName;
	}
	/**
	 * @param dutyLogo the dutyLogo to set
	 */
	public void setDutyLogo(String dutyLogo) {
		DutyLogo = dutyLogo;
	}
	/**
	 * @return the dutyLogo
	 */
	public String getDutyLogo() {
		return DutyLogo;
	}
	/**
	 * @param addDate the addDate to set
	 */
	public void setAddDate(String addDate) {
		// The date is a plain string; no format is checked.
		AddDate = addDate;
	}
	/**
	 * @return the addDate
	 */
	public String getAddDate() {
		return AddDate;
	}
	
}
