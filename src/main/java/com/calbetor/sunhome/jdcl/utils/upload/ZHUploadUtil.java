/*
 * Uploads local files in one Volley POST. MultipartRequest builds the whole multipart body in
 * memory, writing one "file" part per path, and parses the reply into a list of URLs. uploadFiles
 * calls onFileUploadStart first and then queues the request on the shared VolleyHelper queue.
 * Success reaches onFileUploadSuccees. Any failure reaches onFileUplaodFailed with either the
 * UploadException text or VolleyHelper's generic message. UploadException travels as an error
 * cause, so server and file-reading messages survive Volley's error path.
 */
package com.calbetor.sunhome.jdcl.utils.upload;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Posts files as multipart/form-data (one "file" part each) to the upload servlet. The reply is
 * the main envelope {ret, desc, data} whose data is the list of stored file URLs (or one URL).
 */
public class ZHUploadUtil {
    private static final String TAG = "ZHUploadUtil";

    /**
     * onFileUploadStart runs synchronously on the caller's thread; the other two callbacks arrive
     * through Volley's response delivery.
     */
    public interface OnFileUploadListener {
        void onFileUploadStart();

        void onFileUploadSuccees(List<String> urls);

        void onFileUplaodFailed(String msg);
    }

    public static void uploadFile(Context context, String url, String path, OnFileUploadListener listener) {
        // A single path is wrapped in a one-element list, so both entry points build the same
        // request.
        uploadFiles(context, url, new ArrayList<String>(Collections.singletonList(path)), listener);
    }

    public static void uploadFiles(final Context context, String url, ArrayList<String> paths,
                                   final OnFileUploadListener listener) {
        listener.onFileUploadStart();
        MultipartRequest request = new MultipartRequest(url, paths, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "upload failed: " + error);
                // Failures raised by this request carry an UploadException cause whose message is
                // meant for the user. Other failures, such as timeouts, fall back to
                // VolleyHelper.getMessage.
                String msg = error.getCause() instanceof UploadException ? error.getCause().getMessage()
                        : VolleyHelper.getMessage(error, context);
                listener.onFileUplaodFailed(msg);
            }
        });
        // Adding to the queue returns at once; the body is built later, when a Volley network
        // thread sends the request.
        VolleyHelper.getInstance(context).getAPIRequestQueue().add(request);
    }

    private static class UploadException extends Exception {
        UploadException(String msg) {
            super(msg);
        }
    }

    private static class MultipartRequest extends Request<List<String>> {
        /**
         * The boundary is fixed for each request from the clock, and the same field feeds both the
         * Content-Type header and the body. The parts only split correctly if this text appears
         * nowhere inside a file's bytes.
         */
        private final String boundary = "----ZHUpload" + System.currentTimeMillis();
        private final List<String> paths;
        private final OnFileUploadListener listener;

        MultipartRequest(String url, List<String> paths, OnFileUploadListener listener,
                         Response.ErrorListener errorListener) {
            super(Method.POST, url, errorListener);
            this.paths = paths;
            this.listener = listener;
            setShouldCache(false);
            // Uploads are slow and must not be sent twice.
            setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        }

        @Override
        public String getBodyContentType() {
            // This must name the same boundary that getBody writes, which is why both read the one
            // field.
            return "multipart/form-data; boundary=" + boundary;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            // The whole body, files included, is held in memory before sending, so memory use
            // grows with the total size of the files.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                for (String path : paths) {
                    File file = new File(path);
                    // The MIME type is guessed from the file name's extension; when none is known,
                    // the part is sent as application/octet-stream.
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    // Each part is the delimiter line, a Content-Disposition naming the field
                    // "file" and the file name, a Content-Type line, a blank line, then the raw
                    // bytes. For example, photo.jpg is labelled image/jpeg.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: "
                            + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // Closing in finally releases the file even when a read or write throws.
                        in.close();
                    }
                    // CRLF ends the part's data before the next delimiter line.
                    out.write("\r\n".getBytes("UTF-8"));
                }
                // The closing delimiter carries two trailing dashes and marks the end of the last
                // part.
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            } catch (IOException e) {
                // getBody may only throw AuthFailureError, so read errors are wrapped in it. The
                // UploadException cause carries the message that the error listener picks out.
                throw new AuthFailureError(e.toString(), new UploadException("无法读取文件 " + e.getMessage()));
            }
            return out.toByteArray();
        }

        @Override
        protected Response<List<String>> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header and defaults to UTF-8.
                String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                JsonElement data = new Gson().fromJson(body, JsonElement.class);
                // A JSON object is treated as the envelope. Any other JSON, such as a bare array
                // or string, is used directly as the data.
                if (data != null && data.isJsonObject()) {
                    JsonObject envelope = data.getAsJsonObject();
                    // A non-zero ret fails with desc, or with a default message when desc is
                    // missing. An object without ret goes straight on to read its data.
                    if (envelope.has("ret") && envelope.get("ret").getAsInt() != 0) {
                        String desc = envelope.has("desc") ? envelope.get("desc").getAsString() : "上传失败";
                        return Response.error(new VolleyError(new UploadException(desc)));
                    }
                    // A missing data field gives null, which ends in the empty-list failure below.
                    data = envelope.get("data");
                }
                List<String> urls = new ArrayList<String>();
                // An array yields one URL per element, and a single primitive becomes a one-item
                // list. For example, {"ret":0,"data":"a.jpg"} gives [a.jpg].
                if (data != null && data.isJsonArray()) {
                    for (JsonElement e : data.getAsJsonArray()) {
                        urls.add(e.getAsString());
                    }
                } else if (data != null && !data.isJsonNull()) {
                    urls.add(data.getAsString());
                }
                // An empty result counts as failure, so onFileUploadSuccees never receives an
                // empty list.
                if (urls.isEmpty()) {
                    return Response.error(new VolleyError(new UploadException("上传失败")));
                }
                // Passing a null cache entry means nothing from this reply is stored in Volley's
                // cache.
                return Response.success(urls, null);
            } catch (Exception e) {
                // Malformed JSON, or an element that is not a primitive (getAsString then throws),
                // becomes a ParseError with no UploadException cause. The user then sees
                // VolleyHelper's parse message.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(List<String> urls) {
            // Reached only after parseNetworkResponse returned success.
            listener.onFileUploadSuccees(urls);
        }
    }
}
