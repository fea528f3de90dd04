package patriarch.common;

/**
 * 评论常量值
 */
public class SignCommentConstant {
    /**
     * 长按评论时 删除的选项
     */
    public static final String DELETE = "删除";
}
