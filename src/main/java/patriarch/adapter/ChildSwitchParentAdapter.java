/*
 * Lists the guardians linked to a child and lets the viewer rename or unlink them. getView binds
 * each ParentModel row and decides which of the rename and delete buttons appear, based on mIsMain
 * and on whether the row is the current user's own. Rename opens a text dialog that posts the new
 * name to the server. Delete opens a dialog that asks for a random four-digit code before
 * delRelation sends the unlink request. Both flows change the list in place and announce the
 * result on EventBus. addModels must be called first, because getView and the click handlers read
 * the list and student id it stores.
 */
package patriarch.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.SPUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.KeyBoardUtils;
import patriarch.common.method.StudentMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.model.CallModel;
import patriarch.model.DelRelatedModel;
import patriarch.model.ParentModel;
import patriarch.more.safecard.mvp.CardEventData;

/**
 * Keeps the state of one delete dialog at a time in fields. Each time delRelatedPerson opens a
 * dialog it overwrites array, key, tvCode and t1..t4, so the shared TextWatcher and the code check
 * refer to the most recently opened dialog.
 */
public class ChildSwitchParentAdapter extends BaseAdapter {
    /**
     * Held by reference from addModels. removeModel and a successful rename change it in place, so
     * the caller's list sees the same edits.
     */
    ArrayList<ParentModel> list;
    Context mContext;
    /**
     * True when the viewing user is the child's main guardian. It decides whether the delete and
     * rename buttons appear on other guardians' rows.
     */
    boolean mIsMain;
    String mStudentId;
    /**
     * Digits of the current unlink code, each 0 to 9. random() fills them and the confirm handler
     * joins them in order.
     */
    private final int[] array = new int[4];
    /**
     * Latest text typed in the code field. The TextWatcher copies it here and setKey spreads it
     * across t1..t4.
     */
    private String key = "";
    private TextView t1, t2, t3, t4;
    private TextView tvCode;
    /**
     * Last name submitted from the rename dialog.
     */
    String updateNamed;

    public ChildSwitchParentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the rows, the viewer's main-guardian flag and the student id used by rename requests.
     * It does not call notifyDataSetChanged, so the caller must refresh the view afterwards.
     */
    public void addModels(ArrayList<ParentModel> list, boolean isMain, String studentId) {
        this.list = list;
        mIsMain = isMain;
        this.mStudentId = studentId;
    }

