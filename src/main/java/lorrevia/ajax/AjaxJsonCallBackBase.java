package lorrevia.ajax;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Gets the reply as an AjaxBean. A failed request or a reply that is no JSON also comes to
 * success, as a bean with status "error" and a msg to show, so callers handle both in one place.
 */
public abstract class AjaxJsonCallBackBase implements Callback.CommonCallback<String> {

    public abstract void success(AjaxBean bean);

    @Override
    public void onSuccess(String result) {
        AjaxBean bean = new AjaxBean();
        try {
            JSONObject json = new JSONObject(result);
            bean.status = json.optString("status", "error");
            bean.msg = json.optString("msg", "");
            Object data = json.opt("data");
            bean.data = (data == null || data == JSONObject.NULL) ? null : data.toString();
        } catch (JSONException e) {
            bean = error("数据格式错误");
        }
        success(bean);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
        if (isOnCallback) {
            // thrown by success itself, not by the request
            return;
        }
        success(error("网络请求失败"));
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }

    private static AjaxBean error(String msg) {
        AjaxBean bean = new AjaxBean();
        bean.status = "error";
        bean.msg = msg;
        return bean;
    }
}
