/*
 * Shows one page at a time of family-task records for the current user and child, where the type
 * argument (1 or 2) picks which record list the server returns. Only those two types build the
 * list; for any other type the inflated layout stays empty. The fragment caches its root view and
 * wires a RecyclerView, its adapter and a scroll listener to one fetch method. That method pages
 * backwards using the add date of the last loaded item as a cursor. Deleting an entry asks the
 * user through an action sheet and then a confirm dialog before posting to the server and removing
 * the row from the adapter.
 */
package patriarch.parentchildtask.familytask;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Date;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.common.MenuDAL;
import patriarch.common.MySetColorActionSheet;
import patriarch.common.myview.MyAlertDialog;
import patriarch.common.recyclerview.EmptyRecyclerView;
import patriarch.common.recyclerview.ReOnScollListener;
import patriarch.model.DynamicModel;
import patriarch.model.MenuModel;
import patriarch.parentchildtask.ItemLocationLinstener;
import patriarch.parentchildtask.adapter.FamilyDynamicTaskAdpater;
import patriarch.parentchildtask.method.FamilyTaskMethod;

public class FamilyTaskRecordFragment extends Fragment implements MySetColorActionSheet.ActionSheetListener, FamilyDynamicTaskAdpater.DynamicChildTaskLinstencer {
    /**
     * Bundle key for the type argument, written by getIntensce and read back in onCreate.
     */
    private static final String TYPE = "TYPE";

    /**
     * Stays 0 when no arguments were set, and 0 matches neither branch that loads data.
     */
    private int type = 0;
    private EmptyRecyclerView mSwipeTarget;
    private ImageView mImgNoItem;
    private TextView mTxtNoItem;
    private RelativeLayout mReNoItem;
    private LinearLayout mLlAddMore;
    /**
     * Page size, kept as a string because it is passed straight into the request URL.
     */
    private String onePageNum = "20";
    private FamilyDynamicTaskAdpater mDynamicTaskAdpater;
    private ItemLocationLinstener mLinstener;

    private View mView;
    /**
     * Id of the entry picked for deletion, held between the action sheet and the confirm dialog.
     */
    private String mShareId;
    private View view;


