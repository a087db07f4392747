package lorrevia.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * A pull-to-refresh grid that shows a header view above its cells, scrolling with them.
 * <p>
 * PullToRefreshGridView's grid cannot be replaced (createRefreshableView is final), so the header
 * takes the first row of the adapter: once a header is added, setAdapter wraps the adapter so that
 * position 0 is the header, laid out as wide as the grid, and the other cells of that row are
 * invisible fillers as tall as the header. The grid's (default) start gravity keeps the header at
 * the row's left edge.
 */
public class HeaderGridView extends PullToRefreshGridView {

    private View headerView;
    private FrameLayout headerBox;
    private ListAdapter adapter;
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headerView = view;
        headerBox = new FullWidthLayout(getContext());
        headerBox.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (adapter != null) {
            setAdapter(adapter);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (headerBox == null || adapter == null) {
            headerAdapter = null;
            super.setAdapter(adapter);
        } else {
            headerAdapter = new HeaderAdapter(adapter);
            super.setAdapter(headerAdapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the grid knows its column count once measured; the header row must match it
        if (headerAdapter != null && headerAdapter.cells != headerCells()) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    /** the cells of the header's row: the grid's column count */
    private int headerCells() {
        return Math.max(getRefreshableView().getNumColumns(), 1);
    }

    /** holds the header and measures it as wide as the grid's content */
    private class FullWidthLayout extends FrameLayout {

        public FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridView grid = getRefreshableView();
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** an empty cell of the header's row, as tall as the header */
    private class RowFiller extends View {

        public RowFiller(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), headerBox.getMeasuredHeight());
        }
    }

    /** the header row, then the wrapped adapter's items */
    private class HeaderAdapter extends BaseAdapter {

        private ListAdapter adapter;
        /** the header row's cells, updated when the data is told changed */
        int cells = headerCells();

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public void notifyDataSetChanged() {
            cells = headerCells();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cells + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < cells ? null : adapter.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            return position < cells ? -1 : adapter.getItemId(position - cells);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < cells) {
                // header cells are never recycled
                return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            }
            return adapter.getItemViewType(position - cells);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= cells && adapter.isEnabled(position - cells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return headerBox;
            }
            if (position < cells) {
                return new RowFiller(parent.getContext());
            }
            return adapter.getView(position - cells, convertView, parent);
        }
    }
}
