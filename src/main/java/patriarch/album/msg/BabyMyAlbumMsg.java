package patriarch.album.msg;

/**
 * 宝宝相册刷新事件
 * type 0 删除了相册，1 新建或修改了相册 (albumName is the new name after an edit, else null)
 */
public class BabyMyAlbumMsg {

    private int type;
    private String albumName;

    public BabyMyAlbumMsg(int type) {
        this.type = type;
    }

    public BabyMyAlbumMsg(int type, String albumName) {
        this.type = type;
        this.albumName = albumName;
    }

    public int getType() {
        return type;
    }

    public String getAlbumName() {
        return albumName;
    }
}
