package patriarch.parentswork.widget

import patriarch.parentswork.model.ParentsWorkItemModel

/**
 * ParentWork itemview data change listener
 */
interface ParentsWorkItemDataChangeListener {
    /**
     * entity is the item passed on from the adapter's click callback and may be null.
     */
    fun dataChange(entity: ParentsWorkItemModel?)
}
