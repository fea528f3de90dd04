package platform;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the object storage service (OSS) the app uploads its files to, on a local port.
 * Path-style addressing, as the OSS SDK uses for an IP endpoint: "/bucket/key". It keeps plain puts
 * and multipart uploads (start, parts, complete) as objects by their path, records every call, and
 * answers with the header names spelled as the service spells them (the SDK looks them up
 * case-sensitively). With {@link #refuse} set it refuses every call as an unauthorised one.
 */
public final class ObjectStorageStandIn implements Closeable {
    /** One call: its method, path and query, and its body. */
    public static final class Call {
        public final String method;
        public final String path;
        public final String query;
        public final byte[] body;

        Call(String method, String path, String query, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** "METHOD /path?query". */
        public String line() {
            return method + " " + path + (query.isEmpty() ? "" : "?" + query);
        }

        @Override
        public String toString() {
            return line();
        }
    }

    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    /** Finished objects by "/bucket/key". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** When set, every call is refused (403, AccessDenied). */
    public volatile boolean refuse;
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
    private final ServerSocket server;

    private ObjectStorageStandIn() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    answer(socket.getInputStream(), socket.getOutputStream());
                } catch (IOException e) {
                    // closed, or the client went away
                }
            }
        }, "object-storage");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the stand-in on a free port. */
    public static ObjectStorageStandIn start() throws IOException {
        return new ObjectStorageStandIn();
    }

    /** The endpoint to hand the app: "http://127.0.0.1:PORT". */
    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    /** "METHOD /path?query" of every call, in order. */
    public List<String> lines() {
        List<String> out = new ArrayList<>();
        synchronized (calls) {
            for (Call c : calls) {
                out.add(c.line());
            }
        }
        return out;
    }

    /** The key (path without the bucket) of a finished object whose name ends so, or null. */
    public String keyOf(String ending) {
        for (String path : objects.keySet()) {
            if (path.endsWith(ending)) {
                return path.substring(path.indexOf('/', 1) + 1);
            }
        }
        return null;
    }

    private void answer(InputStream in, OutputStream out) throws IOException {
        String[] request = readLine(in).split(" ");
        int length = 0;
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        for (int n = 0; n < length; ) {
            int read = in.read(body, n, length - n);
            if (read < 0) {
                throw new IOException("body cut short");
            }
            n += read;
        }
        String method = request[0];
        int q = request[1].indexOf('?');
        String path = q < 0 ? request[1] : request[1].substring(0, q);
        String query = q < 0 ? "" : request[1].substring(q + 1);
        calls.add(new Call(method, path, query, body));
        String status = "200 OK";
        String xml = "";
        if (refuse) {
            status = "403 Forbidden";
            xml = "<Error><Code>AccessDenied</Code><Message>refused</Message><RequestId>r-" + calls.size()
                    + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        } else if (method.equals("POST") && query.startsWith("uploads")) {
            uploads.put(path, new TreeMap<Integer, byte[]>());
            xml = "<InitiateMultipartUploadResult><Key>" + path + "</Key><UploadId>up-" + calls.size()
                    + "</UploadId></InitiateMultipartUploadResult>";
        } else if (method.equals("PUT") && query.contains("partNumber=") && uploads.containsKey(path)) {
            uploads.get(path).put(Integer.valueOf(query.replaceAll(".*partNumber=(\\d+).*", "$1")), body);
        } else if (method.equals("POST") && query.contains("uploadId=") && uploads.containsKey(path)) {
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            for (byte[] part : uploads.remove(path).values()) {
                whole.write(part);
            }
            objects.put(path, whole.toByteArray());
            xml = "<CompleteMultipartUploadResult><Key>" + path + "</Key><ETag>\"e-" + calls.size()
                    + "\"</ETag></CompleteMultipartUploadResult>";
        } else if (method.equals("PUT")) {
            objects.put(path, body);
        }
        byte[] reply = xml.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/xml\r\nETag: \"e-" + calls.size()
                + "\"\r\nx-oss-request-id: r-" + calls.size() + "\r\nContent-Length: " + reply.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(reply);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    @Override
    public void close() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
