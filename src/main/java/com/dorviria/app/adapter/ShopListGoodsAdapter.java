/*
 * Fills the inner goods grid of a shop row, showing each GoodsBean's picture, discounted price and
 * struck-through original price. It keeps the list it is given and reads it on every getCount and
 * getView call, so changes to that list show after notifyDataSetChanged.
 */
package com.dorviria.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.dorviria.app.R;
import com.dorviria.app.bean.GoodsBean;

import java.util.List;

public class ShopListGoodsAdapter extends BaseAdapter {
    private List<GoodsBean> datalist;
    private LayoutInflater inflater;

    public ShopListGoodsAdapter(Context context, List<GoodsBean> datalist) {
        this.datalist = datalist;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    private class ShopListGoodsTag {
        public SmartImageView imageView;
        public TextView yh_priceTextView;
        public TextView priceTextView;
    }

    /**
     * Clears the list passed to the constructor, which is the caller's own list object, then asks
     * the grid to redraw with zero items.
     */
    public void removeAllViews() {
        datalist.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsBean goodsBean = datalist.get(position);
        ShopListGoodsTag goodsTag = null;
        // A new view and holder are made on every call and convertView is ignored, so nothing from
        // a previous item carries over.
        View itemView = inflater.inflate(R.layout.shop_list_item, null);
        goodsTag = new ShopListGoodsTag();
        goodsTag.imageView = (SmartImageView) itemView.findViewById(R.id.picurl);
        goodsTag.yh_priceTextView = (TextView) itemView.findViewById(R.id.yh_price);
        goodsTag.priceTextView = (TextView) itemView.findViewById(R.id.price);
        // setFlags replaces the paint's flags with strike-through alone, so the original price is
        // drawn crossed out.
        goodsTag.priceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // SmartImageView loads the picture from the bean's picurl.
        goodsTag.imageView.setImageUrl(goodsBean.picurl);
        goodsTag.priceTextView.setText("￥" + goodsBean.price);
        goodsTag.yh_priceTextView.setText("￥" + goodsBean.yh_price);
        goodsTag.priceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        return itemView;
    }
}
