/*
 * Turns a pushed text of the form "type|ids" into navigation. distribute parses the leading
 * integer type, splits the rest with getOneId, getTwoId or getObjectId, and hands the pieces to
 * one goTo method per type. Most goTo methods ask AppUtils.getAppStatus about MainActivity: with
 * status 1 or 2 they switch the active student when the pushed one differs and start the target
 * screen, and with status 3 they store the push type and ids in the shared GlobalVariable and
 * start the app's launch intent instead. Chat, weekly report and comment targets first fetch data
 * over HTTP and open their screen from the async callback. switchStudent persists the student id
 * and posts the student model on EventBus; when the student is not stored locally it throws, and
 * callers fall back to goToHome.
 */
package growing.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.LogcatUtils;
import com.eldevio.common.utils.SPUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.article.ui.ArticleHtmlActivity;
import patriarch.common.AppUtils;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.WebLoadingActivity;
import patriarch.common.browse.CommentActivity;
import patriarch.common.method.CommentMethod;
import patriarch.familytasks.FamilyTaskInfoActivity;
import patriarch.home.MainActivity;
import patriarch.home.login.SplashActivity;
import patriarch.interflow.InterFlowMethod;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.ui.activity.InterFlowToChatActivity;
import patriarch.model.DicModel;
import patriarch.model.UserStudentModel;
import patriarch.more.CourseDetailsActivity;
import patriarch.more.FeedbackActivity;
import patriarch.more.beautifularticle.ClassBlogInfoActivity;
import patriarch.questionnaire.ui.QuestionDetailActivity;
import patriarch.sqlite.UserInfoSqliteDAL;
import patriarch.weekly.WeekReportModel;
import patriarch.weekly.WeeklyMethod;
import patriarch.work_collection.StudentWorkActivity;
import patriarch.yearbook.ui.MakeYearBookActivity;

/**
 * 推送截取的工具类，负责推送信息的截取，根据传过来的推送类型以及推送信息跳转相应的界面
 */
public class PushDistributeUtils {
    /**
     * Holds the application context rather than the caller's, because the static instance outlives
     * any single Activity. For that reason every start adds FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when an activity is started from a non-Activity context.
     */
    private final Context mContext;
    /**
     * The shared instance is created by the first getInstance call; contexts passed to later calls
     * are ignored.
     */
    private static PushDistributeUtils instance;
    /**
     * Package whose launcher intent is used by every status 3 branch. PackageManager returns null
     * when the package has no launch activity; each caller then starts nothing, except goToHome,
     * which falls back to SplashActivity.
     */
    private static final String PACKAGE_NAME = "com.melvelor.patriarch";

