/*
 * Builds the option lists for the settings screen and for each bottom pop-up menu as new
 * ArrayLists of MenuModel. Each entry pairs a label with a number that click handlers compare
 * against. The third argument is a target activity class, one of the two color constants here, or
 * null. Labels come either from string resources read through the application context or from
 * literals. Every call builds a fresh list, so callers may change the result without affecting
 * later calls.
 */
package patriarch.common;

import android.graphics.Color;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.DynamicModel;
import patriarch.model.MenuModel;
import patriarch.more.AboutGrowingActivity;
import patriarch.more.FeedbackActivity;
import patriarch.more.UpdatePhoneActivity;
import patriarch.more.UpdatePwdActivity;

/**
 * 菜单数据：设置界面的行，以及各个底部弹出菜单的选项
 * <p>
 * MenuIcon 是选项的动作编号，由各界面的 onOtherButtonClick 判断
 */
public class MenuDAL {

    /**
     * Passed for ordinary items in the menus that supply a color; COLOR_DELETE is passed for
     * delete items.
     */
    private static final int COLOR_DEFAULT = Color.parseColor("#007AFF");
    private static final int COLOR_DELETE = Color.parseColor("#E64340");

    /**
     * Reads resources through BaseApplication.getContext(), so that context must already be set
     * when a menu is built.
     */
    private static String getString(int resId) {
        return BaseApplication.getContext().getResources().getString(resId);
    }

    /** 设置：手机号 */
    public static ArrayList<MenuModel> getSettingPhoneMenu() {
        ArrayList<MenuModel> list = new ArrayList<>();
        // The third argument is the activity opened for the row; code 0 here is independent of the
        // codes in getSettingMenu.
        list.add(new MenuModel(getString(R.string.title_activity_update_phone), 0, UpdatePhoneActivity.class));
        return list;
    }

    /** 设置：修改密码、意见反馈、关于 */
    public static ArrayList<MenuModel> getSettingMenu() {
        ArrayList<MenuModel> list = new ArrayList<>();
        list.add(new MenuModel(getString(R.string.title_activity_update_pwd), 0, UpdatePwdActivity.class));
        // Codes run 0, 1, 2 in row order; these two labels are literals rather than resources.
        list.add(new MenuModel("意见反馈", 1, FeedbackActivity.class));
        list.add(new MenuModel("关于我们", 2, AboutGrowingActivity.class));
        return list;
    }

    /**
     * 发布动态选择文件：0 照片，1 视频
     *
     * @param selectType 已选择的文件类型，-1 未选择，0 照片，1 视频
     */
    public static ArrayList<MenuModel> getSendBlog(int selectType) {
        ArrayList<MenuModel> list = new ArrayList<>();
        // selectType -1 yields both entries, 0 keeps only photo (code 0) and 1 keeps only video
        // (code 1), so once one kind is picked, only that kind is offered again.
        if (selectType != 1) {
            list.add(new MenuModel("照片", 0, null));
        }
        if (selectType != 0) {
            list.add(new MenuModel("视频", 1, null));
        }
        return list;
    }

    /** 上传视频：0 选择视频 */
    public static ArrayList<MenuModel> getAddVieo() {
        ArrayList<MenuModel> list = new ArrayList<>();
        list.add(new MenuModel("从手机中选择视频", 0, null));
        return list;
    }

    /** 动感影集添加照片：1 拍照，0 从相册选择 */
    public static ArrayList<MenuModel> getAddBlog() {
        ArrayList<MenuModel> list = new ArrayList<>();
        // Camera is listed first but carries code 1 and album carries code 0, so handlers must
        // switch on the code, not on the list position.
        list.add(new MenuModel("拍照", 1, null));
        list.add(new MenuModel("从相册选择", 0, null));
        return list;
    }

    /** 问题详情：0 删除 */
    public static ArrayList<MenuModel> getAddDetail() {
        ArrayList<MenuModel> list = new ArrayList<>();
        list.add(new MenuModel("删除", 0, null));
        return list;
    }

