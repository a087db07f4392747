/*
 * Routes a HdpBean to a screen by searching its url for marker substrings, each tested in order in
 * one if-else chain. The targets are a web view, a goods list, the shop list, a single shop,
 * login, the points list or favorites. The helper methods build the Intents with extras and start
 * them through jump(). check returns false on every path, whether or not a screen was opened.
 */
package com.dorviria.app.event;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorviria.app.activity.FavoriteActivity;
import com.dorviria.app.activity.GoodsListActivity;
import com.dorviria.app.activity.JfListActivity;
import com.dorviria.app.activity.ShopActivity;
import com.dorviria.app.activity.ShopListActivity;
import com.dorviria.app.activity.WebViewActivity;
import com.dorviria.app.bean.HdpBean;
import com.dorviria.app.bean.ShopBean;
import com.dorviria.app.bean.User;
import com.dorviria.app.bean.WebBean;

public class UrlEvent extends EventBase {
    public static boolean check(Context context, HdpBean hdpBean) {
        // A null bean, null context or empty url opens nothing.
        if (hdpBean == null || context == null || TextUtils.isEmpty(hdpBean.url)) {
            return false;
        }
        String url = hdpBean.url;
        // "jump=1" is tested first, so it wins over any action marker in the same url.
        if (url.indexOf("jump=1") != -1) {
            //网站链接，直接跳转到webView
            start2WebView(context, hdpBean);
        } else if (url.indexOf("a=cate") != -1) {//原始数据，直接使用
            //由类型列表就进GoodsListActivity,直接跳转
            start2GoodsList(context, hdpBean);
        } else if (url.indexOf("a=get_goods") != -1) {//猜你喜欢
            start2GoodsList(context, hdpBean);
        } else if (url.indexOf("a=all") != -1) {//原始数据，直接使用
            start2GoodsList(context, hdpBean);
        } else if (url.indexOf("a=today") != -1) {//原始数据，直接使用
            start2GoodsList(context, hdpBean);
        } else if (url.indexOf("a=over") != -1) {//原始数据，直接使用
            start2GoodsList(context, hdpBean);
        } else if (url.indexOf("a=shop_list") != -1) {//原始数据，直接使用
            // This must come before the "a=shop" test, because "a=shop" is also a substring of
            // "a=shop_list".
            jump(context, ShopListActivity.class);

        } else if (url.indexOf("a=shop") != -1) {
            // Reached for urls containing "a=shop" but not "a=shop_list". The whole url is handed
            // to the shop screen.
            start2Shop(context, hdpBean);
            //品牌商家点进去

        } else if (url.indexOf("a=tomorrow") != -1) {//原始数据，直接使用
            start2GoodsList(context, hdpBean);
        } else if (url.indexOf("a=login") != -1) {//原始数据，直接使用
            // Already logged-in users see no change.
            login(context);
        } else if (url.indexOf("a=show_sign") != -1) {//原始数据，直接使用
            start2WebView(context, hdpBean);
        } else if (url.indexOf("a=jf_list") != -1) {//原始数据，直接使用
            jump(context, JfListActivity.class);
        } else if (url.indexOf("a=favorite") != -1) {//原始数据，直接使用
            // Urls matching none of the markers, including the two article cases, fall through
            // without navigating.
            jump(context, FavoriteActivity.class);
        } else if (url.indexOf("a=article_list") != -1) {
            //文章列表暂不处理
        } else if (url.indexOf("a=article") != -1) {
            //文章暂不处理
        }
        // The result never reports whether navigation happened.
        return false;
    }

    public static void login(Context context) {
        if (!User.isLogin()) {
            User.jump(context);
        }
    }

    public static void jump(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void jump(Context context, Class<?> myClass) {
        Intent intent = new Intent(context, myClass);
        jump(context, intent);
    }

    /**
     * 转到商品列表
     */
    public static void start2GoodsList(Context context, HdpBean hdpBean) {
        // The url is passed unchanged, so the goods list receives the same query that matched in
        // check().
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("title", hdpBean.title);
        intent.putExtra("url", hdpBean.url);
        jump(context, intent);
    }

    /**
     * 转到一般网页
     */
    public static void start2WebView(Context context, HdpBean hdpBean) {
        start2WebView(context, hdp2WebBean(hdpBean));

    }

    /**
     * 转到一般网页
     */
    public static void start2WebView(Context context, WebBean webBean) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web", webBean);
        jump(context, intent);

    }

    public static void start2Shop(Context context, HdpBean hdpBean) {
        // The shop's share_url is the same url that opens it.
        ShopBean shopBean = new ShopBean();
        shopBean.title = hdpBean.title;
        shopBean.url = hdpBean.url;
        shopBean.share_url = hdpBean.url;
        shopBean.picurl = hdpBean.picurl;

        start2Shop(context, shopBean);

    }

    public static void start2Shop(Context context, ShopBean shopBean) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra("shop", shopBean);
        jump(context, intent);
    }

    public static void start2ShopList(Context context, HdpBean hdpBean) {
        // The hdpBean argument is ignored; only the activity is started.
        Intent intent = new Intent(context, ShopListActivity.class);
        jump(context, intent);

    }

    /**
     * Only title and url are copied, so the share flag stays at WebBean's default, unlike
     * BaiChuanEvent.goods2webBean.
     */
    private static WebBean hdp2WebBean(HdpBean hdpBean) {
        WebBean webBean = new WebBean();
        webBean.title = hdpBean.title;
        webBean.url = hdpBean.url;
        return webBean;
    }


}
