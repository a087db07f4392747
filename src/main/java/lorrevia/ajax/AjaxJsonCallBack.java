package lorrevia.ajax;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Gets the whole reply as a JSONObject; a failed request or a reply that is no JSON goes to
 * error.
 */
public abstract class AjaxJsonCallBack implements Callback.CommonCallback<String> {

    public abstract void success(JSONObject json);

    public abstract void error(Throwable t);

    @Override
    public void onSuccess(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            error(e);
            return;
        }
        success(json);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (isOnCallback) {
            // thrown by success itself, not by the request
            ex.printStackTrace();
            return;
        }
        error(ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
