/*
 * Shows one shop passed in the launching intent under "shop": its title and share data, its image
 * and "zk" text, and a two-column goods grid that GoodsGet loads page by page into a
 * pull-to-refresh scroll view. When the shop has a nonzero end_time, a one-second Timer drives a
 * countdown. The timer thread only posts an empty message, and the handler then calls showEndTime
 * to update the four text views on the thread that created the activity. onDestroy cancels the
 * timer.
 */
package com.dorviria.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.image.SmartImageView;
import com.dorviria.app.R;
import com.dorviria.app.api.GoodsGet;
import com.dorviria.app.bean.ShareBean;
import com.dorviria.app.bean.ShopBean;

import lorrevia.base.Core;
import lorrevia.ui.NoScrollBarGridView;

import java.util.Timer;
import java.util.TimerTask;

public class ShopActivity extends BaseActivity {

    private ShopBean shop;

    private TextView dayTextView, hourTextView, minuteTextView, secondsTextView;

    /**
     * Bound to the looper of the thread that builds the activity, so timer ticks are turned into
     * view updates on that thread; the message content is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showEndTime();
        }
    };

    private GoodsGet goodsGet;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // The extra is required: every later step reads fields of shop.
        shop = (ShopBean) getIntent().getSerializableExtra("shop");
        setTitle2(shop.title);
        back();

        ShareBean shareBean = new ShareBean();
        shareBean.picurl = shop.picurl;
        shareBean.title = shop.title;
        shareBean.url = shop.share_url;
        shareBean.desc = shop.desc;
        share(shareBean);

        initGoodsDataForScrollView();
        initImage();
        initTimer();
    }

    private void initImage() {
        if (shop.picurl != null) {
            SmartImageView smartImageView = (SmartImageView) findViewById(R.id.imageBox);
            smartImageView.setVisibility(View.VISIBLE);
            smartImageView.setImageUrl(shop.picurl);
        }

        TextView zkTextView = (TextView) findViewById(R.id.zk);

        // A null or empty discount falls back to "1", and that value is written back into shop.
        if (TextUtils.isEmpty(shop.zk)) {
            shop.zk = "1";
        }
        zkTextView.setText(shop.zk);
    }

    private void initGoodsDataForScrollView() {
        PullToRefreshScrollView scrollView = (PullToRefreshScrollView) findViewById(R.id.indexScroolView);

        NoScrollBarGridView goods_list_box = (NoScrollBarGridView) findViewById(R.id.goods_list_box);

        goods_list_box.setNumColumns(2);

        // Goods are fetched from the shop's own url, and the scroll view is handed over so
        // GoodsGet can act on its refresh state.
        goodsGet = new GoodsGet(this, shop.url);
        goodsGet.init(goods_list_box, null);
        goodsGet.setScrollView(scrollView);

        // Pulling down reloads from the first page; pulling up asks for the next page.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                goodsGet.update();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                goodsGet.next();
            }
        });

        goodsGet.update();
    }

    private void initTimer() {
        // An end_time of 0 means no countdown: the timer is never created, which is why onDestroy
        // checks for null.
        if (shop.end_time != 0) {
            findViewById(R.id.end_time_parent).setVisibility(View.VISIBLE);

            dayTextView = (TextView) findViewById(R.id.day);
            hourTextView = (TextView) findViewById(R.id.hour);
            minuteTextView = (TextView) findViewById(R.id.minute);
            secondsTextView = (TextView) findViewById(R.id.seconds);
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
            // The first tick fires at once, then one fires every 1000 ms until cancel.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    private void showEndTime() {
        // A negative end_time still starts the timer (it is nonzero), but every tick skips the
        // update here.
        if (shop.end_time > 0) {
            // The result is read as day, hour, minute and seconds at indexes 0 to 3.
            String[] time = Core.getEndTime(shop.end_time);
            dayTextView.setText(time[0]);
            hourTextView.setText(time[1]);
            minuteTextView.setText(time[2]);
            secondsTextView.setText(time[3]);
        }
    }
}
