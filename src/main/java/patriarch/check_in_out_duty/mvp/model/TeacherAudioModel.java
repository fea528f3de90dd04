package patriarch.check_in_out_duty.mvp.model;

/**
 * Holds the metadata of one file: String ids, name, thumbnail and path, and int type, size,
 * length, width, height and order. isVoicePlay is the only field that is not among the sample
 * keys, and it is the only boolean.
 */
public class TeacherAudioModel {

    /**
     * Id : 04f09b80-08f2-e711-8102-246e96dc6904
     * DynamicId : 62531daa-346c-e711-814d-246e96dc6904
     * FileName : 20180118111506085.aac
     * Thumbnail :
     * FilePath :
     * FileType : 4
     * FileSize : 4262
     * FileSecond : 1
     * FileWidth : 0
     * FileHeight : 0
     * OrderNum : 0
     */

    private String Id;
    private String DynamicId;
    private String FileName;
    private String Thumbnail;
    private String FilePath;
    /**
     * An int code kept exactly as given; no mapping of codes lives here.
     */
    private int FileType;
    /**
     * An int, so any value above Integer.MAX_VALUE (2147483647) cannot be held.
     */
    private int FileSize;
    /**
     * Whole numbers only; the sample shows 1.
     */
    private int FileSecond;
    /**
     * Width and height are both 0 in the sample and read 0 when unset.
     */
    private int FileWidth;
    private int FileHeight;
    /**
     * An int that reads 0 when unset; nothing here sorts by it.
     */
    private int OrderNum;
    /**
     * A state flag that is false until setVoicePlay(true) is called; unlike the other fields it
     * has no counterpart in the sample.
     */
    private boolean isVoicePlay;

    /**
     * The getter keeps the field's "is" name while the setter drops it, so the pair reads
     * isVoicePlay and setVoicePlay.
     */
    public boolean isVoicePlay() {
        return isVoicePlay;
    }

    public void setVoicePlay(boolean voicePlay) {
        isVoicePlay = voicePlay;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getDynamicId() {
        return DynamicId;
    }

    public void setDynamicId(String DynamicId) {
        this.DynamicId = DynamicId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String Thumbnail) {
        this.Thumbnail = Thumbnail;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int FileType) {
        this.FileType = FileType;
    }

    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int FileSize) {
        this.FileSize = FileSize;
    }

    public int getFileSecond() {
        return FileSecond;
    }

    public void setFileSecond(int FileSecond) {
        this.FileSecond = FileSecond;
    }

    public int getFileWidth() {
        return FileWidth;
    }

    public void setFileWidth(int FileWidth) {
        this.FileWidth = FileWidth;
    }

    public int getFileHeight() {
        return FileHeight;
    }

    public void setFileHeight(int FileHeight) {
        this.FileHeight = FileHeight;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int OrderNum) {
        this.OrderNum = OrderNum;
    }
}
