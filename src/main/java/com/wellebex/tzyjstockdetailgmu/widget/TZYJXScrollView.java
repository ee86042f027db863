/*
 * Implements a ScrollView with a pull-to-refresh header above a hosted content area. init inflates
 * a container with a header slot and a content slot, adds a TZYJXHeaderView, and measures the
 * header content's height once after first layout. While the view is at the top, onTouchEvent
 * grows the header by damped finger movement. On release, releaseTouch decides whether to start
 * refreshing, and resetHeader animates the header height through a Scroller that computeScroll
 * steps frame by frame. Refresh and scroll-change events go out through XScrollListener, header
 * movement goes to an optional ChildScrollListener, and stopRefresh collapses the header after a
 * refresh.
 */
package com.wellebex.tzyjstockdetailgmu.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.wellebex.gmubase.utils.ResUtil;

public class TZYJXScrollView extends ScrollView implements AbsListView.OnScrollListener {

	private static final int STATE_NORMAL = 0;    
	private static final int STATE_READY = 1;
	
	private static final int SCROLL_DURATION = 400; 
	private static final int MIN_SCROLL_DISTANCE = 50; 
	/**
	 * Finger travel is divided by this before it grows the header, so a 90 px drag adds 50 px of
	 * header.
	 */
	private static final float DAMPING_RATIO = 1.8f;

	/**
	 * Selects what computeScroll drives from the scroller; 0, the only value set here, means the
	 * header's visible height.
	 */
	private int scrollMode; 

	private Scroller scroller;
	/**
	 * -1 marks that no touch position is recorded yet; onTouchEvent seeds it from the first event
	 * it sees when no ACTION_DOWN reached this view.
	 */
	private float lastTouchY = -1; 
	/**
	 * Receives forwarded list scroll callbacks; init sets it to this view, which is not a
	 * ChildScrollListener, so notifyChildScroll does nothing until another listener is set.
	 */
	private AbsListView.OnScrollListener scrollListerner; 
	
	private XScrollListener xScrollListener; 

	private TZYJXHeaderView headerView; 
	private RelativeLayout headerContent;
	/**
	 * Height of the header content, read once after first layout and 0 until then; a pull must
	 * exceed it to trigger a refresh, and the header rests at it while refreshing.
	 */
	private int headerHeight; 
	
	private LinearLayout contentContainer;	
	private LinearLayout contentLayout;
	
	private boolean pullRefreshEnabled = true;	
	/**
	 * Set when a refresh starts and cleared by stopRefresh; while set, pulling no longer switches
	 * the header between NORMAL and READY.
	 */
	private boolean refreshing = false; 
	private boolean loadMoreEnabled = true; 
	private boolean xScrollEnabled = false;

	/**
	 * Starts false, and while false onTouchEvent swallows every event, so neither scrolling nor
	 * pulling happens until a caller enables it.
	 */
	private boolean touchEnabled = false;
	private boolean autoLoadEnabled = false; 

	public TZYJXScrollView(Context context) {
		super(context);
		init(context);
	}