    public FamilyTaskRecordFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the type from the arguments so that it survives the fragment being recreated by the
     * system.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(TYPE, 0);
        }
    }

    /**
     * Forwards to the adapter, and does nothing if the list was never built.
     */
    public void delShareFileItem(String dateStr,String shareID){
        if(mDynamicTaskAdpater == null){
            return;
        }
        mDynamicTaskAdpater.delShareFileItem(dateStr,shareID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and its children bound only once, and later calls reuse the
        // cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_family_task_record, container, false);
            if (type == 1 || type == 2) {
                initView(mView);
            }
        }
        // Runs on every onCreateView for types 1 and 2, so each time a new adapter replaces the
        // old one and the first page is fetched again.
        if (type == 1 || type == 2) {
            initData();
        }

        // A reused cached view may still be attached to the previous container, and it must be
        // detached before it is returned or adding it again fails.
        ViewGroup rootContainer = (ViewGroup) mView.getParent();
        if (rootContainer != null) {
            rootContainer.removeView(mView);
        }
        return mView;
    }


    /**
     * 初始化数据信息
     */
    private void initData() {
        // initView must already have run, because mSwipeTarget is only bound there.
        mSwipeTarget.setHasFixedSize(true);
        mSwipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDynamicTaskAdpater = new FamilyDynamicTaskAdpater(getActivity(), this);
        mDynamicTaskAdpater.setLinstencer(this);
        mSwipeTarget.setAdapter(mDynamicTaskAdpater);
        // The adapter was just created empty, so this first fetch uses the current time as its
        // cursor.
        getFamilyTaskRecord(type, false);
    }

    /**
     * 获取家庭任务记录
     *
     * @param type
     * @param isLoadMore
     */
    private void getFamilyTaskRecord(int type, final boolean isLoadMore) {
        // Left empty for any type other than 1 or 2, and the isEmpty check below then stops the
        // request.
        String HomeUrl = "";
        if (type == -1) {
            return;
        }
        // The cursor defaults to now. Once items are loaded it becomes the addDate of the last
        // one, so each request asks for entries older than those already shown, 20 at a time.
        String lastDate = DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        if (mDynamicTaskAdpater != null && mDynamicTaskAdpater.getItemCount() > 0) {
            ArrayList<DynamicModel> mOldDynamicModels = mDynamicTaskAdpater.getModels();
            lastDate = mOldDynamicModels.get(mOldDynamicModels.size() - 1).getAddDate();
        }
        if (type == 1) {
            HomeUrl = FamilyTaskMethod.getHomeTaskRecordList(GlobalVariable.getGlobalVariable().getCurrentUserId(),
                    GlobalVariable.getGlobalVariable().getCurrentChildId(), "" + type, lastDate, onePageNum);
        } else if (type == 2) {
            HomeUrl = FamilyTaskMethod.getHomeTaskRecordList(GlobalVariable.getGlobalVariable().getCurrentUserId(),
                    GlobalVariable.getGlobalVariable().getCurrentChildId(), "" + type, lastDate, onePageNum);
        }

        if (TextUtils.isEmpty(HomeUrl)) {
            return;
        }
        new HttpUtil().sendSignGetAsyncRequest(HomeUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only status 1 is parsed. For any other status nothing changes on screen, and the
                // load-more footer stays visible.
                HttpResultModel resultMode = HttpResultInfo.strToHttpResultModel(responseInfo.result);
                if (resultMode != null && resultMode.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    // The data field is a JSON array that Gson maps into DynamicModel objects.
                    ArrayList<DynamicModel> dynamicModels = gson.fromJson(resultMode.getData(), new TypeToken<ArrayList<DynamicModel>>() {
                    }.getType());
                    initDynamicModels(dynamicModels, isLoadMore);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showStringMsgToast(s);
            }
        });
    }


    /**
     * 初始化Model数据
     *
     * @param dynamicModels
     */
    private void initDynamicModels(ArrayList<DynamicModel> dynamicModels, boolean isLoadMore) {
        // Hides the footer that the scroll listener shows while a further page loads.
        mLlAddMore.setVisibility(View.GONE);
        if (isLoadMore) {
            if (mDynamicTaskAdpater != null)
                mDynamicTaskAdpater.addModels(dynamicModels);
        } else {
            // The empty-state view is toggled only on the first load. A load-more page that comes
            // back empty leaves the existing list and its state alone.
            mReNoItem.setVisibility((dynamicModels == null || dynamicModels.size() == 0) ? View.VISIBLE : View.GONE);
            if (mDynamicTaskAdpater != null)
                mDynamicTaskAdpater.addModels(dynamicModels);
        }
    }


    /**
     * 设置界面
     *
     * @param view
     */
    private void initView(View view) {
        mSwipeTarget = (EmptyRecyclerView) view.findViewById(R.id.swipe_target);
        mImgNoItem = (ImageView) view.findViewById(R.id.img_no_item);
        mTxtNoItem = (TextView) view.findViewById(R.id.txt_no_item);
        mReNoItem = (RelativeLayout) view.findViewById(R.id.re_no_item);
        mLlAddMore = (LinearLayout) view.findViewById(R.id.ll_add_more);
        // When the listener reports the scroll edge, a further page is loaded. The other two
        // callbacks only pass position changes to the optional listener.
        mSwipeTarget.addOnScrollListener(new ReOnScollListener() {
            @Override
            protected void onScrolledToTop() {
                mLlAddMore.setVisibility(View.VISIBLE);
                getFamilyTaskRecord(type, true);
            }

            @Override
            protected void findFirstCompletelyVisibleItemPosition() {
                if (mLinstener != null) {
                    mLinstener.isItemIndexOne();
                }
            }

            @Override
            protected void CompletelyVisibleItemPosition() {
                if (mLinstener != null) {
                    mLinstener.itemIndexMore();
                }
            }
        });
    }

    /**
     * The type goes into the arguments, but the listener is set directly on the field. A fragment
     * recreated through the empty constructor therefore has a null listener, which the scroll
     * callbacks check for.
     */
    public static FamilyTaskRecordFragment getIntensce(int type, ItemLocationLinstener mLinstener) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        FamilyTaskRecordFragment recordFragment = new FamilyTaskRecordFragment();
        recordFragment.mLinstener = mLinstener;
        recordFragment.setArguments(bundle);
        return recordFragment;
    }


    @Override
    public void delDynamicItem(String objectId) {
        if (objectId == null) {
            mShareId = null;
            return;
        }
        mShareId = objectId;
        showArlet();
    }

    //弹窗
    private void showArlet() {
        ArrayList<MenuModel> mItems = MenuDAL.getChildListModle();
        MySetColorActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(mItems)
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
        // The activity theme is set only after the sheet is shown.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
    }

    @Override
    public void onDismiss(MySetColorActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(MySetColorActionSheet actionSheet, MenuModel item) {
        // Only the menu entry whose MenuIcon is 0 leads to deletion, and every other entry does
        // nothing.
        if (item.MenuIcon == 0) {
            MyAlertDialog dialog = new MyAlertDialog();
            dialog.showAlertDialog(getActivity(), "删除", "确认删除该条信息？", "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deletes the id saved in delDynamicItem and then clears it, so a second
                    // confirm has no id and delShareItem returns at once.
                    delShareItem(mShareId);
                    mShareId = null;
                }
            }).show();

        }
    }


    //删除动态
    public void delShareItem(String objectId) {
        // objectId is used inside the callback, so it must stay effectively final.
        if (objectId == null) {
            return;
        }
        final String uri = FamilyTaskMethod.postDelRecord(objectId);
        HttpUtil http = new HttpUtil();
        http.sendSignPostNoParamsAsyncRequest(uri, new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());

                    // The row is removed locally only when the status is 1 and the data is the
                    // literal string "true". Any other success payload only shows a toast or logs.
                    if (resultModel.getResponseStatus() == 1) {
                        if ("true".equals(resultModel.getData())) {
                            BaseApplication.showStringMsgToast("删除成功");
                            if (mDynamicTaskAdpater != null)
                                mDynamicTaskAdpater.delShareItem(objectId);
                        }
                    } else {
                        Log.d("TAG", "onSuccess: 错误回调" + resultModel.getData());
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("TAG", "onFailure: Error" + e.toString() + "  " + s);
            }
        });
    }

    /**
     * Updates a like count in place. Like the overload below, it does nothing while no adapter
     * exists.
     */
    public void changeModel(String id, int likeIsCount) {
        if (mDynamicTaskAdpater != null) {
            mDynamicTaskAdpater.changeModel(id, likeIsCount);
        }

    }

    public void changeModel(String id, int likeIsCount, ArrayList<String> likeUsers) {
        if (mDynamicTaskAdpater != null) {
            mDynamicTaskAdpater.changeLickeModel(id, likeIsCount, likeUsers);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request 101 that carries an OBJECTE_ID extra deletes that entry straight
        // away, with no confirm dialog.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            if (data != null) {
                String dynamicId = data.getStringExtra("OBJECTE_ID");
                if (dynamicId != null) {
                    delShareItem(dynamicId);
                }
            }
        }
    }
}
