package patriarch.model;

/**
 * 绘本
 */
public class PictureBookModel {
}
