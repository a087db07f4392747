/*
 * Launch screen. It requests the index data at once, and it shows four welcome pages on the first
 * run of each app version, or a splash image otherwise. Both paths end in startMainActivity. That
 * method polls every 500 ms until the index request has answered, then holds the screen until
 * jumpTime ms have passed since init. After that the handler opens MainActivity with the parsed
 * index and finishes. The per-version flag lives in sharedPreferences.
 */
package com.dorviria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.loopj.android.image.SmartImageView;
import com.dorviria.app.R;
import com.dorviria.app.bean.IndexBean;
import com.dorviria.app.data.Setting;

import lorrevia.ajax.Ajax;
import lorrevia.ajax.AjaxBean;
import lorrevia.ajax.AjaxJsonCallBackBase;
import lorrevia.base.Core;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    private IndexBean indexBean;
    /** The index request has answered; after a failure MainActivity loads the index itself. */
    private boolean indexAnswered;
    private long startTime;
    /**
     * Minimum time in ms the splash stays visible, measured from startTime.
     */
    private int jumpTime = 2500;
    private JazzyViewPager viewPager;
    private List<View> list;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The isFinishing check stops a late message from launching MainActivity after the
            // screen was closed.
            if (msg.what == SUCCESS && !isFinishing()) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("indexData", indexBean);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initData();
        init();
    }

    private void init() {

        startTime = System.currentTimeMillis();

        String version = Core.getVersion(this);

        // Dots are replaced in the preference key, so version "1.2.3" is stored under "1_2_3".
        version = version.replace(".", "_");

        boolean is_init = sharedPreferences.getBoolean(version, false);

        // Setting.jumpWellComm skips the welcome pages even on a new version.
        if (is_init || Setting.jumpWellComm) {
            showImage();
        } else {
            if (!is_init) {
                showWelecome();
                // The flag is saved as soon as the pages appear, so a later launch goes to the
                // splash image even if the last page was never reached.
                sharedPreferences.edit().putBoolean(version, true).commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears both the delayed launch message and any pending 500 ms retry runnable.
        handler.removeCallbacksAndMessages(null);
    }

    private void showImage() {
        SmartImageView smartImageView = (SmartImageView) findViewById(R.id.splash);
        smartImageView.setVisibility(View.VISIBLE);
        smartImageView.setImageResource(R.drawable.splash);
        startMainActivity();
    }

    private void startMainActivity() {
        long curTime = System.currentTimeMillis();

        Message msg = new Message();
        msg.what = SUCCESS;

        // Until the request has answered, it re-checks every 500 ms without counting toward the
        // delay below.
        if (indexBean == null && !indexAnswered) {
            // Index data not loaded yet, check again shortly
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMainActivity();
                }
            }, 500);
        } else {

            // With jumpTime 2500 and 900 ms already elapsed, the message is delayed 1600 ms; with
            // 3000 ms elapsed it is sent immediately.
            if (curTime - startTime > jumpTime) {
                handler.sendMessage(msg);
            } else {
                handler.sendMessageDelayed(msg, jumpTime - (curTime - startTime));
            }
        }
    }

    private void initData() {
        final Ajax ajax = new Ajax();
        ajax.get("https://www.shop-api.example/fetch/app3.php?a=index", new AjaxJsonCallBackBase() {
            @Override
            public void success(AjaxBean ajaxJsonBase) {
                // The response data is parsed into IndexBean, and the bean is passed to
                // MainActivity as the "indexData" extra.
                indexBean = JSON.parseObject(ajaxJsonBase.data, IndexBean.class);
                indexAnswered = true;
            }
        });
    }

    private void showWelecome() {
        viewPager = (JazzyViewPager) findViewById(R.id.Viewpager);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        viewPager.setPageMargin(0);
        viewPager.setVisibility(View.VISIBLE);

        list = new ArrayList<View>();
        addView(R.drawable.welecom_1);
        addView(R.drawable.welecom_2);
        addView(R.drawable.welecom_3);
        addView(R.drawable.welecom_4);

        viewPager.setAdapter(new MyViewPagerAdapter());
        viewPager.setOnPageChangeListener(new MyPaperChangeLister());
    }

    private class MyPaperChangeLister implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the last page reveals its start button, and tapping it runs the same
            // wait-and-launch path as the splash image.
            if (position == list.size() - 1) {
                ImageView image = (ImageView) list.get(position).findViewById(R.id.splash_start);
                image.setVisibility(View.VISIBLE);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startMainActivity();
                    }
                });
            }
        }
    }

    private class MyViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Create the page for the given position. The adapter is responsible for adding the view to the container given here, although it only must ensure this is done by the time it returns
         * from finishUpdate(ViewGroup).
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are the pre-inflated views in list, reused as they are; destroyItem removes
            // the same view by position.
            View view = list.get(position);
            container.addView(view);
            // Registers the page with the JazzyViewPager so its transition effect can find the
            // view for this position.
            viewPager.setObjectForPosition(view, position);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }

    }


    private void addView(int resID) {
        // The view is inflated with no parent; instantiateItem attaches it later.
        View view = getLayoutInflater().inflate(R.layout.splash_layout, null);
        ImageView image = (ImageView) view.findViewById(R.id.splash_image);
        image.setImageResource(resID);

        list.add(view);
    }

}
