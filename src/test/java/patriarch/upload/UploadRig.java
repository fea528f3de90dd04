package patriarch.upload;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import patriarch.JobHost;
import patriarch.album.SendBlogActivity;
import patriarch.common.image.PhoneImageModel;
import patriarch.upload.oss.ALiOssConfig;
import patriarch.upload.service.UploadFileService;
import platform.PlatformStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the upload tests share: the platform stand-in handing out a local OSS bucket stand-in as the
 * upload endpoint, the app's upload start (OSS settings, upload service), a family dynamic with one
 * photo published from SendBlogActivity, and the check that it reached the bucket and the platform.
 * A JUnit rule: the servers stop after each test.
 */
class UploadRig extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    JobHost host;
    Bucket oss;

    @Override
    protected void after() {
        if (host != null) {
            host.stop();
        }
        if (oss != null) {
            oss.stop();
        }
        folder.delete();
    }

    /** The platform hands out the local bucket as the OSS endpoint and accepts the dynamic. */
    void startPlatform() throws Exception {
        oss = new Bucket();
        folder.create();
        File data = folder.newFolder("platform");
        reply(data, "javaApi/ossFile/getRamOssInfo/cross", "{\"bucketName\":\"family-files\",\"endPoint\":\"" + oss.url()
                + "\",\"accessKeyId\":\"ak\",\"accessKeySecret\":\"sk\",\"securityToken\":\"st\",\"expiration\":\"2099-01-01T00:00:00Z\"}");
        reply(data, "api/Album/AddOrUpdateHomeMood", "\"true\"");
        host = new JobHost(data);
    }

    /** As MainActivity does at start: the OSS settings, then the upload service in the foreground. */
    void startUploads() {
        ALiOssConfig.getInstance().initProvider();
        Robolectric.buildService(UploadFileService.class, new Intent().putExtra(UploadFileService.SERVICE_BACKGROUND, false)).create().startCommand(0, 1);
    }

    /** Publishes a family dynamic with one photo from SendBlogActivity; returns the photo's bytes. */
    byte[] publishAPhoto() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/kite.jpg");
        photo.getParentFile().mkdirs();
        byte[] bytes = "JPEG-KITE".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        PhoneImageModel picked = new PhoneImageModel();
        picked.setId("i-1");
        picked.setName(photo.getName());
        picked.setPhotoPath(photo.getAbsolutePath());
        ArrayList<PhoneImageModel> selection = new ArrayList<>();
        selection.add(picked);
        selection.add(new PhoneImageModel());
        Intent intent = new Intent(host.app, SendBlogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selecteImage", selection);
        intent.putExtras(bundle);
        SendBlogActivity blog = Robolectric.buildActivity(SendBlogActivity.class, intent).setup().get();
        blog.mTxtPublished.performClick();
        return bytes;
    }

    /** The photo is in the bucket under the album photo folder, and the dynamic names its path. */
    void assertUploadedAndRecorded(byte[] bytes) {
        assertEquals(1, oss.objects.size());
        String key = oss.objects.keySet().iterator().next();
        assertTrue(key, key.startsWith("/family-files/" + UploadFileServerPath.pathAlbumPhoto) && key.endsWith(".jpg"));
        assertArrayEquals(bytes, oss.objects.get(key));
        PlatformStandIn.Request record = host.request("/api/Album/AddOrUpdateHomeMood");
        assertTrue(record.body, record.body.contains(key.substring("/family-files/".length())));
    }

    private static void reply(File data, String path, String json) throws Exception {
        File file = new File(data, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A local stand-in for the OSS bucket service (path-style, as the SDK addresses an IP
     * endpoint): multipart uploads and plain puts, each object kept by its path. A plain socket
     * server, since the SDK reads its reply headers by their exact spelling ("Content-Type").
     */
    static final class Bucket {
        final Map<String, byte[]> objects = new ConcurrentHashMap<>();
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        /** When set, every request is refused as OSS refuses an unauthorised one (403, AccessDenied). */
        volatile boolean refuse;
        private final Map<String, TreeMap<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
        private final ServerSocket server;

        Bucket() throws Exception {
            server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(() -> {
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        answer(new DataInputStream(socket.getInputStream()), socket.getOutputStream());
                    } catch (Exception e) {
                        // closed, or a client gone away
                    }
                }
            });
            accept.setDaemon(true);
            accept.start();
        }

        private void answer(DataInputStream in, OutputStream out) throws Exception {
            String[] line = readLine(in).split(" ");
            int length = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            byte[] body = new byte[length];
            in.readFully(body);
            String method = line[0];
            String path = line[1].contains("?") ? line[1].substring(0, line[1].indexOf('?')) : line[1];
            String query = line[1].contains("?") ? line[1].substring(line[1].indexOf('?') + 1) : "";
            requests.add(method + " " + line[1]);
            String xml = "";
            String status = "200 OK";
            if (refuse) {
                status = "403 Forbidden";
                xml = "<Error><Code>AccessDenied</Code><Message>refused</Message><RequestId>r-" + requests.size()
                        + "</RequestId><HostId>127.0.0.1</HostId></Error>";
            } else if (method.equals("POST") && query.startsWith("uploads")) {
                uploads.put(path, new TreeMap<Integer, byte[]>());
                xml = "<InitiateMultipartUploadResult><UploadId>up-" + requests.size() + "</UploadId></InitiateMultipartUploadResult>";
            } else if (method.equals("PUT") && query.contains("partNumber=")) {
                uploads.get(path).put(Integer.valueOf(query.replaceAll(".*partNumber=(\\d+).*", "$1")), body);
            } else if (method.equals("POST") && query.contains("uploadId=")) {
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                for (byte[] part : uploads.remove(path).values()) {
                    whole.write(part);
                }
                objects.put(path, whole.toByteArray());
                xml = "<CompleteMultipartUploadResult><Key>" + path + "</Key></CompleteMultipartUploadResult>";
            } else if (method.equals("PUT")) {
                objects.put(path, body);
            }
            byte[] reply = xml.getBytes(StandardCharsets.UTF_8);
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/xml\r\nETag: \"e-" + requests.size()
                    + "\"\r\nx-oss-request-id: r-" + requests.size() + "\r\nContent-Length: " + reply.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(reply);
            out.flush();
        }

        private static String readLine(DataInputStream in) throws Exception {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
                if (c != '\r') {
                    line.write(c);
                }
            }
            return line.toString("UTF-8");
        }

        String url() {
            return "http://127.0.0.1:" + server.getLocalPort();
        }

        void stop() {
            try {
                server.close();
            } catch (java.io.IOException e) {
                // already closed
            }
        }
    }
}