    /**
     * Deletes only the first row whose relation id matches. It refreshes the view even when
     * nothing matched or the list is empty.
     */
    public void removeModel(String id) {
        if (this.list != null && this.list.size() > 0) {
            for (int i = 0; i < this.list.size(); i++) {
                if (this.list.get(i).getRelationId().equals(id)) {
                    this.list.remove(i);
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Sets the display name of the first row whose user id matches the CallModel, which is the
     * same kind of event a successful rename posts, then refreshes.
     */
    public void changeModel(CallModel model) {
        if (this.list != null && this.list.size() > 0) {
            for (int i = 0; i < this.list.size(); i++) {
                if (this.list.get(i).getUserId().equals(model.getUserId())) {
                    this.list.get(i).setRelationName(model.getUpdateName());
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 until addModels has supplied a non-null list.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift after removeModel drops a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // Inflates the row and caches its child views only for a new row. Recycled rows reuse the
        // holder stored in the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.parent_item, null);
            holder.tvName = (TextView) view.findViewById(R.id.tv_switch_parent_item_name);
            holder.imgIsMain = (ImageView) view.findViewById(R.id.activity_switch_parent_item_main);
            holder.imgHeader = (ImageView) view.findViewById(R.id.switch_parent_item_header);
            holder.imgCard = (TextView) view.findViewById(R.id.activity_switch_parent_item_card);
            holder.tvPhone = (TextView) view.findViewById(R.id.tv_switch_parent_item_phone);
            holder.imgBtnDel = (ImageButton) view.findViewById(R.id.img_btn_switch_parent_item_del);
            holder.imgBtnModify = (ImageButton) view.findViewById(R.id.img_btn_switch_parent_item_modify);
            holder.imgSelect = (ImageView) view.findViewById(R.id.switch_parent_item_header_default);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        final ParentModel model = list.get(position);
        holder.tvName.setText(model.getRelationName());
        // A null or empty phone number both show the no-phone text instead of a number.
        if (model.getPhone() == null || model.getPhone().isEmpty()) {
            holder.tvPhone.setText("暂无绑定手机号");
        } else {
            holder.tvPhone.setText("联系电话：" + model.getPhone());
        }

        ImageLoaderEngine.getInstance().displayFilletImage(model.getUserHeaderPhoto(), holder.imgHeader, 2);
        // Compared with each row's user id to mark the viewer's own row, and to let a non-main
        // viewer rename only that row.
        String currentUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        if(currentUserId.equals(model.getUserId())){
            holder.imgSelect.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelect.setVisibility(View.GONE);
        }

        // Main guardian row: the badge is shown and delete is always hidden. Rename shows for a
        // main viewer, or for a non-main viewer only on their own row.
        if (model.getIsMain() == 1) {
            if (mIsMain) {//主监护人
                holder.imgBtnModify.setVisibility(View.VISIBLE);
            } else {
                //非主监护人查看自己不能删除，但是可以修改备注
                if(currentUserId.equals(model.getUserId())){
                    holder.imgBtnModify.setVisibility(View.VISIBLE);
                } else {
                    holder.imgBtnModify.setVisibility(View.GONE);
                }
            }
            holder.imgIsMain.setVisibility(View.VISIBLE);
            holder.imgBtnDel.setVisibility(View.GONE);
        } else {
            // Other rows: a main viewer always gets rename, and gets delete only when no card is
            // bound. A non-main viewer never gets delete and gets rename only on their own row.
            holder.imgIsMain.setVisibility(View.GONE);
            if (mIsMain) {//主监护人
                //如果绑定了卡，则不能删除，只有card为空时才显示删除按钮
                if (model.getCardNo() == null || model.getCardNo().isEmpty()) {
                    holder.imgBtnDel.setVisibility(View.VISIBLE);
                } else {
                    holder.imgBtnDel.setVisibility(View.GONE);
                }

                holder.imgBtnModify.setVisibility(View.VISIBLE);
            } else {
                holder.imgBtnDel.setVisibility(View.GONE);
                holder.imgBtnModify.setVisibility(View.GONE);
                if(currentUserId.equals(model.getUserId())){
                    holder.imgBtnModify.setVisibility(View.VISIBLE);
                } else {
                    holder.imgBtnModify.setVisibility(View.GONE);
                }
            }
        }

        // The card indicator uses the same null-or-empty test on the card number as the delete
        // rule above.
        if (model.getCardNo() == null || model.getCardNo().isEmpty()) {
            holder.imgCard.setVisibility(View.GONE);
        } else {
            holder.imgCard.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind, so a recycled row never keeps the previous row's
        // model or position.
        holder.imgBtnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.child_list_activity_item_update_named, null);
                final EditText et = (EditText) view.findViewById(R.id.child_list_activity_item_update_named_et);
                // Stores the row position in a field that the success callback later uses in
                // list.get(index). The field holds only the position of the most recently opened
                // rename dialog.
                index = position;
                AlertDialog update = new MyAlertDialog().showAlertNoMessageDialog(mContext, "修改称呼", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Empty input only shows a toast. A non-empty name is sent when the row
                        // has no name yet or when it differs from the current one, so submitting
                        // the unchanged name sends nothing.
                        if (et.getText().toString().length() > 0) {
                            if (TextUtils.isEmpty(model.getRelationName())) {
                                try {
                                    updateNamed = et.getText().toString();
                                    getUpdateRelationName(updateNamed, mStudentId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                KeyBoardUtils.closeKeybord(et, mContext);
                            } else {
                                if (!model.getRelationName().equals(et.getText().toString())) {
                                    try {
                                        updateNamed = et.getText().toString();
                                        getUpdateRelationName(updateNamed, mStudentId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    KeyBoardUtils.closeKeybord(et, mContext);
                                }
                            }
                        } else {
                            BaseApplication.showStringMsgToast(mContext.getResources().getString(R.string.string_title_named));
                        }
                    }

                    /**
                     * 修改称呼
                     */
                    private void getUpdateRelationName(String named, String studentId) {
                        // Builds the request URL from the row's user id, the student id given to
                        // addModels and the new name.
                        String url = StudentMethod.setPostUpdateRelationName(model.getUserId(), studentId, named);
                        new HttpUtil().sendSignPostNoParamsAsyncRequest(url,
                                new RequestCallBack<String>() {

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseData) {
                                        // Success requires a parsed reply with status 1 and data
                                        // "true". A null parse result is ignored and shows no
                                        // toast.
                                        HttpResultModel HttpResultModel = HttpResultInfo.strToHttpResultModel(responseData.result.trim());
                                        if (HttpResultModel != null) {
                                            if (HttpResultModel.getResponseStatus() == 1) {
                                                if (HttpResultModel.getData().equals("true")) {
                                                    BaseApplication.showStringMsgToast(mContext.getResources().getString(R.string.string_update_successful));
                                                    // Updates the row in place instead of reloading,
                                                    // then redraws the list.
                                                    list.get(index).setRelationName(named);
                                                    notifyDataSetChanged();

                                                    //如果是本人修改了备注，个人信息里面要响应更新个人信息称呼
                                                    String currentUserId = GlobalVariable.getGlobalVariable().getCurrentUserId();
                                                    if(currentUserId.equals(model.getUserId())){
                                                        // For the viewer's own row, the stored relation name
                                                        // becomes the stored student name followed by the
                                                        // new name. For example, student name "Amy" and new
                                                        // name "Mum" are saved as "AmyMum".
                                                        String StudentName = SPUtils.get(mContext, BaseApplication.getContext().getResources().getString(R.string.key_user_info), BaseApplication.getContext().getResources().getString(R.string.key_StudentName), "").toString();
                                                        SPUtils.put(mContext,mContext.getResources().getString(R.string.key_user_info), mContext.getResources().getString(R.string.key_RelationName),StudentName+named);
                                                    }

                                                    // Posts the user id and the new name to any EventBus
                                                    // subscriber for CallModel. changeModel accepts the
                                                    // same CallModel shape.
                                                    CallModel myUpdateEvent = new CallModel();
                                                    myUpdateEvent.setUpdateName(named);
                                                    myUpdateEvent.setUserId(model.getUserId());
                                                    EventBus.getDefault().post(myUpdateEvent);
                                                } else {
                                                    BaseApplication.showStringMsgToast(mContext.getResources().getString(R.string.string_update_failure));
                                                }
                                            } else {
                                                BaseApplication.showStringMsgToast("获取网络数据失败");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        // A transport failure shows only the network error toast
                                        // and leaves the list unchanged.
                                        BaseApplication.showErrorNetworkToast();
                                    }
                                });
                    }

                });
                // Fills in the current name and places the cursor after its last character, so the
                // existing name can be edited directly.
                if (model.getRelationName() != null && model.getRelationName().length() > 0) {
                    et.setText(model.getRelationName());
                    et.setSelection(et.getText().toString().length());
                }
                update.setCanceledOnTouchOutside(false);
                update.setView(view);
                update.show();
            }
        });
        holder.imgBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delRelatedPerson(model);
            }
        });
        return view;
    }

    /**
     * 输入验证码确认后解除关系
     *
     * @param model
     */
    private void delRelatedPerson(final ParentModel model) {
        // Builds the unlink dialog and rebinds the shared tvCode and t1..t4 fields to its views.
        // random() must run after tvCode is assigned, since it writes the new code there.
        View view = LayoutInflater.from(mContext).inflate(R.layout.works_dialog_del_unbundling, null);
        TextView title = (TextView) view.findViewById(R.id.tv_works_dialog_unbundling_del_title);
        tvCode = (TextView) view.findViewById(R.id.tv_works_dialog_unbundling_del_verification_code);

        t1 = (TextView) view.findViewById(R.id.t1_unbundling);
        t2 = (TextView) view.findViewById(R.id.t2_unbundling);
        t3 = (TextView) view.findViewById(R.id.t3_unbundling);
        t4 = (TextView) view.findViewById(R.id.t4_unbundling);

        final EditText editText = (EditText) view.findViewById(R.id.et_works_dialog_unbundling_del_name);
        TextView cancel = (TextView) view.findViewById(R.id.tv_works_cancle_unbundling_del);
        TextView confirm = (TextView) view.findViewById(R.id.tv_works_true_unbundling_del);
        t1.setText("");
        t2.setText("");
        t3.setText("");
        t4.setText("");
        editText.setText("");
        random();

        // The title combines the current child's name with the guardian's relation name.
        title.setText("确定解除" + GlobalVariable.getGlobalVariable().getCurrentChildName() + model.getRelationName() + "的关联关系?");
        final AlertDialog alert = new AlertDialog.Builder(mContext).create();
        alert.setView(view);
        alert.show();
        // The same TextWatcher instance is attached to every new dialog, and it writes into
        // whichever t1..t4 were bound last.
        editText.addTextChangedListener(tw);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alert != null) {
                    alert.dismiss();
                }

            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed input is compared as a string with the digits joined in order. For
                // example, array 3,0,7,1 gives "3071", so a leading 0 must also be typed.
                String str = editText.getText().toString().trim();
                if (str.length() > 0) {
                    String code = "";
                    for (int i = 0; i < array.length; i++) {
                        code += String.valueOf(array[i]);
                    }
                    if (str.equals(code)) {
                        //验证码正确，解除关联
                        delRelation(StudentMethod.delRelation(model.getRelationId()), model.getRelationId());
                        if (alert != null) {
                            alert.dismiss();
                        }
                    } else {
                        BaseApplication.showStringMsgToast("验证码错误");
                    }
                } else {
                    BaseApplication.showStringMsgToast("请输入验证码");
                }
            }
        });
    }

