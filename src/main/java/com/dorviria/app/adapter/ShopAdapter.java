/*
 * Shows a list of ShopBean entries, each row giving the shop title, a discount text, the remaining
 * time and a two-column grid of the shop's goods. getView inflates or recycles a row through a
 * ShopTag holder and fills the texts. It then hands the shop's goods to a new ShopListGoodsAdapter
 * for the inner grid. Both a grid item click and a row click open the shop through
 * UrlEvent.start2Shop, using the ShopBean captured for that bind.
 */
package com.dorviria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorviria.app.R;
import com.dorviria.app.bean.ShopBean;
import com.dorviria.app.event.UrlEvent;

import lorrevia.base.Core;
import lorrevia.ui.NoScrollBarGridView;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
    private List<ShopBean> shopList;
    private Context context;
    private LayoutInflater inflater;

    public ShopAdapter(Context context, List<ShopBean> dataList) {
        this.shopList = dataList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public int getCount() {
        return shopList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The holder is kept as the row's tag. Its shop field is assigned only when the row is first
     * inflated, while the texts and listeners below use the shop of each bind.
     */
    private class ShopTag {
        public TextView titleTextView;
        public TextView zkTextView;
        public TextView end_timeTextView;
        public NoScrollBarGridView shop_goods_box;
        public ShopBean shop;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ShopBean shop = shopList.get(position);
        // A null entry returns convertView untouched, and that is null when no row is being
        // recycled.
        if (shop == null) {
            return view;
        }
        ShopTag holder = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.shop_list_include, null);
            holder = new ShopTag();
            holder.shop = shop;

            holder.titleTextView = (TextView) view.findViewById(R.id.title);
            holder.zkTextView = (TextView) view.findViewById(R.id.zk);

            holder.end_timeTextView = (TextView) view.findViewById(R.id.end_time);

            // The grid is captured for every row, so a row inflated for a shop without goods
            // shows the goods of a shop it is reused for.
            holder.shop_goods_box = (NoScrollBarGridView)view.findViewById(R.id.shop_goods_box);
            // The inner grid gets two columns with a column width of 10.
            holder.shop_goods_box.setNumColumns(2);
            holder.shop_goods_box.setColumnWidth(10);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ShopTag) view.getTag();
        }

        if (holder != null) {
            holder.titleTextView.setText(shop.title);
            // The discount value is followed by a fixed suffix; for example, a zk of 5 shows "5"
            // and then the suffix.
            holder.zkTextView.setText(shop.zk + "折起");

            // A positive end_time shows a fixed prefix and then Core.getEndTime's text. Zero or
            // less sets empty text so a recycled row does not keep the previous shop's time.
            if(shop.end_time>0){
                holder.end_timeTextView.setText("剩"+Core.getEndTime(shop.end_time,true));
            }else{
                holder.end_timeTextView.setText("");
            }

            if(holder.shop_goods_box!=null) {
                if (shop.goods!=null && shop.goods.size() > 0) {
                    // A new inner adapter is built on every bind and holds the current shop's
                    // goods list itself. Its item click ignores the position, so every cell in the
                    // grid opens the same shop rather than a single product.
                    ShopListGoodsAdapter adapter = new ShopListGoodsAdapter(context,
                            shop.goods);
                    holder.shop_goods_box.setAdapter(adapter);
                    holder.shop_goods_box.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            UrlEvent.start2Shop(context, shop);
                        }
                    });
                } else {
                    // a reused row drops the goods of the shop it showed before
                    holder.shop_goods_box.setAdapter(null);
                }
                // Every row has a grid, so every bind attaches the row click for its shop.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlEvent.start2Shop(context, shop);
                    }
                });
            }
        }
        return view;
    }

}