    public PushDistributeUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The unlocked null check skips the lock once the instance exists. The second check inside the
     * lock keeps a thread that waited on the lock from creating a second instance.
     */
    public static PushDistributeUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (PushDistributeUtils.class) {
                if (instance == null) {
                    instance = new PushDistributeUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 信息分发
     */
    public void distribute(String message) {
        // The badge is reset before the empty check, so it is cleared even for an empty or
        // unparseable message.
        BaseApplication.delBadgeCount();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Only the first "|" separates the type from the payload, so "6|c1|s1" gives type 6 and
        // msg "c1|s1". A message with no "|" carries no type and goes straight to goToHome.
        int index = message.indexOf("|");
        if (index == -1) {
            goToHome();
            return;
        }
        // When parsing fails, type stays 0 and msg stays empty. The switch in finally still runs
        // with these values and reaches the default case.
        int type = 0;
        String msg = "";
        try {
            type = Integer.parseInt(message.substring(0, index));
            msg = message.substring(index + 1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            goToHome();
        } finally {
            // In the payload, getOneId reads the first segment and getTwoId reads everything after
            // the first "|". For "c1|s1", getOneId gives "c1" and getTwoId gives "s1", and "s1" is
            // passed as the handler's first, student-id argument.
            switch (type) {
                case 1:
                case 2:
                case 5: {
                    // Types 1, 2 and 5 share one handler. The type is passed through so that the
                    // status 3 path stores the exact type received.
                    goToDynamic(getTwoId(msg, type), getOneId(msg), type);
                    break;
                }
                case 6: {//课程
                    goToCourseInfo(getTwoId(msg, type), getOneId(msg));
                    break;
                }
                case 7: {
                    goToDrawBook(getTwoId(msg, type), getOneId(msg));
                    break;
                }
                case 8: {
                    goToWeekly(getTwoId(msg, type), getOneId(msg));
                    break;
                }
                case 12: {
                    // Type 12 makes getTwoId return the segment before the first "|", so "s1|x"
                    // yields "s1", and a payload without "|" yields itself.
                    goToChildSign(getTwoId(msg, type));
                    break;
                }
                case 13: {
                    // Only the first segment is used here, or the whole payload when it has no
                    // "|".
                    goToTeacherSign(getOneId(msg));
                    break;
                }
                case 14: {
                    goToClassDeeds(getTwoId(msg, type), getOneId(msg));
                    break;
                }
                case 15: {
                    goToWorks(getTwoId(msg, type), getOneId(msg));
                    break;
                }
                case 16: {//家庭任务
                    goToFamilyTasks(getTwoId(msg, type), getOneId(msg));
                    break;
                }
                case 17: {
                    // Passing the String[] from getObjectId selects the varargs overload of
                    // goToComment, because an array argument matches String... without varargs
                    // expansion. The two-String overload would need a single String as its second
                    // argument.
                    goToComment(msg, getObjectId(msg));
                    break;
                }
                case 18: {
                    goToChat(getTwoId(msg, type), getOneId(msg));
                    break;
                }
                case 19: {
                    // The article id is the first segment, or the whole payload when there is no
                    // "|".
                    goToParentingArticles(getOneId(msg));
                    break;
                }
                case 21: {
                    // The payload is split on every "|", and goToQuestionnaire reads the first
                    // three segments by position.
                    goToQuestionnaire(getObjectId(msg));
                    break;
                }
                case 22: {
                    goToFeedback();
                    break;
                }
                case 23: {
                    //跳转到【我的年册】界面
                    String[] arr = getObjectId(msg);
                    // Needs at least two segments, book id first and student id second. With
                    // fewer, the missing ids are empty and goToYearBook opens nothing.
                    String bookId = arr.length > 0 ? arr[0] : "";
                    String studentId = arr.length > 1 ? arr[1] : "";
                    goToYearBook(bookId, studentId);
                    break;
                }
                default: {
                    goToDefault();
                    break;
                }
            }
        }
    }

    /**
     * 意见反馈
     */
    public void goToFeedback() {
        // Opens feedback directly, whatever the app status. NEW_TASK is required because mContext
        // is the application context.
        Intent messageIntent = new Intent(mContext, FeedbackActivity.class);
        mContext.startActivity(messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 对字符串进行解析
     *
     * @return 返回一连串的字符串数组
     */
    public String[] getObjectId(String uid) {
        // The argument is a regular expression, so the pipe is escaped. String.split drops
        // trailing empty strings but keeps inner and leading ones, so "a||b|" gives ["a", "", "b"]
        // and "|a" gives ["", "a"]. A null argument throws.
        return uid.split("\\|");
    }

    /**
     * 资讯跳转
     *
     * @param msg 收到的推送信息
     */
    private void goToParentingArticles(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Status 1 or 2 opens the article at once, status 3 defers it, and any other status does
        // nothing.
        int status = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);

        if (status == 1 || status == 2) {
            goToParentingArticlesUi(msg);
        } else if (status == 3) {
            // For status 3 the article is not opened here. Type 19 and the bare article id are
            // left in GlobalVariable, and only the app's launch intent is started.
            GlobalVariable.getGlobalVariable().setPushType(19);
            GlobalVariable.getGlobalVariable().setPushIds(msg);
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Passes the id under the "growingNewsId" extra with no status check, so callers that need the
     * status logic go through goToParentingArticles.
     */
    public void goToParentingArticlesUi(String growingNewsId) {
        Intent messageIntent = new Intent(mContext, ArticleHtmlActivity.class);
        messageIntent.putExtra("growingNewsId", growingNewsId);
        mContext.startActivity(messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 跳转到会话详情
     */
    private void goToChat(String currentUserId, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        int status = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);
        LogcatUtils.getInstance().logI("启动Tag===============" + status);

        if (status == 1 || status == 2) {
            // The student switch happens only when the pushed student differs from the current
            // child. If switchStudent throws because the student is not stored locally, the chat
            // is not opened and the home screen is shown instead.
            if (!currentUserId.equals(GlobalVariable.getGlobalVariable().getCurrentChildId())) {
                try {
                    switchStudent(currentUserId);//切换学生
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    goToHome();
                    return;
                }
            }
            goToChatUi(msg);
        } else if (status == 3) {
            GlobalVariable.getGlobalVariable().setPushType(18);
            // Stored as student id, "|", chat id. This is the reverse of the pushed payload, which
            // lists the chat id first.
            GlobalVariable.getGlobalVariable().setPushIds(currentUserId + "|" + msg);
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (null != intent) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    public void goToHome() {
        // Status 1 goes through SplashActivity and status 2 goes straight to MainActivity. Status
        // 3 uses the launch intent, with SplashActivity as fallback. Any other value starts
        // nothing.
        int status = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);
        if (status == 1) {
            Intent messageIntent = new Intent(BaseApplication.getContext(), SplashActivity.class);
            // setFlags replaces all earlier flags, so it must come before addFlags; in the other
            // order NEW_TASK would be wiped.
            mContext.startActivity(messageIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (status == 2) {
            Intent messageIntent = new Intent(BaseApplication.getContext(), MainActivity.class);
            mContext.startActivity(messageIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (status == 3) {
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                Intent messageIntent = new Intent(BaseApplication.getContext(), SplashActivity.class);
                mContext.startActivity(messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    /**
     * 通过会话id跳转到会话详情界面
     *
     * @param chatId 会话id
     */
    public void goToChatUi(final String chatId) {
        // The local lookup is keyed by chat id and current user id. A miss goes to the network,
        // which stores the chat before opening it, so a later push for the same chat is served
        // from the database.
        if (!ChatSqlIoUtils.getInstance(mContext).isChatThereLocal(chatId, GlobalVariable.getGlobalVariable().getCurrentUserId())) {
            getGroupInfo(chatId);//本地数据库不存在该会话，去获取
        } else {
            // A local hit whose details come back null opens nothing.
            ChatInfoModel chatInfoModel = ChatSqlIoUtils.getInstance(mContext).getLocalChat(chatId);//本地数据库存在该会话，获取详情
            if (chatInfoModel == null) {
                return;
            }
            Intent intent = new Intent(mContext, InterFlowToChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putParcelable("TYPE_CHAT_INFO_MODEL", chatInfoModel);
            intent.putExtras(bundle);
            mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }


    /**
     * 获取会话信息并跳转到会话详情界面
     *
     * @param groupId 会话id
     */
    private void getGroupInfo(String groupId) {
        // Without a current user id, no request is sent and no screen opens.
        if (TextUtils.isEmpty(GlobalVariable.getGlobalVariable().getCurrentUserId())) {
            return;
        }
        String url = InterFlowMethod.getChatGroupInfo(groupId, GlobalVariable.getGlobalVariable().getCurrentUserId());
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //处理成功的数据
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result);
                // Only response status 1 counts as success. Any other status, a null parse result
                // or onFailure ends without opening a screen or telling the user.
                if (model.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    ChatInfoModel chatInfoModel = gson.fromJson(model.getData(), ChatInfoModel.class);
                    if (chatInfoModel != null) {
                        // The chat is inserted before the screen starts, so goToChatUi finds it
                        // locally on the next push.
                        ChatSqlIoUtils.getInstance(mContext).insertChat(chatInfoModel);//加入数据库
                        Intent intent = new Intent(mContext, InterFlowToChatActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("TYPE_CHAT_INFO_MODEL", chatInfoModel);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * 周报跳转
     *
     * @param msg 收到的推送信息
     */
    private void goToWeekly(String currentUserId, String msg) {
        // Both the student id and the report id must be non-empty, or nothing happens.
        if (isTextsIsEmpty(currentUserId, msg)) {
            return;
        }
        int status = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);
        if (status == 1 || status == 2) {
            if (!currentUserId.equals(GlobalVariable.getGlobalVariable().getCurrentChildId())) {
                try {
                    switchStudent(currentUserId);//切换学生
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    goToHome();
                    return;
                }
            }
            // The report is fetched over HTTP first. The screen opens only later, from the
            // callback, after any student switch has been posted.
            goToWeeklyUi(msg);
        } else if (status == 3) {
            GlobalVariable.getGlobalVariable().setPushType(8);
            GlobalVariable.getGlobalVariable().setPushIds(currentUserId + "|" + msg);
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 跳转到周报详情
     */
    public void goToWeeklyUi(String reportId) {
        // Loads a single report by id; its URL, id and name become the WebLoadingActivity extras.
        String url = WeeklyMethod.getSingleWeekReport(reportId);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //处理成功的数据
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result);
                if (model.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    WeekReportModel shareModel = gson.fromJson(model.getData(), WeekReportModel.class);
                    if (shareModel != null) {
                        Intent intent = new Intent(mContext, WebLoadingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("TYPE_WEB_PATH", shareModel.getUrl());
                        intent.putExtra("TASK_ID", shareModel.getId());
                        intent.putExtra("TYPE_WEB_NAME", shareModel.getReportName());
                        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * 主页跳转
     */
    private void goToDefault() {
        // Unlike goToHome, status 1 opens MainActivity directly rather than SplashActivity. For
        // status 3, a null launch intent starts nothing.
        int status = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);
        if (status == 1 || status == 2) {
            Intent messageIntent = new Intent(BaseApplication.getContext(), MainActivity.class);
            mContext.startActivity(messageIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (status == 3) {
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    //跳转到课程信息详情
    private void goToCourseInfo(String currentUserId, String msg) {
        if (isTextsIsEmpty(currentUserId, msg)) {
            return;
        }
        int status = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);
        if (status == 1 || status == 2) {
            // Here the screen start sits inside the try, so a NullPointerException from
            // goToCourseInfoUi also sends the user home. The other handlers start their screen
            // after the try.
            if (!currentUserId.equals(GlobalVariable.getGlobalVariable().getCurrentChildId())) {
                try {
                    switchStudent(currentUserId);//切换学生
                    goToCourseInfoUi(msg);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    goToHome();
                    return;
                }
            } else {
                goToCourseInfoUi(msg);
            }
        } else if (status == 3) {
            GlobalVariable.getGlobalVariable().setPushType(6);
            GlobalVariable.getGlobalVariable().setPushIds(currentUserId + "|" + msg);
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 跳转到课程详情界面
     *
     * @param msg 课程id
     */
    public void goToCourseInfoUi(String msg) {
        // The course id travels in a Bundle under "courseId".
        Intent i = new Intent(mContext, CourseDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseId", msg);
        i.putExtras(bundle);
        // SINGLE_TOP is set first and NEW_TASK is added after it, so both survive.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 家庭任务跳转
     *
     * @param msg 家庭任务id
     */
    private void goToFamilyTasks(String currentUserId, String msg) {
        if (isTextsIsEmpty(currentUserId, msg)) {
            return;
        }
        int status = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);

        if (status == 1 || status == 2) {//App正常状态进入
            if (!currentUserId.equals(GlobalVariable.getGlobalVariable().getCurrentChildId())) {
                try {
                    switchStudent(currentUserId);//切换学生
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    goToHome();
                    return;
                }
            }
            goToFamilyTasksUi(msg);
        } else if (status == 3) {
            GlobalVariable.getGlobalVariable().setPushType(16);
            GlobalVariable.getGlobalVariable().setPushIds(currentUserId + "|" + msg);
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 点击推送跳转到家庭任务详情页面
     */
    public void goToFamilyTasksUi(String workId) {
        // The extra key is the constant from FamilyTaskInfoActivity, so sender and receiver use
        // the same name.
        Intent intent = new Intent(mContext, FamilyTaskInfoActivity.class);
        intent.putExtra(FamilyTaskInfoActivity.WORK_ID, workId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 作品详情跳转
     *
     * @param msg 作品id
     */
    private void goToWorks(String currentUserId, String msg) {
        if (isTextsIsEmpty(currentUserId, msg)) {
            return;
        }
        int status = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);

        if (status == 1 || status == 2) {//App正常状态进入
            if (!currentUserId.equals(GlobalVariable.getGlobalVariable().getCurrentChildId())) {
                try {
                    switchStudent(currentUserId);//切换学生
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    goToHome();
                    return;
                }
            }
            // The student id is passed along with the works id, because the works screen takes
            // both as extras.
            goToWorksUi(currentUserId, msg);
        } else if (status == 3) {
            GlobalVariable.getGlobalVariable().setPushType(15);
            GlobalVariable.getGlobalVariable().setPushIds(currentUserId + "|" + msg);
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 跳转到作品详情界面
     *
     * @param msg 作品id
     */
    public void goToWorksUi(String stuId, String msg) {
        // No SINGLE_TOP is set here, so a second push while this screen is on top starts another
        // instance.
        Intent intent = new Intent(mContext, StudentWorkActivity.class);
        intent.putExtra("worksId", msg);
        intent.putExtra("pushStudentId", stuId);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 班级美文跳转
     *
     * @param msg 班级博客id
     */
    private void goToClassDeeds(String currentUserId, String msg) {
        if (isTextsIsEmpty(currentUserId, msg)) {
            return;
        }
        int status = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);

        if (status == 1 || status == 2) {
            if (!currentUserId.equals(GlobalVariable.getGlobalVariable().getCurrentChildId())) {
                try {
                    switchStudent(currentUserId);//切换学生
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    goToHome();
                    return;
                }
            }
            goToClassDeedsUi(msg);
        } else if (status == 3) {
            GlobalVariable.getGlobalVariable().setPushType(14);
            GlobalVariable.getGlobalVariable().setPushIds(currentUserId + "|" + msg);
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 跳转到班级博客详情
     *
     * @param msg 班级博客id
     */
    public void goToClassDeedsUi(String msg) {
        Intent intent = new Intent(mContext, ClassBlogInfoActivity.class);
        intent.putExtra("blog_id", msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 签到推送跳转到主页
     *
     * @param msg 学生id
     */
    private void goToChildSign(String msg) {
        // The single id is the student id. A sign-in push only switches the student and shows
        // MainActivity.
        if (isTextsIsEmpty(msg)) {
            return;
        }
        int status = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);

        if (status == 1 || status == 2) {
            if (!msg.equals(GlobalVariable.getGlobalVariable().getCurrentChildId())) {
                try {
                    switchStudent(msg);//切换学生
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    goToHome();
                    return;
                }
            }
            // With SINGLE_TOP, a MainActivity already on top receives the intent instead of being
            // recreated.
            Intent intent = new Intent(BaseApplication.getContext(), MainActivity.class);
            mContext.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (status == 3) {
            GlobalVariable.getGlobalVariable().setPushType(12);
            // Stores only the student id, not a student and content pair.
            GlobalVariable.getGlobalVariable().setPushIds(msg);
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 跳转到画本互动
     *
     * @param msg 动态id
     */
    private void goToDrawBook(String currentUserId, String msg) {
        if (isTextsIsEmpty(currentUserId, msg)) {
            return;
        }
        int status = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);

        if (status == 1 || status == 2) {
            if (!currentUserId.equals(GlobalVariable.getGlobalVariable().getCurrentChildId())) {
                try {
                    switchStudent(currentUserId);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    goToHome();
                    return;
                }
            }
            goToDrawBookUi(msg);
        } else if (status == 3) {
            GlobalVariable.getGlobalVariable().setPushType(7);
            GlobalVariable.getGlobalVariable().setPushIds(currentUserId + "|" + msg);
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Opens the comment screen with "is_from_alert" and the dynamic id. These are the same extras
     * goToCommentUi uses once it has resolved a comment to its dynamic.
     */
    public void goToDrawBookUi(String msg) {
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("is_from_alert", true);
        intent.putExtra("dynamic_id", msg);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Unlike the other handlers, this one never switches student. In both status branches it
     * records push type 1 and the id in GlobalVariable before opening MainActivity or the launch
     * intent.
     */
    public void goToTeacherSign(String uid) {
        if (isTextsIsEmpty(uid)) {
            return;
        }
        int status = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);

        if (status == 1 || status == 2) {
            GlobalVariable.getGlobalVariable().setPushType(1);
            GlobalVariable.getGlobalVariable().setPushIds(uid);
            Intent intent = new Intent(BaseApplication.getContext(), MainActivity.class);
            mContext.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (status == 3) {
            GlobalVariable.getGlobalVariable().setPushType(1);
            GlobalVariable.getGlobalVariable().setPushIds(uid);
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 【我的年册】活动
     *
     * @param bookId    年册活动id
     * @param studentId 学生id
     */
    public void goToYearBook(String bookId, String studentId) {
        // Both ids must be present; the two checks return before any status lookup.
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        if (TextUtils.isEmpty(studentId)) {
            return;
        }
        int status = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);
        LogcatUtils.getInstance().logI("启动Tag===============" + status);
        if (status == 1 || status == 2) {//主功能界面处于运行状态
            if (!studentId.equals(GlobalVariable.getGlobalVariable().getCurrentChildId())) {
                try {
                    switchStudent(studentId);//切换学生
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    goToHome();
                    return;
                }
            }
            Intent intent = new Intent(BaseApplication.getContext(), MakeYearBookActivity.class);
            // putExtra returns the intent, so the chain sets the book id, then replaces the flags
            // with SINGLE_TOP, then adds NEW_TASK.
            mContext.startActivity(intent.putExtra("book_id", bookId).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (status == 3) {//主功能界面处于被杀掉状态
            // The ids are ordered book id then student id, unlike the student-first pairs
            // elsewhere.
            GlobalVariable.getGlobalVariable().setPushType(23);
            GlobalVariable.getGlobalVariable().setPushIds(bookId + "|" + studentId);
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 教师评语
     *
     * @param msg 推送信息按“|”分割后的各段
     */
    private void goToComment(String s, String... msg) {
        // Every segment must be non-empty, so "a||b", with its empty middle segment, stops here.
        if (isTextsIsEmpty(msg)) {
            return;
        }
        int status = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);

        if (status == 1 || status == 2) {
            // At least five segments are needed. The fifth is the student id, and routeComment
            // receives the second, the first, and the third parsed as an int. Fewer segments send
            // the user home. Integer.parseInt throws NumberFormatException on a non-numeric third
            // segment, and only NullPointerException is caught.
            if (msg.length >= 5) {
                String uid = msg[4];
                if (!uid.equals(GlobalVariable.getGlobalVariable().getCurrentChildId())) {
                    try {
                        switchStudent(uid);//切换学生
                        // This call is inside the try, so a NullPointerException from routeComment
                        // also leads to goToHome.
                        PushMsgPageRoute.routeComment(mContext, msg[1], msg[0], Integer.parseInt(msg[2]));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        goToHome();
                        return;
                    }
                } else {
                    PushMsgPageRoute.routeComment(mContext, msg[1], msg[0], Integer.parseInt(msg[2]));
                }
            } else {
                goToHome();
            }
        } else if (status == 3) {
            // Stores the full segment string, not a student-first pair.
            GlobalVariable.getGlobalVariable().setPushType(17);
            GlobalVariable.getGlobalVariable().setPushIds(s);
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Two-id variant: it switches student, then resolves the comment to its dynamic over HTTP. For
     * status 3 it stores push type 1 with "student|comment".
     */
    private void goToComment(String currentUserId, String msg) {
        if (isTextsIsEmpty(currentUserId, msg)) {
            return;
        }
        int status = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);

        if (status == 1 || status == 2) {
            if (!currentUserId.equals(GlobalVariable.getGlobalVariable().getCurrentChildId())) {
                try {
                    switchStudent(currentUserId);//切换学生
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    goToHome();
                    return;
                }
            }
            goToCommentUi(msg);
        } else if (status == 3) {
            GlobalVariable.getGlobalVariable().setPushType(1);
            GlobalVariable.getGlobalVariable().setPushIds(currentUserId + "|" + msg);
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Asks the server which dynamic the comment belongs to, then opens the comment screen for the
     * returned DicModel id. A non-1 status or a failure opens nothing.
     */
    public void goToCommentUi(String msg) {
        String url = CommentMethod.getDynamicTypeByComment(msg);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //处理成功的数据
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(responseInfo.result);
                if (model.getResponseStatus() == 1) {
                    Gson gson = new Gson();
                    DicModel messageModel = gson.fromJson(model.getData(), DicModel.class);
                    if (messageModel != null) {
                        Intent intent = new Intent(mContext, CommentActivity.class);
                        intent.putExtra("is_from_alert", true);
                        intent.putExtra("dynamic_id", messageModel.getId());
                        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * 动态跳转
     *
     * @param msg 动态id
     */
    public void goToDynamic(String currentUserId, String msg, int messageType) {
        // Handles types 1, 2 and 5. The student id both drives the switch and is handed to the
        // detail screen.
        if (isTextsIsEmpty(currentUserId, msg)) {
            return;
        }
        int status = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);

        if (status == 1 || status == 2) {
            if (!currentUserId.equals(GlobalVariable.getGlobalVariable().getCurrentChildId())) {
                try {
                    switchStudent(currentUserId);//切换学生
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    goToHome();
                    return;
                }
            }
            goToDynamicUi(msg, currentUserId);
        } else if (status == 3) {
            // Stores the received type rather than a fixed one, so the stored value keeps 1, 2 and
            // 5 apart.
            GlobalVariable.getGlobalVariable().setPushType(messageType);
            GlobalVariable.getGlobalVariable().setPushIds(currentUserId + "|" + msg);
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 班级动态
     *
     * @param msg       动态id
     * @param studentId 学生id
     */
    public void goToDynamicUi(String msg, String studentId) {
        // "is_from_push_class_notice" sets this entry apart from the "is_from_alert" entry that
        // comment and draw-book pushes use on the same CommentActivity.
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("is_from_push_class_notice", true);
        intent.putExtra("dynamic_id", msg);
        intent.putExtra("student_id", studentId);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }


    /**
     * 切换学生
     *
     * @param uid 学生ID
     * @throws NullPointerException 本地没有该学生信息时抛出
     */
    public void switchStudent(String uid) throws NullPointerException {
        // An empty id returns quietly, without switching and without throwing, so callers then
        // open the target for the current student.
        if (isTextsIsEmpty(uid)) {
            return;
        }
        UserInfoSqliteDAL dal = new UserInfoSqliteDAL(mContext);
        UserStudentModel userStudentModel = dal.getChildInfomation(uid);
        // Each caller catches this NullPointerException and falls back to goToHome.
        if (userStudentModel == null) {
            throw new NullPointerException("child info is null");
        }
        // The student id is written to SharedPreferences before the EventBus post. Both the
        // preference file and the key name come from string resources.
        SPUtils.put(mContext, mContext.getResources().getString(R.string.key_user_info), mContext.getResources().getString(R.string.key_StudentId), userStudentModel.getStudentId());
        // Posted through the default bus, so every subscriber for UserStudentModel receives the
        // whole model.
        EventBus.getDefault().post(userStudentModel);//通知各个界面切换学生
    }

    /**
     * 判断是否为空
     */
    private boolean isTextsIsEmpty(String... args) {
        // A null array arrives when a null String[] is passed. A call with no arguments also
        // counts as empty.
        if (args == null || args.length == 0) {
            return true;
        }
        for (String s : args) {
            if (TextUtils.isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 截取成用户ID以及消息ID  用户ID|消息ID
     */
    public String getTwoId(String uid, int type) {
        // Returns the part after the first "|", so "c1|s1|x" yields "s1|x". Without "|", the whole
        // string comes back, even for type 12.
        if (TextUtils.isEmpty(uid)) {
            return "";
        }
        int index = uid.indexOf("|");
        String userId = "";
        if (index != -1) {
            userId = uid.substring(index + 1);
        } else {
            if (uid.length() > 0) {
                return uid;
            }
        }
        //签到类型取“|”之前的一段
        if (type == 12) {
            // For type 12, the part before the first "|" replaces the earlier result, so "s1|x"
            // gives "s1".
            int ix = uid.indexOf("|");
            if (ix != -1) {
                userId = uid.substring(0, ix);
            }
            userId = userId.replaceAll("\\|", "");
        }
        return userId;
    }

    /**
     * 截取成用户ID以及消息ID  用户ID|消息ID
     */
    public String getOneId(String uid) {
        // Returns the text before the first "|", so "c1|s1" gives "c1". A string without "|" is
        // returned whole, and an empty or null one gives "".
        if (TextUtils.isEmpty(uid)) {
            return "";
        }
        String userId = "";
        int index = uid.indexOf("|");
        if (index != -1) {
            userId = uid.substring(0, index);
        } else {
            if (uid.length() > 0) {
                return uid;
            }
        }
        return userId;
    }


    /**
     * 跳转到调查问卷详情页面
     */
    public void goToQuestionnaire(String... msg) {
        // Needs at least three segments, in the order survey, student, class. With fewer, the
        // index access throws, the exception is caught and printed, and no screen opens. Extra
        // segments are ignored.
        try {
            String surveyId = msg[0];
            String studentId = msg[1];
            String classId = msg[2];
            Intent intent = new Intent(mContext, QuestionDetailActivity.class);
            intent.putExtra("SURVEY_ID", surveyId);
            intent.putExtra("STUDENT_ID", studentId);
            intent.putExtra("CLASS_ID", classId);
            intent.putExtra("FROM_TYPE", 0);
            mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