    /**
     * 解除关联关系
     */
    protected void delRelation(String url, final String id) {
        // Sends the unlink request and surrounds it with DelRelatedModel events. Type 0 is posted
        // from onStart, and type 1 is posted first in both onSuccess and onFailure, so every start
        // is paired with an end.
        new HttpUtil().sendSignPostNoParamsAsyncRequest(url,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        DelRelatedModel event = new DelRelatedModel();
                        event.setType(0);
                        EventBus.getDefault().post(event);
                    }

                    public void onSuccess(ResponseInfo<String> responseData) {
                        DelRelatedModel event = new DelRelatedModel();
                        event.setType(1);
                        EventBus.getDefault().post(event);
                        // A status other than 1 shows the network error toast. Status 1 with data
                        // other than "true" shows the failure text, and only "true" removes the
                        // row.
                        HttpResultModel result = HttpResultInfo.strToHttpResultModel(responseData.result.trim());
                        if (result.getResponseStatus() == 1) {
                            if (result.getData().equals("true")) {
                                BaseApplication.showStringMsgToast("解除关联成功");
                                // removeModel matches on the relation id passed in. After that, a
                                // CardEventData is posted for subscribers that track guardian
                                // changes.
                                removeModel(id);
                                //监护人数据发生改变
                                CardEventData cardEventData = new CardEventData("ADD_BIND_PARENT_SUCCESS");
                                EventBus.getDefault().post(cardEventData);
                            } else {
                                BaseApplication.showStringMsgToast("解除关联失败");
                            }
                        } else {
                            BaseApplication.showErrorNetworkToast();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        DelRelatedModel event = new DelRelatedModel();
                        event.setType(1);
                        EventBus.getDefault().post(event);
                        BaseApplication.showErrorNetworkToast();
                    }

                });
    }

    private void random() {
        // Draws each digit 0 to 9 independently, so repeats such as 5,5,0,5 are possible. The code
        // is then written into tvCode as a prompt.
        Random rand = new Random();
        for (int i = 0; i < array.length; i++) {
            array[i] = rand.nextInt(10);
        }
        tvCode.setText("请输入验证码" + array[0] + array[1] + array[2] + array[3]);
    }

    TextWatcher tw = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including deletions, so the boxes always match the current
            // text.
            key = s.toString();
            setKey();
        }
    };

    void setKey() {
        // Clears all four boxes before refilling them, so deleted characters disappear. Only the
        // first four characters are shown: "30712" fills 3, 0, 7, 1 and drops the 2, while "30"
        // leaves t3 and t4 blank.
        char[] charArray = key.toCharArray();
        t1.setText("");
        t2.setText("");
        t3.setText("");
        t4.setText("");
        for (int i = 0; i < charArray.length; i++) {
            if (i == 0) {
                t1.setText(String.valueOf(charArray[0]));
            } else if (i == 1) {
                t2.setText(String.valueOf(charArray[1]));
            } else if (i == 2) {
                t3.setText(String.valueOf(charArray[2]));
            } else if (i == 3) {
                t4.setText(String.valueOf(charArray[3]));
            }
        }
    }

    /**
     * Caches one row's child views so findViewById runs only when the row is first inflated.
     * imgCard is a TextView.
     */
    static class ViewHolder {
        TextView tvName;
        ImageView imgIsMain;
        ImageView imgHeader;
        TextView tvPhone;
        ImageButton imgBtnDel;
        ImageButton imgBtnModify;
        TextView imgCard;
        ImageView imgSelect;
    }

    /**
     * Position of the row whose rename dialog was opened most recently. The rename success
     * callback reads it.
     */
    int index;
}
