/*
 * Flat record of one file entry whose public mutable fields are filled and read directly, without
 * accessors.
 */
package patriarch.teachermanage.model;

public class RelatedToMyModel {
    /**
     * 文件id
     */
    public String id;
    /**
     * 添加人id
     */
    public String adderId;
    /**
     * 年龄
     */
    public String age;
    /**
     * 文件名字
     */
    public String fileName;
    /**
     * 文件描述
     */
    public String des;
    /**
     * 文件路径
     */
    public String filePath;
    /**
     * 是否自动生成
     */
    public boolean auto;
    /**
     * 添加日期
     */
    public String addDate;
    /**
     * 是否自己管理 是否可以编辑操作
     */
    public boolean manage;
    /**
     * 是否在喜欢中
     */
    public boolean favorite;
    /**
     * 缩略图路径
     */
    public String thumbnail;
    /**
     * 文件类型
     */
    public int fileType;

    /**
     * The only field with an initializer: an int selection flag that starts at 0, unlike the
     * boolean flags above.
     */
    public int isSelect = 0;
}
