/*
 * Each send or download posts a LogInfoModel on the calling thread, then runs the request on the
 * pool: open sets timeouts, headers and any POST body (reporting upload progress), checkedResponse
 * turns a status of 300 or above into an HttpException, and readBody copies the reply into memory
 * or a file, reporting progress every 64 KiB and once at the end. Every callback is posted to the
 * main looper, and a cancelled HttpHandler suppresses onStart and onLoading and turns success or
 * failure into onCancelled. The GET cache is static, so every HttpUtils instance shares it, keyed
 * by URL alone. The pool is shared too until configRequestThreadPoolSize gives an instance a fixed
 * one of its own.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.entity.LogInfoModel;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the modified xUtils 2's com.lidroid.xutils.HttpUtils: sends real HTTP requests
 * (HttpURLConnection) in the background and calls the RequestCallBack on the main thread. Each
 * request it sends is also posted on the EventBus as a LogInfoModel (MainActivity logs them).
 * GET replies are kept for the current cache expiry (none until configCurrentHttpCacheExpiry).
 */
public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final int PROGRESS_STEP = 64 * 1024;

    private static final ExecutorService SHARED_POOL = Executors.newCachedThreadPool(daemonThreads());
    private static final Map<String, CachedReply> GET_CACHE = new HashMap<String, CachedReply>();

    private final int timeout;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long currentHttpCacheExpiry;
    private ExecutorService pool = SHARED_POOL;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    /** connTimeout: milliseconds allowed both to connect and for each read. */
    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /** GET replies received from now on are answered from memory for this many milliseconds. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentHttpCacheExpiry = currRequestExpiry;
        return this;
    }

    /** At most this many requests of this HttpUtils run at once. */
    public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
        if (pool != SHARED_POOL) {
            pool.shutdown();
        }
        pool = Executors.newFixedThreadPool(threadPoolSize, daemonThreads());
        return this;
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(final HttpMethod method, final String url, final RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        EventBus.getDefault().post(new LogInfoModel(url));
        final long expiry = currentHttpCacheExpiry;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                start(handler, callBack);
                try {
                    if (method == HttpMethod.GET && expiry > 0) {
                        String cached = cachedReply(url);
                        if (cached != null) {
                            succeed(handler, callBack, new ResponseInfo<T>(null, (T) cached, true));
                            return;
                        }
                    }
                    HttpURLConnection connection = open(method, url, params, handler, callBack);
                    try {
                        BasicHttpResponse response = checkedResponse(connection);
                        String text = new String(readBody(connection, handler, callBack, null), charsetOf(connection));
                        if (method == HttpMethod.GET && expiry > 0) {
                            keepReply(url, text, expiry);
                        }
                        succeed(handler, callBack, new ResponseInfo<T>(response, (T) text, false));
                    } finally {
                        connection.disconnect();
                    }
                } catch (HttpException e) {
                    fail(handler, callBack, e);
                } catch (Exception e) {
                    fail(handler, callBack, new HttpException(String.valueOf(e), e));
                }
            }
        });
        return handler;
    }

    /** Sends on the calling thread; the whole reply body is read before it returns. */
    public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
        EventBus.getDefault().post(new LogInfoModel(url));
        try {
            HttpURLConnection connection = open(method, url, params, null, null);
            try {
                checkedResponse(connection);
                return new ResponseStream(new ByteArrayInputStream(readBody(connection, null, null, null)));
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new HttpException(String.valueOf(e), e);
        }
    }

    /**
     * GETs url into the file target. autoResume: a partly present target is continued with a Range
     * request. autoRename: the file takes the name the reply gives (Content-Disposition) in the same
     * folder. The callback's result is the file written.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      final boolean autoRename, final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>();
        EventBus.getDefault().post(new LogInfoModel(url));
        pool.execute(new Runnable() {
            @Override
            public void run() {
                start(handler, callBack);
                try {
                    File file = new File(target);
                    File folder = file.getAbsoluteFile().getParentFile();
                    if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
                        throw new IOException("cannot create " + folder);
                    }
                    long have = autoResume && file.isFile() ? file.length() : 0;
                    RequestParams params = new RequestParams();
                    if (have > 0) {
                        params.addHeader("Range", "bytes=" + have + "-");
                    }
                    HttpURLConnection connection = open(HttpMethod.GET, url, params, handler, callBack);
                    try {
                        int code = connection.getResponseCode();
                        if (code == 416 && have > 0) {
                            succeed(handler, callBack, new ResponseInfo<File>(responseOf(connection), file, false));
                            return;
                        }
                        BasicHttpResponse response = checkedResponse(connection);
                        if (autoRename) {
                            String name = fileNameOf(connection.getHeaderField("Content-Disposition"));
                            if (name != null) {
                                file = new File(folder, name);
                            }
                        }
                        boolean append = code == 206 && have > 0;
                        OutputStream out = new FileOutputStream(file, append);
                        try {
                            readBody(connection, handler, callBack, new Progress(out, append ? have : 0));
                        } finally {
                            out.close();
                        }
                        succeed(handler, callBack, new ResponseInfo<File>(response, file, false));
                    } finally {
                        connection.disconnect();
                    }
                } catch (HttpException e) {
                    fail(handler, callBack, e);
                } catch (Exception e) {
                    fail(handler, callBack, new HttpException(String.valueOf(e), e));
                }
            }
        });
        return handler;
    }

    // ---- the request itself ----

    private <T> HttpURLConnection open(HttpMethod method, String url, RequestParams params,
                                       final HttpHandler<T> handler, final RequestCallBack<T> callBack)
            throws IOException {
        // Requests go through HttpURLConnection here, while xUtils 2's HttpUtils sends them
        // through Apache's DefaultHttpClient, so none of that client's configuration has a
        // counterpart in this stub.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod(method.name());
        connection.setUseCaches(false);
        HttpEntity entity = null;
        if (params != null) {
            for (String[] header : params.getHeaders()) {
                connection.setRequestProperty(header[0], header[1]);
            }
            entity = params.getEntity();
        }
        if (method == HttpMethod.POST) {
            connection.setDoOutput(true);
            if (entity == null) {
                connection.setFixedLengthStreamingMode(0);
                connection.getOutputStream().close();
            } else {
                if (connection.getRequestProperty("Content-Type") == null && entity.getContentType() != null) {
                    connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                final long total = entity.getContentLength();
                if (total >= 0) {
                    connection.setFixedLengthStreamingMode(total);
                } else {
                    connection.setChunkedStreamingMode(0);
                }
                OutputStream out = connection.getOutputStream();
                entity.writeTo(new FilterOutputStream(out) {
                    long sent;
                    long reported;

                    @Override
                    public void write(byte[] b, int off, int len) throws IOException {
                        out.write(b, off, len);
                        sent += len;
                        if (sent - reported >= PROGRESS_STEP || sent == total) {
                            reported = sent;
                            loading(handler, callBack, total, sent, true);
                        }
                    }
                });
                out.close();
            }
        }
        return connection;
    }

    /** The reply's status and headers; a status of 300 or above is an HttpException. */
    private static BasicHttpResponse checkedResponse(HttpURLConnection connection) throws IOException, HttpException {
        BasicHttpResponse response = responseOf(connection);
        int code = connection.getResponseCode();
        if (code >= 300) {
            throw new HttpException(code + " " + connection.getResponseMessage());
        }
        return response;
    }

    private static BasicHttpResponse responseOf(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        String reason = connection.getResponseMessage();
        BasicHttpResponse response = new BasicHttpResponse(
                new BasicStatusLine(HttpVersion.HTTP_1_1, code, reason == null ? "" : reason));
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() == null) {
                continue;
            }
            for (String value : field.getValue()) {
                response.addHeader(field.getKey(), value);
            }
        }
        return response;
    }

    /** Reads the body into sink (or into the returned bytes when sink is null), reporting progress. */
    private <T> byte[] readBody(HttpURLConnection connection, HttpHandler<T> handler, RequestCallBack<T> callBack,
                                Progress sink) throws IOException {
        ByteArrayOutputStream bytes = null;
        Progress progress = sink;
        if (progress == null) {
            bytes = new ByteArrayOutputStream();
            progress = new Progress(bytes, 0);
        }
        long length = connection.getContentLengthLong();
        long total = length < 0 ? -1 : length + progress.done;
        InputStream in = connection.getInputStream();
        try {
            byte[] buf = new byte[8192];
            long reported = progress.done;
            int n;
            while ((n = in.read(buf)) > 0) {
                if (handler != null && handler.isCancelled()) {
                    throw new IOException("cancelled");
                }
                progress.out.write(buf, 0, n);
                progress.done += n;
                if (progress.done - reported >= PROGRESS_STEP) {
                    reported = progress.done;
                    loading(handler, callBack, total, progress.done, false);
                }
            }
            loading(handler, callBack, total < 0 ? progress.done : total, progress.done, false);
        } finally {
            in.close();
        }
        return bytes == null ? null : bytes.toByteArray();
    }

    private static String charsetOf(HttpURLConnection connection) {
        String type = connection.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    private static String fileNameOf(String contentDisposition) {
        if (contentDisposition == null) {
            return null;
        }
        for (String part : contentDisposition.split(";")) {
            part = part.trim();
            if (part.regionMatches(true, 0, "filename=", 0, 9)) {
                String name = part.substring(9).replace("\"", "").trim();
                name = name.substring(name.lastIndexOf('/') + 1);
                return name.isEmpty() ? null : name;
            }
        }
        return null;
    }

    // ---- the GET cache ----

    private static String cachedReply(String url) {
        synchronized (GET_CACHE) {
            CachedReply reply = GET_CACHE.get(url);
            if (reply == null) {
                return null;
            }
            if (System.currentTimeMillis() >= reply.expiresAt) {
                GET_CACHE.remove(url);
                return null;
            }
            return reply.text;
        }
    }

    private static void keepReply(String url, String text, long expiry) {
        synchronized (GET_CACHE) {
            GET_CACHE.put(url, new CachedReply(text, System.currentTimeMillis() + expiry));
        }
    }

    private static final class CachedReply {
        final String text;
        final long expiresAt;

        CachedReply(String text, long expiresAt) {
            this.text = text;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Progress {
        final OutputStream out;
        long done;

        Progress(OutputStream out, long done) {
            this.out = out;
            this.done = done;
        }
    }

    // ---- callbacks, always on the main thread ----

    private <T> void start(final HttpHandler<T> handler, final RequestCallBack<T> callBack) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callBack.onStart();
                }
            }
        });
    }

    private <T> void loading(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
                             final long total, final long current, final boolean isUploading) {
        if (callBack == null || handler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callBack.onLoading(total, current, isUploading);
                }
            }
        });
    }

    private <T> void succeed(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
                             final ResponseInfo<T> info) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler.isCancelled()) {
                    callBack.onCancelled();
                } else {
                    callBack.onSuccess(info);
                }
            }
        });
    }

    private <T> void fail(final HttpHandler<T> handler, final RequestCallBack<T> callBack, final HttpException e) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler.isCancelled()) {
                    callBack.onCancelled();
                } else {
                    callBack.onFailure(e, e.getMessage());
                }
            }
        });
    }

    private static ThreadFactory daemonThreads() {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "xutils-http-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }
}
