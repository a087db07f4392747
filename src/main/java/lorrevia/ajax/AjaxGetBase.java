package lorrevia.ajax;

import android.content.Context;

import lorrevia.base.Main;

import org.xutils.common.Callback;

/**
 * A paged GET of one API url: update() loads page 1, next() the page after. The reply goes to
 * callBack, which a caller may assign before the first load; otherwise setCallBack() assigns it
 * then. While a request runs (isRuning) next() is ignored; the callback ends the run, directly or
 * through onExecSuccess / onExecError.
 */
public abstract class AjaxGetBase {
    public Context context;
    public String url;
    public int page = 1;
    public boolean isRuning = false;
    public Callback.CommonCallback<String> callBack;
    /** whether onExecError shows its message */
    public boolean autoShowMsg = true;
    public ExecCallBack execCallBack;

    public AjaxGetBase(Context context, String apiUrl) {
        this.context = context;
        this.url = apiUrl;
    }

    /**
     * Assigns callBack; called at the first load that finds none.
     */
    public abstract void setCallBack();

    public void update() {
        page = 1;
        load();
    }

    public void next() {
        if (isRuning) {
            return;
        }
        page++;
        load();
    }

    private void load() {
        if (callBack == null) {
            setCallBack();
        }
        if (callBack == null) {
            return;
        }
        isRuning = true;
        String pageUrl = url + (url.indexOf('?') < 0 ? "?" : "&") + "page=" + page;
        new Ajax().get(pageUrl, callBack);
    }

    public void onExecSuccess() {
        isRuning = false;
        if (execCallBack != null) {
            execCallBack.execSuccess();
        }
    }

    public void onExecError(String errorMsg) {
        isRuning = false;
        if (autoShowMsg && errorMsg != null && errorMsg.length() > 0) {
            Main.show(errorMsg);
        }
        if (execCallBack != null) {
            execCallBack.execError(errorMsg);
        }
    }

    /**
     * The page loaded had no items.
     */
    public void onExecNull() {
        if (execCallBack != null) {
            execCallBack.execNull(page);
        }
    }

    public interface ExecCallBack {
        void execSuccess();

        void execError(String result);

        void execNull(int page);
    }
}
