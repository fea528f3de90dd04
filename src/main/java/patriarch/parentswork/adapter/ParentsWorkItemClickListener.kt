package patriarch.parentswork.adapter

import patriarch.parentswork.model.ParentsWorkItemModel

/**
 * Description: 家长工作模块item项点击事件
 */
interface ParentsWorkItemClickListener {
    /**
     * item点击事件
     */
    fun parentWorkItemClick(parentsWorkItemModel: ParentsWorkItemModel?)
}
