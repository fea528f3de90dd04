/*
 * Carries the values for one workbook file record: string ids for the record, book, student and
 * adder, a file name, path and intro, an int file type and an upload flag. Every accessor reads or
 * writes one field directly, with no validation.
 */
package patriarch.model;

public class AddWorkbookFileModel {

	private String Id;

	private String BookId;

	private String StudentId;

	private String FileName;

	private String FilePath;

	private int FileType;

	private String Intro;

	private String AdderId;

	/**
	 * Defaults to false. Its accessors are named isUpload and setUpload, without a get prefix, as
	 * bean convention allows for a boolean.
	 */
	private boolean isUpload;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getBookId() {
		return BookId;
	}

	public void setBookId(String bookId) {
		BookId = bookId;
	}

	public String getStudentId() {
		return StudentId;
	}

	public void setStudentId(String studentId) {
		StudentId = studentId;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public String getFilePath() {
		return FilePath;
	}

	public void setFilePath(String filePath) {
		FilePath = filePath;
	}

	public int getFileType() {
		return FileType;
	}

	public void setFileType(int fileType) {
		FileType = fileType;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}

	public String getAdderId() {
		return AdderId;
	}

	public void setAdderId(String adderId) {
		AdderId = adderId;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

}
