/*
 * Shows the user's points history: a header with avatar, username and points total, plus a paged
 * list inside a pull-to-refresh scroll view. Logged-out users are redirected and the screen
 * finishes. An anonymous AjaxGetBase subclass fetches the jf_list URL and installs a callback that
 * parses the reply's data with fastjson into JfListBean. The first page replaces the list and sets
 * the total, and later pages append. Pull-down calls update() and pull-up calls next().
 */
package com.dorviria.app.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.image.CircleImageView;
import com.dorviria.app.R;
import com.dorviria.app.adapter.JfListAdapter;
import com.dorviria.app.bean.JfListBean;
import com.dorviria.app.bean.JfListItemBean;
import com.dorviria.app.bean.User;

import lorrevia.ajax.AjaxBean;
import lorrevia.ajax.AjaxGetBase;
import lorrevia.ajax.AjaxJsonCallBackBase;
import lorrevia.ui.NoScrollBarListView;

import java.util.ArrayList;
import java.util.List;

public class JfListActivity extends BaseActivity {

    private CircleImageView picurlView;

    private TextView jf;

    private NoScrollBarListView jfListView;

    private List<JfListItemBean> dataList;

    private JfListAdapter adapter;

    private PullToRefreshScrollView scrollview;
    private AjaxGetBase ajax;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jf_list);
        back();
        setTitle2("积分记录");
        picurlView = (CircleImageView) this.findViewById(R.id.picurl);
        picurlView.setBorderColor(0xffffffff);
        picurlView.setBorderWidth(0);
        picurlView.setBackgroundColor(0xffffffff);

        // Returning right after finish() skips all the setup below, so no list is built and no
        // request is sent for a logged-out user.
        if (!User.isLogin()) {
            User.jump(this);
            finish();
            return;
        }
        if (User.picurl == null) {
            picurlView.setImageResource(R.drawable.ic_user_name_icon);
        } else {
            picurlView.setImageUrl(User.picurl);
        }
        TextView username = (TextView) findViewById(R.id.username);
        username.setText(User.username);
        jf = (TextView) findViewById(R.id.jf);

        scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        init_jf_list();
    }

    private void init_jf_list() {
        dataList = new ArrayList<JfListItemBean>();
        jfListView = (NoScrollBarListView) this.findViewById(R.id.jf_list);
        adapter = new JfListAdapter(this, dataList);
        jfListView.setAdapter(adapter);
        ajax = new AjaxGetBase(this, "https://www.app.example/fetch/app3.php?a=jf_list") {

            @Override
            public void setCallBack() {
                // The callback reads this same ajax instance's page and flags, so it shares state
                // with the request that produced the reply.
                ajax.callBack = new AjaxJsonCallBackBase() {
                    @Override
                    public void success( AjaxBean ajaxBean ) {
                        // The refresh indicator is stopped and isRuning cleared before any
                        // branching, so both happen on error replies as well as data replies.
                        scrollview.onRefreshComplete();
                        ajax.isRuning = false;
                        if (ajaxBean.status.equals("error")) {
                            show(ajaxBean.msg);
                        } else {
                            JfListBean jfListBean = JSON.parseObject(ajaxBean.data, JfListBean.class);
                            // An empty or unparsable list is reported through onExecError and the
                            // items already shown are kept.
                            if (jfListBean == null || jfListBean.list == null || jfListBean.list.size() == 0) {
                                ajax.onExecError("没有更多了...");
                            } else {
                                // Page 1 or lower replaces the list, and higher pages append. For
                                // example, update() returns 10 items on page 1, which clears and
                                // shows 10, then next() returns 10 on page 2, giving 20.
                                if (ajax.page < 2) {
                                    dataList.clear();
                                }
                                // The points total is only taken from the first page's reply.
                                if (ajax.page == 1) jf.setText(jfListBean.jf);
                                if (jfListBean != null && jfListBean.list.size() > 0) {
                                    dataList.addAll(jfListBean.list);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                };
            }
        };
        // The first load is started before the pull listener is attached.
        ajax.update();
        // BOTH lets pull-down reload from the start and pull-up fetch the next page.
        scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh( PullToRefreshBase refreshView ) {
                ajax.update();
            }

            @Override
            public void onPullUpToRefresh( PullToRefreshBase refreshView ) {
                ajax.next();
            }
        });

    }

}
