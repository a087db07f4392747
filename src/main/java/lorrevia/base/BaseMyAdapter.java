package lorrevia.base;

import android.widget.BaseAdapter;

/**
 * Base class of the list adapters: an item's id is its position.
 */
public abstract class BaseMyAdapter extends BaseAdapter {

    @Override
    public long getItemId(int position) {
        return position;
    }
}
