/*
 * Wraps one Base64 image string. The only constructor requires that string, so no no-argument
 * constructor is available.
 */
package patriarch.model;

public class CheckStudentPhotoModel {

	private String Base64Image;

	public String getBase64Image() {
		return Base64Image;
	}

	public void setBase64Image(String base64Image) {
		Base64Image = base64Image;
	}

	public CheckStudentPhotoModel(String base64Image) {
		super();
		Base64Image = base64Image;
	}

}
