/*
 * Declares the view and presenter interfaces for two screens: transfer card info and card handling
 * records. Each presenter method takes ids or a type string, and its view counterpart of the same
 * name receives the outcome, such as a list of relations, an unbind result with a message, or
 * payment data. Both views extend IBaseLoadingView.
 */
package patriarch.more.safecard.mvp.presenter;

import com.eldevio.common.mvp.view.IBaseLoadingView;

import java.util.ArrayList;

import patriarch.more.safecard.mvp.model.BindRelationListModel;
import patriarch.more.safecard.mvp.model.PayListForApplyCardModel;
import patriarch.more.safecard.mvp.model.PayServiceForApplyCardModel;

/**
 * Describe:转接卡 合约类接口
 */
public interface ITransferCardContract {
    interface ITransferCardInfoView extends IBaseLoadingView {

        void getRelationListByStudent(ArrayList<BindRelationListModel> data);

        void postUnBindCard(boolean rst,String msg);

        /**
         * Overloaded with the next method: this result callback carries no data, while the other
         * carries a PayListForApplyCardModel.
         */
        void postApplyOrderForApplyCard();

        void postApplyOrderForApplyCard(PayListForApplyCardModel data);

        void getPayInfoForApplyCard(PayServiceForApplyCardModel data);
    }

    interface ITransferCardInfoPresenter {

        void getRelationListByStudent(String cardID);

        void postUnBindCard(String relationId);

        void postApplyOrderForApplyCard(String userId, String ServiceId);

        void getPayInfoForApplyCard(String userId, String relationId);
    }

    interface ICardHandingRecordView extends IBaseLoadingView {
        void getPayListForApplyCard(ArrayList<PayListForApplyCardModel> data );
    }

    interface ICardHandingRecordPresenter {

        void getPayListForApplyCard(String userId, String strType);
    }
}
