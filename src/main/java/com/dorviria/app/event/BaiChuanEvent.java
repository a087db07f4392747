/*
 * Opens shopping pages through the Alibaba trade SDK: item detail, orders, cart, shop promotions,
 * card coupons, or any URL. Most entry points build a Page and pass it to init(). init() attaches
 * the same TaokeParams and the shared tradeCallback and shows the page in the SDK web view.
 * showGoodsPage1 uses ItemService instead and falls back to the app's own WebViewActivity when
 * that service is unavailable. Every SDK call casts the context to Activity, so callers must pass
 * an Activity.
 */
package com.dorviria.app.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.alibaba.sdk.android.trade.page.MyCardCouponsPage;
import com.alibaba.sdk.android.trade.page.MyCartsPage;
import com.alibaba.sdk.android.trade.page.MyOrdersPage;
import com.alibaba.sdk.android.trade.page.Page;
import com.alibaba.sdk.android.trade.page.PromotionsPage;
import com.dorviria.app.activity.WebViewActivity;
import com.dorviria.app.bean.GoodsBean;
import com.dorviria.app.bean.WebBean;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import lorrevia.base.Main;

import org.xutils.common.util.LogUtil;

public class BaiChuanEvent extends EventBase {
    /**
     * One static callback is shared by every page opened here. Failures only go to the log, and a
     * successful payment shows a toast listing the paid orders.
     */
    private static final TradeProcessCallback tradeCallback = new TradeProcessCallback() {

        @Override
        public void onFailure(int code, String msg) {
            LogUtil.e("付款失败code=" + code + ",msg=" + msg);

        }

        @Override
        public void onPaySuccess(TradeResult tradeResult) {
            Main.show("支付成功" + tradeResult.paySuccessOrders.toString());
        }
    };

    //没有ItemService时转到网页
    public static void showGoodsPage1(Context context, GoodsBean goods) {
        TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
        taeWebViewUiSettings.title = goods.title;
        // getService returns null when the item service is unavailable. The goods page then opens
        // in the app's own web view.
        ItemService itemService = AlibabaSDK.getService(ItemService.class);

        if (itemService == null) {

            goods2webBean(context, goods);
            // Returning here keeps the Activity cast and the SDK call below from running when
            // there is no service.
            return;

        }

        TaokeParams taokeParams = new TaokeParams();
        taokeParams.pid = "YOUR_TAOKE_PID"; //请确保您所填写的pid是和淘宝联盟平台中的是一样的，否则将影响您的收益。 样式：mm_xxx
        //若为CPA联盟请使用该字段，传入代表CPA联盟的taokeAppKey，
        taokeParams.unionId= "YOUR_UNION_ID"; //设置后应用于CPA联盟的佣金结算

        // num_iid must parse as a long, otherwise Long.valueOf throws NumberFormatException.
        long itemID = Long.valueOf(goods.num_iid);
        // Only shop_type "1" maps to 1. Any other value, including null, maps to 0, because the
        // constant is on the left of equals.
        int type = "1".equals(goods.shop_type) ? 1 : 0;//天猫，是1

        // Passing a context that is not an Activity causes a ClassCastException here.
        itemService.showTaokeItemDetailByItemId((Activity) context, tradeCallback, taeWebViewUiSettings, itemID, type, null,taokeParams);
    }

    public static void showGoodsPage(Context context, GoodsBean goods) {
        // Unlike showGoodsPage1, this goes through TradeService with the item id as a string and
        // has no web-view fallback.
        init(context, goods.title, new ItemDetailPage(goods.num_iid, null));
    }

    /**
     * 转到网页
     */
    public static void goods2webBean(Context context, GoodsBean goods) {
        Intent intent = new Intent(context, WebViewActivity.class);
        WebBean webBean = new WebBean();
        webBean.title = goods.title;
        webBean.url = goods.url;
        // Pages opened this way have the share flag set, unlike those built by
        // UrlEvent.hdp2WebBean.
        webBean.share = true;
        intent.putExtra("web", webBean);
        context.startActivity(intent);
    }

    /**
     * 订单列表
     */
    public static void orderListPage(Context context) {
        String title = "我的订单";
        init(context, title, new MyOrdersPage(0, true));
    }

    /**
     * 打开网址的 http://www.taobao.com
     */
    public static void urlPage(Context context, String url) {
        // Arbitrary URLs open with an empty title.
        init(context, "", new Page(url));
    }

    /**
     * 购物车
     */
    public static void cartsPage(Context context) {
        String title = "我的购物车";
        init(context, title, new MyCartsPage());
    }

    /**
     * 优惠券page
     */
    public static void youHuiJuanPage(Context context, String shopId) {
        String title = "优惠券";
        init(context, title, new PromotionsPage("shop", shopId));
    }

    /**
     * 卡券包
     */
    public static void kajuanPage(Context context) {
        String title = "卡券包";
        init(context, title, new MyCardCouponsPage());
    }

    private static void init(Context context, String title, Page page) {
        TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
        taeWebViewUiSettings.title = title;

        // The same TaokeParams values as in showGoodsPage1 are attached to every page opened
        // through this method.
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);
        TaokeParams taokeParams = new TaokeParams();
        taokeParams.pid = "YOUR_TAOKE_PID"; //请确保您所填写的pid是和淘宝联盟平台中的是一样的，否则将影响您的收益。 样式：mm_xxx
        //若为CPA联盟请使用该字段，传入代表CPA联盟的taokeAppKey，
        taokeParams.unionId= "YOUR_UNION_ID"; //设置后应用于CPA联盟的佣金结算

        tradeService.show(page, taokeParams, (Activity) context, taeWebViewUiSettings, tradeCallback);
    }


}
