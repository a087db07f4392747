/*
 * Checks a server for a newer app version, at most once per MaxCheckTime unless forced, and can
 * then prompt the user and download the new package with a progress dialog. The constructor sends
 * an Ajax GET. A reply with status success is parsed into versionBean, the check time is stored in
 * the default SharedPreferences, and the result goes to checkOver. showUpdateMessage offers a
 * confirm Alert whose OK button calls startUpdate. startUpdate either downloads through xUtils
 * into Core.ROOT_PATH or opens the URL with ACTION_VIEW, depending on updateType. Download
 * callbacks drive the AlertDownLoad dialog and pass the saved path to downloadOver.
 */
package lorrevia.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ProgressBar;

import lorrevia.ajax.Ajax;
import lorrevia.ajax.AjaxBean;
import lorrevia.ajax.AjaxJsonCallBackBase;
import lorrevia.alert.Alert;
import lorrevia.alert.AlertDownLoad;
import lorrevia.base.Core;
import lorrevia.base.Main;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CheckUpdate {

    /**
     * Null until a reply with status success arrives; the prompt and download steps read it
     * afterwards.
     */
    public VersionBean versionBean;
    public AlertDownLoad alert;

    Callback.Cancelable cancel;
    ProgressBar progressBar;

    /**
     * In seconds: 60 * 60 * 24 = 86,400, one day; isUpdate scales it by 1000 to compare with
     * milliseconds.
     */
    private long MaxCheckTime = 60 * 60 * 24;

    /**
     * 1 直接下载安装<br>
     * 其他 ACTION_VIEW<br>
     * 默认下载安装
     */
    private int updateType = 1;

    private Context mContext;

    private SharedPreferences sp;


    private UpdateCallBack callbackCheck;

    /**
     * @param url         检测更新url
     * @param context     当前Activity 上下文
     * @param focusCheck  强制检测
     * @param checkUpdate 检测结果回调
     */
    public CheckUpdate(String url, Context context, boolean focusCheck, UpdateCallBack checkUpdate) {
        this.mContext = context;
        this.sp = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
        if (focusCheck || isUpdate()) {

            // The version is joined with &, so url is expected to already contain a query string.
            String checkUrl = url + "&v=" + Core.getVersion(context);
            Ajax ajax = new Ajax();
            ajax.get(checkUrl, new AjaxJsonCallBackBase() {
                @Override
                public void success(AjaxBean ajaxJsonBase) {
                    // Any other status is ignored: no check time is saved and no callback runs.
                    if (ajaxJsonBase.status.equals("success")) {
                        versionBean = new VersionBean();
                        versionBean.desc = "";
                        versionBean.url = "";
                        versionBean.code = 0;
                        versionBean.version = "";
                        // Keys are read in order and the first failure stops the rest, so a reply
                        // lacking url keeps desc but leaves url, code and version at their
                        // defaults.
                        try {
                            JSONObject json = new JSONObject(ajaxJsonBase.data);
                            versionBean.desc = json.getString("desc");
                            versionBean.url = json.getString("url");
                            versionBean.code = json.getInt("code");
                            versionBean.version = json.getString("version");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Saved even when parsing failed, so a later non-forced check waits out
                        // the full interval.
                        saveCheckTime();

                        //check over
                        if (checkUpdate != null) {
                            checkUpdate.checkOver(versionBean);
                            callbackCheck = checkUpdate;
                        }
                    }
                }
            });
        }
    }

    public void showUpdateMessage() {
        //弹出提示
        if (versionBean.code == 1 && !versionBean.url.isEmpty()) {
            if (alert != null) alert.show();
            else {
                String msg = versionBean.desc;
                final Alert alertConfirm = new Alert(mContext);
                alertConfirm.setMessage(msg);
                alertConfirm.okBtnTitle = "立即升级";
                alertConfirm.cancelBtnTitle = "下次再说";
                alertConfirm.okButtonTitlelistener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertConfirm.close();
                        startUpdate();
                    }

                };
                alertConfirm.show();
            }
        }
    }


    /**
     * Returns false only when a time was saved and less than MaxCheckTime has passed. For example,
     * 5 hours after the last check elapsed is 18,000,000 ms, below 86,400,000, so no request is
     * made.
     */
    private boolean isUpdate() {
        long updateTime = sp.getLong("checkUpdateTime", 0);
        if (updateTime > 0) {
            long elapsed = System.currentTimeMillis() - updateTime;
            if (elapsed < MaxCheckTime * 1000) {
                Log.e("AAA", "不检查" + elapsed);
                return false;
            }
        }
        return true;
    }

    private void saveCheckTime() {
        SharedPreferences.Editor editor = this.sp.edit();
        editor.putLong("checkUpdateTime", System.currentTimeMillis());
        editor.commit();
    }

    public void startUpdate() {
        if (versionBean != null && versionBean.code == 1 && (versionBean.url != null && !versionBean.url.isEmpty())) {
            if (updateType == 1)
                systemDownload();
            else {
                Uri uri = Uri.parse(versionBean.url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        }
    }

    public void systemDownload() {
        if (versionBean != null && versionBean.code == 1 && (versionBean.url != null && !versionBean.url.isEmpty())) {
            RequestParams params = new RequestParams(versionBean.url);

            // The file name is everything after the last slash, so a url ending in /files/app.apk
            // is saved to Core.ROOT_PATH + app.apk.
            String name = versionBean.url.substring(versionBean.url.lastIndexOf("/") + 1);
            params.setSaveFilePath(Core.ROOT_PATH + name);


            progressCallback = new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    Main.show("下载完成,正在进行安装");
                    progressBar.setProgress(100);
                    alert.close();
                    if (callbackCheck != null) {
                        callbackCheck.downloadOver(result.getPath());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Main.show("下载遇到错误" + ex.getMessage());
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    cex.printStackTrace();
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                    showProgress();
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // The float cast avoids integer division: current 5,242,880 of total
                    // 10,485,760 gives 0.5 * 100 = 50.
                    int progress = (int) ((float) current / total * 100);


                    // Bytes to megabytes: 10,485,760 / 1024 / 1024 = 10.0, shown as 10.0MB.
                    float max = (float) total / 1024 / 1024;
                    alert.setMaxSize(String.format("%.1f", max) + "MB");

                    progressBar.setProgress(progress);
                    alert.setCurentSize(progress + "%");
                }

            };
            cancel = x.http().get(params, progressCallback);
        }


    }


    private Callback.ProgressCallback<File> progressCallback;

    /**
     * Builds the download dialog once. Its OK button only closes the dialog while the download
     * continues. Its cancel button stops the request and clears alert, progressBar and cancel, so
     * the next call builds a fresh dialog.
     */
    public void showProgress() {
        if (alert != null) alert.show();
        else {
            alert = new AlertDownLoad(mContext);
            alert.okBtnTitle = "后台下载";
            alert.cancelBtnTitle = "取消下载";
            alert.okButtonTitlelistener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alert.close();
                }

            };
            alert.canclListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancel.cancel();
                    alert.close();
                    alert = null;
                    progressBar = null;
                    cancel = null;
                }
            };

            alert.show();
            progressBar = alert.progressBar;
        }
    }


    public class VersionBean {
        public String url;
        public String desc;
        public String version;
        public int code = 0;
    }

    public interface UpdateCallBack {
        void checkOver(VersionBean version);

        void downloadOver(String apkPath);
    }

}