	public TZYJXScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TZYJXScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {	
		// The container is inflated without a parent and becomes the ScrollView's single child at
		// the end of init.
		contentContainer = (LinearLayout) View.inflate(context, ResUtil.getLayout(context, "tzyjsdg_vw_xscrollview_layout"), null);
		contentLayout = (LinearLayout)contentContainer.findViewById(ResUtil.getID(context, "content_layout"));

		scroller = new Scroller(context, new DecelerateInterpolator());
	
		setScrollListener(this);

		headerView = new TZYJXHeaderView(context);
		
		headerContent = (RelativeLayout) headerView.findViewById(ResUtil.getID(context, "header_content"));
		LinearLayout headerLayout = ((LinearLayout)contentContainer.findViewById(ResUtil.getID(context, "header_layout")));
		headerLayout.addView(headerView);
		// The header's height is unknown until layout, so it is read in a one-shot global layout
		// listener.
		ViewTreeObserver vto = headerView.getViewTreeObserver();
		if (vto != null) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@TargetApi(16)
				@Override
				public void onGlobalLayout() {
					
					headerHeight = headerContent.getHeight();
					
					ViewTreeObserver vto = getViewTreeObserver();
					if (vto != null) {
						// removeOnGlobalLayoutListener exists only from API 16; older versions
						// need the deprecated name.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							vto.removeGlobalOnLayoutListener(this);
						} else {
							vto.removeOnGlobalLayoutListener(this);
						}
					}
				}
			});
		}	
		
		addView(contentContainer);
	}

	/**
	 * Replaces everything in the content slot with the given layout; the fallback id lookup runs
	 * only if the init lookup returned null.
	 */
	public void setContent(ViewGroup contentLayout) {
		if( this.contentContainer != null) {
			
			if( this.contentLayout == null ) {
				this.contentLayout = (LinearLayout)this.contentContainer.findViewById(ResUtil.getID(getContext(), "hl_content_layout"));
			}
			
			if( this.contentLayout.getChildCount() > 0) {
				this.contentLayout.removeAllViews();
			}
			
			this.contentLayout.addView(contentLayout);
		}
	}
	
	/**
	 * Appends to the content slot without clearing what is already there.
	 */
	public void addContent(View contentView) {
		if( this.contentContainer != null) {
			
			if( this.contentLayout == null ) {
				this.contentLayout = (LinearLayout)this.contentContainer.findViewById(ResUtil.getID(getContext(), "hl_content_layout"));
			}
			
			
			this.contentLayout.addView(contentView);
		}
	}
	
	/**
	 * The resource is inflated with no parent, so its root's layout attributes are not applied
	 * before it is appended.
	 */
	public void inflateContent(int layoutResId) {
		if( this.contentContainer != null) {
			
			if( this.contentLayout == null ) {
				this.contentLayout = (LinearLayout)this.contentContainer.findViewById(ResUtil.getID(getContext(), "hl_content_layout"));
			}
			
			View contentView = View.inflate(contentLayout.getContext(), layoutResId, null);
			this.contentLayout.addView(contentView);
		}
	}
	
	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		this.pullRefreshEnabled = pullRefreshEnabled;
		// INVISIBLE rather than GONE keeps the header content's space in the layout.
		headerContent.setVisibility(this.pullRefreshEnabled?View.VISIBLE:View.INVISIBLE);
	}
	
	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}
	
	public void setXScrollEnabled(boolean xScrollEnabled) {
		this.xScrollEnabled = xScrollEnabled;
	}
	
	/**
	 * Clearing refreshing first makes resetHeader collapse the header to 0 instead of holding it
	 * at headerHeight.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			resetHeader();

		}
	}

	public void setXScrollListener(XScrollListener l) {
		this.xScrollListener = l;
	}

	/**
	 * 启动刷新
	 */
	public void startRefresh() {
		// Opens the header to full height without a drag; the READY or NORMAL state chosen below
		// is replaced at once by REFRESHING, and notifyRefresh runs even if a refresh is already
		// under way.
		headerView.setVisibleHeight(headerHeight); 
		if (pullRefreshEnabled && !refreshing) {

			if (headerView.getVisibleHeight() > headerHeight) {
				headerView.setState(TZYJXHeaderView.STATE_READY);
			} else {
				headerView.setState(TZYJXHeaderView.STATE_NORMAL);
			}
		}
		refreshing = true;
		headerView.setState(TZYJXHeaderView.STATE_REFRESHING);
		
		notifyRefresh();
	}
	
	private void notifyChildScroll() {
		
		// Only a ChildScrollListener hears about header movement; a plain OnScrollListener is
		// skipped.
		if( this.scrollListerner instanceof ChildScrollListener) {
			ChildScrollListener childScrollListener = (ChildScrollListener)this.scrollListerner;
			childScrollListener.onChildScroll(this);
		}
	}
	
	private void pullHeader(float delta) {
		// delta is negative when the finger moves up, shrinking the header; with headerHeight 120,
		// a visible height of 130 turns the header READY and 110 turns it back to NORMAL.
		headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight()); 
		
		if (pullRefreshEnabled && !refreshing) { 
			
			if (headerView.getVisibleHeight() > headerHeight) { 
				headerView.setState(TZYJXHeaderView.STATE_READY);
			} else {
				headerView.setState(TZYJXHeaderView.STATE_NORMAL);
			}
		}
		
		// Posted so it runs after the height change, keeping the scroll pinned to the top so the
		// growing header stays in view.
		post(new Runnable() {

			@Override
			public void run() {
				fullScroll(ScrollView.FOCUS_UP);
			}
			
		});
	}

	private void resetHeader() {
		int height = headerView.getVisibleHeight();
		// Traced with headerHeight 120: at height 0 nothing happens; refreshing at 100 the header
		// is left as is; refreshing at 150 it animates to 120; not refreshing at 150 it animates
		// to 0.
		if (height == 0 || (refreshing && height <= headerHeight)) { 
			return;
		}
		
		int finalHeight = 0;
		if (refreshing && height > headerHeight) { 
			finalHeight = headerHeight;
		}

		scrollMode = 0; 
		// currY runs from height to finalHeight over 400 ms with deceleration, and computeScroll
		// copies each value into the header height.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION); 
		invalidate(); // 触发computeScroll
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning true consumes the event, so the ScrollView never sees it.
		if( !this.touchEnabled ) {
			return true;
		}
		
		if( !this.pullRefreshEnabled ) {
			return super.onTouchEvent(ev);
		}
		
		
		if (lastTouchY == -1) {
			lastTouchY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastTouchY;
			lastTouchY = ev.getRawY();

			// Pulls only at the top and only when the header is already open or the finger moves
			// down, so an upward drag can also shrink an open header.
			if (isAtTop() && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
				pullHeader(deltaY/DAMPING_RATIO);
				this.notifyChildScroll();
			}
			
			break;
		// ACTION_UP, ACTION_CANCEL and every other action end the gesture: the position sentinel
		// resets and releaseTouch may start a refresh.
		default:
			lastTouchY = -1;
			releaseTouch();
			break;
		}
		
		// super receives each event that gets this far, so normal scrolling continues alongside
		// the header pull.
		return super.onTouchEvent(ev);
	}
	
	private void releaseTouch() {
		if (isAtTop()) {
			
			// Releasing past headerHeight starts a refresh, after which resetHeader settles the
			// header at headerHeight; a shorter pull collapses it to 0.
			if (pullRefreshEnabled && !refreshing && headerView.getVisibleHeight() > headerHeight) {
				refreshing = true;
				headerView.setState(TZYJXHeaderView.STATE_REFRESHING);
				
				notifyRefresh();
			}
			
			resetHeader();
		}
	}

	// 是否在顶部
	private boolean isAtTop() {
		// Counts as top when scrolled to 0, when the header is pulled past its threshold, or when
		// the content sits below the container's top.
		return this.getScrollY() <= 0 || headerView.getVisibleHeight() > headerHeight || contentLayout.getTop() > 0;
		
	}

	@Override
	public void computeScroll() {
		// 根据Scroller计算当前偏移量
		if (scroller.computeScrollOffset()) {
			if (scrollMode == 0) {
				headerView.setVisibleHeight(scroller.getCurrY());
			} 
			// Requests another frame until the scroller finishes, stepping the header animation.
			postInvalidate(); // 触发下一次computeScroll
			
			this.notifyChildScroll();
		}
		
		super.computeScroll();
	}

	public void setScrollListener(AbsListView.OnScrollListener l) {
		scrollListerner = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListerner != null) {
			scrollListerner.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		// Forwarded only while loadMoreEnabled is true; it starts true and nothing here changes
		// it.
		notifyXScrolled(l, t, oldl, oldt);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		if (scrollListerner != null) {
			scrollListerner.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	
	/**
	 * 通知刷新
	 */
	private void notifyRefresh() {
		// Both startRefresh and releaseTouch rely on this; nothing is sent while pull refresh is
		// disabled or no listener is set.
		if (pullRefreshEnabled && xScrollListener != null) {
			xScrollListener.onRefresh();
		}
	}
	
	/**
	 * 通知加载更多
	 */
	private void notifyLoadMore() {
		if (loadMoreEnabled && xScrollListener != null) {
			xScrollListener.onLoadMore();
		}
	}
	
	/**
	 * 通知滚动位置改变
	 */
	private void notifyXScrolled( int l, int t, int oldl, int oldt ) {
		if (loadMoreEnabled && xScrollListener != null) {
			xScrollListener.onXScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface XScrollListener {

		/**
		 * 加载更多内容
		 */
		public void onLoadMore();

		/**
		 * 刷新内容
		 */
		public void onRefresh();

		/**
		 * 滚动位置改变
		 */
		public void onXScrollChanged( int l, int t, int oldl, int oldt );
	}
	
	public interface ChildScrollListener extends AbsListView.OnScrollListener {
		/**
		 * 子视图滚动
		 */
		public void onChildScroll(View view);
	}

}
