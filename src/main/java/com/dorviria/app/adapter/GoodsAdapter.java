/*
 * Binds a list of GoodsBean items to list rows: items whose title is "-1" become separator rows
 * from their own layout, and all others become product rows. The constructor scans the list once
 * to record separator positions and count view types. getItemViewType and getViewTypeCount answer
 * from that scan, and getView uses the answer to pick a layout and to skip binding for separators.
 * Product rows keep their views in a GoodsTag holder, and the bean is stored as a tag on several
 * views so that click listeners read the bean of the current binding. The public editMode flag
 * changes how rows bound after it is set look.
 */
package com.dorviria.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.dorviria.app.R;
import com.dorviria.app.bean.GoodsBean;
import com.dorviria.app.bean.User;
import com.dorviria.app.event.AddFavoriteEvent;
import com.dorviria.app.event.BaiChuanEvent;

import lorrevia.base.BaseMyAdapter;
import lorrevia.ui.UImage;

import java.util.List;
import java.util.TreeSet;

import org.xutils.image.ImageOptions;

public class GoodsAdapter extends BaseMyAdapter {
    private List<GoodsBean> dataList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * These are the two view types returned by getItemViewType; the list widget uses them to hand
     * back a recycled row of the same kind.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    /**
     * This is static and not final, so every GoodsAdapter instance shares it. The constructor adds
     * one for each separator it finds, and getViewTypeCount returns it unchanged. For example, one
     * construction over a list with two separators leaves it at 3.
     */
    private static int TYPE_MAX_COUNT = 1;
    private int buyBtnDeafultColor;
    private int buyBtnNoStartColor;
    private ImageOptions imageOptions;
    /**
     * Holds the positions of separator items as Integer values. It is filled only in the
     * constructor, so it reflects dataList as it was at construction.
     */
    private TreeSet mSeparatorsSet = new TreeSet();

    /**
     * When true, each product row bound afterwards shows its top view with the delete background.
     * Rows already on screen change only when getView runs for them again.
     */
    public boolean editMode = false;

    public GoodsAdapter(List<GoodsBean> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        // Color resources are read with getString and then parsed, so the resource text must be a
        // form Color.parseColor accepts, or it throws IllegalArgumentException.
        buyBtnDeafultColor = Color.parseColor(context.getString(R.color.buyBtnTextColor));
        buyBtnNoStartColor = Color.parseColor(context.getString(R.color.goodsStartColor));
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (dataList != null && dataList.size() != 0) {
            for (int i = 0; i < dataList.size(); i++) {
                // items titled "-1" are shown as separators
                if ("-1".equals(dataList.get(i).title)) {
                    TYPE_MAX_COUNT++;
                    mSeparatorsSet.add(i);
                }
            }
        }
    }

