/*
 * Sends locally cached records (yearbook files and video covers, workbook files, blogs, moods,
 * letters, dynamic albums, child-task shares, family tasks and home-record moods) to the server.
 * Each public entry point looks up a record by iMoodId in a SQLite helper, serializes it with Gson
 * into a UTF-8 JSON body and posts it asynchronously through HttpUtil. In the callback the reply
 * is parsed into an HttpResultModel, where status 1 means accepted; on success the cached row is
 * usually deleted and an EventBus event is posted. Some uploads chain a second request and delay
 * their local cleanup until it succeeds: a workbook file is followed by a file-intro update, and
 * an edited dynamic album is followed by a privacy update. The class has no fields, so calls share
 * no state, and results reach callers only through EventBus posts, toasts and logs.
 */
package patriarch.upload;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.common.BaseApplication;
import patriarch.common.EventData;
import patriarch.common.method.DynamicAlbumMethod;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.common.method.HomePageMethod;
import patriarch.common.method.MindMethod;
import patriarch.common.method.WorkBookMethod;
import patriarch.dynamic_album.model.AddDynamicAlbumModel;
import patriarch.familytasks.mvp.model.AddHomeworkSignModel;
import patriarch.familytasks.sqliteDal.TaskSqliteDal;
import patriarch.home.entity.model.AddMoodPhotoModel;
import patriarch.home.msg.ActRecordDetailsMsg;
import patriarch.home.msg.ActRecordDetailsWebMsg;
import patriarch.home.sql.HomeSqlDal;
import patriarch.model.AddFileIntroModel;
import patriarch.model.AddHomeMoodModel;
import patriarch.model.AddWorkbookFileModel;
import patriarch.model.EventBusModel;
import patriarch.model.EventCommonModel;
import patriarch.model.HomeDynamicModel;
import patriarch.parent_child_diary.method.ParentalDiaryMethod;
import patriarch.parent_child_diary.model.AddLetterModel;
import patriarch.parentchildtask.method.ParentChildTaskMethod;
import patriarch.parentchildtask.model.AddTaskShareModel;
import patriarch.pictorial_notes.model.AddBlogModel;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.teachermanage.model.E_Eventbus_Type;
import patriarch.yearbook.mvp.YbEventModel;
import patriarch.yearbook.mvp.YbSqLiteDAL;
import patriarch.yearbook.mvp.YearBookMethod;
import patriarch.yearbook.mvp.model.AddYBFileModel;
import patriarch.yearbook.mvp.model.VideoCoverModel;
import patriarch.yearbook.mvp.model.YBFileModel;

/**
 * 处理上传逻辑(只是调用接口),这里不做缓存本地辅助类.如果要使用缓存请做完备缓存处理因为参数之类的无用公共类去给原有缓存类增加参数字段
 */
public class UploadFileDal {

    /**
     * 添加视频档案
     *
     * @param iMoodId
     */
    public void addYearbookChildVideo(String iMoodId){
        // Passes isPre as false, so only the first cached yearbook model is sent (see
        // addYearbookInfo).
        addYearbookChildVideo(iMoodId, false);
    }
    public void addYearbookChildVideo(String iMoodId, boolean isPre) {
        // A new DAL is built on the application context for each call, so this method needs no
        // Activity and can run after the screen that queued the upload has closed.
        YbSqLiteDAL ybSqLiteDAL = new YbSqLiteDAL(BaseApplication.getContext());
        ArrayList<AddYBFileModel> addYBFileModels = ybSqLiteDAL.getAddYbFileModel(iMoodId);
        // A null or empty result sends no request and leaves the cache as it is.
        if (addYBFileModels != null && addYBFileModels.size() > 0) {
            addYearbookInfo(addYBFileModels, iMoodId, isPre);
        }
    }


    public void addYearbookChildVideoCover(String iMoodId) {
        YbSqLiteDAL ybSqLiteDAL = new YbSqLiteDAL(BaseApplication.getContext());
        // The video-cover request is sent only when a cached cover model exists for this id.
        VideoCoverModel videoCoverModel = ybSqLiteDAL.getVideoCoverModel(iMoodId);
        if (videoCoverModel != null) {
            modifyYbVideoCover(videoCoverModel, iMoodId);
        }
    }


