// Replacement backend for tests (a stand-in, not the real service): HTTP and routing; start: java stubserver.ReplacementServer [port]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A small working replacement of the app's backend on 127.0.0.1. Calls arrive as
 * {@code <base>/<Service>.svc/<Operation>} (matched ignoring case); uploaded files are served back
 * under {@code /files/<folder>/<name>} (also when a host prefix puts them below another path).
 */
public class ReplacementServer {

    public static final String SERVICE_PATH = "/Service/v3.2";

    private final HttpServer mServer;
    private final Store mStore;
    private final UserApi mUserApi;
    private final PortfolioApi mPortfolioApi;
    private final TaskApi mTaskApi;
    private final CommentApi mCommentApi;
    private final MeetingApi mMeetingApi;

    private ReplacementServer(HttpServer server, Store store) {
        mServer = server;
        mStore = store;
        mUserApi = new UserApi(store);
        mPortfolioApi = new PortfolioApi(store);
        mTaskApi = new TaskApi(store);
        mCommentApi = new CommentApi(store);
        mMeetingApi = new MeetingApi(store, this);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static ReplacementServer start(int port) {
        try {
            File root = Files.createTempDirectory("replacement-server").toFile();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            final ReplacementServer server = new ReplacementServer(http, new Store(root));
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    server.serve(exchange);
                }
            });
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    /** e.g. "http://127.0.0.1:PORT/Service/v3.2", the value for NetworkConstant.BASE_URL. */
    public String baseUrl() {
        return rootUrl() + SERVICE_PATH.substring(1);
    }

    /** "http://127.0.0.1:PORT/": relative file and image URLs resolve against it. */
    public String rootUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public Store store() {
        return mStore;
    }

    /** Stops listening and deletes the uploaded files. */
    public void stop() {
        mServer.stop(0);
        delete(mStore.fileRoot);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] raw = readAll(ex.getRequestBody());
            if (path.contains("/files/")) {
                File file = new File(mStore.fileRoot, path.substring(path.indexOf("/files/") + 7));
                if (file.isFile() && file.getCanonicalPath().startsWith(mStore.fileRoot.getCanonicalPath())) {
                    String type = Files.probeContentType(file.toPath());
                    send(ex, 200, Files.readAllBytes(file.toPath()), type == null ? "application/octet-stream" : type);
                    return;
                }
            }
            int service = path.toLowerCase(Locale.US).indexOf(SERVICE_PATH.toLowerCase(Locale.US) + "/");
            if (service >= 0) {
                String op = path.substring(service + SERVICE_PATH.length() + 1).replaceAll("^/+", "")
                        .toLowerCase(Locale.US);
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                boolean multipart = contentType != null && contentType.toLowerCase(Locale.US).startsWith("multipart/");
                Req req = new Req(op, ex.getRequestURI().getRawQuery(), multipart ? "" : new String(raw, "UTF-8"), raw);
                for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                    req.headers.put(h.getKey(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
                }
                Object out;
                synchronized (mStore) {
                    out = multipart ? upload(req, contentType) : route(req);
                }
                if (out != null) {
                    send(ex, 200, out.toString().getBytes("UTF-8"), "application/json; charset=utf-8");
                    return;
                }
            }
            send(ex, 404, Json.obj("Error", "not found: " + path).toString().getBytes("UTF-8"), "application/json");
        } catch (RuntimeException e) {
            send(ex, 500, Json.obj("Error", String.valueOf(e)).toString().getBytes("UTF-8"), "application/json");
        }
    }

    private Object route(Req r) {
        Object out = mMeetingApi.asTask(r);
        if (out == null) {
            out = mUserApi.handle(r);
        }
        if (out == null) {
            out = mPortfolioApi.handle(r);
        }
        if (out == null) {
            out = mTaskApi.handle(r);
        }
        if (out == null) {
            out = mCommentApi.handle(r);
        }
        if (out == null) {
            out = mMeetingApi.handle(r);
        }
        return out;
    }

    /**
     * task.svc/UploadFile: one part "stream"; header tempFolderName names the folder to add to
     * ("" opens a new one). Answers {"UploadFileResult": "<folder>"}.
     */
    private Object upload(Req r, String contentType) throws IOException {
        if (!r.op.equals("task.svc/uploadfile") && !r.op.equals("task.svc/uploadfiletest")) {
            return null;
        }
        String folder = r.header("tempFolderName").trim();
        if (folder.length() == 0 || !folder.matches("[A-Za-z0-9-]+")) {
            folder = "upload-" + mStore.nextId() + "-" + Long.toHexString(System.nanoTime());
        }
        List<Store.Attachment> files = mStore.uploads.get(folder);
        if (files == null) {
            files = new ArrayList<Store.Attachment>();
            mStore.uploads.put(folder, files);
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        int semicolon = boundary.indexOf(';');
        if (semicolon > 0) {
            boundary = boundary.substring(0, semicolon);
        }
        for (Part part : parts(r.raw, boundary)) {
            if (part.fileName == null) {
                continue;
            }
            String name = new File(part.fileName.replace('\\', '/')).getName();
            File dir = new File(mStore.fileRoot, folder);
            dir.mkdirs();
            File file = new File(dir, name);
            for (int n = 2; file.exists(); n++) {
                file = new File(dir, n + "-" + name);
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(part.data);
            } finally {
                out.close();
            }
            files.add(attachment(file, name, folder + "/" + file.getName(), files.size()));
        }
        String key = r.op.endsWith("test") ? "PutComment" : "UploadFile";
        return Json.result(key, folder);
    }

    static Store.Attachment attachment(File file, String name, String relative, int sortOrder) {
        Store.Attachment a = new Store.Attachment();
        a.file = file;
        a.name = name;
        int dot = name.lastIndexOf('.');
        a.extension = dot >= 0 ? name.substring(dot).toLowerCase(Locale.US) : "";
        String type = java.net.URLConnection.guessContentTypeFromName(name);
        a.contentType = type == null ? "application/octet-stream" : type;
        a.url = "/files/" + relative;
        a.sortOrder = sortOrder;
        return a;
    }

    private static class Part {
        String fileName;
        byte[] data;
    }

    private static List<Part> parts(byte[] body, String boundary) throws IOException {
        List<Part> parts = new ArrayList<Part>();
        byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headerStart = pos + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, "UTF-8");
            Part part = new Part();
            int fn = headers.indexOf("filename=\"");
            if (fn >= 0) {
                part.fileName = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
            }
            int dataEnd = next - 2;
            part.data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, part.data, 0, part.data.length);
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
