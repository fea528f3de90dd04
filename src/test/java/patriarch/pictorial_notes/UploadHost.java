package patriarch.pictorial_notes;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.ApiHttpSign;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.utils.SPUtils;
import com.melvelor.data.mmkv.LocalStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.upload.oss.ALiOssConfig;
import patriarch.upload.service.UploadFileService;
import platform.ObjectStorageStandIn;
import platform.PlatformStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The set-up of the tests that upload (picture-text blogs, works): a signed-in parent of child C1 against the platform stand-in
 * serving src/test/resources/uploads/&lt;job&gt; (plus the upload configuration naming the object
 * store), photos on the device, and the editors opened with what the photo picker forwards to the
 * action it was given.
 */
public final class UploadHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final ObjectStorageStandIn store;
    public final PlatformStandIn platform;

    public UploadHost(String job) throws Exception {
        store = ObjectStorageStandIn.start();
        Path data = Files.createTempDirectory("uploads-" + job);
        Path from = new File(getClass().getResource("/uploads/" + job).toURI()).toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Files.createDirectories(data.resolve(from.relativize(f)).getParent());
                Files.copy(f, data.resolve(from.relativize(f)));
            }
        }
        Path oss = data.resolve("javaApi/ossFile/getRamOssInfo/cross.json");
        Files.createDirectories(oss.getParent());
        Files.write(oss, ("{\"bucketName\":\"family-files\",\"endPoint\":\"" + store.url() + "\",\"accessKeyId\":\"ak\","
                + "\"accessKeySecret\":\"sk\",\"securityToken\":\"st\",\"expiration\":\"2099-01-01T00:00:00Z\"}").getBytes(StandardCharsets.UTF_8));
        platform = PlatformStandIn.start(0, data.toFile());
        System.setProperty("platform.url", platform.baseUrl());
        new ApiHttpSign(app, platform.baseUrl() + "/api/Sign/ServerTime/%s", "app-9", "Secret");
        GlobalVariable.getGlobalVariable().setApiUrl(platform.baseUrl());
        SPUtils.put(app, app.getString(R.string.key_user_info), app.getString(R.string.key_StudentId), "C1");
        long exp = System.currentTimeMillis() / 1000 + 600;
        LocalStorage.setToken("h." + Base64.encodeToString(("{\"exp\":" + exp + "}").getBytes(), Base64.NO_WRAP) + ".s");
    }

    public void stop() throws IOException {
        System.clearProperty("platform.url");
        platform.stop();
        store.close();
    }

    /** Runs the main looper (replies arrive on other threads) until the condition holds or 10 s pass. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "METHOD /path" of every request the platform received. */
    public List<String> paths() {
        List<String> out = new ArrayList<>();
        for (PlatformStandIn.Request r : platform.requests()) out.add(r.method + " " + r.path);
        return out;
    }

    public PlatformStandIn.Request request(String path) {
        for (PlatformStandIn.Request r : platform.requests()) if (r.path.equals(path)) return r;
        return null;
    }

    /** As MainActivity does at start: the upload configuration fetched and the upload service running. */
    public void startUploads() throws InterruptedException {
        ALiOssConfig.getInstance().initProvider();
        idleUntil(() -> !ALiOssConfig.getInstance().endpoint.isEmpty());
        Robolectric.buildService(UploadFileService.class).create();
    }

    public static File photo(String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }

    /** The editor started with the picker's selection (.mp4 files as videos), as the picker starts the action it was given. */
    <T extends Activity> T open(Class<T> editor, File... photos) {
        ArrayList<FileModel> files = new ArrayList<>();
        for (File photo : photos) {
            FileModel file = new FileModel();
            file.setFileId("id-" + photo.getName());
            file.setFileName(photo.getName());
            file.setFilePath("file://" + photo.getAbsolutePath());
            file.setThumbnail("file://" + photo.getAbsolutePath());
            file.setFileLength(photo.length());
            file.setFileType(photo.getName().endsWith(".mp4") ? 1 : 0);
            files.add(file);
        }
        Bundle b = new Bundle();
        b.putParcelableArrayList("typeFileDate", files);
        Intent intent = new Intent(editor.getName()).putExtras(b).setClass(app, editor);
        T shown = Robolectric.buildActivity(editor, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    /** Types into the older editor's one text box, opened from a row (title or paragraph), and confirms it. */
    static void type(EditMindActivity editor, int row, int view, String text) {
        layOut(editor.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(row).itemView.findViewById(view).performClick();
        ((EditText) editor.findViewById(R.id.et_blog_edit)).setText(text);
        editor.findViewById(R.id.ll_edit).performClick();
    }

    /** The editor's sections, laid out so their rows exist. */
    static RecyclerView sections(Activity editor) {
        return layOut(editor.findViewById(R.id.recyclerview));
    }

    /** A list laid out afresh on a phone-sized screen, so its rows (re)bind. */
    public static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }
}
