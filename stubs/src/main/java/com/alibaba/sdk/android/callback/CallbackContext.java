// Stand-in for the Alibaba SDK: routes activity results back to the SDK's screens.
package com.alibaba.sdk.android.callback;

import android.content.Intent;

/**
 * The stand-in services start no activity of their own, so no result is ever awaited: this
 * takes the result and reports that the SDK did not consume it.
 */
public final class CallbackContext {

    private CallbackContext() {
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
