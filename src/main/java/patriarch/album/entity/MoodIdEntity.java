/*
 * Carries two id strings as public fields that can be read directly or through matching getters
 * and setters. The empty constructor allows reflective creation.
 */
package patriarch.album.entity;

/**
 * Description Mood Id 类
 */
public class MoodIdEntity {
    public MoodIdEntity() {
    }

    //发布成功后的moodId (添加)
    public String ObjectId;
    //发布成功后的moodId (删除)
    public String DelById;

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String objectId) {
        ObjectId = objectId;
    }

    public String getDelById() {
        return DelById;
    }

    public void setDelById(String delById) {
        DelById = delById;
    }
}
