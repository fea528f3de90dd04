package patriarch.common.browse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.melvelor.data.mmkv.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.model.MyPhotoModel;
import platform.PlatformStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photo viewer: a class-album photo opened from the home feed can be linked to the child ("与我相关")
 * and downloaded to the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    private PlatformStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = PlatformStandIn.start(0, new File(getClass().getResource("/part5/photo").toURI()));
        System.setProperty("platform.url", standIn.baseUrl());
        GlobalVariable.getGlobalVariable().setApiUrl(standIn.baseUrl());
        LocalStorage.setToken(loginToken());
        standIn.clearRequests();
    }

    @After
    public void tearDown() {
        standIn.stop();
        System.clearProperty("platform.url");
    }

    private String loginToken() throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(standIn.baseUrl() + "/javaApi/login/validLogin").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        InputStream in = login.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        Matcher token = Pattern.compile("\"token\":\"([^\"]+)\"").matcher(out.toString("UTF-8"));
        assertTrue(token.find());
        return token.group(1);
    }

    private void runUntil(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PlatformStandIn.Request request(String path) {
        for (PlatformStandIn.Request r : standIn.requests()) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void aClassAlbumPhotoIsLinkedToTheChildAndDownloaded() throws Exception {
        MyPhotoModel photo = new MyPhotoModel();
        photo.id = "p-1";
        photo.photoPath = standIn.baseUrl() + "/img/p1.jpg";
        photo.thumbnail = photo.photoPath;
        photo.photoName = "p1.jpg";
        photo.isFileType = 0;
        ArrayList<MyPhotoModel> photos = new ArrayList<>();
        photos.add(photo);
        // as HomeDynamicPhotoAdapter opens a class-album photo
        PhotoViewData.photoModels = photos;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoView.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_INSTANCE", true);
        bundle.putInt("ImagePosition", 0);
        bundle.putInt("ImageCollection", 2);
        bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", true);
        bundle.putInt("IS_FROM", 0);
        intent.putExtras(bundle);
        PhotoView activity = Robolectric.buildActivity(PhotoView.class, intent).setup().get();

        TextView link = activity.findViewById(R.id.txt_preview_collection);
        assertEquals("与我相关", link.getText().toString());
        activity.findViewById(R.id.re_preview_collection).performClick();
        runUntil(() -> photo.isFavorite == 1);
        PlatformStandIn.Request join = request("/javaApi/album/joinFavorite");
        assertEquals("POST", join.method);
        assertTrue(join.body.contains("\"resId\":\"p-1\""));
        assertEquals(1, photo.isFavorite);
        assertEquals("取消关联", link.getText().toString());

        activity.findViewById(R.id.re_preview_download).performClick();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        runUntil(() -> request("/img/p1.jpg") != null && camera.listFiles() != null && camera.listFiles().length == 1
                && camera.listFiles()[0].length() == "PHOTO-BYTES".length());
        assertArrayEquals("PHOTO-BYTES".getBytes(), Files.readAllBytes(camera.listFiles()[0].toPath()));
    }
}
