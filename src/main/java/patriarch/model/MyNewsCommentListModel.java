/*
 * Article-comment change message. id and commentNum can only be set, so outside the class they are
 * readable only by reflection; type and model have both accessors.
 */
package patriarch.model;

/**
 * 文章评论变化消息：type 2 新增评论，3、4 需要刷新
 */
public class MyNewsCommentListModel {

    private int type;
    private String id;
    private int commentNum;
    /**
     * Carries the comment itself, e.g. the new comment for type 2.
     */
    private NewsCommentListModel model;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public NewsCommentListModel getModel() {
        return model;
    }

    public void setModel(NewsCommentListModel model) {
        this.model = model;
    }
}
