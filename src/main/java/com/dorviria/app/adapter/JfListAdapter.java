/*
 * Shows a list of JfListItemBean entries, filling each row's three text views from the entry's jf,
 * desc and dateline fields. Rows are recycled through a holder kept as the row view's tag.
 */
package com.dorviria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorviria.app.R;
import com.dorviria.app.bean.JfListItemBean;

import lorrevia.base.BaseMyAdapter;

import java.util.List;

public class JfListAdapter extends BaseMyAdapter {
    private List<JfListItemBean> list;
    private LayoutInflater inflater;

    /**
     * The holder is cached as the row's tag so the three lookups happen once per inflated row.
     */
    private class JfListItemTag {
        public TextView jf;
        public TextView desc;
        public TextView dateline;
    }

    public JfListAdapter(Context context, List<JfListItemBean> list) {
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JfListItemBean jfListItemBean = list.get(position);
        View view = null;
        JfListItemTag holder = null;
        // A new row is inflated with no parent and gets a fresh holder, while a recycled row
        // reuses the holder already stored on it. Every bind overwrites all three texts, so no
        // value from a previous entry survives.
        if (convertView == null) {
            view = inflater.inflate(R.layout.include_jf_list_item, null);
            holder = new JfListItemTag();
            holder.jf = (TextView) view.findViewById(R.id.jf);
            holder.desc = (TextView) view.findViewById(R.id.desc);
            holder.dateline = (TextView) view.findViewById(R.id.dateline);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (JfListItemTag) view.getTag();

        }

        holder.jf.setText(jfListItemBean.jf);
        holder.desc.setText(jfListItemBean.desc);
        holder.dateline.setText(jfListItemBean.dateline);

        return view;
    }
}
