/*
 * Builds a swipeable image carousel on a JazzyViewPager from a list of image URLs, with an
 * optional row of indicator dots. init() turns each URL into a page view, and a dot if a dot bar
 * was given, then attaches the adapter, page-change and touch listeners before marking the
 * carousel ready. autoPlay() starts a timer that every 4 seconds posts to a Handler, which
 * advances one page and wraps to the first after the last. The shared lastTime field, updated on
 * dot clicks and page selection, is what pauses auto-advance after user activity.
 */
package lorrevia.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrevia.R;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.loopj.android.image.SmartImageView;

import lorrevia.base.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ViewPaperInit {

	public JazzyViewPager viewPager;
	public LinearLayout viewPaperBar;
	/**
	 * Pages in URL order; each page's index here equals its id, its tag and its pager position.
	 */
	public List<View> viewList = new ArrayList<View>();
	public List<String> imageList = new ArrayList<String>();
	private Activity activity;
	private MyViewPaperAdapter adapter;
	/**
	 * Dot images parallel to viewList; stays empty without a dot bar, which makes changeView skip
	 * all updates.
	 */
	private List<ImageView> barList = new ArrayList<ImageView>();
	/**
	 * Read when each dot is created and on every highlight change, so setWhiteDot takes full
	 * effect only if called before init.
	 */
	private int dotColor = R.drawable.dot;
	/** 是否初始化成功的标志 */
	private boolean isInit = false;
	/** 最近一次手动切换或页面变化的时间 */
	private long lastTime;
	private Timer timer;

	/**
	 * viewBarGroup must be a LinearLayout, or the cast throws ClassCastException.
	 */
	public ViewPaperInit(Activity activity, JazzyViewPager viewPager, List<String> imageList, View viewBarGroup) {
		this.activity = activity;
		this.viewPager = viewPager;
		this.imageList = imageList;
		this.viewPaperBar = (LinearLayout) viewBarGroup;
	}

	public ViewPaperInit(Activity activity, JazzyViewPager viewPager, List<String> imageList) {
		this.activity = activity;
		this.viewPager = viewPager;
		this.imageList = imageList;
	}

	public void setWhiteDot(){
		dotColor = R.drawable.dot_white;
	}
	public void test() {
		imageList.add("http://img02.liwushuo.com/image/150820/exr13fqz3.jpg-w720");
		imageList.add("http://img02.liwushuo.com/image/150811/jjcvawolx.jpg-w720");
		imageList.add("http://img02.liwushuo.com/image/150810/2zxastarb.jpg-w720");
		imageList.add("http://img01.liwushuo.com/image/150615/ua3jf4krx.jpg-w720");
		imageList.add("http://img01.liwushuo.com/image/150806/6kru5fnph.jpg-w720");
		init();
	}
	

	/**
	 * 初始化VIewPager
	 */
	public void init() {
		// An empty list leaves isInit false, so next() and the auto-play timer do nothing.
		if (imageList.size() != 0) {
			for (int i = 0; i < imageList.size(); i++) {
				addView(imageList.get(i));
			}

			adapter = new MyViewPaperAdapter();
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new MyPaperOnChangeLister());
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				private float x;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						x = event.getX();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						if (viewPaperOnClickLister != null) {
							// A tap is an up event at exactly the down event's x; any horizontal
							// movement counts as a swipe, and returning true consumes the tap.
							if (x == event.getX()) {
								viewPaperOnClickLister.OnItemClickListener(
										viewList.get(viewPager.getCurrentItem()),
										viewPager.getCurrentItem());
								return true;
							}
						}
					}
					// 不让父布局拦截触摸事件
					viewPager.getParent()
							.requestDisallowInterceptTouchEvent(true);
					// Returning false still lets the pager handle the event, so swiping works.
					return false;
				}
			});
			changeView(0);
			isInit = true;
		} else {
			Main.show("image List is null");
		}

	}

	/**
	 * 添加内容适配器里的View
	 * 
	 * @param url
	 */
	@SuppressWarnings("deprecation")
	private void addView(String url) {
		final LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.smarty_image_view, null);
		SmartImageView smartImageView = (SmartImageView) view.findViewById(R.id.smartImageView);

		// The index is read before the add, so the first page gets 0, the second 1, and so on.
		view.setTag(R.id.TAG_index, viewList.size());
		view.setId(viewList.size());
		smartImageView.setImageUrl(url);
		viewList.add(view);
		if (viewPaperBar != null) {
			view = inflater.inflate(R.layout.image_view_wrap_content, null);
			ImageView im = (ImageView) view.findViewById(R.id.image_view_wrap_content);
			im.setImageResource(dotColor);
			// size() - 1 is the index of the page just added, e.g. 2 for the third URL; the click
			// handler reads it back to jump there.
			im.setTag(viewList.size() - 1);
			im.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resets the pause clock so the timer waits 4 seconds after a dot click.
					lastTime = System.currentTimeMillis();
					int i = (Integer) v.getTag();
					viewPager.setCurrentItem(i);
					changeView(i);
				}
			});
			viewPaperBar.addView(view);
			barList.add(im);

		}
	}

	/**
	 * 点击或滚动监听时产生 变换显示位置时的小点布局
	 * 
	 * @param i
	 */
	@SuppressWarnings("deprecation")
	private void changeView(int i) {
		if (imageList.size() == 0 || barList.size() == 0)
			return;

		// Indexes barList by imageList size, relying on one dot per image.
		for (int n = 0; n < imageList.size(); n++) {
			ImageView im = barList.get(n);
			if (n == i) {
				im.setImageResource(R.drawable.dot2);
			} else {
				im.setImageResource(dotColor);
			}
		}
	}

	/**
	 * 切换到下一页
	 * 
	 * @param what
	 *            参数
	 */
	public void next(final int what) {
		// Before a successful init, requests are dropped.
		if (isInit) {
			Message msg = new Message();
			msg.what = what;
			handler.sendMessage(msg);
		}

	}

	/**
	 * 滚动的
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what == 1 marks a timer tick, skipped if the last interaction was under 4000 ms ago;
			// any other value advances at once.
			if (msg.what == 1 && System.currentTimeMillis() - lastTime < 4000) {
				return;
			}
			int i = viewPager.getCurrentItem();
			i++;
			// With 5 pages, from index 4 i becomes 5, which is not below the count, so it wraps to
			// 0.
			if (i >= viewPager.getAdapter().getCount()) {
				viewPager.setCurrentItem(0);
				changeView(0);
			} else {
				viewPager.setCurrentItem(i);
				changeView(i);
			}
		}
	};

	/**
	 * 每4秒自动切换到下一页
	 */
	public void autoPlay() {
		// Setting lastTime now makes the timer's immediate first tick a skipped one.
		lastTime = System.currentTimeMillis();
		// Cancelling the old timer keeps repeated calls from running two timers.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// the timer ends with the screen
				if (activity.isDestroyed()) {
					timer.cancel();
					return;
				}
				// The timer thread only posts a message; the page change itself runs in the
				// handler.
				next(1);
			}
		}, 0, 4000);
	}

	/**
	 * 适配器
	 * 
	 * 
	 */
	private class MyViewPaperAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are never recreated; the same instances from viewList are removed and added
			// back.
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = viewList.get(position);
			container.addView(view);
			// Registers the page view with the JazzyViewPager under its position.
			viewPager.setObjectForPosition(view, position);
			return view;
		}
	}

	private class MyPaperOnChangeLister implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Swipes also reset the pause clock, delaying the next auto-advance.
			lastTime = System.currentTimeMillis();
			if (barList.size() > 0) {
				changeView(arg0);
			}
		}

	}

	public interface ViewPaperOnClickLister {
		public void OnItemClickListener(View v, int position);

	}

	private ViewPaperOnClickLister viewPaperOnClickLister;

	/**
	 * With no listener set, taps are ignored.
	 */
	public void setOnItemClick(ViewPaperOnClickLister lister) {
		this.viewPaperOnClickLister = lister;
	}

}
