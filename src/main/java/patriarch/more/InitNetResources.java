/*
 * Supplies placeholder views for the empty-content, no-network and refresh states by inflating
 * layouts without a parent. Helper methods then look up a child in a view the caller already
 * holds. getTxtContent and getViewNetOnce expect a view whose layout holds the matching id;
 * otherwise findViewById gives null and they return null.
 */
package patriarch.more;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import patriarch.R;

//加载无网络和加载错误视图对象方法
public class InitNetResources {
    public InitNetResources(){}

    /**
     * 设置网络不好或者网络未连接时的图片
     * */
    public static View getViewContent(Context context){
        View permissionView = View.inflate(context, R.layout.activity_no_content, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        permissionView.setLayoutParams(params);

        // Asks for a new layout pass so the params set in code take effect.
        permissionView.requestLayout();
        return permissionView;
    }

    /**
     * 网络不好或者网络未连接时的显示内容
     * */
    public static TextView getTxtContent(View view){
        return (TextView) view.findViewById(R.id.txt_content);
    }

    /**
     *重新获取数据的按钮事件
     * */
    public static View getViewNetWorking(Context context){
        // Also inflated with a null root, so the caller's container decides its size.
        return View.inflate(context, R.layout.activity_no_networking, null);
    }

    /**
     *重新获取数据的控件
     * */
    public static RelativeLayout getViewNetOnce(View view){
        return (RelativeLayout) view.findViewById(R.id.re_net_once);
    }

    /**
     * 刷新普通栏目内数据
     * */
    public static View getRefech(Context context){
        return View.inflate(context, R.layout.refech_infor, null);
    }
}
