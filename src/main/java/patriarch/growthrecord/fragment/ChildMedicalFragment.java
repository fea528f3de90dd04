/*
 * Lists a child's health-check records in a RecyclerView. Each onCreateView inflates a fresh
 * layout, registers with EventBus if needed, and fetches the list for the current child.
 * MedicalEvent, EventBusModel of type 21 and any UserStudentModel event each refetch it. A
 * code-200 response shows the list and hands the data to the adapter, any other code shows the
 * empty view, and a network failure only shows a toast and logs the error.
 */
package patriarch.growthrecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.base.BaseFragment;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.check_in_out_duty.mvp.CheckInOutDutyMethod;
import patriarch.child_medical_examination.mvp.MedicalEvent;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.growthrecord.adapter.ChildMedicalContainerAdapter;
import patriarch.growthrecord.bean.HealthCheckModel;
import patriarch.home.util.JsonUtil;
import patriarch.model.EventBusModel;
import patriarch.model.UserStudentModel;

/**
 * Desc:体检信息
 */
public class ChildMedicalFragment extends BaseFragment {
    private RecyclerView medicalList;
    private TextView emptyView;
    private ChildMedicalContainerAdapter medicalAdapter;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onCreateView can run several times for one instance while unregistering happens only in
        // onDestroy, so the check prevents a second registration, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View view = inflater.inflate(R.layout.child_medical_fragment, container, false);
        medicalList = view.findViewById(R.id.child_medical_list);
        emptyView = view.findViewById(R.id.empty_view);

        initData();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MedicalEvent event) {
        getHealthCheckModelList(GlobalVariable.getGlobalVariable().getCurrentChildId());
    }

    private void initData() {
        medicalList.setLayoutManager(new LinearLayoutManager(requireContext()));
        medicalAdapter = new ChildMedicalContainerAdapter(requireContext());
        medicalList.setAdapter(medicalAdapter);
        getHealthCheckModelList(GlobalVariable.getGlobalVariable().getCurrentChildId());
    }


    public void getHealthCheckModelList(String childId) {
        String url = CheckInOutDutyMethod.getHealthCheckModelList(childId);
        // Uses a token-authenticated GET; the callback switches list and empty-view visibility
        // directly.
        new HttpUtil().sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim();
                ZLog.e("幼儿体检:" + result);
                HealthCheckModel healthCheckModel = JsonUtil.fromJson(result, new HealthCheckModel(), url);
                if (healthCheckModel.getCode() == 200) {
                    medicalList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // The data may be null here; initDatas replaces it with an empty bean.
                    initDatas(healthCheckModel.getData());
                } else {
                    medicalList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure leaves the list, empty view and adapter exactly as they were.
                BaseApplication.showErrorNetworkToast();
                ZLog.e("幼儿体检异常:" + e.getMessage());
            }
        });
    }

    /**
     * Clears the adapter before loading, so each response replaces the previous records instead of
     * adding to them; the adapter always receives a non-null bean.
     */
    private void initDatas(HealthCheckModel.DataBean data) {
        medicalAdapter.deleteMDatas();
        if (data != null) {
            medicalAdapter.initMData(data);

        } else {
            medicalAdapter.initMData(new HealthCheckModel.DataBean());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel eventBusModel) {
        // Only type 21 triggers a reload; all other EventBusModel types are ignored.
        if (eventBusModel.getType() == 21) {
            getHealthCheckModelList(GlobalVariable.getGlobalVariable().getCurrentChildId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStudentModel(UserStudentModel userStudentModel) {
        // Reloads for whichever child is current when the event arrives, whatever the event
        // carries.
        getHealthCheckModelList(GlobalVariable.getGlobalVariable().getCurrentChildId());
    }


    /**
     * Called when the fragment is no longer in use.  This is called
     * after {@link #onStop()} and before {@link #onDetach()}.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