    /** 意见反馈：0 拨打客服电话 */
    public static ArrayList<MenuModel> getPhone() {
        ArrayList<MenuModel> list = new ArrayList<>();
        // The label prefixes the phone number string resource; dialing is left to the handler for
        // code 0.
        list.add(new MenuModel("呼叫 " + getString(R.string.about_growing_phone_num), 0, null));
        return list;
    }

    /** 家庭任务：0 选择照片/视频，1 选择附件 */
    public static ArrayList<MenuModel> getTaskMenu() {
        ArrayList<MenuModel> list = new ArrayList<>();
        // These items pass COLOR_DEFAULT as the third argument instead of null.
        list.add(new MenuModel("选择照片/视频", 0, COLOR_DEFAULT));
        list.add(new MenuModel("选择附件", 1, COLOR_DEFAULT));
        return list;
    }

    /** 动态管理：0 删除，1 设为私密/公开 */
    public static ArrayList<MenuModel> getDynamic(DynamicModel model) {
        ArrayList<MenuModel> list = new ArrayList<>();
        list.add(new MenuModel("删除", 0, COLOR_DELETE));
        // Only isPrivate == 0 offers the make-private label; a null model or any other value shows
        // make-public, both under code 1.
        list.add(new MenuModel(model != null && model.getIsPrivate() == 0 ? "设为私密" : "设为公开", 1, COLOR_DEFAULT));
        return list;
    }

    /** 亲子任务记录：0 删除 */
    public static ArrayList<MenuModel> getChildListModle() {
        ArrayList<MenuModel> list = new ArrayList<>();
        list.add(new MenuModel("删除", 0, COLOR_DELETE));
        return list;
    }

    /**
     * 添加记录选择文件：0 拍摄，1 选择照片或视频，2 选择本机视频
     *
     * @param isAvailable 是否还可以选择视频（还没有选择任何文件）
     */
    public static ArrayList<MenuModel> getFamilySelFileMenu(boolean isAvailable) {
        ArrayList<MenuModel> list = new ArrayList<>();
        // With nothing picked yet, three options with codes 0 to 2 include video; otherwise two
        // photo-only labels reuse codes 0 and 1, so a handler receives the same code for shooting
        // and for taking a photo.
        if (isAvailable) {
            list.add(new MenuModel("拍摄", 0, 0, true));
            list.add(new MenuModel("选择照片或视频", 1, 0, true));
            list.add(new MenuModel("选择本机视频", 2, 0, true));
        } else {
            list.add(new MenuModel("拍照", 0, 0, false));
            list.add(new MenuModel("选择照片", 1, 0, false));
        }
        return list;
    }

    /** 作品详情：0 编辑，1 下载，2 删除 */
    public static ArrayList<MenuModel> getWorkInfromationEdit() {
        ArrayList<MenuModel> list = new ArrayList<>();
        list.add(new MenuModel("编辑", 0, null));
        list.add(new MenuModel("下载", 1, null));
        list.add(new MenuModel("删除", 2, null));
        return list;
    }

    /** 纪念册幼儿作品：0 从预选中选择，1 从手机相册选择，4 从作品集选择 */
    public static ArrayList<MenuModel> getChildWord() {
        ArrayList<MenuModel> list = new ArrayList<>();
        list.add(new MenuModel("从预选中选择", 0, null));
        list.add(new MenuModel("从手机相册选择", 1, null));
        // Code 4 follows 1 with no 2 or 3, so the third row is identified by code 4 rather than by
        // its index.
        list.add(new MenuModel("从作品集选择", 4, null));
        return list;
    }

    /** 成长纪念册：0 制作纪念册，1 上传视频 */
    public static ArrayList<MenuModel> getYearBookUploadSelecte() {
        ArrayList<MenuModel> list = new ArrayList<>();
        list.add(new MenuModel("制作纪念册", 0, null));
        list.add(new MenuModel("上传视频", 1, null));
        return list;
    }
}
