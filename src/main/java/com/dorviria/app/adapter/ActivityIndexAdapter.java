/*
 * Shows a fixed list of prepared views as the pages of a ViewPager. Each page object is the view
 * itself, added to the container when the pager asks for it and removed when the pager drops it.
 */
package com.dorviria.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the main view pager, one view a page.
 */
public class ActivityIndexAdapter extends PagerAdapter {
    private List<View> viewList;

    public ActivityIndexAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    /**
     * Hands over the pages; call notifyDataSetChanged after.
     */
    public void updataViewList(List<View> viewList) {
        // getCount reads this list at once, so the pager must be told of the change before it lays
        // out again.
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check, because instantiateItem returns the page view itself as the page object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // A view can have only one parent, so a page is removed in destroyItem before the pager
        // can add it again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
