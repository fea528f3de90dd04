/*
 * Shows a drop-down popup that lists collection class entries, with the entry whose id matches the
 * given class id marked as selected. The constructor inflates the layout, sizes the window to its
 * content and binds the list to an adapter. Tapping a row hands that row's entry to the optional
 * listener and then closes the popup. Closing goes through the overridden dismiss, which also
 * tells the listener, so a row tap yields onSelect followed by onDismiss.
 */
package patriarch.baby_center.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import patriarch.R;
import patriarch.baby_center.adapter.BabyWorkCollectionPopAdapter;
import patriarch.baby_center.entity.BabyCollectionClassEntity;
import patriarch.home.util.Constant;

public class PopupBabyWorkCollection extends PopupWindow {

    private View conentView;
    private BabyWorkCollectionPopAdapter popAdapter;
    private List<BabyCollectionClassEntity.DataBean> dataBeanList;
    private String classId = "";
    private Activity activity;
    private OnClickLister clickLister;


    public PopupBabyWorkCollection(final Activity context, String classId, List<BabyCollectionClassEntity.DataBean> dataBeanList) {
        super();
        this.classId = classId;
        this.dataBeanList = dataBeanList;
        this.activity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_activity_works_collection_edit, null);
        this.setContentView(conentView);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the content close the popup, and
        // that close reaches the overridden dismiss below.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        RecyclerView recyclerView = (RecyclerView) conentView.findViewById(com.eldevio.media.R.id.recyclerView);
        popAdapter = new BabyWorkCollectionPopAdapter();
        // The selected class id is handed over before the data, so rows are bound with the
        // selection already known.
        popAdapter.setSelectItem(classId);
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(context));
        recyclerView.setAdapter(popAdapter);
        popAdapter.setNewData(this.dataBeanList);
        popAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes the popup's own list with the adapter position, so the adapter must show
                // that list in the same order.
                BabyCollectionClassEntity.DataBean dataBean = PopupBabyWorkCollection.this.dataBeanList.get(position);
                if (clickLister != null) {
                    clickLister.onSelect(dataBean);
                }
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The listener is told after the window has closed; with no listener set, closing is
        // silent.
        super.dismiss();
        if (clickLister != null) {
            clickLister.onDismiss();
        }
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a second call while the popup is showing closes it instead of
        // reopening it.
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * Returns this so it can be chained after the constructor; taps made before a listener is set
     * reach no listener.
     */
    public PopupBabyWorkCollection setClickLister(OnClickLister clickLister) {
        this.clickLister = clickLister;
        return this;
    }

    public interface OnClickLister {
        void onDismiss();

        void onSelect(BabyCollectionClassEntity.DataBean dataBean);
    }


}
