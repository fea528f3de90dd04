/*
 * Turns actions on a growth book's detail screen into single HTTP calls through the shared I/O
 * model, and hands each reply back to the attached view. Every method checks its inputs in the
 * same order: an empty argument, then the URL built by YearBookMethod, then whether a view is
 * attached. If any check fails, it returns without calling the view. Endpoints that only confirm
 * an action are judged by comparing the body with the literal text true. The others are parsed
 * with the shared Gson into model objects. Values the server does not return, such as indexes and
 * type codes, are captured as final locals and echoed back to the view.
 */
package patriarch.yearbook.mvp.persenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.BasePresenter;
import com.eldevio.common.mvp.data.XRequestCallBack;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

import patriarch.yearbook.mvp.IYearBookContract;
import patriarch.yearbook.mvp.YearBookMethod;
import patriarch.yearbook.mvp.model.AddYBFileModel;
import patriarch.yearbook.mvp.model.CheckFaceModel;
import patriarch.yearbook.mvp.model.ExchangeFileModel;
import patriarch.yearbook.mvp.model.FileLayoutModel;
import patriarch.yearbook.mvp.model.UpdatePageIntroModel;
import patriarch.yearbook.mvp.model.UpdateYBChildInfoModel;
import patriarch.yearbook.mvp.model.UpdateYBFileModel;
import patriarch.yearbook.mvp.model.YBCompleteReturnModel;
import patriarch.yearbook.mvp.model.YBFileModel;
import patriarch.yearbook.mvp.model.YBInfoModel;

/*
 *
 * 电子成长(成长手册 或 成长相册)presenter类
 * */
public class YearBookDetailPresenter extends BasePresenter<IYearBookContract.IYearBookDetailView> implements IYearBookContract.IYearBookPresenter {

    public YearBookDetailPresenter(Context context) {
        super(context);
    }