    /**
     * 修改视频封面
     *
     * @param videoCoverModel
     * @param iMoodId
     */
    private void modifyYbVideoCover(VideoCoverModel videoCoverModel, final String iMoodId) {
        Gson gson = new Gson();
        // This cover change and the yearbook file upload go through sendToKenPostAsyncRequest,
        // while the other uploads in this class use sendSignPostAsyncRequest.
        String modifyYbVideoCoverUrl = YearBookMethod.postChangeVideoCover();
        String bodyJsonPram = gson.toJson(videoCoverModel);
        RequestParams params = new RequestParams();
        try {
            // UTF-8 is a charset that every Java platform must support, so this catch is not
            // expected to run; if it did, the request would still be sent without a body.
            params.setBodyEntity(new StringEntity(bodyJsonPram, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendToKenPostAsyncRequest(modifyYbVideoCoverUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The trimmed raw reply is turned into the common result wrapper, and status 1
                // from that wrapper is treated as acceptance.
                String jg = responseInfo.result.trim();
                HttpResultModel httpModel = HttpResultInfo.strToHttpResultModel(jg);
                if (httpModel.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    String data = httpModel.getData();
                    // On acceptance the data field holds the updated file as JSON, and it is
                    // deserialized into a YBFileModel so that it can travel with the event.
                    YBFileModel ybFileInfo = gson.fromJson(data, YBFileModel.class);
                    EventBus.getDefault().post(new YbEventModel(YbEventModel.ybEventType.MODIFY_YB_VIDEO_COVER_SUCCESS, ybFileInfo));
                } else {
                    EventBus.getDefault().post(new YbEventModel(YbEventModel.ybEventType.MODIFY_YB_VIDEO_COVER_SUCCESS));
                }
                // The cached cover row is deleted after any server reply, accepted or not, and the
                // failure callback does the same.
                YbSqLiteDAL ybSqLiteDal = new YbSqLiteDAL(BaseApplication.getContext());
                ybSqLiteDal.delVideoCoverModel(iMoodId);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                EventBus.getDefault().post(new YbEventModel(YbEventModel.ybEventType.MODIFY_YB_VIDEO_COVER_SUCCESS));
                YbSqLiteDAL ybSqLiteDal = new YbSqLiteDAL(BaseApplication.getContext());
                ybSqLiteDal.delVideoCoverModel(iMoodId);
            }
        });
    }

    /**
     * 上传作业本的文件信息
     *
     * @param iMoodId
     */
    public void addWorkBook(String iMoodId) {
        UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(BaseApplication.getContext());
        ArrayList<AddWorkbookFileModel> uploadWorkBook = uploadSqliteDAL.getAddWorkBook(iMoodId);
        // No null check is done here because addWorkBookFile returns without sending anything when
        // the list is null or empty.
        addWorkBookFile(uploadWorkBook, iMoodId);

    }


    /**
     * 添加班级博客
     *
     * @param iMoodId
     */
    public void addClassBlog(String iMoodId) {
        UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(BaseApplication.getContext());
        AddBlogModel addBlogModel = uploadSqliteDAL.getAddBlogmodel(iMoodId);
        // A value of 0 selects the add endpoint with isEditBlog false. Any other value selects the
        // update endpoint with isEditBlog true, and that makes addBlog post an extra type 18 event
        // on success.
        int isEdit = uploadSqliteDAL.getIsEdit(iMoodId);
        if (isEdit == 0) {
            String addclassBlog = MindMethod.addBlog();
            addBlog(addclassBlog, addBlogModel, iMoodId, addBlogModel.getId(), false);
        } else {
            String updateclassBlog = MindMethod.updateBlog();
            addBlog(updateclassBlog, addBlogModel, iMoodId, addBlogModel.getId(), true);
        }
    }

    /**
     * 添加心情
     *
     * @param iMoodId
     */
    public void AddMood(String iMoodId) {
        UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(BaseApplication.getContext());
        // The whole cached mood model becomes the request body; addHomeMood deletes this row once
        // the server replies with status 0, or with status 1 and data "true".
        AddHomeMoodModel homeMoodModel = uploadSqliteDAL.getUploadInfo(iMoodId);
        String addHomemood = HomeAlbumMethod.addHomeMood();
        addHomeMood(addHomemood, homeMoodModel, iMoodId);
    }



    public void AddLetterModel(String iMoodId) {
        UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(BaseApplication.getContext());
        // A null list is handled inside addLetter, which then returns without sending anything.
        ArrayList<AddLetterModel> addLetterModels = uploadSqliteDAL.getUploadLetterModels(iMoodId);
        addLetter(addLetterModels, iMoodId);
    }

    public void AddDynamicAlbumModel(String iMoodId) {
        UploadSqliteDAL uploadSqliteDal = new UploadSqliteDAL(BaseApplication.getContext());
        // The model is read through a second UploadSqliteDAL instance on the same application
        // context, and the edit flag comes from the first instance.
        AddDynamicAlbumModel addDynamicAlbumModel = new UploadSqliteDAL(
                BaseApplication.getContext()).getDynamicAlbumModel(iMoodId);
        // 0 sends an add. Any other value sends an update, whose success then chains a privacy
        // update before the cached album is deleted.
        int isEdit = uploadSqliteDal.getDynamicIsEdit(iMoodId);
        if (isEdit == 0) {
            addDynamicModel(addDynamicAlbumModel, iMoodId, false);
        } else {
            addDynamicModel(addDynamicAlbumModel, iMoodId, true);
        }
    }
    /**
     * Sends one request per cached letter; all of them run at once and each callback handles its
     * own reply independently.
     */
    private void addLetter(ArrayList<AddLetterModel> addLetterModels, final String iMoodId) {
        if (addLetterModels == null) {
            return;
        }
        String letterUrl = null;
        for (AddLetterModel addLetterModel : addLetterModels) {
            // isChange 1 selects the update endpoint and 0 selects the add endpoint.
            if (addLetterModel.getIsChange() == 1) {
                letterUrl = ParentalDiaryMethod.postUpdateLetter();
            } else if (addLetterModel.getIsChange() == 0) {
                letterUrl = ParentalDiaryMethod.postAddLetter();
            }

            // letterUrl stays null only while no letter so far has had isChange 0 or 1, and such
            // letters are skipped without a request.
            if (letterUrl == null) {
                continue;
            }
            Gson gson = new Gson();
            String addLetterJsonPram = gson.toJson(addLetterModel);
            RequestParams params = new RequestParams();

            try {
                params.setBodyEntity(new StringEntity(addLetterJsonPram, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            HttpUtil httpUtil = new HttpUtil();
            httpUtil.sendSignPostAsyncRequest(letterUrl, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        String jg = responseInfo.result.trim();
                        HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(jg);
                        if (httpResultModel.getResponseStatus() == 1) {
                            // A null data field throws NullPointerException here, and the catch
                            // below only prints it, so the cached letters stay in place.
                            if (httpResultModel.getData().equals("true")) {
                                UploadSqliteDAL uploadSqliteDal = new UploadSqliteDAL(BaseApplication.getContext());
                                // The delete is keyed by iMoodId rather than by letter, so the
                                // first accepted letter clears every cached letter for this id.
                                uploadSqliteDal.delLocalSrcLetter(iMoodId);
                                EventBus.getDefault().post(new EventData<String>("typeAddletter"));
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }

    }


    /**
     * 添加作业本文件信息
     *
     * @param addWorkFileModels
     */

    protected void addWorkBookFile(ArrayList<AddWorkbookFileModel> addWorkFileModels, final String iMoodId) {

        // A null or empty list sends nothing. Otherwise each file model gets its own concurrent
        // request.
        if (addWorkFileModels != null && addWorkFileModels.size() > 0) {
            for (final AddWorkbookFileModel addWorkbookFileModel : addWorkFileModels) {
                // The book id is captured before the async call so that the success event can
                // report which workbook was submitted.
                final String workId = addWorkbookFileModel.getBookId();
                String uploadMehod;
                // isUpload true means the file already exists on the server, so the update
                // endpoint is used instead of the add endpoint.
                if (addWorkbookFileModel.isUpload()) {
                    uploadMehod = WorkBookMethod.updateWorkbookFile();
                } else {
                    uploadMehod = WorkBookMethod.addWorkBookFile();
                }
                HttpUtil httpUtil = new HttpUtil();
                RequestParams params = new RequestParams();
                String bodyJsonParams = new Gson().toJson(addWorkbookFileModel);
                try {
                    params.setBodyEntity(new StringEntity(bodyJsonParams, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
                httpUtil.sendSignPostAsyncRequest(uploadMehod, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jg = responseInfo.result.trim();
                        HttpResultModel httpModel = HttpResultInfo.strToHttpResultModel(jg);
                        if (httpModel.getResponseStatus() == 1) {
                            // Comparing from the literal side keeps a null data field from
                            // throwing.
                            if ("true".equals(httpModel.getData())) {
                                UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(BaseApplication.getContext());
                                // Once the file is accepted, a cached intro edit for the same id
                                // is checked. If there is one with a book id, cleanup and events
                                // wait for updateFileIntro. Otherwise they happen here at once.
                                AddFileIntroModel addFileIntroModel = uploadSqliteDAL.getModifyIntro(iMoodId);
                                if (addFileIntroModel != null && addFileIntroModel.getBookId() != null) {
                                    String updateFileUrl = WorkBookMethod.updateFileIntro();
                                    updateFileIntro(updateFileUrl, addFileIntroModel, iMoodId);
                                } else {
                                    uploadSqliteDAL.delWorkBook(iMoodId);
                                    // EventBus matches events by runtime class, so subscribers
                                    // receive this as an ArrayList, and updateFileIntro posts an
                                    // empty ArrayList through the same route.
                                    EventBus.getDefault().post(addWorkFileModels);
                                    String typeSubmitWordFile = "TYPE_SUBMIT_WORK_FILE";
                                    // Tags the book id with the submit-work-file marker so that
                                    // listeners can filter for it.
                                    EventData<String> eventData = new EventData<String>(workId, typeSubmitWordFile);

                                    EventBus.getDefault().post(eventData);
                                }
                            }
                        } else if (httpModel.getResponseStatus() == 0) {
                            // Status 0 drops the cached workbook without posting an event, while
                            // any other status besides 1 (for example 2) leaves the row to be
                            // retried.
                            UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(BaseApplication.getContext());
                            uploadSqliteDAL.delWorkBook(iMoodId);

                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
            }

        }
    }

    /**
     * 添加心情
     *
     * @param addHomeMoodModel
     */
    protected void addHomeMood(String addHomeMoodUrll, AddHomeMoodModel addHomeMoodModel, final String iMoodId) {
        // The URL comes from the caller, which here is always AddMood passing
        // HomeAlbumMethod.addHomeMood().
        HttpUtil httpUtil = new HttpUtil();
        RequestParams params = new RequestParams();
        String addHomeMoodJson = new Gson().toJson(addHomeMoodModel);

        try {
            params.setBodyEntity(new StringEntity(addHomeMoodJson, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtil.sendSignPostAsyncRequest(addHomeMoodUrll, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jg = responseInfo.result.trim();
                HttpResultModel httpsModel = HttpResultInfo.strToHttpResultModel(jg);
                if (httpsModel.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    // Null and empty data are ruled out before the comparison with "true", so a
                    // reply with status 1 and no data keeps the cache and posts nothing.
                    if (httpsModel.getData() != null && !httpsModel.getData().isEmpty()) {
                        if (httpsModel.getData().equals("true")) {
                            HomeDynamicModel homeDynamicModel = new HomeDynamicModel();
                            // The type 2 HomeDynamicModel is the same event that
                            // activityAddMoodModel posts after a successful upload.
                            homeDynamicModel.setType(2);
                            EventBus.getDefault().post(homeDynamicModel);
                            UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(BaseApplication.getContext());
                            uploadSqliteDAL.delAddMood(iMoodId);

                        }
                    }
                } else if (httpsModel.getResponseStatus() == 0) {
                    // Status 0 deletes the cached mood without notifying anyone. Other non-1
                    // statuses and network failures keep it.
                    UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(BaseApplication.getContext());
                    uploadSqliteDAL.delAddMood(iMoodId);

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    /**
     * Runs only as the second step of a workbook upload, after the file request was accepted and a
     * cached intro edit was found.
     */
    protected void updateFileIntro(String updateFileUrl, AddFileIntroModel addFileIntroModel, final String iMooid) {
        HttpUtil httpUtil = new HttpUtil();
        RequestParams params = new RequestParams();
        String bodyJsonParams = new Gson().toJson(addFileIntroModel);
        try {
            params.setBodyEntity(new StringEntity(bodyJsonParams, "UTF-8"));
        } catch (UnsupportedEncodingException e) {

        }
        httpUtil.sendSignPostAsyncRequest(updateFileUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jg = responseInfo.result.trim();
                HttpResultModel httpModel = HttpResultInfo.strToHttpResultModel(jg);
                if (httpModel.getResponseStatus() == 1) {
                    if ("true".equals(httpModel.getData())) {
                        UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(BaseApplication.getContext());
                        // The intro row and the workbook row are both deleted only here, which is
                        // why the first step in addWorkBookFile left its workbook row in place.
                        uploadSqliteDAL.delFileIntroModel(iMooid);
                        uploadSqliteDAL.delWorkBook(iMooid);
                        ArrayList<AddWorkbookFileModel> list = new ArrayList<>();
                        // An empty list is posted in place of the uploaded models, which are not
                        // in scope here, so that subscribers listening for this list type still
                        // get a refresh signal.
                        EventBus.getDefault().post(list);

                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


    /**
     * 添加成长档案到服务器
     *
     * @param addYBFileModels
     */
    private void addYearbookInfo(ArrayList<AddYBFileModel> addYBFileModels, final String iMoodId, final boolean isPre) {
        // Builds the yearbook upload. In pre mode the whole list is serialized as a JSON array for
        // the pre-file endpoint; otherwise only the first model is serialized as a single object.
        Gson gson = new Gson();
        String addYBFilrUrl;
        String addYBFileJsonPram;
        if(isPre){
            addYBFilrUrl = YearBookMethod.postAddYBPreFile();
            addYBFileJsonPram = gson.toJson(addYBFileModels);
        }else {
            addYBFilrUrl = YearBookMethod.postAddYBFile();
            // With three cached models and isPre false, only the element at index 0 is sent, yet
            // the delete below clears all three.
            addYBFileJsonPram = gson.toJson(addYBFileModels.get(0));
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(addYBFileJsonPram, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendToKenPostAsyncRequest(addYBFilrUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jg = responseInfo.result.trim();
                HttpResultModel httpModel = HttpResultInfo.strToHttpResultModel(jg);
                if (httpModel.getResponseStatus() == 1) {
                    // The shape of the reply follows the request: a list of YBFileModel for pre
                    // mode, or a single YBFileModel otherwise.
                    if(isPre){
                        Gson gson = new Gson();
                        String data = httpModel.getData();
                        // The TypeToken keeps the generic element type, which is erased at
                        // runtime, so that Gson builds YBFileModel elements rather than generic
                        // maps.
                        ArrayList<YBFileModel> list = gson.fromJson(data, new TypeToken<ArrayList<YBFileModel>>(){}.getType());
                        EventBus.getDefault().post(new YbEventModel(YbEventModel.ybEventType.UPLOAD_LOCAL_PRE_FILE, list));
                    }else {
                        Gson gson = new Gson();
                        String data = httpModel.getData();
                        YBFileModel ybFileInfo = gson.fromJson(data, YBFileModel.class);
                        EventBus.getDefault().post(new YbEventModel(YbEventModel.ybEventType.UPLOAD_PRE_FILE, ybFileInfo));
                    }
                } else {
                    // Any status other than 1 posts the error event with no payload.
                    EventBus.getDefault().post(new YbEventModel(YbEventModel.ybEventType.UPLOAD_PRE_FILE_ERROR));
                }
                // All cached yearbook rows for this id are cleared after every reply and every
                // failure, so they are never retried.
                YbSqLiteDAL ybSqLiteDAL = new YbSqLiteDAL(BaseApplication.getContext());
                ybSqLiteDAL.delAllAddYBFileModel(iMoodId);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                EventBus.getDefault().post(new YbEventModel(YbEventModel.ybEventType.UPLOAD_PRE_FILE_ERROR));
                YbSqLiteDAL ybSqLiteDAL = new YbSqLiteDAL(BaseApplication.getContext());
                ybSqLiteDAL.delAllAddYBFileModel(iMoodId);

            }
        });

    }

    /**
     * blogId and isEditBlog are captured for the callback: the id goes into the type 17 event, and
     * the flag decides whether a type 18 event follows.
     */
    protected void addBlog(String url, AddBlogModel addBlogModel, final String iMoodId, final String blogId, final boolean isEditBlog) {
        HttpUtil httpUtil = new HttpUtil();
        RequestParams params = new RequestParams();
        String addBlogJson = new Gson().toJson(addBlogModel);
        try {
            params.setBodyEntity(new StringEntity(addBlogJson, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jg = responseInfo.result.trim();
                HttpResultModel httpModel = HttpResultInfo.strToHttpResultModel(jg);
                if (httpModel.getResponseStatus() == 1) {
                    // The cached blog is deleted only for status 1 with data "true". Other results
                    // are only logged and the row is kept.
                    if ("true".equals(httpModel.getData())) {
                        UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(BaseApplication.getContext());
                        uploadSqliteDAL.delBlog(iMoodId);
                        Log.d("addblog", "true");
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setId(blogId);
                        eventBusModel.setType(17);
                        EventBus.getDefault().post(eventBusModel);
                        if(isEditBlog){
                            // This second event uses the EventBusModel from the teachermanage
                            // package, not the patriarch.model one used just above.
                            patriarch.teachermanage.model.EventBusModel editEventBusModel = new patriarch.teachermanage.model.EventBusModel();
                            editEventBusModel.setType(18);
                            EventBus.getDefault().post(editEventBusModel);
                        }
                    }

                } else if (httpModel.getResponseStatus() == 0) {
                    Log.d("addblog", "false");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("addblog", "false");
            }
        });
    }

    /**
     * 亲子任务
     * @param iMoodId
     */
    public void addChildTask(String iMoodId) {
        // A null id returns before any database access.
        if(iMoodId==null){
            return;
        }
        UploadSqliteDAL uploadDal = new UploadSqliteDAL(BaseApplication.getContext());
        // The fixed second argument "12" is passed to the DAL along with the id.
        ArrayList<AddTaskShareModel> addTaskSharModels = uploadDal.getUploadChildTaskModels(iMoodId,"12");
        if (addTaskSharModels == null || addTaskSharModels.size() == 0) {
            return;
        }
        // Each share is posted on its own, and each accepted reply deletes every cached child-task
        // row for the id.
        for (AddTaskShareModel addTaskShareModel : addTaskSharModels) {
            addTaskShare(addTaskShareModel,iMoodId);
        }
    }

    private void addTaskShare(AddTaskShareModel addTaskShareModel, final String iMoodId) {
        String addTaskShareUrl = ParentChildTaskMethod.postAddTaskShare();
        Gson gson = new Gson();
        String addTaskShareJsonPram = gson.toJson(addTaskShareModel);
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(addTaskShareJsonPram, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostAsyncRequest(addTaskShareUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String jg = responseInfo.result.trim();
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(jg);
                    if (httpResultModel.getResponseStatus() == 1) {
                        // A null data field throws here and is absorbed by the
                        // NullPointerException catch, so the cache is kept.
                        if (httpResultModel.getData().equals("true")) {
                            Log.d("addTaskShare", "true");
                            patriarch.teachermanage.model.EventBusModel eventModel = new patriarch.teachermanage.model.EventBusModel();
                            // The event type is the enum constant's ordinal, so adding or
                            // reordering constants in E_Eventbus_Type changes the number that
                            // subscribers receive.
                            eventModel.setType(E_Eventbus_Type.亲子任务下拉刷新.ordinal());
                            EventBus.getDefault().post(eventModel);
                            UploadSqliteDAL uploadSqliteDal = new UploadSqliteDAL(BaseApplication.getContext());
                            uploadSqliteDal.delLocalSrcChildTask(iMoodId);
                        } else {
                            Log.d("addTaskShare", "false");
                        }

                    } else {
                        Log.d("addTaskShare", "false");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });


    }
    private void addDynamicModel(AddDynamicAlbumModel addDynamicAlbumModel, final String iMoodId,boolean isEdit) {
        String url = null;
        if (isEdit) {
            url = DynamicAlbumMethod.updateDynamicAlbum();
        } else {
            url = DynamicAlbumMethod.addDynamicAlbum();
        }
        // A null URL returns before any request is made, and the cached album is kept.
        if (url == null) {
            return;
        }

        String jsonParmas = new Gson().toJson(addDynamicAlbumModel);
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(jsonParmas, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Logs the full JSON body before sending.
        ZLog.e("添加动感影集的参数:"+jsonParmas);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim().toString();
                if (result == null) {
                    return;
                }
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                // A reply that cannot be parsed into a result model is ignored, and the cache is
                // kept.
                if (httpResultModel == null) {
                    return;
                }
                if (httpResultModel.getResponseStatus() == 1) {
                    if ("true".equals(httpResultModel.getData())) {
                        if (isEdit) {
                            // For an edit, the privacy change goes as a separate request built
                            // from the album id and its public flag. Cleanup and the type 4 event
                            // then happen in updateDynamicAlbumPrivacy instead of the type 1 event
                            // here.
                            String updateDynamicPrivacyUrl = DynamicAlbumMethod.updateDynamicAlbumPrivacy(addDynamicAlbumModel.getId(), addDynamicAlbumModel.getIsPublic());
                            updateDynamicAlbumPrivacy(updateDynamicPrivacyUrl, iMoodId);
                        } else {
                            UploadSqliteDAL uploadSqliteDal = new UploadSqliteDAL(BaseApplication.getContext());
                            uploadSqliteDal.delLocalDynamicAlbum(iMoodId);
                            EventCommonModel eventModel = new EventCommonModel();
                            eventModel.setType(1);
                            EventBus.getDefault().post(eventModel);
                        }
                        Log.d("addDynamicModel", "true");
                    }
                } else {
                    Log.d("addDynamicModel", "false");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure shows the shared network-error toast and keeps the cached
                // album.
                BaseApplication.showErrorNetworkToast();
            }
        });

    }
    /**
     * Second step of a dynamic-album edit; it runs only after the album update was accepted.
     */
    private void updateDynamicAlbumPrivacy(String url, final String iMoodId) {
        HttpUtil httpUtil = new HttpUtil();
        // The no-params variant is used because the album id and public flag are already carried
        // by the URL.
        httpUtil.sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim().toString();
                if (result == null) {
                    return;
                }
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result);
                if (httpResultModel == null) {
                    return;
                }

                if (httpResultModel.getResponseStatus() == 1) {
                    // The cached album is removed only after both the edit and the privacy change
                    // are accepted; if the privacy step fails, the row stays.
                    if ("true".equals(httpResultModel.getData())) {
                        UploadSqliteDAL uploadSqliteDal = new UploadSqliteDAL(BaseApplication.getContext());
                        uploadSqliteDal.delLocalDynamicAlbum(iMoodId);
                        EventCommonModel eventModel = new EventCommonModel();
                        eventModel.setType(4);
                        EventBus.getDefault().post(eventModel);
                    }
                } else {
                    Log.d("addDynamicModel", "false");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * 添加活动延伸
     * @param iMoodId
     */
    public void addFamilyTaskModel(String iMoodId){
        TaskSqliteDal taskSqliteDal = new TaskSqliteDal(BaseApplication.getContext());
        AddHomeworkSignModel addHomeworkSignModel = taskSqliteDal.getHomeWorkModel(iMoodId);
        // A missing cached model sends nothing.
        if (addHomeworkSignModel == null) {
            return;
        }
        addFamilyTask(addHomeworkSignModel, iMoodId);
    }

    private void addFamilyTask(AddHomeworkSignModel addHomeworkSignModel, final String iMoodId) {
        // The endpoint is stored inside the cached model itself instead of coming from a method
        // helper class.
        String url = addHomeworkSignModel.getSubmitUrl();
        final String json = new Gson().toJson(addHomeworkSignModel);
        ZLog.e("上传活动延伸的数据:"+json);
        ZLog.e("上传活动延伸的接口:"+url);
        final RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A null URL returns after serialization but before sending, and the cached model is kept.
        if (url == null) {
            return;
        }
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    String jg = responseInfo.result.trim();
                    ZLog.e("添加活动延伸成功:"+jg);
                    HttpResultModel httpModel = HttpResultInfo.strToHttpResultModel(jg);
                    // Every outcome here deletes the cached model. Only status 1 with data "true"
                    // posts the success event; any other reply or parse error shows a short
                    // failure toast.
                    if (httpModel.getResponseStatus() == 1) {
                        if (httpModel.getData().equals("true")) {
                            patriarch.teachermanage.model.EventBusModel eventModel = new patriarch.teachermanage.model.EventBusModel();
                            // The event type is an ordinal, so it depends on the position of that
                            // constant in E_Eventbus_Type.
                            eventModel.setType(E_Eventbus_Type.添加活动延伸成功.ordinal());
                            EventBus.getDefault().post(eventModel);
                            TaskSqliteDal taskSqliteDal = new TaskSqliteDal(BaseApplication.getContext());
                            taskSqliteDal.delAddHomeworkModel(iMoodId);
                        }else {
                            ToastUtils.shortToastMessage(BaseApplication.getContext(), "上传失败");
                            TaskSqliteDal taskSqliteDal = new TaskSqliteDal(BaseApplication.getContext());
                            taskSqliteDal.delAddHomeworkModel(iMoodId);
                        }
                    } else {
                        ToastUtils.shortToastMessage(BaseApplication.getContext(), "上传失败");
                        TaskSqliteDal taskSqliteDal = new TaskSqliteDal(BaseApplication.getContext());
                        taskSqliteDal.delAddHomeworkModel(iMoodId);
                    }

                } catch (JsonSyntaxException e) {
                    // A malformed reply is treated like a rejection: it is logged, a toast is
                    // shown, and the cached model is deleted.
                    e.printStackTrace();
                    ZLog.e("e -> " + e.toString());
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "上传失败");
                    TaskSqliteDal taskSqliteDal = new TaskSqliteDal(BaseApplication.getContext());
                    taskSqliteDal.delAddHomeworkModel(iMoodId);
                } catch (NullPointerException e){
                    ZLog.e("e -> " + e.toString());
                    e.printStackTrace();
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "上传失败");
                    TaskSqliteDal taskSqliteDal = new TaskSqliteDal(BaseApplication.getContext());
                    taskSqliteDal.delAddHomeworkModel(iMoodId);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("添加活动延伸异常:"+e.getMessage());
                // A network failure also discards the cached task, but without a toast, so the
                // upload is not retried.
                TaskSqliteDal taskSqliteDal = new TaskSqliteDal(BaseApplication.getContext());
                taskSqliteDal.delAddHomeworkModel(iMoodId);
            }
        });
    }


    /**
     * 家园记录的加
     */
    public void activityAddMoodModel(String iMoodId) {
        HomeSqlDal dal = new HomeSqlDal(BaseApplication.getContext());
        AddMoodPhotoModel addMoodModel = dal.getLocalCacheAddMoodModel(iMoodId);
        // Nothing is sent when no cached model exists for the id.
        if (addMoodModel != null) {
            String addMoodModelJsonPram = new Gson().toJson(addMoodModel);
            RequestParams params = new RequestParams();
            try {
                params.setBodyEntity(new StringEntity(addMoodModelJsonPram, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = HomePageMethod.addMood();
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    try {
                        String jg = responseInfo.result.trim();
                        HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(jg);
                        // Status 1 alone counts as success here, without checking data. It shows a
                        // success toast and refreshes both record-detail views and the home
                        // dynamic list.
                        if (httpResultModel.getResponseStatus() == 1) {
                            ToastUtils.shortToastMessage(BaseApplication.getContext(),"上传成功");
                            EventBus.getDefault().post(new ActRecordDetailsWebMsg(2));
                            EventBus.getDefault().post(new ActRecordDetailsMsg(2));
                            HomeDynamicModel homeDynamicModel = new HomeDynamicModel();
                            homeDynamicModel.setType(2);
                            EventBus.getDefault().post(homeDynamicModel);

                        }
                        // The cached model is deleted whatever the status is, so a rejected upload
                        // is dropped and not retried.
                        dal.delAddMoodModelTask(iMoodId);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ZLog.e("e -> " + e.toString());
                        dal.delAddMoodModelTask(iMoodId);
                    } catch (NullPointerException e){
                        ZLog.e("e -> " + e.toString());
                        e.printStackTrace();
                        dal.delAddMoodModelTask(iMoodId);
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ZLog.e("添加活动照片视频:"+e.getMessage());
                    // A network failure deletes the cached model too, leaving nothing to resend.
                    dal.delAddMoodModelTask(iMoodId);
                }
            });
        }

    }
}
