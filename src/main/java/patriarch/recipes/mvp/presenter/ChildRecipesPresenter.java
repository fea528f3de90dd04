/*
 * Loads the food groups for a childId, schoolId and dayType and hands the parsed list to the
 * attached view. getFoodWeekList returns silently if any argument is empty, if the URL built by
 * HomePageMethod is empty, or if no view is attached. Otherwise the response text is parsed with
 * Gson into HomeFoodBannerEntity objects and passed to the view's getFoodWeekList.
 */
package patriarch.recipes.mvp.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.BasePresenter;
import com.eldevio.common.mvp.data.NRequestCallBack;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

import patriarch.common.method.HomePageMethod;
import patriarch.home.entity.HomeFoodBannerEntity;

/**
 * 营养菜谱具体几天内容
 */

public class ChildRecipesPresenter extends BasePresenter<IChildRecipesContract.IChildRecipesDetailView> implements IChildRecipesContract.IChildRecipesDetailPresenter {

    public ChildRecipesPresenter(Context context) {
        super(context);
    }


    @Override
    public void getFoodWeekList(String childId, String schoolId, String dayType) {
        if (isTextsIsEmpty(childId, schoolId, dayType))
            return;
        String url = HomePageMethod.getFoodDayList(childId, schoolId, dayType);
        if (isTextsIsEmpty(url))
            return;
        if (!isViewAttached())
            return;
        mIIOModel.getNetRequest(url, new NRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String result) {
                // The TypeToken keeps the generic element type, so Gson builds
                // HomeFoodBannerEntity objects rather than plain maps.
                ArrayList<HomeFoodBannerEntity> foodBannerEntity = mGson.fromJson(result, new TypeToken<ArrayList<HomeFoodBannerEntity>>() {
                }.getType());
                getAttachView().getFoodWeekList(foodBannerEntity);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure, only the base callback's handling and a log line run; the view never
                // receives a list.
                super.onFailure(error, msg);
                ZLog.e("error -> " + error.getMessage());
            }
        });
    }
}
