// Stand-in for the Taobao TAE SDK: the look of the SDK's web page, here just its title.
package com.taobao.tae.sdk.webview;

public class TaeWebViewUiSettings {

    public String title;
}
