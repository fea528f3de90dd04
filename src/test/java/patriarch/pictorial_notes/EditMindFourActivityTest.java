package patriarch.pictorial_notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.ApiHttpSign;
import com.eldevio.common.model.FileModel;
import com.melvelor.data.mmkv.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import patriarch.R;
import patriarch.common.GlobalVariable;
import platform.PlatformStandIn;

/** Composing a picture-text blog from the photos the picker forwards. */
@RunWith(RobolectricTestRunner.class)
public class EditMindFourActivityTest {
    private PlatformStandIn platform;
    private File photo;

    @Before
    public void setUp() throws Exception {
        platform = PlatformStandIn.start(0, new File(getClass().getResource("/part12/blog").toURI()));
        System.setProperty("platform.url", platform.baseUrl());
        new ApiHttpSign(RuntimeEnvironment.getApplication(), platform.baseUrl() + "/api/Sign/ServerTime/%s", "app-9", "Secret");
        GlobalVariable.getGlobalVariable().setApiUrl(platform.baseUrl());
        long exp = System.currentTimeMillis() / 1000 + 600;
        LocalStorage.setToken("h." + Base64.encodeToString(("{\"exp\":" + exp + "}").getBytes(), Base64.NO_WRAP) + ".s");
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        photo = new File(dir, "spring.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("platform.url");
        platform.stop();
    }

    @Test
    public void photosForwardedByThePickerBecomeSectionsAndTheBlogNeedsATitle() throws Exception {
        FileModel file = new FileModel();
        file.setFileId("11");
        file.setFileName("spring.jpg");
        file.setFilePath("file://" + photo.getAbsolutePath());
        file.setThumbnail("file://" + photo.getAbsolutePath());
        file.setFileLength(photo.length());
        ArrayList<FileModel> files = new ArrayList<>();
        files.add(file);
        // what the picker sends to the action it was given ("+" popup, publish picture-text)
        Bundle b = new Bundle();
        b.putParcelableArrayList("typeFileDate", files);
        Intent intent = new Intent("patriarch.pictorial_notes.EditMindFourActivity").putExtras(b)
                .setClass(RuntimeEnvironment.getApplication(), EditMindFourActivity.class);
        EditMindFourActivity editor = Robolectric.buildActivity(EditMindFourActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = editor.findViewById(R.id.recyclerview);
        // a text section and the photo section, each with an insert bar around them
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(3));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // the first photo is the cover
        View photoRow = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(View.VISIBLE, photoRow.findViewById(R.id.img_mind_over_txt).getVisibility());

        editor.findViewById(R.id.ll_edit).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(platform.requests().isEmpty());
    }
}
