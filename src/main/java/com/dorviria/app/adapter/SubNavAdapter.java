/*
 * Fills the cells of a grid from a list of NavBean, one cell per bean, showing its name. Each bean
 * is also set as its cell's tag, so a click handler can get the bean from the clicked view.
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

import java.util.List;

/**
 * Cells of a tab's sub-nav grid. Each cell shows the NavBean's name and carries the NavBean as
 * its tag, which the grid's item click reads.
 */
public class SubNavAdapter extends BaseMyAdapter {
    private List<NavBean> data;
    private LayoutInflater inflater;

    public SubNavAdapter(List<NavBean> data, Context context) {
        this.data = data;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        NavBean nav = data.get(position);
        // A recycled cell is reused and only its text and tag are replaced, which saves inflating
        // a layout for every cell.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_sub_nav_item, null);
        }
        TextView tv = (TextView) view.findViewById(R.id.subNavItem);
        tv.setText(nav.name);
        // The tag is set on every call, not only on inflate, because a recycled cell would
        // otherwise still carry the bean of its old position.
        view.setTag(nav);
        return view;
    }
}
