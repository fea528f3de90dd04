/*
 * A transparent, focusable popup menu whose rows all come from one inflated layout. Each
 * constructor chooses which rows it looks up, hides or relabels, and which ones get this class as
 * their click listener. onClick maps the clicked row's id to a fixed label and passes it to the
 * callback registered through setOnDevicePopClick. Because that callback is read at click time, it
 * may be set after construction; until it is set, clicks do nothing.
 */
package patriarch.parentswork.widget.child.recommend_draw.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.BaseApplication;

/**
 * 下方：备课分享成长更该 园本课程成长轨迹分享
 */
public class ClassResourcePopWindow extends PopupWindow implements View.OnClickListener {


    /**
     * Only the rows looked up by the constructor that was used are non-null; the others stay null
     * for the popup's lifetime.
     */
    private RelativeLayout popEdit, popDel, popAdd, popTest, popPlane, popObserve, popMake, copyOwn, sharePop;
    //复制到我的绘本
    private TextView copyClass,testTalk;

    /**
     * Stays null until setOnDevicePopClick is called; every branch of onClick checks it before
     * calling.
     */
    private devicePopClick currentClick = null;

    private ImageView resourceRead;

    /**
     * Makes only the add row clickable and hides the test and observe rows.
     */
    public ClassResourcePopWindow(int category) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        // Inflates with the application context and no parent, so the popup's size comes from the
        // WRAP_CONTENT values passed to super.
        View view = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.pop_resource_class, null);
        setContentView(view);


        popAdd = view.findViewById(R.id.resource_pop_add);
        resourceRead = view.findViewById(R.id.resource_pop_test_icon);
        popTest = view.findViewById(R.id.resource_pop_test);
        popTest.setVisibility(View.GONE);
        popObserve = view.findViewById(R.id.resource_pop_observe);
        popObserve.setVisibility(View.GONE);
        popAdd.setOnClickListener(this);
        setAnimationStyle(R.style.pop_add);
    }

    /**
     * Registers the add, test and observe rows for clicks and leaves their visibility as the
     * layout defines it.
     */
    public ClassResourcePopWindow() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        View view = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.pop_resource_class, null);
        setContentView(view);
        popAdd = view.findViewById(R.id.resource_pop_add);
        popTest = view.findViewById(R.id.resource_pop_test);
        popObserve = view.findViewById(R.id.resource_pop_observe);
        popAdd.setOnClickListener(this);
        popTest.setOnClickListener(this);
        popObserve.setOnClickListener(this);
        setAnimationStyle(R.style.pop_add);
    }

    /**
     * Same three clickable rows as the no-argument constructor, but sets the text of the test
     * label to "阅读" and the copy label to "复制到我的绘本".
     */
    public ClassResourcePopWindow(ArrayList<Integer> alll, ArrayList<String> alls) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        View view = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.pop_resource_class, null);
        setContentView(view);
        popAdd = view.findViewById(R.id.resource_pop_add);
        resourceRead = view.findViewById(R.id.resource_pop_test_icon);
        popTest = view.findViewById(R.id.resource_pop_test);
        popObserve = view.findViewById(R.id.resource_pop_observe);

        testTalk = view.findViewById(R.id.test_talk);
        testTalk.setText("阅读");
        copyClass = view.findViewById(R.id.copy_class);
        copyClass.setText("复制到我的绘本");


        popAdd.setOnClickListener(this);
        popTest.setOnClickListener(this);
        popObserve.setOnClickListener(this);
        setAnimationStyle(R.style.pop_add);
    }

    /**
     * Looks up all nine rows and uses isCheck to choose which ones are shown; the make row is
     * hidden in every case.
     */
    public ClassResourcePopWindow(int isCheck, String name) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);


        View view = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.pop_resource_class, null);
        setContentView(view);
        popEdit = view.findViewById(R.id.resource_pop_edit);
        popDel = view.findViewById(R.id.resource_pop_del);
        popPlane = view.findViewById(R.id.resource_pop_plan);
        popMake = view.findViewById(R.id.resource_pop_make);
        copyOwn = view.findViewById(R.id.resource_pop_copy_own);
        popAdd = view.findViewById(R.id.resource_pop_add);
        popTest = view.findViewById(R.id.resource_pop_test);
        popObserve = view.findViewById(R.id.resource_pop_observe);
        sharePop = view.findViewById(R.id.resource_pop_share);

        //0 未选中 1 本园课程      2 学习心得  3 收藏课程
        popMake.setVisibility(View.GONE);
        // Case 1 shows copy-own and hides add, observe, share, edit, delete and make, which leaves
        // test and plan at their layout visibility. Case 2 hides copy-own, add, observe, share and
        // make, which leaves edit, delete, test and plan. Case 3 hides only copy-own. Any other
        // value, such as 0, keeps the layout defaults apart from make.
        switch (isCheck) {
            case 1:
                copyOwn.setVisibility(View.VISIBLE);
                popAdd.setVisibility(View.GONE);
                popObserve.setVisibility(View.GONE);
                sharePop.setVisibility(View.GONE);
                popEdit.setVisibility(View.GONE);
                popDel.setVisibility(View.GONE);
                popMake.setVisibility(View.GONE);

                break;
            case 2:
                copyOwn.setVisibility(View.GONE);
                popAdd.setVisibility(View.GONE);
                popObserve.setVisibility(View.GONE);
                sharePop.setVisibility(View.GONE);
                popMake.setVisibility(View.GONE);

                break;
            case 3:
                copyOwn.setVisibility(View.GONE);
                break;
        }

        // Listeners are attached to all nine rows regardless of visibility. Rows set to GONE
        // cannot be tapped, so their handlers never fire.
        popEdit.setOnClickListener(this);
        popDel.setOnClickListener(this);
        popAdd.setOnClickListener(this);
        popTest.setOnClickListener(this);
        popObserve.setOnClickListener(this);
        popPlane.setOnClickListener(this);
        popMake.setOnClickListener(this);
        copyOwn.setOnClickListener(this);
        sharePop.setOnClickListener(this);
        setAnimationStyle(R.style.pop_add);

    }

    /**
     * The label string is the only data the callback receives, so it tells rows apart by that
     * text. Changing a label changes what callers see.
     */
    @Override
    public void onClick(View v) {
        // A click from any view id not listed falls to default and is ignored.
        switch (v.getId()) {
            case R.id.resource_pop_edit:
                if (currentClick != null) currentClick.submit("编辑");
                break;
            case R.id.resource_pop_del:
                if (currentClick != null) currentClick.submit("删除");
                break;
            case R.id.resource_pop_add:
                if (currentClick != null) currentClick.submit("添加到本园资源");
                break;
            case R.id.resource_pop_observe:
                if (currentClick != null) currentClick.submit("添加到园本课程");
                break;
            case R.id.resource_pop_plan:
                if (currentClick != null) currentClick.submit("教案");
                break;
            case R.id.resource_pop_make:
                if (currentClick != null) currentClick.submit("编辑课件");
                break;
            //复制到个人资源库
            case R.id.resource_pop_copy_own:
                if (currentClick != null) currentClick.submit("复制到个人资源库");
                break;
            case R.id.resource_pop_test:
                if (currentClick != null) currentClick.submit("试课");
                break;
            case R.id.resource_pop_share:
                if (currentClick != null) currentClick.submit("分享到在成长数字资源中心");
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier callback; passing null turns click reporting off.
     */
    public void setOnDevicePopClick(devicePopClick onDevicePopClick) {
        currentClick = onDevicePopClick;
    }

    /**
     * Receives the fixed label of the tapped row.
     */
    public interface devicePopClick {
        void submit(String content);
    }


}
