/*
 * Pairs the presenter's request method, which takes the query keys, with the view callback of the
 * same name, which receives the parsed list of food groups.
 */
package patriarch.recipes.mvp.presenter;

import com.eldevio.common.mvp.view.IBaseLoadingView;

import java.util.ArrayList;

import patriarch.home.entity.HomeFoodBannerEntity;

public interface IChildRecipesContract {

    interface IChildRecipesDetailPresenter {

        /**
         * 获取食谱数据
         */
        void getFoodWeekList(String childId, String schoolId, String dayType);
    }


    interface IChildRecipesDetailView extends IBaseLoadingView {


        /**
         * 获取食谱数据
         */
        void getFoodWeekList(ArrayList<HomeFoodBannerEntity> dataList);
    }
}
