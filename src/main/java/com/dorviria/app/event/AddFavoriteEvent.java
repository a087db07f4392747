/*
 * Toggles a goods item's favorite state on the server and mirrors the result locally. The view
 * must carry the item's aid under R.id.TAG_addFavorite and its GoodsBean as its default tag. add()
 * sends a GET request, and on a "success" reply uses the reply message to decide whether the item
 * was removed or added. It then updates the icon through set(), calls the optional callback with
 * the new state, writes addfavorite on the bean, and hands the bean to addNotification to cancel
 * or schedule the pre-start reminder.
 */
package com.dorviria.app.event;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorviria.app.R;
import com.dorviria.app.activity.TomorrowActivity;
import com.dorviria.app.bean.GoodsBean;
import com.dorviria.app.data.SimpleTask;
import com.dorviria.app.receiver.SimpleTaskReceiver;

import lorrevia.ajax.Ajax;
import lorrevia.ajax.AjaxBean;
import lorrevia.ajax.AjaxJsonCallBackBase;
import lorrevia.base.Main;
import lorrevia.bean.NotificationBean;
import lorrevia.interfaces.CallbackBase;

/**
 * 收藏事件
 */
public class AddFavoriteEvent extends EventBase {

    /**
     * @param view,要求view.getTag(R.id.TAG_addFavorite)中的值为要收藏的item的aid
     */
    public static void add(final View view, final CallbackBase callback) {
        // The aid is read as a String and appended to the query as it stands, with no URL
        // encoding.
        String aid = (String) view.getTag(R.id.TAG_addFavorite);
        Ajax ajax = new Ajax();
        String url = "https://api.shop.example/fetch/app3.php?a=addfavorite&type=goods&aid=" + aid;

        ajax.get(url, new AjaxJsonCallBackBase() {
            @Override
            public void success(AjaxBean ajaxJsonBase) {
                // The server message is shown for every reply, including failures, before the
                // status is checked.
                Main.show(ajaxJsonBase.msg);
                // Only a "success" status changes anything. Any other status leaves the icon, the
                // bean and any scheduled reminder untouched.
                if (ajaxJsonBase.status.equals("success")) {
                    // The direction of the toggle comes from the message text: a message
                    // containing "取消" counts as removal, and any other success message counts as
                    // adding.
                    if (ajaxJsonBase.msg.indexOf("取消") != -1) {
                        set(view, 0);
                        if (callback != null) {
                            callback.exec(false);
                        }
                        // The default tag must be a GoodsBean, or this cast throws.
                        GoodsBean goodsBean = (GoodsBean) view.getTag();
                        goodsBean.addfavorite = 0;
                        addNotification(view.getContext(), goodsBean, true);

                    } else {
                        set(view, 1);
                        if (callback != null) {
                            callback.exec(true);
                        }
                        GoodsBean goodsBean = (GoodsBean) view.getTag();
                        goodsBean.addfavorite = 1;
                        addNotification(view.getContext(), goodsBean, false);
                    }

                }

            }
        });
    }

    /**
     * 如果该商品处于未开始，并设置了开始时间，则延时开始抢购前十分钟本地通知用户
     *
     * @param context
     * @param goodsBean
     */
    private static void addNotification(Context context, GoodsBean goodsBean, boolean isCancel) {
        // A reminder is handled only for beans with status 5 and a positive start_time. In every
        // other case the method returns without scheduling or cancelling anything.
        if (goodsBean.status == 5 && goodsBean.start_time > 0) {
            // start_time is in seconds. Multiplying by 1000L does the arithmetic in long, so a
            // value such as 1700000000 does not overflow int.
            long millis = goodsBean.start_time * 1000L;
            // The remaining time is in whole seconds. For example, a start one hour away gives
            // 3600.
            int delayTime = (int) ((millis - System.currentTimeMillis()) / 1000);
            // If the start time has already passed, neither a cancel nor a schedule happens.
            if (delayTime > 0) {

                Intent intent = new Intent(context, SimpleTaskReceiver.class);
                // The numeric aid doubles as the task id, so a later cancel finds the task
                // scheduled here. A non-numeric aid throws NumberFormatException.
                int id = Integer.valueOf(goodsBean.aid);
                if (isCancel) {//取消
                    // Cancelling builds the same receiver intent and id as scheduling, so the two
                    // match.
                    new SimpleTask(context).cancelTask(intent, id);
                } else {
                    NotificationBean notificationBean = new NotificationBean();
                    notificationBean.title = "您收藏的商品还有10分钟开始抢购";
                    notificationBean.desc = goodsBean.title + "即将开始抢购,请留意";
                    // Subtracts 600 seconds so the reminder fires ten minutes early: 3600 becomes
                    // 3000. A start fewer than ten minutes away yields zero or less, which is
                    // passed on unchanged.
                    delayTime -= 10 * 60;
                    //提前10分钟提醒
                    intent.putExtra("type", 1);
                    intent.putExtra("data", notificationBean);
                    intent.putExtra("goods", goodsBean);//传递此对象是为了在通知提醒的时候点击弹出相应详情
                    new SimpleTask(context).startForDelayTime(intent, id, delayTime);
                }
            }
        }
    }

    /**
     * 修改图标
     *
     * @param view
     * @param active 0取消，1收藏
     */
    public static void set(View view, int active) {
        // Screens of TomorrowActivity use the reminder icons instead of the favorite icons.
        if (view.getContext() instanceof TomorrowActivity) {
            setTomorrow(view, active);
        } else {
            if (active == 1) {
                view.setBackgroundResource(R.drawable.addfavorite_on);
            } else {
                view.setBackgroundResource(R.drawable.addfavorite);
            }
        }
    }

    public static void setTomorrow(View view, int active) {
        if (active == 1) {
            view.setBackgroundResource(R.drawable.tixing_on);
        } else {
            view.setBackgroundResource(R.drawable.tixing);
        }
    }

}
