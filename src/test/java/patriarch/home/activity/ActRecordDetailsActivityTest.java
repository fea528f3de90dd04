/*
 * Drives the activity-record detail screen and the screens it opens against the platform host,
 * which is loaded from a named data folder. Each test asserts the requests a screen sends, in
 * their query or JSON body, and what the screen shows afterwards. Most tests start from
 * detail(folder), which signs in, opens the detail for child s100 and activity a1, and waits for
 * its detail request. next(detail) takes the intent the detail last started, and the test builds
 * the following screen from it by hand. Most steps pair awaitRequest with a short runFor so that
 * replies are applied before views are read.
 */
package patriarch.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import patriarch.R;
import patriarch.home.PlatformHost;
import patriarch.home.PlatformTest;
import patriarch.home.adapter.ActRecordDetailsActRecordAdapter;
import patriarch.home.entity.ActRecordDetailsEntity;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An activity record's detail is loaded from the platform for the child and shown; from it
 * the observation, the teacher's photo record with its comments and the goal confirmation open.
 */
public class ActRecordDetailsActivityTest extends PlatformTest {

    @Test
    public void recordDetailIsShown() throws Exception {
        ActRecordDetailsActivity detail = detail();
        // detail() has already awaited this path, so a zero timeout is passed here; the query must
        // carry both ids that detail() put in the intent.
        PlatformStandIn.Request request = host.awaitRequest("/api/HomePage4/GetStudentCourseDetail", 0);
        assertTrue(request.query.contains("studentId=s100"));
        assertTrue(request.query.contains("activityId=a1"));
        assertEquals("认识秋天", ((TextView) detail.findViewById(R.id.tvActName)).getText().toString());
        // When the record is found, the no-data layout stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layoutRecordNoData).getVisibility());
    }

