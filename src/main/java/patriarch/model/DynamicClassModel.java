package patriarch.model;

import patriarch.more.entity.ListReplyEntity;

/**
 * 班级动态列表
 */
public class DynamicClassModel extends ListReplyEntity<DynamicClassModel.DataBean> {

    /** 一条班级动态，字段同动态详情 */
    public static class DataBean extends DynamicDetailBean {
    }
}
