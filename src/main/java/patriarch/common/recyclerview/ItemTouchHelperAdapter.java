package patriarch.common.recyclerview;

/**
 * 列表拖动排序、滑动删除的回调
 */
public interface ItemTouchHelperAdapter {

    /** 条目从fromPosition拖到toPosition */
    void onItemMove(int fromPosition, int toPosition);

    /** 条目被滑动删除 */
    void onItemDismiss(int position);
}
