/*
 * Each upload first hands its path to ImageCompressor with a CompressUploadCallback that carries
 * the type, target folder, progress callback and listener. uploadFile streams a file on a
 * TaskExecutor thread to the host's /upload call and reports the outcome to the listener on the
 * main thread. The singleton's context and session id come from init, which must run before any
 * upload because both are read on each one. A list upload starts from the first path; uploadIndex
 * tracks its position and is reset at each list start.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.imagecompress.ImageCompressor;
import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses pictures and uploads them to the host's upload call, reporting progress; a listener
 * hears code 1 with the picture's URL. Type 1 pictures are avatars, kept apart from the others.
 */
public class ImageUploader {
    private static ImageUploader instance;
    /**
     * Position within the current list upload. uploadImageList sets it to 0, and it is
     * package-visible rather than private.
     */
    int uploadIndex;
    private Context context;
    private String sessionId;

    public static synchronized ImageUploader getInstance() {
        if (instance == null) {
            instance = new ImageUploader();
        }
        return instance;
    }

    /**
     * Must run before uploading: context goes to the compressor and sessionId goes into each
     * upload URL.
     */
    public void init(Context context, String sessionId) {
        this.context = context;
        this.sessionId = sessionId;
    }

    public void uploadImage(String path, int type, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        // Type 1 goes under appimg/avatar/ and every other type under appimg/article/; the folder
        // becomes the prefix of the object key.
        uploadImageToFolder(path, type, type == 1 ? "appimg/avatar/" : "appimg/article/", progressCallback, listener);
    }

    public void uploadImageDefault(String path, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        uploadImage(path, 0, progressCallback, listener);
    }

    public void uploadImageList(List<String> paths, int type, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener listener) {
        uploadIndex = 0;
        // Only the first path is started here, and an empty list throws IndexOutOfBoundsException
        // from paths.get(0). The list callback receives a fresh result list, the whole path list,
        // the type and the progress callback.
        uploadImage(paths.get(0), type, progressCallback, new ImageListUploadCallback(this, new ArrayList<String>(), listener, paths, type, progressCallback));
    }

    void uploadImageToFolder(String path, int type, String folder, OSSProgressCallback progressCallback, UploadImageListener listener) {
        ImageCompressor.compress(context, path, new CompressUploadCallback(this, type, folder, progressCallback, listener));
    }

    static void uploadFile(final ImageUploader uploader, final String path, final int type, final String folder,
                           final OSSProgressCallback progressCallback, final UploadImageListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String msg;
                try {
                    File file = new File(path);
                    PutObjectRequest request = new PutObjectRequest(folder + file.getName(), path);
                    // For example, file /x/a.jpg with type 1 and folder appimg/avatar/ gives key
                    // appimg/avatar/a.jpg, which is sent URL-encoded beside the type and session
                    // id as query parameters.
                    HttpURLConnection conn = (HttpURLConnection) new URL(ConfigStore.getInstance().getHostUrl() + "/upload?type=" + type
                            + "&key=" + URLEncoder.encode(request.objectKey, "UTF-8") + "&sessionid=" + uploader.sessionId).openConnection();
                    conn.setDoOutput(true);
                    // Fixed-length mode sends the file size as the body length and streams without
                    // buffering the whole body, so the bytes written must total file.length().
                    conn.setFixedLengthStreamingMode(file.length());
                    try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                        byte[] buf = new byte[8192];
                        long sent = 0;
                        // Progress is reported after each chunk of up to 8192 bytes, on this
                        // worker thread, with the running total sent so far.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            sent += n;
                            if (progressCallback != null) {
                                progressCallback.onProgress(request, sent, file.length());
                            }
                        }
                    }
                    String response = ApiClient.read(conn);
                    ResultInfo result = new ResultInfo();
                    JSONObject json = result.read(response, "upload");
                    code = result.status;
                    // On status 1 with a parsed body, the message is the server's "url"; otherwise
                    // it is the server's message. code stays as result.status, so a non-1 status
                    // reaches the listener unchanged.
                    msg = json != null && code == 1 ? json.optString("url") : result.msg;
                } catch (Exception e) {
                    // Any exception, such as a failed connection or read, leaves code at 0 and
                    // gives a fixed failure message.
                    msg = "上传图片失败";
                }
                final int resultCode = code;
                final String resultMsg = msg;
                // The listener is called once per run on the main thread, whether the upload
                // succeeded or failed above.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.callBack(resultCode, resultMsg);
                    }
                });
            }
        });
    }
}
