package patriarch.pictorial_notes;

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

/**
 * The object storage the app's uploads go to (the OSS calls a multipart upload makes: start, part,
 * complete), on a free local port. It keeps nothing; it records each request and answers as the
 * storage does, with the header names spelled as the storage spells them (the SDK looks them up
 * case-sensitively).
 */
public final class ObjectStore implements Closeable {
    /** One request: "METHOD /path?query" and its body. */
    public static final class Call {
        public final String line;
        public final byte[] body;

        Call(String line, byte[] body) {
            this.line = line;
            this.body = body;
        }
    }

    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private final ServerSocket server;

    ObjectStore() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    answer(s);
                } catch (IOException e) {
                    // closed, or the client went away
                }
            }
        }, "object-store");
        t.setDaemon(true);
        t.start();
    }

    String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    /** "METHOD /path?query" of every call, in order. */
    public List<String> lines() {
        List<String> out = new ArrayList<>();
        synchronized (calls) {
            for (Call c : calls) out.add(c.line);
        }
        return out;
    }

    private void answer(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        String request = readLine(in);
        int length = 0;
        for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
            if (h.toLowerCase(Locale.ROOT).startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
        }
        byte[] body = new byte[length];
        for (int n = 0; n < length; ) n += in.read(body, n, length - n);
        String[] parts = request.split(" ");
        calls.add(new Call(parts[0] + " " + parts[1], body));
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Result><Bucket>b</Bucket><Key>k</Key>"
                + "<UploadId>u-1</UploadId><ETag>\"e-1\"</ETag><Location>l</Location></Result>").getBytes(StandardCharsets.UTF_8);
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/xml\r\nETag: \"e-1\"\r\nx-oss-request-id: r-" + calls.size()
                + "\r\nContent-Length: " + xml.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(xml);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) if (b != '\r') line.write(b);
        return line.toString("UTF-8");
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