    /**
     * This holder is cached as the tag of a product row so findViewById runs once per inflated
     * row. Its goods field is reassigned on every bind and read by the row click listener.
     */
    class GoodsTag {
        public SmartImageView imageView;
        public TextView titleTextView;
        public TextView yh_priceTextView;
        public ImageView addFavoriteImageView;
        public ImageView is_newImageView;
        public TextView priceTextView;
        public TextView buyBtnTextView;
        public LinearLayout topView;
        public ImageView top_pic;
        public GoodsBean goods;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A position is a separator only if the constructor saw the "-1" title there. For example,
        // with separators at 0 and 4, position 4 returns TYPE_SEPARATOR and position 3 returns
        // TYPE_ITEM.
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        GoodsBean goodsBean = dataList.get(position);
        View view = null;
        GoodsTag holder = null;
        // A fresh separator row gets no tag, so holder stays null and the binding block below is
        // skipped. A recycled separator row also has no tag, which gives the same result.
        if (convertView == null) {
            if (type == TYPE_SEPARATOR) {
                view = inflater.inflate(R.layout.hdp, null);
            } else {
                view = inflater.inflate(R.layout.goods_item,
                        null);
                holder = new GoodsTag();
                holder.imageView = (SmartImageView) view.findViewById(R.id.picurl);
                holder.titleTextView = (TextView) view.findViewById(R.id.title);
                holder.yh_priceTextView = (TextView) view.findViewById(R.id.yh_price);
                holder.priceTextView = (TextView) view.findViewById(R.id.price);
                holder.buyBtnTextView = (TextView) view.findViewById(R.id.buyBtn);
                holder.is_newImageView = (ImageView) view.findViewById(R.id.is_new);
                holder.addFavoriteImageView = (ImageView) view.findViewById(R.id.addFavorite);
                holder.top_pic = (ImageView) view.findViewById(R.id.top_pic);
                holder.topView = (LinearLayout) view.findViewById(R.id.top_view);
                view.setTag(holder);
            }
        } else {
            view = convertView;
            holder = (GoodsTag) view.getTag();

        }
        if (holder != null) {
            holder.goods = goodsBean;
            // The picture is requested at 250 by 250.
            UImage.displayImage(goodsBean.picurl, holder.imageView,
                    250, 250);
            // The title is prefixed with one of two fixed shop labels, and the second is used only
            // when shop_type is "B". For example, shop_type "B" with title "Mug" shows the second
            // label, then " | ", then "Mug".
            String shopName = "淘宝";
            if ("B".equals(goodsBean.shop_type)) {
                shopName = "天猫";
            }
            holder.titleTextView.setText(shopName + " | " + goodsBean.title);
            holder.yh_priceTextView.setText("￥" + goodsBean.yh_price);
            holder.priceTextView.setText("￥" + goodsBean.price);
            // setFlags replaces the paint's whole flag set with strike-through rather than adding
            // to it, which draws the original price crossed out.
            holder.priceTextView.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
            if (goodsBean.is_new == 1) {
                holder.is_newImageView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
                // between new and old items.
                holder.is_newImageView.setVisibility(View.INVISIBLE);
            }
            holder.buyBtnTextView.setText(goodsBean.status_text);
            holder.buyBtnTextView.setTag(goodsBean);
            // The top view is hidden on every bind so a recycled row loses any edit state. It is
            // shown again below only while editMode is true.
            holder.topView.setVisibility(View.GONE);
            holder.topView.setTag(goodsBean);

            // Status 1 makes the buy text open the goods page. That listener reads the bean from
            // the button's tag set above, so it opens whatever bean the button was last bound to.
            // Status 5 only changes the text color, and any other status uses the default color.
            if (goodsBean.status == 1) {
                holder.buyBtnTextView.setTextColor(buyBtnDeafultColor);
                holder.buyBtnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsBean goods = (GoodsBean) v.getTag();
                        BaiChuanEvent.showGoodsPage(context, goods);
                    }
                });
            } else if (goodsBean.status == 5) {
                holder.buyBtnTextView.setTextColor(buyBtnNoStartColor);
            } else {
                holder.buyBtnTextView.setTextColor(buyBtnDeafultColor);
            }

            if (editMode) {
                holder.topView.setVisibility(View.VISIBLE);
                holder.top_pic.setBackgroundResource(R.drawable.fav_del);
            }

            // The row listener reads the holder from the row's tag and opens holder.goods, which
            // is the bean from the latest bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsTag tag = (GoodsTag) v.getTag();
                    BaiChuanEvent.showGoodsPage(context, tag.goods);
                }
            });

            // The favorite icon carries the item's aid under the TAG_addFavorite key and the whole
            // bean as its plain tag, so the click handler can pass the view to
            // AddFavoriteEvent.add with both attached.
            AddFavoriteEvent.set(holder.addFavoriteImageView, goodsBean
                    .addfavorite);
            holder.addFavoriteImageView.setTag(R.id.TAG_addFavorite,
                    goodsBean.aid);
            holder.addFavoriteImageView.setTag(goodsBean);
            holder.addFavoriteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login, the click goes to User.jump and never reaches
                    // AddFavoriteEvent.add.
                    if (!User.isLogin()) {
                        User.jump(context);
                        return;
                    }
                    AddFavoriteEvent.add(v, null);
                }
            });
        }
        return view;
    }
}
