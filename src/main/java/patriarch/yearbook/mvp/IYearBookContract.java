/*
 * Defines the callback pairs the yearbook screens use: a detail view with its presenter, and a
 * parent-note view with its presenter. Presenter methods take request models, ids and often a page
 * position. The view method of the same name receives the result, often with that page position
 * again so the view can update the right page. Both views extend IBaseLoadingView.
 */
package patriarch.yearbook.mvp;

import com.eldevio.common.mvp.view.IBaseLoadingView;

import java.util.ArrayList;

import patriarch.yearbook.mvp.model.AddYBFileModel;
import patriarch.yearbook.mvp.model.CheckFaceModel;
import patriarch.yearbook.mvp.model.ExchangeFileModel;
import patriarch.yearbook.mvp.model.FileLayoutModel;
import patriarch.yearbook.mvp.model.ParentNoteModel;
import patriarch.yearbook.mvp.model.UpdatePageIntroModel;
import patriarch.yearbook.mvp.model.UpdateYBChildInfoModel;
import patriarch.yearbook.mvp.model.UpdateYBFileModel;
import patriarch.yearbook.mvp.model.YBCompleteReturnModel;
import patriarch.yearbook.mvp.model.YBFileModel;
import patriarch.yearbook.mvp.model.YBInfoModel;

/**
 * yearBook View 和 Presenter 接口
 */
public interface IYearBookContract {

    /**
     * YearBook View 接口设定
     */
    interface IYearBookDetailView extends IBaseLoadingView {
        /**
         * Shares its name with the presenter call that fetches details by id, but here it receives
         * the loaded YBInfoModel instead of making a request.
         */
        void getYBInfo(YBInfoModel model); //年鉴详情,成功回调的数据
        void postAutoCreatePage(boolean first); //自动生成页回调
        void postUpdateYBFile(boolean refresh); //更新图片/视频,文件，回调
        void postUpdatePageIntro(boolean refresh,UpdatePageIntroModel introModel,int position); //重载单页简介回调
        /**
         * Receives a success flag and a destination file id, together with the same YBFileModel
         * and page position types that the presenter's postExchangeFile takes.
         */
        void postExchangeFile(boolean success,String desFileId,YBFileModel ybFileModel,int pagePosition);
        /**
         * 新增年鉴文件返回
         */
        void postAddYBFile(YBFileModel model,int pagePosition);
        /**
         * The fileId and pagePosition match the arguments of the presenter's postDelYBFile.
         */
        void postDelYBFile(boolean refresh,String fileId,int pagePosition);
        void postSetWorkbookBg(boolean b);
        void postCheckYBFace(CheckFaceModel model);
        void postUpdateChildInfo(boolean nicknameChange,UpdateYBChildInfoModel model);
        void postSetYearbookComplete(YBCompleteReturnModel model);
        /**
         * Result of the batch presenter call postAddYBPreFile; unlike postAddYBFile it carries a
         * list and no page position.
         */
        void postAddYBPreFile(ArrayList<YBFileModel> model);
        void postChangeYBFileLayout(boolean b);
    }

    /**
     * YearBook IP层 接口设定
     */
    interface IYearBookPresenter {
        //年鉴详情
        void getYBInfo(String id);

        //提交年鉴文件，支持图册和视频
        void postUpdateYBFile(UpdateYBFileModel fileModel);

        //提交年鉴页面简介
        void postUpdatePageIntro(UpdatePageIntroModel introModel,int position);

        //自动生成页
        void postAutoCreatePage(String workbookId);

        //手动交换年鉴文件
        void postExchangeFile(ExchangeFileModel exchangeFileModel, YBFileModel ybFileModel, int pagePosition);

        //手动新增年鉴文件
        void postAddYBFile(AddYBFileModel fileModel, int pagePosition);
        void postAddYBPreFile(ArrayList<AddYBFileModel> files);

        //删除年鉴文件
        void postDelYBFile(String fileId, int pagePosition);

        //切换年鉴页面排版
        void postChangeYBFileLayout(FileLayoutModel fileLayoutModel);

        //设置内页封面
        void postSetWorkbookBg(String workbookId,int fileId);

        /**
         * Takes the file id as a String, while postSetWorkbookBg takes its fileId as an int.
         */
        void postCheckYBFace(String fileId);

        /**
         * The view's matching postUpdateChildInfo also reports whether the nickname changed.
         */
        void postUpdateChildInfo(UpdateYBChildInfoModel updateInfo);

        void postSetYearbookComplete(String complete);

    }


    /**
     * yearBook Parent 消息 View接口
     */
    interface IParentMsgView extends IBaseLoadingView {
        void postUpdateParentNote(boolean success, ParentNoteModel model);
    }


    /**
     * yearBook Parent 消息 IP层 接口
     */
    interface ParentMsgPresenter {
        //提交年鉴提示消息
        void postUpdateParentNote(ParentNoteModel noteModel);
    }
}
