/*
 * Builds the default list of nine parent-work entries with types 0 through 8, and the JvmName
 * annotation gives Java callers the facade class ParentsWorkItemModelKt.
 */
@file:JvmName("ParentsWorkItemModelKt")

package patriarch.parentswork.model

/**
 * 初始化家长工作模块item项数据集
 */
fun initParentsWorkItemModels(): ArrayList<ParentsWorkItemModel> {
    val list = ArrayList<ParentsWorkItemModel>()
    // Only this first entry starts with isSel true, so the adapter highlights it on the first
    // bind.
    list.add(ParentsWorkItemModel("育儿文章", true, 0))
    list.add(ParentsWorkItemModel("交流", false, 1))
    list.add(ParentsWorkItemModel("班级V课", false, 2))
    list.add(ParentsWorkItemModel("活动延伸", false, 3))
    list.add(ParentsWorkItemModel("调查问卷", false, 4))
    list.add(ParentsWorkItemModel("绘本分享", false, 5))
    list.add(ParentsWorkItemModel("课程分享", false, 6))
    list.add(ParentsWorkItemModel("环创分享", false, 7))
    list.add(ParentsWorkItemModel("区角分享", false, 8))
    return list
}
