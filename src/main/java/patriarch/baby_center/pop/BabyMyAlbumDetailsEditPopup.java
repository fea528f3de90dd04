/*
 * Shows a small fixed-size menu with edit and delete entries under an anchor view. The constructor
 * inflates the layout, sizes the popup and wires both entries. Each entry dismisses the popup
 * first and then calls the listener given through setClickLister, if one is set. showPopupWindow
 * toggles between showing and dismissing.
 */
package patriarch.baby_center.pop;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import patriarch.R;
import patriarch.home.util.DensityUtil;

/**
 * 宝宝相册成长相册编辑
 */

public class BabyMyAlbumDetailsEditPopup extends PopupWindow {

    private OnClickLister clickLister;
    private View conentView;

    public BabyMyAlbumDetailsEditPopup(final Activity activity, boolean deleteStates) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_baby_album_details_edit, null);

        // 设置弹窗的View
        this.setContentView(conentView);

        // 设置弹窗的宽高
        int height = DensityUtil.dip2px(activity,119);
        int width = DensityUtil.dip2px(activity,98);

        // Both sizes are dp values converted to pixels for this screen: 98 dp wide by 119 dp tall.
        this.setWidth(width);
        this.setHeight(height);
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        TextView tvDelete = conentView.findViewById(R.id.tvDelete);
        TextView tvEdit = conentView.findViewById(R.id.tvEdit);
        View viewDivider = conentView.findViewById(R.id.viewDivider);

        //deleteStates为true时不显示删除
        if(deleteStates) {
            viewDivider.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
        }

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                // With no listener set, a click only closes the popup.
                if(clickLister != null){
                    clickLister.onDelete();
                }
            }
        });

        //相册修改按钮
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if(clickLister != null){
                    clickLister.onEdit();
                }
            }
        });
    }

    /**
     * 显示popupWindow
     * @param view
     */
    public void showPopupWindow(View view){
        // A second call while the popup is showing closes it, so one anchor button works as a
        // toggle. The -160 x offset is in pixels, not dp.
        if(!this.isShowing()){
            //进行偏移使其从左侧弹出
            this.showAsDropDown(view,-160,0);
        }else {
            this.dismiss();
        }
    }

    /**
     * Returns this so the listener can be set in the same expression that constructs the popup.
     */
    public BabyMyAlbumDetailsEditPopup setClickLister(OnClickLister clickLister) {
        this.clickLister = clickLister;
        return this;
    }

    public interface OnClickLister{

        void onDelete();

        void onEdit();
    }
}
