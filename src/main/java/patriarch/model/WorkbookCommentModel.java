/*
 * Holds one comment on a workbook item as plain data: an id, its text, a voice clip path with its
 * length in seconds, and the teacher's name. Each getter returns exactly what its setter last
 * stored, with no checks.
 */
package patriarch.model;

import java.io.Serializable;

/**
 * 描述：作业本评语
 *
 */
public class WorkbookCommentModel implements Serializable{
	private String Id;//主键
	private String Content;//评语内容
	private String VoicePath;//音频地址
	/**
	 * Stays 0 until setVoiceSecond is called, so 0 cannot tell a zero-length clip from one that
	 * was never set.
	 */
	private int VoiceSecond;//音频时间
	private String TeacherName;//老师姓名

	public void setId(String paramId) {
		this.Id = paramId;
	}

	public String getId() {
		return Id;
	}

	public void setContent(String paramContent) {
		this.Content = paramContent;
	}

	public String getContent() {
		return Content;
	}
	public void setVoicePath(String paramVoicePath) {
		this.VoicePath = paramVoicePath;
	}

	public String getVoicePath() {
		return VoicePath;
	}
	public void setVoiceSecond(int paramVoiceSecond) {
		this.VoiceSecond = paramVoiceSecond;
	}

	public int getVoiceSecond() {
		return VoiceSecond;
	}
	public void setTeacherName(String paramTeacherName) {
		this.TeacherName = paramTeacherName;
	}

	public String getTeacherName() {
		return TeacherName;
	}

}