    /**
     * Loads the book with a GET request and parses the whole reply body into one YBInfoModel for
     * the view.
     */
    @Override
    public void getYBInfo(final String yearBookId) {
        if (isTextsIsEmpty(yearBookId)) {
            return;
        }
        String urlStr = YearBookMethod.getYBInfo(yearBookId);
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.getNetRequest(urlStr, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String s) {
                YBInfoModel model = mGson.fromJson(s, YBInfoModel.class);
                getAttachView().getYBInfo(model);
            }

            // Both error overrides only call the superclass, so on a network error or failure the
            // view gets no callback from this method.
            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
            }
        });
    }


    /**
     * The reply is only true or false, so fileId and selectPageIndex are echoed back to the view
     * to identify which file and page the result belongs to.
     */
    @Override
    public void postDelYBFile(final String fileId, final int selectPageIndex) {
        if (isTextsIsEmpty(fileId)) {
            return;
        }
        String urlStr = YearBookMethod.postDelYBFile(fileId);
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        // The file id is carried in the URL, so the request is posted without a JSON body.
        mIIOModel.postNetNoJsonRequest(urlStr, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String s) {
                getAttachView().postDelYBFile(s.equals("true"), fileId, selectPageIndex);
            }
        });
    }

    /**
     * Unlike most methods here, this one reports failures to the view, so a view waiting for the
     * page to be created is told when it fails.
     */
    @Override
    public void postAutoCreatePage(String yearBookId) {
        if (isTextsIsEmpty(yearBookId)) {
            return;
        }
        final String urlStr = YearBookMethod.postAutoCreatePage(yearBookId);
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.postNetNoJsonRequest(urlStr, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String s) {
                getAttachView().postAutoCreatePage(s.equals("true"));
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
                // The message is empty because a network error supplies only an error code, with
                // no text to show.
                getAttachView().onError("");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                getAttachView().onError("");
            }
        });
    }

    /**
     * updatePageType is not sent to the server. It is held for the callback, so the view can tell
     * which kind of page edit finished.
     */
    @Override
    public void postUpdatePageIntro(final UpdatePageIntroModel model, final int updatePageType) {
        if (model == null) {
            return;
        }
        String urlStr = YearBookMethod.postUpdatePageIntro();
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.postNetJsonRequest(urlStr, mGson.toJson(model), new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String s) {
                getAttachView().postUpdatePageIntro(s.equals("true"), model, updatePageType);
            }
        });
    }

    /**
     * bgFileIdx goes into the URL builder unchecked here, so any int, including a negative one, is
     * passed through as given.
     */
    @Override
    public void postSetWorkbookBg(String yearBookId, int bgFileIdx) {
        if (isTextsIsEmpty(yearBookId)) {
            return;
        }
        String urlStr = YearBookMethod.postSetWorkbookBg(yearBookId, bgFileIdx);
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.postNetNoJsonRequest(urlStr, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String s) {
                getAttachView().postSetWorkbookBg(s.equals("true"));
            }
        });
    }

    /**
     * The posted model is returned with the result, so the view can apply the same child info
     * locally once the server accepts it.
     */
    @Override
    public void postUpdateChildInfo(final UpdateYBChildInfoModel model) {
        if (model == null) {
            return;
        }
        String urlStr = YearBookMethod.postUpdateChildInfo();
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.postNetJsonRequest(urlStr, mGson.toJson(model), new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String s) {
                getAttachView().postUpdateChildInfo(s.equals("true"), model);
            }
        });
    }

    /**
     * addYBType is not part of the request. It travels only to the callback, together with the
     * YBFileModel parsed from the reply body.
     */
    @Override
    public void postAddYBFile(AddYBFileModel model, final int addYBType) {
        if (model == null) {
            return;
        }
        String urlStr = YearBookMethod.postAddYBFile();
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.postNetJsonRequest(urlStr, mGson.toJson(model), new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String s) {
                YBFileModel ybFileModel = mGson.fromJson(s, YBFileModel.class);
                getAttachView().postAddYBFile(ybFileModel, addYBType);
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
                getAttachView().onError("");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                // A network error reports an empty message, but this path passes on the failure
                // text s from the HTTP layer.
                getAttachView().onError(s);
            }
        });
    }

    @Override
    public void postUpdateYBFile(UpdateYBFileModel model) {
        if (model == null) {
            return;
        }
        String urlStr = YearBookMethod.postUpdateYBFile();
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.postNetJsonRequest(urlStr, mGson.toJson(model), new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String s) {
                getAttachView().postUpdateYBFile(s.equals("true"));
            }
        });
    }

    /**
     * A null or empty list returns before any work, so no request is sent for zero files.
     * Otherwise the whole list is serialised as one JSON array.
     */
    @Override
    public void postAddYBPreFile(ArrayList<AddYBFileModel> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        String urlStr = YearBookMethod.postAddYBPreFile();
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.postNetJsonRequest(urlStr, mGson.toJson(list), new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String s) {
                // A TypeToken is needed because generic types are erased at runtime. Passing
                // ArrayList.class would leave Gson unaware of the YBFileModel element type.
                ArrayList<YBFileModel> ybFileModel = mGson.fromJson(s, new TypeToken<ArrayList<YBFileModel>>() {

                }.getType());
                getAttachView().postAddYBPreFile(ybFileModel);
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
                getAttachView().onError("");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                // As in postAddYBFile, transport failures forward the HTTP layer's text, while a
                // network error code becomes an empty message.
                getAttachView().onError(s);
            }
        });
    }

    /**
     * The server only confirms the swap, so firstFileModel and selectedYBType are handed back
     * unchanged for the view to update its own data.
     */
    @Override
    public void postExchangeFile(ExchangeFileModel model, final YBFileModel firstFileModel, final int selectedYBType) {
        if (model == null) {
            return;
        }
        String urlStr = YearBookMethod.postExchangeFile();
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        // The first file id is read before the request is sent, so the callback uses the id that
        // was actually posted.
        final String firstId = model.getFirstFileId();
        // Logs the exact JSON body that is sent next, serialised a second time from the same
        // model.
        Log.i("postExchangeFile", "postExchangeFile:===== " + mGson.toJson(model));
        mIIOModel.postNetJsonRequest(urlStr, mGson.toJson(model), new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String s) {
                getAttachView().postExchangeFile(s.equals("true"), firstId, firstFileModel, selectedYBType);
            }
        });
    }

    @Override
    public void postChangeYBFileLayout(FileLayoutModel model) {
        if (model == null) {
            return;
        }
        // A layout change is sent as the serialised FileLayoutModel, and its outcome is only a
        // true or false flag for the view.
        String urlStr = YearBookMethod.postChangeYBFileLayout();
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.postNetJsonRequest(urlStr, mGson.toJson(model), new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String s) {
                getAttachView().postChangeYBFileLayout(s.equals("true"));
            }
        });
    }

    /**
     * Marks the book complete. Its reply is parsed into a YBCompleteReturnModel rather than
     * checked against true, so the view receives structured details.
     */
    @Override
    public void postSetYearbookComplete(String yearBookId) {
        if (isTextsIsEmpty(yearBookId)) {
            return;
        }
        String urlStr = YearBookMethod.postSetYearbookComplete(yearBookId);
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.postNetNoJsonRequest(urlStr, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String s) {
                // Any body that Gson cannot read as a YBCompleteReturnModel throws inside the
                // callback, before the view is reached.
                YBCompleteReturnModel model = mGson.fromJson(s, YBCompleteReturnModel.class);
                getAttachView().postSetYearbookComplete(model);
            }
        });

    }

    /**
     * Posts a face check for the whole book with the id in the URL, and parses the reply into a
     * CheckFaceModel for the view.
     */
    @Override
    public void postCheckYBFace(String yearBookId) {
        if (isTextsIsEmpty(yearBookId)) {
            return;
        }
        String urlStr = YearBookMethod.postCheckYBFace(yearBookId);
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.postNetNoJsonRequest(urlStr, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String s) {
                CheckFaceModel model = mGson.fromJson(s, CheckFaceModel.class);
                getAttachView().postCheckYBFace(model);
            }
        });
    }


}
