/*
 * Shows media files grouped by month in an expandable list. Each group header shows the month, and
 * each group has exactly one child row: a grid whose inner adapter draws that group's files and
 * toggles their selection on tap. Selection is shared across all grids through the single
 * selectList and the select flag on each file model. Each toggle posts an EventBus event and sends
 * Handler message 1 with selectList. Which limit a tap obeys depends on the mode flags and counts
 * set through the setters before the user taps.
 */
package patriarch.yearbook.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.ScreenUtils;
import patriarch.common.myview.MyGridView;
import patriarch.teachermanage.model.E_Eventbus_Type;
import patriarch.teachermanage.model.EventBusModel;
import patriarch.yearbook.model.CustomFileModel;
import patriarch.yearbook.model.PageFileModel;
import patriarch.yearbook.mvp.model.YearbookFileModel;

public class WorkExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Group models, one per header. Each holds the files drawn in that group's grid.
     */
    ArrayList<CustomFileModel> list;
    /**
     * One list shared by every inner grid adapter. This same instance is sent as msg.obj, so the
     * receiver sees later changes too.
     */
    ArrayList<YearbookFileModel> selectList;
    private int mWidth;

    /**
     * Until setWorkNum runs, 15 is the preselection limit and the number shown in the limit
     * toasts.
     */
    private int maxNum = 15;
    /**
     * Count already taken from maxNum before this screen. Preselection mode and canSelectNum both
     * subtract it.
     */
    private int reselectionWorkNum;
    /**
     * Read only in select-one mode: when nothing is selected here and this is 1 or more, a tap
     * does nothing and shows no toast.
     */
    private int mAlreadyCount;
    Context mContext;
    private boolean mIsPreselection; //是否是预选状态
    private boolean mIsAddPreselection; //是否是预选里添加照片状态
    private boolean mIsSelectOne;

    private Handler mHandler;

    /**
     * Limit for the default mode. It stays 0 until setWorkNum runs, and with 0 the default mode
     * can select nothing and only shows the toast.
     */
    private int canSelectNum;

    public WorkExpandableListAdapter(Context context, Handler handler) {

        this.mContext = context;

        this.list = new ArrayList<>();
        this.selectList = new ArrayList<>();

        // Cell side for a three-column grid with 30px taken off the screen width; for example, a
        // 1080px screen gives (1080 - 30) / 3 = 350.
        mWidth = (ScreenUtils.getScreenWidth(mContext) - 30) / 3;

        mHandler = handler;
    }

    /**
     * 添加图片
     *
     * @param list
     */
    public void addModels(ArrayList<CustomFileModel> list) {

        // Copies the caller's items instead of keeping its list. A null argument would fail at
        // addAll after the old groups are already cleared.
        this.list.clear();

        this.list.addAll(list);

        notifyDataSetChanged();
    }

    /**
     * 精选多少个
     *
     * @param maxNum
     */
    public void setWorkNum(int reselectionWorkNum, int maxNum) {
        this.maxNum = maxNum;
        this.reselectionWorkNum = reselectionWorkNum;
        // Example: maxNum 15 with 5 already chosen gives canSelectNum 10. A negative result blocks
        // every new selection in the default mode. No redraw is triggered here.
        this.canSelectNum = maxNum - reselectionWorkNum;
    }

    public void setAlreadyCount(int alreadyCount){
        // Stored only, with no redraw; it matters only in select-one mode.
        this.mAlreadyCount = alreadyCount;
    }

    /**
     * 清除数据
     */
    public void clearSelectModels() {
        // Clears the shared list and the flags on every file in every group, so the grids redraw
        // unchecked. mAlreadyCount and the limits are left as they are.
        if (selectList != null) {
            selectList.clear();
        }

        if (list != null && list.size() > 0) {
            for (CustomFileModel model : list) {
                ArrayList<YearbookFileModel> datas = model.getFileModels();
                if (datas == null) continue;

                for (YearbookFileModel yearbookFileModel : datas) {
                    yearbookFileModel.setSelect(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 是否显示预选照片
     *
     * @param isPreselection
     */
    public void setPreselection(boolean isPreselection) {
        this.mIsPreselection = isPreselection;
    }

    public void setAddPreselection(boolean isAddPreselection) {
        this.mIsAddPreselection = isAddPreselection;
    }

    /**
     * 是否只能选择一个照片或视频
     *
     * @param isSelectOne
     */
    public void setIsSelectOne(boolean isSelectOne) {
        this.mIsSelectOne = isSelectOne;
    }

    /**
     * Grid adapter for one group. It reads the outer mode flags, limits and selectList directly,
     * so all grids apply the same rules.
     */
    class ExpandableListAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<YearbookFileModel> childeModels;
        Handler mHandler;

        public ExpandableListAdapter(Context context, ArrayList<YearbookFileModel> childeModels, Handler handler) {
            this.mContext = context;
            this.childeModels = childeModels;
            this.mHandler = handler;
        }

        @Override
        public int getCount() {
            return childeModels == null ? 0 : childeModels.size();
        }

        @Override
        public Object getItem(int position) {
            return childeModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            // Size and holder are set only when a cell is inflated; recycled cells keep the width
            // and height set then.
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_video_item, parent, false);

                holder.img = (ImageView) convertView.findViewById(R.id.phone_image_item_img);
                holder.imgCover = (ImageView) convertView.findViewById(R.id.phone_image_cover_item_img);
                holder.rl = (RelativeLayout) convertView.findViewById(R.id.phone_image_item_rl);
                holder.cb = (ImageView) convertView.findViewById(R.id.phone_image_item_cb);
                holder.imgBgGray = convertView.findViewById(R.id.view_image_select);
                holder.llSelect = (LinearLayout) convertView.findViewById(R.id.ll_select);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

                ViewGroup.LayoutParams params = holder.img.getLayoutParams();
                params.width = mWidth;
                params.height = mWidth;
                holder.img.setLayoutParams(params);

                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            final YearbookFileModel model = childeModels.get(position);
            if (model != null) {
                // Refreshes the check mark on every bind so recycled cells don't keep another
                // file's state.
                setSelectImg(holder, model);
                // Values other than 0 and 1 leave both views as the recycled cell had them. tvTime
                // is never made visible here.
                if (model.getIsVideo()==1){
                    holder.imgCover.setVisibility(View.VISIBLE);
                }else if (model.getIsVideo()==0){
                    holder.tvTime.setVisibility(View.GONE);
                    holder.imgCover.setVisibility(View.GONE);
                }

                // With a null thumbnail, a recycled cell keeps showing the previous image.
                if (model.getThumbnail() != null) {
                    ImageLoaderEngine.getInstance().displayImage(model.getThumbnail(), holder.img);
                }

                // Rebound on every bind so the listener captures this cell's current model and
                // position.
                holder.llSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Modes are checked in this order: select-one, add-to-preselection (no
                        // limit), preselection, then the default count limit.
                        if (mIsSelectOne) {
                            //只能选择一个照片或视频时
                            if (selectList.size() < 1) {
                                if (mAlreadyCount < 1) {
                                    addPhotoIame(model, position);
                                }
                            } else {
                                if (model.isSelect()) {
                                    addPhotoIame(model, position);
                                } else {
                                    BaseApplication.showStringMsgToast("最多选取1个照片或视频");
                                }
                            }
                        } else if (mIsAddPreselection) {
                            //是否 预选照片里面 添加照片
                            addPhotoIame(model, position);
                        } else if (mIsPreselection) {
                            //是否选择精选作品时的照片选择
                            if (reselectionWorkNum + selectList.size() < maxNum) {
                                addPhotoIame(model, position);
                            } else {
                                if (model.isSelect()) {
                                    addPhotoIame(model, position);
                                } else {
                                    BaseApplication.showStringMsgToast("最多选取" + maxNum + "个照片或视频");
                                }
                            }
                        } else {
                            // Example: with canSelectNum 10, taps go through while fewer than 10
                            // are selected; at exactly 10, a tap can only deselect.
                            if (selectList.size() < canSelectNum) {
                                addPhotoIame(model, position);
                            } else if (selectList.size() == canSelectNum) {
                                if (model.isSelect()) {
                                    addPhotoIame(model, position);
                                } else {
                                    BaseApplication.showStringMsgToast("最多选取" + maxNum + "个照片或视频");
                                }
                            } else {
                                // Reached when more are selected than canSelectNum, for example
                                // after the limit was lowered; then even selected files cannot be
                                // deselected here.
                                BaseApplication.showStringMsgToast("最多选取" + maxNum + "个照片或视频");
                            }
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * Toggles first, so the message carries the list as it is after the change.
         */
        private void addPhotoIame(YearbookFileModel model, int position) {
            changeModel(model, position);
            if (mHandler != null) {
                Message msg = new Message();
                msg.what = 1;//发送消息
                msg.obj = selectList;
                mHandler.sendMessage(msg);
            }
        }

        /**
         * 改变选择状态
         *
         * @param position
         */
        public void changeModel(YearbookFileModel model, int position) {
            // Uses position in this grid to find the file; the model argument is not read.
            if (this.childeModels != null && this.childeModels.size() > 0) {
                YearbookFileModel selectModel = this.childeModels.get(position);
                if (selectModel.isSelect()) {
                    if (selectList != null && selectList.size() > 0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            // Matches by id and removes only the first match.
                            if (selectModel.getId().equals(selectList.get(i).getId())) {
                                //移除
                                selectList.remove(i);
                                break;
                            }
                        }
                    }
                    selectModel.setSelect(false);

                    //移除图片
                    EventBusModel model1 = new EventBusModel();
                    // The event type is the enum ordinal, so receivers depend on the enum's
                    // declaration order.
                    model1.setType(E_Eventbus_Type.移除选择的单个成长纪念图片或视频.ordinal());
                    model1.setId(selectModel.getId());
                    EventBus.getDefault().post(model1);
                } else {
                    // Adding to the shared list first keeps the count checks in the click handler
                    // accurate for the next tap.
                    selectModel.setSelect(true);
                    selectList.add(selectModel);

                    setSelectData(selectModel);
                }
                // Redraws only this group's grid; other grids update when their rows are rebound.
                notifyDataSetChanged();
            }

        }

        /**
         * 选择之后
         */
        private void setSelectData(YearbookFileModel data) {

            // Copies the fields listeners need into a PageFileModel. fileType becomes 2 when
            // isVideo is 1 and 1 otherwise, and the file date becomes the shoot date.
            PageFileModel model = new PageFileModel();
            model.setId(data.getId());
            model.setFileName(data.getFileName());
            model.setShootDate(data.getFileDate());
            model.setThumbnail(data.getThumbnail());
            model.setFilePath(data.getFilePath());
            model.setFileType(data.getIsVideo() == 1 ? 2 : 1);
            model.setContent(data.getContent());
            EventBusModel model1 = new EventBusModel();
            model1.setType(E_Eventbus_Type.选择成长纪录图片或视频.ordinal());
            model1.setFileModel(model);
            EventBus.getDefault().post(model1);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns a file by index even though each group reports a single child row.
        return list.get(groupPosition).getFileModels().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.expandable_gridview_item, parent, false);
            holder.myGridView = (MyGridView) convertView.findViewById(R.id.expandable_gridview_item_list);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // Binds a new grid adapter to the group's own file list, so select flags set through the
        // grid show up in later binds.
        ArrayList<YearbookFileModel> childeModels = list.get(groupPosition).getFileModels();

        ExpandableListAdapter adapter = new ExpandableListAdapter(mContext, childeModels, mHandler);
        holder.myGridView.setAdapter(adapter);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group: the grid holding all of that group's files.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.work_expandablelist, parent, false);
            holder.tvGroupName = (TextView) convertView.findViewById(R.id.chat_student_info_name_tv);
            holder.img = (ImageView) convertView.findViewById(R.id.chat_student_info_img);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        CustomFileModel data = list.get(groupPosition);
        if (data != null) {
            // The header text is the group's file date formatted as year and month.
            String time = DateUtil.getConversionTime(data.getFileDate(), "yyyy年MM月");
            holder.tvGroupName.setText(time);
            // Down arrow when expanded, right arrow when collapsed.
            if (isExpanded) {
                holder.img.setImageResource(R.drawable.icon_down);
            } else {
                holder.img.setImageResource(R.drawable.icon_right);
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay the same only while the group list does not change
        // order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GridViewHolder {
        MyGridView myGridView;
    }

    class GroupViewHolder {
        ImageView img;
        TextView tvGroupName;
    }

    class ChildViewHolder {
        ImageView img;
        RelativeLayout rl;
        ImageView imgCover;
        ImageView cb;
        View imgBgGray;
        LinearLayout llSelect;
        TextView tvTime;
    }

    /**
     * The check mark is always visible and only its image changes; the gray overlay shows only for
     * selected files.
     */
    private void setSelectImg(ChildViewHolder holder, YearbookFileModel model) {
        if (model.isSelect()) {
            holder.cb.setImageResource(R.drawable.icon_choose_pre);
            holder.cb.setVisibility(View.VISIBLE);
            holder.imgBgGray.setVisibility(View.VISIBLE);
        } else {
            holder.cb.setImageResource(R.drawable.icon_choose);
            holder.cb.setVisibility(View.VISIBLE);
            holder.imgBgGray.setVisibility(View.GONE);
        }
    }
}
