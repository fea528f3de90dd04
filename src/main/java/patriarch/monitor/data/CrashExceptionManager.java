/*
 * Stores crash details in a local database and reports them, along with response-and-URL reports
 * and OSS service errors, to a monitoring endpoint. Each report wraps the current account ids and
 * device details in a CrashExceptionModel whose monitorExtendMsg holds the specific payload as a
 * JSON string, typed 1 for stored crashes and 2 for the others. The three builder methods do their
 * work on a new thread and end in uploadException, which posts asynchronously. Stored rows stay in
 * the database until a type-1 report gets back code 200, so crashes written by insert survive
 * restarts until a later checkException succeeds.
 */
package patriarch.monitor.data;

import android.os.Build;

import com.alibaba.sdk.android.oss.ServiceException;
import com.melvelor.data.mmkv.LocalStorage;
import com.melvelor.room.database.UploadFileDataBase;
import com.melvelor.room.entity.CrashExceptionDaoEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eldevio.common.BaseApp;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.StringNullAdapter;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.StringEntity;

import patriarch.common.AppUtils;
import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.common.GlobalVariable;
import patriarch.config.AppConfig;
import patriarch.home.util.IntenetUtil;
import patriarch.home.util.JsonUtil;
import patriarch.monitor.CrashMethod;
import patriarch.monitor.model.CrashExceptionEntity;
import patriarch.monitor.model.CrashExceptionModel;
import patriarch.monitor.model.JsonExceptionEntity;
import patriarch.monitor.model.OssExceptionEntity;

/**
 * Singleton shared by the crash handler and the upload callers; apart from the instance it keeps
 * no fields, so all persisted state lives in the crash table.
 */
public class CrashExceptionManager {

    /**
     * Volatile so that a thread reading a non-null value in the unlocked check below sees a fully
     * constructed object.
     */
    private static volatile CrashExceptionManager instance;


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    public static CrashExceptionManager getInstance() {
        if (instance == null) {
            synchronized (CrashExceptionManager.class) {
                if (instance == null) {
                    instance = new CrashExceptionManager();
                }
            }
        }

        return instance;
    }


    /**
     * Builds one row from the message and stack text plus the current class, school and user ids,
     * and writes it on the caller's thread; from the uncaught handler this means the row is stored
     * before the earlier handler runs.
     */
    public void insert(String exceptionDetails, String stackString) {
        CrashExceptionDaoEntity crashExceptionDaoEntity = new CrashExceptionDaoEntity();
        // A random UUID gives each row a distinct id even when the message and stack repeat.
        crashExceptionDaoEntity.exceptionId = UUID.randomUUID().toString();
        crashExceptionDaoEntity.classId = GlobalVariable.getGlobalVariable().getCurrentClassId();
        crashExceptionDaoEntity.os = "Android";
        crashExceptionDaoEntity.schoolId = GlobalVariable.getGlobalVariable().getCurrentSchoolId();
        crashExceptionDaoEntity.localTime = DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss");
        crashExceptionDaoEntity.userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        crashExceptionDaoEntity.versionName = AppUtils.getVersionName(BaseApplication.getContext()) + "." + AppUtils.getVersionCode(BaseApplication.getContext());
        crashExceptionDaoEntity.exceptionDetails = exceptionDetails;
        crashExceptionDaoEntity.stackDetails = stackString;
        UploadFileDataBase.getInstance(BaseApp.getContext()).crashExceptionDao().insert(crashExceptionDaoEntity);
    }

    /**
     * Returns every stored row; callers treat null and an empty list alike as nothing to report.
     */
    public List<CrashExceptionDaoEntity> getCrashExceptionData(){
       return UploadFileDataBase.getInstance(BaseApp.getContext()).crashExceptionDao().queryAll();
    }

    /**
     * Removes every stored row; within this class it is only reached from uploadException after a
     * successful type-1 report.
     */
    public void delCrashExceptionData(){
        UploadFileDataBase.getInstance(BaseApp.getContext()).crashExceptionDao().deleteAll();
    }

