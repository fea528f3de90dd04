/*
 * Covers the parent-child task screens against a JobHost. On ParentChildTaskActivity it checks
 * today's task, the message count and the share lists held in its ViewPager. It also checks
 * ParentChildTaskNewsActivity opening a share from a message, and
 * ParentChildTaskStudentListActivity paging and refreshing the children who signed. The setUp host
 * serves "family/childtask". Tests that need other replies stop it and start a new host on a
 * temporary folder filled through JobHost.reply, as shareList and signerList do. EventBus posts
 * stand in for events sent by other screens, such as a sign-in or a deleted photo.
 */
package patriarch.parentchildtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.common.EventData;
import patriarch.model.MyPhotoModel;
import patriarch.parentchildtask.adapter.ChildTaskListAdapter;
import patriarch.parentchildtask.fragment.ChildTaskListFragment;
import patriarch.parentchildtask.ui.ParentChildTaskActivity;
import patriarch.parentchildtask.ui.ParentChildTaskNewsActivity;
import patriarch.parentchildtask.ui.ParentChildTaskStudentListActivity;

/** Job: parent-child tasks — today's task with its days and sign-ins, the count of new messages; the task opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class ParentChildTaskJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("family/childtask");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsTodaysTaskAndOpensIt() throws Exception {
        ParentChildTaskActivity a = Robolectric.buildActivity(ParentChildTaskActivity.class).setup().get();
        TextView name = a.findViewById(R.id.txt_the_day_task_name);
        TextView news = a.findViewById(R.id.txt_news_task_item);
        // The test waits for both the task name and the message count, because each comes from its
        // own request.
        host.idleUntil(() -> "一起种一盆花".contentEquals(name.getText()) && news.getText().length() > 0);
        // Today's task is requested by the host's child id alone.
        assertEquals("studentId=" + JobHost.CHILD_ID, host.request("/api/Task/GetTodayTask").query);
        assertEquals("已坚持5天", ((TextView) a.findViewById(R.id.txt_task_day)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.css_textview)).getText().toString().startsWith("12人"));
        // The count text ends with a space and is compared exactly.
        assertEquals("3条新消息 ", news.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.re_news_task_item).getVisibility());

        // The task row starts ParentChildTaskDetailsActivity with t1, the id from the served task.
        a.findViewById(R.id.re_the_day_task).performClick();
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals("patriarch.parentchildtask.ui.ParentChildTaskDetailsActivity", next.getComponent().getClassName());
        assertEquals("t1", next.getStringExtra("task_id"));
    }

    /** A task signed on its page (this screen stopped behind it) has the four share lists built anew, and the list shown loads its first page again. */
    @Test
    public void signedTaskRebuildsTheShareLists() throws Exception {
        ActivityController<ParentChildTaskActivity> c = Robolectric.buildActivity(ParentChildTaskActivity.class).setup();
        ParentChildTaskActivity a = c.get();
        host.idleUntil(() -> host.requested("/api/Task/GetTaskShareList"));
        host.settle();
        // Takes a snapshot of the fragments and of the number of share-list loads, to compare
        // after the event.
        List<Fragment> before = a.getSupportFragmentManager().getFragments();
        long loads = host.paths().stream().filter(p -> p.endsWith("/api/Task/GetTaskShareList")).count();
        // Puts the screen in the background the way the platform does: it pauses, saves state,
        // then stops.
        c.pause().saveInstanceState(new Bundle()).stop();
        // The event carries task id t1 and the type that marks a signed task, and it is posted
        // while the screen is stopped.
        EventBus.getDefault().post(new EventData<>("t1", EventData.TYPE_DEL_HOME_PROMAT_BOOK_EDIT));
        c.start().resume();
        host.settle();
        List<Fragment> lists = a.getSupportFragmentManager().getFragments();
        // Four ChildTaskListFragment instances absent from the snapshot show that every share list
        // was built anew.
        assertEquals(4, lists.stream().filter(f -> f instanceof ChildTaskListFragment && !before.contains(f)).count());
        // More share-list requests than before show that the visible list loaded its first page
        // again.
        assertTrue(host.paths().stream().filter(p -> p.endsWith("/api/Task/GetTaskShareList")).count() > loads);
    }

    /** A count of new messages that comes without a number leaves the screen working. */
    @Test
    public void newMessageCountWithoutANumberLeavesTheScreenWorking() throws Exception {
        host.stop();
        File data = Files.createTempDirectory("childtask").toFile();
        // Only today's task gets a reply file, so GetTaskAlertNum is answered without a number.
        JobHost.reply(data, "api/Task/GetTodayTask", "{\"Id\":\"t1\",\"Title\":\"一起种一盆花\",\"IsSign\":0,\"InsistDays\":5,\"SignNum\":12}");
        host = new JobHost(data); // GetTaskAlertNum: no number in the reply
        ParentChildTaskActivity a = Robolectric.buildActivity(ParentChildTaskActivity.class).setup().get();
        host.idleUntil(() -> host.requested("/api/Task/GetTaskAlertNum"));
        host.settle();
        assertEquals("一起种一盆花", ((TextView) a.findViewById(R.id.txt_the_day_task_name)).getText().toString());
        // With no usable count, the message row stays hidden while the task still shows.
        assertEquals(View.GONE, a.findViewById(R.id.re_news_task_item).getVisibility());
    }

    /** A message that comes without a date is still shown whole, and tapping it opens its task share. */
    @Test
    public void messageWithoutADateStillOpens() throws Exception {
        host.stop();
        File data = Files.createTempDirectory("childnews").toFile();
        // The single message has no date field, and its AlertId, s1, is also the share it opens.
        JobHost.reply(data, "api/Task/GetTaskAlertList", "[{\"AlertId\":\"s1\",\"SenderName\":\"小明妈妈\",\"AlertContent\":\"赞了你的分享\",\"AlertType\":5}]");
        host = new JobHost(data);
        Intent open = new Intent(host.app, ParentChildTaskNewsActivity.class).putExtra(ParentChildTaskNewsActivity.TYPE_NEWS_CONT, 1);
        ParentChildTaskNewsActivity news = Robolectric.buildActivity(ParentChildTaskNewsActivity.class, open).setup().get();
        host.idleUntil(() -> host.requested("/api/Task/GetTaskAlertList"));
        host.settle();
        // Row 0 is the only message in the list.
        JobHost.row(news.findViewById(R.id.swipe_target), 0).performClick();
        host.idleUntil(() -> host.requested("/api/Task/GetSingleTaskShare"));
        // Opening the message requests the share by its alert id and the host's user id.
        assertEquals("shareId=s1&userId=" + JobHost.USER_ID, host.request("/api/Task/GetSingleTaskShare").query);
    }

    /** A share whose last photo is deleted leaves the list, and the share below it takes its row. */
    @Test
    public void shareWhoseLastPhotoIsDeletedLeavesTheList() throws Exception {
        // Two shares with one photo each; s1 is the newer one and is shown first.
        RecyclerView list = shareList("[{\"ShareId\":\"s1\",\"SenderName\":\"小明妈妈\",\"AddDate\":\"2024-05-01T10:00:00\",\"ImageList\":[{\"Id\":\"p1\"}]},"
                + "{\"ShareId\":\"s2\",\"SenderName\":\"小红爸爸\",\"AddDate\":\"2024-05-01T09:00:00\",\"ImageList\":[{\"Id\":\"p2\"}]}]");
        assertEquals("小明妈妈", ((TextView) JobHost.row(list, 0).findViewById(R.id.txt_child_task_name)).getText().toString());
        // A type 1 MyPhotoModel names a deleted photo and its share. Because s1 held only p1, that
        // share is left with no photos.
        MyPhotoModel deleted = new MyPhotoModel();
        deleted.type = 1;
        deleted.dynamicId = "s1";
        deleted.id = "p1";
        EventBus.getDefault().post(deleted);
        host.settle();
        assertEquals("小红爸爸", ((TextView) JobHost.row(list, 0).findViewById(R.id.txt_child_task_name)).getText().toString());
        // Only one row remains.
        assertEquals(1, list.getChildCount());
    }

    /** A like that went through shows the pressed heart with one more like, and a further tap on it sends no second like. */
    @Test
    public void likedShareIsNotLikedAgain() throws Exception {
        // One share with two likes; shareList makes AddGood answer true.
        RecyclerView list = shareList("[{\"ShareId\":\"s1\",\"SenderName\":\"小明妈妈\",\"AddDate\":\"2024-05-01T10:00:00\",\"PraiseNum\":2}]");
        JobHost.row(list, 0).findViewById(R.id.img_like).performClick();
        host.idleUntil(() -> host.requested("/api/Good/AddGood"));
        host.settle();
        // The count rises from 2 to 3 once the like has succeeded.
        assertEquals("3", ((TextView) JobHost.row(list, 0).findViewById(R.id.txt_like_num)).getText().toString());
        JobHost.row(list, 0).findViewById(R.id.img_like).performClick();
        host.settle();
        // Two taps, yet only one AddGood request was sent.
        assertEquals(1, host.paths().stream().filter(p -> p.endsWith("/api/Good/AddGood")).count());
        assertEquals("3", ((TextView) JobHost.row(list, 0).findViewById(R.id.txt_like_num)).getText().toString());
    }

    /** A share liked while the share above it leaves the list gets its like on the row it has moved to. */
    @Test
    public void likeLandsOnItsShareAfterTheRowAboveLeaves() throws Exception {
        RecyclerView list = shareList("[{\"ShareId\":\"s1\",\"SenderName\":\"小明妈妈\",\"AddDate\":\"2024-05-01T10:00:00\",\"ImageList\":[{\"Id\":\"p1\"}]},"
                + "{\"ShareId\":\"s2\",\"SenderName\":\"小红爸爸\",\"AddDate\":\"2024-05-01T09:00:00\",\"PraiseNum\":4}]");
        // The second row is liked, and the first share is deleted before the like reply is
        // handled.
        JobHost.row(list, 1).findViewById(R.id.img_like).performClick();
        MyPhotoModel deleted = new MyPhotoModel();
        deleted.type = 1;
        deleted.dynamicId = "s1";
        deleted.id = "p1";
        EventBus.getDefault().post(deleted);
        host.idleUntil(() -> host.requested("/api/Good/AddGood"));
        host.settle();
        View row = JobHost.row(list, 0);
        assertEquals("小红爸爸", ((TextView) row.findViewById(R.id.txt_child_task_name)).getText().toString());
        // The like lands on s2, now at row 0: 4 + 1 = 5.
        assertEquals("5", ((TextView) row.findViewById(R.id.txt_like_num)).getText().toString());
    }

    /** A further page of the children who signed the task is added below the rows shown, as new rows. */
    @Test
    public void furtherPageOfSignersIsAddedAsNewRows() throws Exception {
        ParentChildTaskStudentListActivity signers = signerList();
        RecyclerView list = signers.findViewById(R.id.swipe_target);
        List<String> inserted = new ArrayList<>();
        // Records each inserted range as start+count, to show how the further page was added.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        // Asks for the next page directly; the host answers with the same 20 rows again.
        signers.onLoadMore();
        host.idleUntil(() -> list.getAdapter().getItemCount() == 40);
        // A single insert of 20 rows starting at 20 means the page was appended below rows 0 to
        // 19, not reloaded.
        assertEquals(Arrays.asList("20+20"), inserted);
    }

    /** Pulling the list of children who signed the task down loads its first page in place of the rows shown. */
    @Test
    public void refreshedSignersReplaceTheRowsShown() throws Exception {
        ParentChildTaskStudentListActivity signers = signerList();
        // A refresh requests the first page again, so the test waits for the list's second
        // request.
        signers.onRefresh();
        host.idleUntil(() -> host.paths().stream().filter(p -> p.endsWith("/api/Task/GetTaskSignUserList")).count() == 2);
        host.settle();
        // Still 20 rows: the refreshed page replaced the rows shown instead of adding to them.
        assertEquals(20, ((RecyclerView) signers.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }

    /** The share list shown on the parent-child task screen, once its first page (these shares) is in; likes are taken. */
    private RecyclerView shareList(String shares) throws Exception {
        host.stop();
        File data = Files.createTempDirectory("childshares").toFile();
        JobHost.reply(data, "api/Task/GetTaskShareList", shares);
        JobHost.reply(data, "api/Good/AddGood", "true");
        host = new JobHost(data);
        ParentChildTaskActivity a = Robolectric.buildActivity(ParentChildTaskActivity.class).setup().get();
        host.idleUntil(() -> host.requested("/api/Task/GetTaskShareList"));
        host.settle();
        ViewPager pager = a.findViewById(R.id.v_pager);
        // Gets the fragment for the pager's current page from the adapter and returns the list
        // inside its view.
        return ((ChildTaskListAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.swipe_target);
    }

    /** The list of children who signed task t1, showing a first page of 20. */
    private ParentChildTaskStudentListActivity signerList() throws Exception {
        host.stop();
        File data = Files.createTempDirectory("childsigners").toFile();
        StringBuilder rows = new StringBuilder();
        // Builds 20 comma-separated signer entries, ranked 1 to 20, all with the same sign time.
        for (int i = 1; i <= 20; i++) {
            rows.append(i > 1 ? "," : "").append("{\"StudentName\":\"孩子").append(i).append("\",\"Rank\":").append(i).append(",\"SignTime\":\"2024-05-01T10:00:00\"}");
        }
        JobHost.reply(data, "api/Task/GetTaskSignUserList", "[" + rows + "]");
        host = new JobHost(data);
        Intent open = new Intent(host.app, ParentChildTaskStudentListActivity.class).putExtra("taskId", "t1");
        ParentChildTaskStudentListActivity signers = Robolectric.buildActivity(ParentChildTaskStudentListActivity.class, open).setup().get();
        RecyclerView list = signers.findViewById(R.id.swipe_target);
        // Returns only once the first page of 20 is in the adapter, so callers start from a full
        // page.
        host.idleUntil(() -> list.getAdapter().getItemCount() == 20);
        return signers;
    }
}
