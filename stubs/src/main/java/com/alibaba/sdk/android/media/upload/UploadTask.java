// Stand-in for the Alibaba cloud-file SDK: one upload and, once done, its result.
package com.alibaba.sdk.android.media.upload;

public class UploadTask {

    private volatile Result result;

    /** Null until the upload completes. */
    public Result getResult() {
        return result;
    }

    /** Set by MediaService when the copy is done. */
    public void setResult(String url) {
        Result r = new Result();
        r.url = url;
        result = r;
    }

    public static class Result {

        public String url;
    }
}
