package patriarch.config;

/**
 * 首页动态类型；每个值是服务器返回的 dynamicType，也用作首页列表的条目类型
 */
public enum E_Dynamic_Type {

    在成长通知(0),

    幼儿园通知(1),

    育儿文章(2),

    成长动态(4),

    /** 列表末尾的占位条目，只在本地使用 */
    没有更多(5),

    行为习惯(9),

    行为习惯图片分享(10),

    表征与分享(11),

    绘本投放(50),

    班级环创(52),

    班级相册(56),

    班级区角(57);

    public final int dynamicType;

    E_Dynamic_Type(int dynamicType) {
        this.dynamicType = dynamicType;
    }
}
