/*
 * Uploads local files or a bitmap through HttpRequestController.postFileAsyn as a multipart "file"
 * part and reports results through two small callback interfaces. Single uploads map a null parsed
 * result to failure -1. The multi-file upload starts every request at once and uses the shared
 * counters to send exactly one final callback when the last response arrives.
 */
package com.calvedor.tool.net;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calvedor.tool.model.FileResultBeanInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 上传文件帮助类
 */
public final class HttpFileUtil {

    /**
     * Reassigned by every getInstance call.
     */
    private static HttpFileUtil instance;

    /**
     * Target passed to every upload except uploadFileMultipartAddMall, which passes "/mall".
     */
    private static final String FILE_URL = "";

    private HttpRequestController httpRequestController;

    /**
     * The counters and resultFilePath belong to the latest uploadFilesMultipart call; starting
     * another call on this instance resets them while earlier requests may still report.
     */
    private int allUploadNum = 0;

    private int uploadNum = 0;
    private List<FileResultBeanInfo> resultFilePath;
    private int uploadSuccessNum = 0;

    private HttpFileUtil(Activity activity) {
        httpRequestController = new HttpRequestController(activity);
    }

    /**
     * Builds a fresh instance on each call, so callers never share counters or controllers with
     * one another.
     */
    public static synchronized HttpFileUtil getInstance(Activity activity) {
        instance = new HttpFileUtil(activity);
        return instance;
    }

    /**
     * 单文件上传
     *
     * @param filePath 文件地址
     * @param callBack 回调
     */
    public void uploadFileMultipart(String filePath, HttpFileCallBack callBack) {
        // A missing path fails at once with code -1 and sends no request.
        if (TextUtils.isEmpty(filePath)) {
            if (callBack != null) {
                callBack.onFailed(-1, "取消");
            }
            return;
        }
        HashMap<String, String> fileParams = new HashMap<>();
        // Extra parameters are empty; the response is parsed into FileResultBeanInfo.
        httpRequestController.postFileAsyn(new InterfaceOnResponse<FileResultBeanInfo>() {
            @Override
            public void onFailed(String type, int code, String str) {
                if (callBack != null) {
                    callBack.onFailed(code, str);
                }
            }

            @Override
            public void onSuccess(FileResultBeanInfo data, String type) {
                if (callBack == null) {
                    return;
                }
                // A response that parsed to null counts as a failure with code -1.
                if (data == null) {
                    callBack.onFailed(-1, "文件上传失败");
                } else {
                    callBack.onSuccess(data);
                }
            }
        }, FILE_URL, fileParams, filePath, "file", false, FileResultBeanInfo.class);
    }

    /**
     * Same flow as uploadFileMultipart, but posts to "/mall".
     */
    public void uploadFileMultipartAddMall(String filePath, HttpFileCallBack callBack) {
        if (TextUtils.isEmpty(filePath)) {
            if (callBack != null) {
                callBack.onFailed(-1, "取消");
            }
            return;
        }
        HashMap<String, String> fileParams = new HashMap<>();
        httpRequestController.postFileAsyn(new InterfaceOnResponse<FileResultBeanInfo>() {
            @Override
            public void onFailed(String type, int code, String str) {
                if (callBack != null) {
                    callBack.onFailed(code, str);
                }
            }

            @Override
            public void onSuccess(FileResultBeanInfo data, String type) {
                if (callBack == null) {
                    return;
                }
                if (data == null) {
                    callBack.onFailed(-1, "文件上传失败");
                } else {
                    callBack.onSuccess(data);
                }
            }
        }, "/mall", fileParams, filePath, "file", false, FileResultBeanInfo.class);
    }

    /**
     * 多文件上传
     *
     * @param filesPaths 本地文件地址
     * @param callBack   回调
     */
    public void uploadFilesMultipart(List<String> filesPaths, HttpFilesCallBack callBack) {
        // State is reset before validation, so even a rejected call clears the previous results.
        uploadNum = 0;
        uploadSuccessNum = 0;
        resultFilePath = new ArrayList<>();
        if (filesPaths == null || filesPaths.size() == 0) {
            if (callBack != null) {
                callBack.onFailed(-1, "取消");
            }
            return;
        }
        allUploadNum = filesPaths.size();

        // Requests are not chained, so results are added in order of completion, not input order.
        for (int i = 0; i < filesPaths.size(); i++) {
            final String filePath = filesPaths.get(i);
            HashMap<String, String> fileParams = new HashMap<>();
            httpRequestController.postFileAsyn(new InterfaceOnResponse<FileResultBeanInfo>() {
                @Override
                public void onFailed(String type, int code, String str) {
                    // Only the last response to arrive triggers a callback. If it is a failure,
                    // its own code and message are passed on.
                    uploadNum++;
                    if (uploadNum == allUploadNum && callBack != null) {
                        callBack.onFailed(code, str);
                    }
                }

                @Override
                public void onSuccess(FileResultBeanInfo data, String type) {
                    // A null result is counted as finished but not as a success.
                    uploadNum++;
                    if (data != null) {
                        uploadSuccessNum++;
                        resultFilePath.add(data);
                    }
                    if (callBack == null) {
                        return;
                    }
                    // Example with three files where one fails first: after the third success
                    // uploadSuccessNum is 2 and uploadNum is 3, so onFailed(-1, "has some failed")
                    // fires and the two results are dropped.
                    if (uploadSuccessNum == allUploadNum) {
                        callBack.onSuccess(resultFilePath);
                    } else if (uploadNum == allUploadNum) {
                        callBack.onFailed(-1, "has some failed");
                    }
                }
            }, FILE_URL, fileParams, filePath, "file", false, FileResultBeanInfo.class);
        }
    }

    /**
     * Same as the single-file upload, but the bitmap is handed to postFileAsyn in place of a path.
     */
    public void uploadBitmapMultipart(Bitmap bitmap, HttpFileCallBack callBack) {
        if (bitmap == null) {
            if (callBack != null) {
                callBack.onFailed(-1, "取消");
            }
            return;
        }
        HashMap<String, String> fileParams = new HashMap<>();
        httpRequestController.postFileAsyn(new InterfaceOnResponse<FileResultBeanInfo>() {
            @Override
            public void onFailed(String type, int code, String str) {
                if (callBack != null) {
                    callBack.onFailed(code, str);
                }
            }

            @Override
            public void onSuccess(FileResultBeanInfo data, String type) {
                if (callBack == null) {
                    return;
                }
                if (data == null) {
                    callBack.onFailed(-1, "文件上传失败");
                } else {
                    callBack.onSuccess(data);
                }
            }
        }, FILE_URL, fileParams, bitmap, "file", false, FileResultBeanInfo.class);
    }

    /**
     * Receives exactly one call per single upload.
     */
    public interface HttpFileCallBack {

        void onFailed(int errorCode, String errorInfo);

        void onSuccess(FileResultBeanInfo resultPaths);
    }

    /**
     * Receives one call per batch, once all uploads have responded.
     */
    public interface HttpFilesCallBack {

        void onFailed(int errorCode, String errorInfo);

        void onSuccess(List<FileResultBeanInfo> resultPaths);
    }

}
