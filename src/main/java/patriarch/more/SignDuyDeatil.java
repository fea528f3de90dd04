/*
 * Shows a child's daily detail. The StudentSignAndDutyModel passed under keyguard supplies the
 * sign-in and sign-out times, an optional duty with a name and logo, and a list of appraisal items
 * shown through FlowerAdapter. The child's head image comes from GlobalVariable, with a fallback
 * to a value stored under the user-info key. The layout and fields are bound by xUtils
 * annotations, so ViewUtils.inject must run before initDatas touches any view.
 */
package patriarch.more;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.common.utils.SPUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.myview.MyCircleImageView;
import patriarch.model.AppraiseList;
import patriarch.model.Duty;
import patriarch.model.StudentSignAndDutyModel;

@ContentView(R.layout.activity_sign_duy_detail)
public class SignDuyDeatil extends ToolBarActivity {


    @ViewInject(R.id.img_student)
    private MyCircleImageView img;

    @ViewInject(R.id.txt_duy_name)
    private TextView txtDuyName;

    @ViewInject(R.id.img_duy_left)
    private ImageView imgDuyLeft;

    @ViewInject(R.id.img_duy_right)
    private ImageView imgDuyRight;

    @ViewInject(R.id.txt_sign_in)
    private TextView txtSignIn;

    @ViewInject(R.id.txt_sign_out)
    private TextView txtSignOut;

    @ViewInject(R.id.list)
    private ListView list;

    @ViewInject(R.id.li_no_information)
    private LinearLayout liNoInfor;

    @ViewInject(R.id.view_line)
    private View viewLine;

    @ViewInject(R.id.re_duy_show)
    private RelativeLayout re_duy_show;

    private ArrayList<AppraiseList> appraiseList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject sets the content view and binds the annotated fields, which initDatas depends on.
        ViewUtils.inject(this);
        mTxtTitle.setText("详情");
        initDatas();


    }

    private void initDatas() {

        String headUrlCache = GlobalVariable.getGlobalVariable().getCurrentChildHeader();
        // A null or empty cached header URL is replaced by the value read through SPUtils, using
        // the user-info and student-header keys from string resources.
        if (headUrlCache == null || headUrlCache.isEmpty())
            headUrlCache = SPUtils.get(this, BaseApplication.getContext().getResources().getString(R.string.key_user_info), BaseApplication.getContext().getResources().getString(R.string.key_StudentHeader), true).toString();

        ImageLoaderEngine.getInstance().displayImage(headUrlCache, img);

        Bundle extras = this.getIntent().getExtras();
        if (null != extras) {

            // The model is read under keyguard and its getters are called without a null check, so
            // callers that pass extras are expected to include it.
            StudentSignAndDutyModel studentSignAndDutyModel = (StudentSignAndDutyModel) extras.getSerializable("keyguard");
            String signIn = studentSignAndDutyModel.getSignIn();
            String signOut = studentSignAndDutyModel.getSignOut();
            appraiseList = studentSignAndDutyModel.getAppraiseList();
            Duty duty = studentSignAndDutyModel.getDuty();
            // With a duty, the separator line is hidden and the duty row keeps its visibility. A
            // non-empty logo is shown on both sides of the name, and the name is also set whenever
            // it is non-empty, so a duty with a name but no logo still shows its name.
            if (duty != null) {
                viewLine.setVisibility(View.GONE);
                String dutyName = duty.getDutyName();
                String dutyLogo = duty.getDutyLogo();
                if (dutyLogo != null && !dutyLogo.equals("")) {
                    txtDuyName.setText(dutyName);

                    ImageLoaderEngine.getInstance().displayImage(dutyLogo, imgDuyLeft);
                    ImageLoaderEngine.getInstance().displayImage(dutyLogo, imgDuyRight);
                }
                if (dutyName != null && !dutyName.equals("")) {
                    txtDuyName.setText(dutyName);
                }

            } else {
                // Without a duty, the duty row is hidden and the separator line is shown in its
                // place.
                if (re_duy_show.getVisibility() == View.VISIBLE) {
                    re_duy_show.setVisibility(View.GONE);
                }
                viewLine.setVisibility(View.VISIBLE);
            }
            // A non-empty time string appears unchanged; null or "" shows the fixed placeholder
            // text. The sign-out branch below follows the same rule.
            if (signIn != null) {
                if (!signIn.equals("")) {
                    txtSignIn.setText(signIn);
                } else {
                    txtSignIn.setText("未入园");
                }
            } else {
                txtSignIn.setText("未入园");
            }
            if (signOut != null) {
                if (!signOut.equals("")) {
                    txtSignOut.setText(signOut);
                } else {
                    txtSignOut.setText("未离园");
                }
            } else {
                txtSignOut.setText("未离园");
            }


        }

        // The list gets an adapter only when there are appraisal items. With none, or with no
        // extras at all, the no-information layout is shown instead.
        if (appraiseList != null && appraiseList.size() > 0) {
            // The switch is skipped only when the placeholder is already not VISIBLE and the list
            // is not GONE.
            if (liNoInfor.getVisibility() == View.VISIBLE || list.getVisibility() == View.GONE) {
                liNoInfor.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
            }
            FlowerAdapter flowerAdapter = new FlowerAdapter(appraiseList);
            list.setAdapter(flowerAdapter);
        } else {
            // The switch is skipped only when the placeholder is not GONE and the list is not
            // VISIBLE.
            if (liNoInfor.getVisibility() == View.GONE || list.getVisibility() == View.VISIBLE) {
                liNoInfor.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Holds the appraisal list it is given and shows one row per item, using the position as the
     * item id.
     */
    class FlowerAdapter extends BaseAdapter {
        private ArrayList<AppraiseList> appraiseList;

        public FlowerAdapter(ArrayList<AppraiseList> appraiseList) {
            this.appraiseList = appraiseList;
        }

        @Override
        public int getCount() {
            return appraiseList.size();
        }

        @Override
        public Object getItem(int position) {
            return appraiseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated from activity_sign_duy_assessment and keep their ViewHolder in
            // the tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(SignDuyDeatil.this, R.layout.activity_sign_duy_assessment, null);
                holder = new ViewHolder();
                holder.txtDuyAssement = (TextView) convertView.findViewById(R.id.txt_sign_duy_assessment);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            String itemName = appraiseList.get(position).getItemName();
            // Null or empty item names are not written to the row.
            if (itemName != null && !itemName.equals("")) {
                holder.txtDuyAssement.setText(itemName);
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView txtDuyAssement;
    }
}