    @Test
    public void recordThePlatformDoesNotHaveShowsNoData() throws Exception {
        // a data folder without this record: the platform answers no data
        ActRecordDetailsActivity detail = detail("equipment");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutRecordNoData).getVisibility());
        // With no record, tapping add-photo starts no activity, so next() gives null.
        detail.findViewById(R.id.tvAddPhoto).performClick();
        assertNull(next(detail));
    }

    @Test
    public void observationOpensWithItsRecord() throws Exception {
        ActRecordDetailsActivity detail = detail();
        // row() lays the observation list out so that its first row exists and can be clicked; the
        // click starts the observation screen, and next() returns that screen's intent.
        row(detail.findViewById(R.id.recyclerViewObser), 0).performClick();
        ObserDetailsActivity obs = Robolectric.buildActivity(ObserDetailsActivity.class, next(detail)).setup().get();
        // The query names o1, the observation behind the tapped row, carried over in the intent.
        PlatformStandIn.Request request = host.awaitRequest("/api/Observation4/GetObservationInfoDetail", 10000);
        assertTrue(request.query.contains("obsRecordId=o1"));
        PlatformHost.runFor(300);
        assertEquals("观察：落叶", ((TextView) obs.findViewById(R.id.tvObserName)).getText().toString());
        assertEquals("李老师", ((TextView) obs.findViewById(R.id.tvObserPerson)).getText().toString());
        // The expected text includes a heading line and a trailing newline, and the comparison is
        // exact down to those characters.
        assertEquals("观察记录:\n能按颜色把落叶分类\n", ((TextView) obs.findViewById(R.id.tvObserContent)).getText().toString());
    }

    @Test
    public void teachersPhotoRecordOpensAndTakesAComment() throws Exception {
        ActRecordDetailsActivity detail = detail();
        // The first row of the teacher's record list opens the photo/video detail, which fetches
        // dynamic m1.
        row(detail.findViewById(R.id.recyclerViewActRecord), 0).performClick();
        VideoAndPhotoDetailsActivity mood = Robolectric.buildActivity(VideoAndPhotoDetailsActivity.class, next(detail)).setup().get();
        assertTrue(host.awaitRequest("/api/Album/GetClassAlbumDynamicInfo", 10000).query.contains("dynamicId=m1"));
        PlatformHost.runFor(300);
        assertEquals("一起捡落叶", ((TextView) mood.findViewById(R.id.tvObserContent)).getText().toString());

        // The comment box is opened before text is typed into it.
        mood.findViewById(R.id.tvCommentNum).performClick();
        ((EditText) mood.findViewById(R.id.editNoticeContent)).setText("真好看");
        PlatformHost.runFor(600); // typing takes a moment: the screen ignores a second tap within 500 ms
        mood.findViewById(R.id.tvCommentSend).performClick();
        PlatformStandIn.Request comment = host.awaitRequest("/api/Comment/AddComment", 10000);
        // The comment body names the text, the record m1 and its sender t1.
        assertTrue(comment.body.contains("\"Content\":\"真好看\""));
        assertTrue(comment.body.contains("\"ObjectId\":\"m1\""));
        assertTrue(comment.body.contains("\"ObjectSenderId\":\"t1\""));
        PlatformHost.runFor(300);
        // Once the comment reply is handled, the input is expected to be cleared.
        assertEquals("", ((EditText) mood.findViewById(R.id.editNoticeContent)).getText().toString());
    }

    @Test
    public void learnedGoalIsConfirmed() throws Exception {
        ActRecordDetailsActivity detail = detail();
        // The learn-confirm button opens goal confirmation, which lists the goals for activity a1.
        detail.findViewById(R.id.tvLearnConfirm).performClick();
        TargetConfirmActivity goals = Robolectric.buildActivity(TargetConfirmActivity.class, next(detail)).setup().get();
        assertTrue(host.awaitRequest("/api/Goal/GetActivityGoalList", 10000).query.contains("activityId=a1"));
        PlatformHost.runFor(300);
        View goal = row(goals.findViewById(R.id.target_confirm_lst), 0);
        assertEquals("认识落叶", ((TextView) goal.findViewById(R.id.confirm_goal_title)).getText().toString());

        // Confirming the first goal submits observation o1 with child s100, and the test then
        // expects the success toast.
        goal.findViewById(R.id.confirm_item_is_confirm).performClick();
        PlatformStandIn.Request confirm = host.awaitRequest("/api/Goal/SubmitConfirm", 10000);
        assertTrue(confirm.body.contains("\"ObsId\":\"o1\""));
        assertTrue(confirm.body.contains("\"StudentId\":\"s100\""));
        PlatformHost.runFor(300);
        assertEquals("确认完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void conventionIsConfirmedForAnObservation() throws Exception {
        // an everyday-convention activity (flag 0) confirms conventions instead of goals
        ActRecordDetailsActivity detail = detail("convention");
        // The same button in the convention folder opens ConventionConfirmActivity instead of goal
        // confirmation.
        detail.findViewById(R.id.tvLearnConfirm).performClick();
        ConventionConfirmActivity conventions = Robolectric.buildActivity(ConventionConfirmActivity.class, next(detail)).setup().get();
        assertTrue(host.awaitRequest("/api/Goal/GetRegularActivityObsList", 10000).query.contains("activityId=a1"));
        PlatformHost.runFor(300);
        View item = row(conventions.findViewById(R.id.target_confirm_lst), 0);
        assertEquals("会自己收玩具", ((TextView) item.findViewById(R.id.observe_confirm_item_name)).getText().toString());

        item.findViewById(R.id.confirm_item_is_confirm).performClick();
        // o7 is the observation attached to the convention in this folder's data.
        assertTrue(host.awaitRequest("/api/Goal/SubmitConfirm", 10000).body.contains("\"ObsId\":\"o7\""));
        PlatformHost.runFor(300);
        assertEquals("确认完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void childsWorkOpensWithTheTeachersCommentAndTakesTheParents() throws Exception {
        ActRecordDetailsActivity detail = detail();
        // The first row of the child's work list opens the work comment screen for child s100.
        row(detail.findViewById(R.id.recyclerViewYourPic), 0).performClick();
        ChildrenWorksCommentActivity work = Robolectric.buildActivity(ChildrenWorksCommentActivity.class, next(detail)).setup().get();
        assertTrue(host.awaitRequest("/api/Workbook/GetActivityWorkBookInfo", 10000).query.contains("studentId=s100"));
        PlatformHost.runFor(300);
        assertEquals("画得很认真", ((TextView) work.findViewById(R.id.tvTeacherComment)).getText().toString());

        // The comment box opens first; the send request then carries book bk1 and the typed text.
        work.findViewById(R.id.tvComment).performClick();
        ((EditText) work.findViewById(R.id.edInput)).setText("谢谢老师");
        work.findViewById(R.id.tvSend).performClick();
        PlatformStandIn.Request comment = host.awaitRequest("/api/Workbook/AddOrUpdateWorkbookComment", 10000);
        assertTrue(comment.body.contains("\"BookId\":\"bk1\""));
        assertTrue(comment.body.contains("\"Content\":\"谢谢老师\""));
        PlatformHost.runFor(300);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teachersVoiceCommentPlaysTheTeachersRecording() throws Exception {
        ActRecordDetailsActivity detail = detail();
        row(detail.findViewById(R.id.recyclerViewYourPic), 0).performClick();
        ChildrenWorksCommentActivity work = Robolectric.buildActivity(ChildrenWorksCommentActivity.class, next(detail)).setup().get();
        assertNotNull(host.awaitRequest("/api/Workbook/GetActivityWorkBookInfo", 10000));
        PlatformHost.runFor(300);
        // MediaInfo is registered for the exact URL that is built from the host's base URL, with
        // 1000 ms length and no preparation delay, so the shadow player knows the source when the
        // screen plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.standIn.baseUrl() + "/voice/teacher-1.aac"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        work.findViewById(R.id.layoutTeacherVoice).performClick();
        // the player looks the recording up before playing it
        assertNotNull(host.awaitRequest("/voice/teacher-1.aac", 10000));
        // No view is checked afterwards; the test passes if fetching and playing the recording
        // raise nothing.
        PlatformHost.runFor(300);
    }

    @Test
    public void parentsPhotoRecordIsEditedAndSaved() throws Exception {
        ActRecordDetailsActivity detail = detail();
        detail.findViewById(R.id.tvAddPhoto).performClick();
        AddPhotoVideoActivity edit = Robolectric.buildActivity(AddPhotoVideoActivity.class, next(detail)).setup().get();
        // Here add-photo opens the editor on mood m2, the parents' existing record, and fetches it
        // before the editor is filled.
        assertTrue(host.awaitRequest("/api/Album/GetActivityMoodInfo", 10000).query.contains("moodId=m2"));
        PlatformHost.runFor(300);
        EditText words = edit.findViewById(R.id.ed_recommend);
        assertEquals("和宝宝一起找秋天", words.getText().toString());
        // the add tile and the photo already on the platform
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.recyclerview_photo)).getAdapter().getItemCount());

        // After the words are changed, the save body must still carry mood m2 and photo p1 along
        // with the new text.
        words.setText("找到了三种落叶");
        edit.findViewById(R.id.tv_save).performClick();
        PlatformStandIn.Request save = host.awaitRequest("/api/Album/AddMood", 10000);
        assertTrue(save.body.contains("\"MoodId\":\"m2\""));
        assertTrue(save.body.contains("\"Content\":\"找到了三种落叶\""));
        assertTrue(save.body.contains("\"PhotoId\":\"p1\""));
        PlatformHost.runFor(300);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Once the save reply is handled, the editor finishes itself.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void newPhotoRecordWithNothingPickedIsNotSaved() throws Exception {
        // as the detail opens it for an activity without the parents' photo record
        ActRecordDetailsActivity detail = detail();
        // startAct is called with false and a null last argument, which opens the editor with no
        // existing record; it starts from the detail, so next() picks up its intent.
        AddPhotoVideoActivity.startAct(detail, false, "认识秋天", "2026-12-01", "a1", null);
        AddPhotoVideoActivity add = Robolectric.buildActivity(AddPhotoVideoActivity.class, next(detail)).setup().get();
        // only the add tile
        assertEquals(1, ((RecyclerView) add.findViewById(R.id.recyclerview_photo)).getAdapter().getItemCount());

        add.findViewById(R.id.tv_save).performClick();
        // When only the add tile is present, saving is refused with this toast.
        assertEquals("请至少选择一张图片或视频", ShadowToast.getTextOfLatestToast());
        // Running 2500 ms before the check shows that the screen stays open over time, not just
        // right after the tap.
        PlatformHost.runFor(2500);
        assertFalse(add.isFinishing());
    }

    @Test
    public void teachersRecordShownAgainWithFewerPhotosLosesTheExtraCount() throws Exception {
        ActRecordDetailsActivity detail = detail();
        RecyclerView records = detail.findViewById(R.id.recyclerViewActRecord);
        ActRecordDetailsActRecordAdapter adapter = (ActRecordDetailsActRecordAdapter) records.getAdapter();
        // Five empty media items: the row shows a shade with the count left over, and "+2" means
        // three of the five are shown.
        adapter.setNewData(teacherRecords("{},{},{},{},{}"));
        TextView extra = row(records, 0).findViewById(R.id.viewShade);
        assertEquals(View.VISIBLE, extra.getVisibility());
        assertEquals("+2", extra.getText().toString());

        // Rebinding the same row with two items must hide the shade again; a row that kept the
        // VISIBLE state from the earlier binding would fail here.
        adapter.setNewData(teacherRecords("{},{}"));
        assertEquals(View.GONE, row(records, 0).findViewById(R.id.viewShade).getVisibility());
    }

    @Test
    public void detailLeftBeforeItsReplyStaysQuiet() throws Exception {
        signedIn("actrecord");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ActRecordDetailsActivity.class)
                .putExtra(ActRecordDetailsActivity.STUDENT_ID, "s100").putExtra(ActRecordDetailsActivity.ACTIVITY_ID, "a1");
        // back is pressed before the reply (an activity with a cover to load, flag 1) comes
        Robolectric.buildActivity(ActRecordDetailsActivity.class, start).create().start().resume().pause().stop().destroy();
        // The request is still made after the screen is destroyed; the 300 ms run lets the late
        // reply arrive, and the test passes if handling it raises nothing.
        assertNotNull(host.awaitRequest("/api/HomePage4/GetStudentCourseDetail", 10000));
        PlatformHost.runFor(300);
    }

    /** One teacher post with the given media items. */
    private static List<ActRecordDetailsEntity.DataBean.TeacherPhotoVideoListBean> teacherRecords(String media) {
        // Only MoodId, Name and the media list are set, so each {} media item keeps every other
        // field at its default.
        String json = "[{\"MoodId\":\"m1\",\"Name\":\"李老师\",\"PhotoAndVideoList\":[" + media + "]}]";
        return new Gson().fromJson(json, new TypeToken<List<ActRecordDetailsEntity.DataBean.TeacherPhotoVideoListBean>>() {
        }.getType());
    }

    /** The detail as the home feed opens it (HomeAdapter: ActRecordDetailsActivity.startAct with the child and activity ids). */
    private ActRecordDetailsActivity detail() throws Exception {
        return detail("actrecord");
    }

    private ActRecordDetailsActivity detail(String folder) throws Exception {
        // Returns only after the detail request has been seen and 300 ms have run, so callers can
        // read the detail's views at once.
        signedIn(folder);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ActRecordDetailsActivity.class)
                .putExtra(ActRecordDetailsActivity.STUDENT_ID, "s100")
                .putExtra(ActRecordDetailsActivity.ACTIVITY_ID, "a1");
        ActRecordDetailsActivity detail = Robolectric.buildActivity(ActRecordDetailsActivity.class, start).setup().get();
        assertNotNull(host.awaitRequest("/api/HomePage4/GetStudentCourseDetail", 10000));
        PlatformHost.runFor(300);
        return detail;
    }

    private static Intent next(ActRecordDetailsActivity detail) {
        // getNextStartedActivity removes the intent it returns, so each call gives the next
        // started activity, or null once none is left.
        return shadowOf(detail).getNextStartedActivity();
    }
}
