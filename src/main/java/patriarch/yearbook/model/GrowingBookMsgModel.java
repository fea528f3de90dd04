/*
 * Holds the parent's and the teacher's message for a growth book, each as one file with a type
 * code and a path.
 */
package patriarch.yearbook.model;

/**
 * 成长寄语：家长寄语与老师寄语（各为一个文件：类型与地址）
 */
public class GrowingBookMsgModel {

    private ParentMessageBean ParentMessage;
    private TeacherMessageBean TeacherMessage;

    public ParentMessageBean getParentMessage() {
        return ParentMessage;
    }

    public TeacherMessageBean getTeacherMessage() {
        return TeacherMessage;
    }

    /** 一条寄语的文件 */
    public static class MessageBean {
        /**
         * Type code as received; its values are not interpreted here.
         */
        private int FileType;    //文件类型
        private String FilePath; //文件地址

        public int getFileType() {
            return FileType;
        }

        public String getFilePath() {
            return FilePath;
        }
    }

    /**
     * Both subclasses add nothing, so parent and teacher entries share the same two fields.
     */
    public static class ParentMessageBean extends MessageBean {
    }

    public static class TeacherMessageBean extends MessageBean {
    }
}
