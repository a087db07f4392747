/*
 * Uploads a file through the Alibaba media service and reports the outcome through a simpler
 * callback. upload places the file under a date-based directory with a random .jpg alias.
 * baseUpload wraps a caller's UploadCallback in the SDK's UploadListener and then delegates to
 * upload. The service object is looked up once, when the class loads, and shared by all calls.
 */
package com.dorviria.app.baichuan;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.media.MediaService;
import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;

import lorrevia.base.Core;
import lorrevia.interfaces.UploadCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 百川文件上传类
 */
public class BaiChuanUpload {

    /**
     * This may be null if the SDK service is not available. baseUpload checks for that, while
     * upload uses the field directly.
     */
    private static MediaService mediaService = AlibabaSDK.getService(MediaService.class);

    /**
     * 阿里文件上传
     * @param file
     * @param uploadListener
     */
    public static void upload(File file, UploadListener uploadListener){
        // The directory is app_sample_ followed by /yyyy/MM/dd/ filled in with the current date,
        // so uploads are grouped by day.
        SimpleDateFormat sdf = new SimpleDateFormat("/yyyy/MM/dd/");
        String pre = "app_sample_";

        String dir = pre + sdf.format(new Date());
        // Core.random(12) supplies the name part; the .jpg suffix is added whatever the file's
        // real type.
        String key = Core.random(12) + ".jpg";
        UploadOptions uploadOptions = new UploadOptions.Builder().dir(dir).
                aliases(key).
                build();
        mediaService.upload(file,"YOUR_MEDIA_NAMESPACE", uploadOptions, uploadListener);
    }

    public static void baseUpload(File file, final UploadCallback uploadCallback){
        // Fails at once by passing an exception to onFailed, without starting an upload.
        if(mediaService == null){
            uploadCallback.onFailed(new Exception("文件上传组件初始化失败"));
            return;
        }

        // Each SDK event is forwarded to the matching callback method, but only when a callback
        // was given.
        UploadListener uploadListener = new UploadListener() {
            @Override
            public void onUploading(UploadTask uploadTask) {
                if(uploadCallback != null){
                    uploadCallback.onUploading();
                }
            }

            @Override
            public void onUploadComplete(UploadTask uploadTask) {
                // The address of the uploaded file comes from the task result and is passed to
                // onComplete.
                String url = uploadTask.getResult().url;
                if(uploadCallback != null){
                    uploadCallback.onComplete(url);
                }
            }

            @Override
            public void onUploadFailed(UploadTask uploadTask, FailReason failReason) {
                if(uploadCallback != null){
                    uploadCallback.onFailed(failReason.getException());
                }
            }

            @Override
            public void onUploadCancelled(UploadTask task) {
                if(uploadCallback != null){
                    uploadCallback.onCancelled();
                }
            }
        };

        upload(file,uploadListener);
    }



}