    /**
     * Sends all stored crash rows as one type-1 report and returns at once; the upload itself runs
     * on a new thread.
     */
    public void checkException() {
        // These queries run on the caller's thread, and an empty table returns before any thread
        // is created.
        if (getCrashExceptionData() == null || getCrashExceptionData().size() == 0) {
            ZLog.d("没有奔溃异常上报");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                CrashExceptionModel crashExceptionModel = new CrashExceptionModel();
                // Type 1 marks a stored-crash report, the only type whose success clears the
                // table.
                crashExceptionModel.setType(1);
                CrashExceptionModel.AccountInfoBean accountInfoBean = new CrashExceptionModel.AccountInfoBean();
                accountInfoBean.setClassId(GlobalVariable.getGlobalVariable().getCurrentClassId());
                accountInfoBean.setSchoolId(GlobalVariable.getGlobalVariable().getCurrentSchoolId());
                accountInfoBean.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                crashExceptionModel.setAccountInfo(accountInfoBean);

                CrashExceptionModel.DevBaseInfoBean devBaseInfoBean = new CrashExceptionModel.DevBaseInfoBean();
                devBaseInfoBean.setAppId(AppConfig.AppID);
                devBaseInfoBean.setAppName(AppUtils.getAppName(BaseApplication.getContext()));
                devBaseInfoBean.setAppVersion(AppUtils.getVersionName(BaseApplication.getContext()) + "." + AppUtils.getVersionCode(BaseApplication.getContext()));
                devBaseInfoBean.setBrand(Build.BRAND);
                devBaseInfoBean.setDeviceId(LocalStorage.getDeviceId());
                devBaseInfoBean.setDeviceType(Build.MODEL);
                // The report's os field is the number 1, while each stored row carries the string
                // Android.
                devBaseInfoBean.setOs(1);
                devBaseInfoBean.setNetWork(IntenetUtil.getNetworkState(BaseApplication.getContext()));
                devBaseInfoBean.setLocalTime(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"));
                // Resolution is width, an asterisk, then height, for example 1080*1920.
                devBaseInfoBean.setResolution(DisplayUtils.getScreenWidthV(BaseApplication.getContext()) + "*" + DisplayUtils.getScreenHeightV(BaseApplication.getContext()));
                devBaseInfoBean.setOsVersion(AppUtils.getPhoneSystemVersion());
                crashExceptionModel.setDevBaseInfo(devBaseInfoBean);

                CrashExceptionEntity crashExceptionEntity = new CrashExceptionEntity();
                // The table is queried again inside the thread, so the list sent is what is stored
                // when the thread runs, not what the check above saw.
                crashExceptionEntity.setData(getCrashExceptionData());
                GsonBuilder builder = new GsonBuilder();
                // 注册类型转换适配器
                builder.registerTypeAdapter(String.class, new StringNullAdapter());
                // The payload is serialized separately with the String adapter and stored as a
                // string, so it travels as an escaped JSON string inside the outer body.
                crashExceptionModel.setMonitorExtendMsg(builder.create().toJson(crashExceptionEntity));
                uploadException(crashExceptionModel);
            }
        }).start();

    }


    /**
     * Reports a response body, its request URL and an entity name as a type-2 report, which never
     * clears stored crash rows.
     */
    public void uploadJsonException(String response, String requestUrl, String entityName) {
        if (getCrashExceptionData() == null || getCrashExceptionData().size() == 0) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                CrashExceptionModel crashExceptionModel = new CrashExceptionModel();
                crashExceptionModel.setType(2);
                CrashExceptionModel.AccountInfoBean accountInfoBean = new CrashExceptionModel.AccountInfoBean();
                accountInfoBean.setClassId(GlobalVariable.getGlobalVariable().getCurrentClassId());
                accountInfoBean.setSchoolId(GlobalVariable.getGlobalVariable().getCurrentSchoolId());
                accountInfoBean.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                crashExceptionModel.setAccountInfo(accountInfoBean);

                CrashExceptionModel.DevBaseInfoBean devBaseInfoBean = new CrashExceptionModel.DevBaseInfoBean();
                devBaseInfoBean.setAppId(AppConfig.AppID);
                devBaseInfoBean.setAppName(AppUtils.getAppName(BaseApplication.getContext()));
                devBaseInfoBean.setAppVersion(AppUtils.getVersionName(BaseApplication.getContext()) + "." + AppUtils.getVersionCode(BaseApplication.getContext()));
                devBaseInfoBean.setBrand(Build.BRAND);
                devBaseInfoBean.setDeviceId(LocalStorage.getDeviceId());
                devBaseInfoBean.setDeviceType(Build.MODEL);
                devBaseInfoBean.setOs(1);
                devBaseInfoBean.setNetWork(IntenetUtil.getNetworkState(BaseApplication.getContext()));
                devBaseInfoBean.setLocalTime(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"));
                devBaseInfoBean.setResolution(DisplayUtils.getScreenWidthV(BaseApplication.getContext()) + "*" + DisplayUtils.getScreenHeightV(BaseApplication.getContext()));
                devBaseInfoBean.setOsVersion(AppUtils.getPhoneSystemVersion());
                crashExceptionModel.setDevBaseInfo(devBaseInfoBean);

                JsonExceptionEntity jsonExceptionEntity = new JsonExceptionEntity();
                jsonExceptionEntity.setEntityName(entityName);
                jsonExceptionEntity.setResponse(response);
                jsonExceptionEntity.setRequestUrl(requestUrl);
                GsonBuilder builder = new GsonBuilder();
                // 注册类型转换适配器
                builder.registerTypeAdapter(String.class, new StringNullAdapter());
                crashExceptionModel.setMonitorExtendMsg(builder.create().toJson(jsonExceptionEntity));
                uploadException(crashExceptionModel);
            }
        }).start();

    }


    /**
     * Reports the fields of an OSS ServiceException as a type-2 report; it has no early return,
     * and the exception is read inside the new thread, so it must be non-null.
     */
    public void uploadOssException(ServiceException serviceException) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                CrashExceptionModel crashExceptionModel = new CrashExceptionModel();
                crashExceptionModel.setType(2);
                CrashExceptionModel.AccountInfoBean accountInfoBean = new CrashExceptionModel.AccountInfoBean();
                accountInfoBean.setClassId(GlobalVariable.getGlobalVariable().getCurrentClassId());
                accountInfoBean.setSchoolId(GlobalVariable.getGlobalVariable().getCurrentSchoolId());
                accountInfoBean.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                crashExceptionModel.setAccountInfo(accountInfoBean);

                CrashExceptionModel.DevBaseInfoBean devBaseInfoBean = new CrashExceptionModel.DevBaseInfoBean();
                devBaseInfoBean.setAppId(AppConfig.AppID);
                devBaseInfoBean.setAppName(AppUtils.getAppName(BaseApplication.getContext()));
                devBaseInfoBean.setAppVersion(AppUtils.getVersionName(BaseApplication.getContext()) + "." + AppUtils.getVersionCode(BaseApplication.getContext()));
                devBaseInfoBean.setBrand(Build.BRAND);
                devBaseInfoBean.setDeviceId(LocalStorage.getDeviceId());
                devBaseInfoBean.setDeviceType(Build.MODEL);
                devBaseInfoBean.setOs(1);
                devBaseInfoBean.setNetWork(IntenetUtil.getNetworkState(BaseApplication.getContext()));
                devBaseInfoBean.setLocalTime(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"));
                devBaseInfoBean.setResolution(DisplayUtils.getScreenWidthV(BaseApplication.getContext()) + "*" + DisplayUtils.getScreenHeightV(BaseApplication.getContext()));
                devBaseInfoBean.setOsVersion(AppUtils.getPhoneSystemVersion());
                crashExceptionModel.setDevBaseInfo(devBaseInfoBean);

                OssExceptionEntity ossExceptionEntity = new OssExceptionEntity();
                // Status code, error code, host, part ETag, part number, request id and raw
                // message are copied field by field into the payload.
                ossExceptionEntity.setStatusCode(serviceException.getStatusCode());
                ossExceptionEntity.setErrorCode(serviceException.getErrorCode());
                ossExceptionEntity.setHostId(serviceException.getHostId());
                ossExceptionEntity.setPartEtag(serviceException.getPartEtag());
                ossExceptionEntity.setPartNumber(serviceException.getPartNumber());
                ossExceptionEntity.setRequestId(serviceException.getRequestId());
                ossExceptionEntity.setRawMessage(serviceException.getRawMessage());
                GsonBuilder builder = new GsonBuilder();
                // 注册类型转换适配器
                builder.registerTypeAdapter(String.class, new StringNullAdapter());
                crashExceptionModel.setMonitorExtendMsg(builder.create().toJson(ossExceptionEntity));

                uploadException(crashExceptionModel);
            }
        }).start();

    }


    /**
     * Serializes the model and posts it; the request is asynchronous, so this returns before any
     * reply and the callbacks run later.
     */
    public void uploadException(final CrashExceptionModel exceptionModel) {
        RequestParams params = new RequestParams();
        // The outer model is serialized with a plain Gson, without the String adapter used for the
        // inner payload.
        String crashExceptionString = new Gson().toJson(exceptionModel);
        try {
            StringEntity entity = new StringEntity(crashExceptionString, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
        }

        ZLog.d("数据异常上报 " + crashExceptionString);

        // The URL is resolved on each call, so a platform.url property set later takes effect on
        // the next upload.
        String url = CrashMethod.addException();
        new HttpUtil().sendToKenPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ZLog.d("异常上报成功 " + result);
                // Rows are deleted only when the reply's code is 200 and the report is type 1; a
                // type-1 reply with code 500 keeps them for the next checkException, and a type-2
                // success never touches them.
                if (JsonUtil.parsKey(result, "code") == 200 && exceptionModel.getType() == 1) {
                    CrashExceptionManager.this.delCrashExceptionData();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure is only logged, with no retry; stored crash rows remain until a later
                // successful upload.
                ZLog.d("异常上报失败 " + error.toString());

            }
        });
    }
}
