/*
 * Runs a file upload on a background thread and reports its outcome to an xUtils RequestCallBack.
 * xUtilsUploadFile wraps the stored UploadFileModel in an HttpURLUploadPiecePhotoThread, built
 * with the application context, and starts it. On success a ResponseInfoModel is built locally,
 * serialized to JSON with Gson and passed as the result of a ResponseInfo to onSuccess. On failure
 * onFailure receives a new HttpException.
 */
package patriarch.upload.xutilsupload;

import com.melvelor.common.HttpUploadCallBack;
import com.melvelor.common.UploadFileModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eldevio.common.SoftMethod;
import com.eldevio.common.utils.StringNullAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import patriarch.common.BaseApplication;
import patriarch.upload.httpupload.HttpURLUploadPiecePhotoThread;
import patriarch.upload.model.ResponseInfoModel;

public class xUtilsUpload {

    RequestCallBack<String> mCallBack;
    HttpUtils httpUpload = new HttpUtils();

    UploadFileModel mFile;

    public xUtilsUpload(UploadFileModel file, RequestCallBack<String> uploadCallBack) {
        mFile = file;
        mCallBack = uploadCallBack;
    }

    /**
     * Returns as soon as the thread is started; the outcome arrives later, only through the
     * callback given to the constructor.
     */
    public void xUtilsUploadFile() {
        HttpURLUploadPiecePhotoThread u = new HttpURLUploadPiecePhotoThread(
                BaseApplication.getContext(), new HttpUploadCallBack() {
            @Override
            public void uploadSuccess(String msg, UploadFileModel file) {
                // No raw HTTP response exists on this path, so the ResponseInfo carries only the
                // JSON result set below.
                ResponseInfo<String> responseInfo = new ResponseInfo<>(null, "", false);
                ResponseInfoModel model = getResponseInfoModel(file);
                GsonBuilder gsonBuilder = new GsonBuilder();
                // StringNullAdapter is registered for String, so String fields of the model are
                // serialized through it rather than through Gson's default handling.
                gsonBuilder.registerTypeAdapter(String.class, new StringNullAdapter());
                Gson gson = gsonBuilder.create();
                // toJson returns a String, so the cast on the next line cannot fail.
                Object result = gson.toJson(model);
                responseInfo.result = (String) result;
                mCallBack.onSuccess(responseInfo);
            }

            @Override
            public void uploadFailure(String msg, UploadFileModel file) {
                // The thread's msg is not passed on; the caller always gets a fresh HttpException
                // and this fixed text.
                mCallBack.onFailure(new HttpException(), "上传失败");
            }
        }, mFile);
        new Thread(u).start();
    }

    /**
     * The success body is built here, not parsed from the server: status 1, success flag true,
     * start offset 0. The thumbnail path is the OSS base URL from SoftMethod with the file's
     * server save path appended.
     */
    private static ResponseInfoModel getResponseInfoModel(UploadFileModel file) {
        ResponseInfoModel model = new ResponseInfoModel();
        model.setResponseStatus(1);
        model.setErrorMessage("上传成功！");
        ResponseInfoModel.DataBean dataBean = new ResponseInfoModel.DataBean();
        dataBean.setIsSuccess(true);
        dataBean.setMsg("成功");
        dataBean.setThumbnailPath(SoftMethod.getOssUrl() + file.getServerSavePath());
        dataBean.setStartOffset(0);
        model.setData(dataBean);
        return model;
    }
}
