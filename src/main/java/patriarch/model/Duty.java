/*
 * Serializable bean for a person in charge, holding an id, name, logo and add date as strings that
 * are set and read through plain accessors without checks.
 */
package patriarch.model;

import java.io.Serializable;

/**
 * 负责人
 *
 */
public class Duty implements Serializable {
	private static final long serialVersionUID = -1424612927531595924L;
	private String DutyId;
	private String DutyName;
	private String DutyLogo;
	/**
	 * Kept as a raw string; no date parsing happens here.
	 */
	private String AddDate;
	public String getDutyId() {
		return DutyId;
	}
	public void setDutyId(String dutyId) {
		DutyId = dutyId;
	}
	public String getDutyName() {
		return DutyName;
	}
	public void setDutyName(String dutyName) {
		DutyName = dutyName;
	}
	public String getDutyLogo() {
		return DutyLogo;
	}
	public void setDutyLogo(String dutyLogo) {
		DutyLogo = dutyLogo;
	}
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	
	
}
