/*
 * Shows a list of NavBean entries as rows that each hold one text view showing the entry's name.
 * Recycled rows are reused as they are, and the text view is looked up again on every bind.
 */
package com.dorviria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorviria.app.R;
import com.dorviria.app.bean.NavBean;

import lorrevia.base.BaseMyAdapter;

import java.util.ArrayList;
import java.util.List;

public class NavAdapter extends BaseMyAdapter {
    private List<NavBean> data = new ArrayList();
    private Context context;
    private LayoutInflater inflater;
    private boolean is_init = false;

    private int index = 0;


    public NavAdapter(List<NavBean> data, Context context) {
        this.data = data;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setCurIndex(int index){
        this.index = index;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavBean nav = data.get(position);
        View view = null;
        if(convertView == null){
            view = inflater.inflate(R.layout.include_nav_item, null);
        }else{
            view = convertView;
        }
        // The NavBean is set as the text view's tag, so the bean travels with the view and any
        // handler given that view can read which entry it shows.
        TextView tv = (TextView) view
                .findViewById(R.id.nav_item_TextView);
        tv.setText(nav.name);
        tv.setTag(nav);
        return view;
    }

}
