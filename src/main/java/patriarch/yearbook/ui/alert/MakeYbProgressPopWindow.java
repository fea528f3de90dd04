/*
 * Shows a popup list of MakeYbProgressModel entries: the subclass gives BasePopWindowConsign a
 * YbMakeProgressAdapter over the passed list and a vertical LinearLayoutManager.
 */
package patriarch.yearbook.ui.alert;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import patriarch.yearbook.adapter.YbMakeProgressAdapter;
import patriarch.yearbook.mvp.model.MakeYbProgressModel;

public class MakeYbProgressPopWindow extends BasePopWindowConsign{

    private final ArrayList<MakeYbProgressModel> makeYbProgressModels;

    public MakeYbProgressPopWindow(Activity context
            , ArrayList<MakeYbProgressModel> makeYbProgressModels) {
        super(context);
        // The list is assigned before initPopupWindow() so that it is already set if that call
        // builds the adapter.
        this.makeYbProgressModels = makeYbProgressModels;
        initPopupWindow();
    }

    @Override
    protected RecyclerView.Adapter getAdapter(Activity context) {
        return new YbMakeProgressAdapter(context, makeYbProgressModels);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager(Activity context) {
        return new LinearLayoutManager(context);
    }


    @Override
    protected void popHide() {

    }
}
