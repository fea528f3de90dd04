/*
 * Runs the invitation registration screens under PlatformTest, with each test starting a
 * PlatformHost over the "invite" folder and reading its requests back through awaitRequest. The
 * first test fills InviteChildrenInfoActivity, which loads the school year and class first, then
 * passes the child as JSON in the "student" extra to InviteParentsInfoActivity, and ends at the
 * register/student request. The second test checks that leaving the child screen after a recreate
 * starts the login screen only once. The third tests ChooseDialogFragment's colours and click
 * callback on their own.
 */
package patriarch.invite;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import patriarch.R;
import patriarch.home.login.LoginByCodeActivity;
import patriarch.home.PlatformHost;
import patriarch.home.PlatformTest;
import patriarch.invite.bean.NationBean;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering a child from an invitation, child's data then the parent's.
 */
public class InviteChildrenInfoActivityTest extends PlatformTest {

    @Test
    public void invitedChildIsRegisteredWithItsParent() throws Exception {
        host = PlatformHost.start("invite");
        Intent invitation = new Intent().putExtra("schoolId", "sc1").putExtra("schoolName", "阳光幼儿园")
                .putExtra("classId", "c1");
        InviteChildrenInfoActivity child = Robolectric.buildActivity(InviteChildrenInfoActivity.class,
                invitation.setClassName("com.melvelor.patriarch", InviteChildrenInfoActivity.class.getName())).setup().get();
        // Both lookups must reach the platform before the checks; runFor(200) below then lets
        // their replies reach the grade and year fields.
        assertNotNull(host.awaitRequest("/javaApi/common/getCurrentSchoolYear", 10000));
        assertNotNull(host.awaitRequest("/javaApi/common/getClass", 10000));
        PlatformHost.runFor(200);
        assertEquals("大一班", ((TextView) child.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals("2026学年", ((TextView) child.findViewById(R.id.tv_school_year)).getText().toString());

        ((EditText) child.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) child.findViewById(R.id.et_num)).setText("110101202001010011");
        // The birthday comes from a picker dialog, and confirming its default date is enough for
        // the test.
        child.findViewById(R.id.tv_choose_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        // The next button does not register anything; it starts the parent screen with the child's
        // data as JSON in "student".
        child.findViewById(R.id.iv_next).performClick();

        Intent next = shadowOf(child).getNextStartedActivity();
        assertEquals(InviteParentsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("student").contains("\"name\":\"王小明\""));

        // Building the parent screen from the captured intent hands it that extra.
        InviteParentsInfoActivity parent = Robolectric.buildActivity(InviteParentsInfoActivity.class, next).setup().get();
        ((EditText) parent.findViewById(R.id.et_name)).setText("王芳");
        ((EditText) parent.findViewById(R.id.et_phone)).setText("13900000000");
        // The code button sends sendMessage for the phone typed above.
        parent.findViewById(R.id.tv_code).performClick();
        assertNotNull(host.awaitRequest("/javaApi/register/sendMessage", 10000));
        // The relation list is fetched when the chooser opens. After the reply, the fragment
        // tagged "editItemDialogFragment" shows the choices.
        parent.findViewById(R.id.tv_choose_relation).performClick();
        assertNotNull(host.awaitRequest("/javaApi/common/getRelationList", 10000));
        PlatformHost.runFor(200);
        DialogFragment choose = (DialogFragment) parent.getSupportFragmentManager().findFragmentByTag("editItemDialogFragment");
        withText(choose.getDialog().getWindow().getDecorView(), "妈妈").performClick();
        ((EditText) parent.findViewById(R.id.et_code)).setText("135790");
        parent.findViewById(R.id.iv_complete).performClick();

        // A single request carries the school id from the invitation, the typed code, the picked
        // relation and the phone, so input from both screens and the dialog ends up in one body.
        PlatformStandIn.Request register = host.awaitRequest("/javaApi/register/student", 10000);
        assertNotNull(register);
        assertTrue(register.body.contains("\"schoolId\":\"sc1\""));
        assertTrue(register.body.contains("\"code\":\"135790\""));
        assertTrue(register.body.contains("\"relation\":\"妈妈\""));
        assertTrue(register.body.contains("\"phone\":\"13900000000\""));
    }

    @Test
    public void leavingWithoutALoginOpensTheLoginOnce() throws Exception {
        host = PlatformHost.start("invite");
        Intent invitation = new Intent().putExtra("schoolId", "sc1").putExtra("schoolName", "阳光幼儿园").putExtra("classId", "c1")
                .setClassName("com.melvelor.patriarch", InviteChildrenInfoActivity.class.getName());
        ActivityController<InviteChildrenInfoActivity> child = Robolectric.buildActivity(InviteChildrenInfoActivity.class, invitation).setup();
        // After the recreate the screen has gone through two lifecycles, but the back press and
        // destroy must still start the login only once.
        child.recreate(); // the phone is turned
        child.get().findViewById(R.id.iv_back).performClick();
        child.pause().stop().destroy();
        // getNextStartedActivity removes the intent it returns, so the null that follows shows no
        // second login was started.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginByCodeActivity.class.getName(), login.getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTappedNationIsReportedAndAPreselectedOneHighlighted() throws Exception {
        host = PlatformHost.start("invite");
        // No intent is given; the activity only hosts the dialog through its fragment manager.
        InviteChildrenInfoActivity child = Robolectric.buildActivity(InviteChildrenInfoActivity.class).setup().get();
        ChooseDialogFragment choose = new ChooseDialogFragment();
        choose.setNationList(new Gson().fromJson("[{\"name\":\"汉族\"},{\"name\":\"回族\"}]",
                new TypeToken<List<NationBean.Data>>() {
                }.getType()));
        // The nation whose name matches the preselection is drawn in #7490AD and the others in
        // #A0CFFF.
        choose.setPreselectionId("回族");
        String[] picked = new String[1];
        // The callback's third argument is the tapped nation's name, as the final assertion shows.
        choose.setItemClickListener((type, name, id) -> picked[0] = id);
        // showNow makes the dialog exist before its window is read on the next line.
        choose.showNow(child.getSupportFragmentManager(), "nation");
        View list = choose.getDialog().getWindow().getDecorView();
        assertEquals(Color.parseColor("#A0CFFF"), ((TextView) withText(list, "汉族")).getCurrentTextColor());
        assertEquals(Color.parseColor("#7490AD"), ((TextView) withText(list, "回族")).getCurrentTextColor());
        withText(list, "汉族").performClick();
        assertEquals("汉族", picked[0]);
    }
}
