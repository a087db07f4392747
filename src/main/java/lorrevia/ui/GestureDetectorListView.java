/*
 * A pull-to-refresh list view that lets an optional GestureDetector see hover events first.
 * setGesture stores the detector, and onInterceptHoverEvent passes each hover event to it,
 * reporting the event intercepted when the detector returns true and otherwise deferring to the
 * parent class. With no detector set, behaviour is the parent's. The four constructors mirror the
 * parent's and each calls an empty init hook.
 */
package lorrevia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class GestureDetectorListView extends PullToRefreshListView {

	private Context mContext;
	private GestureDetector mGestureDetector;
	private ArrayList<Object> allChannels;
	private int now = 0;

	public GestureDetectorListView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public GestureDetectorListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public GestureDetectorListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
		this.mContext = context;
		init();
	}

	public GestureDetectorListView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
		this.mContext = context;
		init();
	}

	private void init() {
	}

	/**
	 * Passing null clears the detector, restoring the parent's hover handling.
	 */
	public void setGesture(GestureDetector ges) {
		this.mGestureDetector = ges;
	}

	@Override
	public boolean onInterceptHoverEvent(MotionEvent event) {
		if (mGestureDetector != null && mGestureDetector.onTouchEvent(event)) {
			return true;
		} else {
			return super.onInterceptHoverEvent(event);
		}
	}

}
