/*
 * A MovePageListView whose rows each have a horizontally scrollable second child, with all columns
 * scrolling together. Horizontal drags and flings change one shared offset kept in the
 * StockGridAdapter. syncScrollPositions applies that offset to every visible row and to the
 * header's second child. Every touch is intercepted and fed to a GestureDetector and a
 * VelocityTracker; a Scroller animates flings through computeScroll. Events the detector does not
 * handle go on to the list for vertical scrolling and clicks. Page and edge callbacks are
 * forwarded to the edge and range listeners.
 */
package com.wellebex.winner.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.StockGridAdapter;

import java.lang.reflect.Field;

public class MyContainner extends MovePageListView implements MovePageListView.PageScrollListener{
	Scroller scroller;// 辅助Scroll的类 
	int  pendingScroll = 0;
	private GestureDetector gestureDetector;
	/**
	 * Set when a horizontal drag moved the columns; on ACTION_UP it blocks the item click and
	 * clears the pressed state.
	 */
	private boolean scrolled = false;
	private StockGridAdapter dataAdapter;
	VelocityTracker velocityTracker;
	/**
	 * Set when onFling has already called onReachTop, so the ACTION_UP of the same event does not
	 * call it again.
	 */
	private boolean flungToEdge = false;
	/**
	 * Subtracted from the adapter's scroll range to set the right-hand limit for drags and flings.
	 */
	private int scrollInset = 0;
	private boolean longPressed = false;
	private boolean itemClickEnabled = true;
	LinearLayout headerLayout;
	private StateListener edgeListener;
	private ValueChangeListener rangeListener;
	private float cellWidth;

	private View pressedChild;

	public MyContainner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageListener(this);
		TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.HListView);
		// Reads the HListView attribute at index 2 as a float, defaulting to 18, and passes it to
		// the adapter through setTextSize2.
		cellWidth=array.getFloat(2, 18);
		array.recycle();
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			// 手势监听的回调函数 -- 当手指在触摸屏幕时，调用
			public boolean onDown(MotionEvent e) {
				return false;
			}
			// 手势监听的回调函数 -- 当手指长按住不动时，调用
			public void onLongPress(MotionEvent e) {
				longPressed = true;
			}
			// 手势监听的回调函数 -- 当手指快速滑动设置屏幕时，调用
			public boolean onFling(MotionEvent firstEvent, MotionEvent e, float velocityX,
										float velocityY) {
				// The fling must be mostly downward: vertical speed above 200 px/s and horizontal
				// speed below 200, with the list at its first row and not scrolled.
				if (getFirstVisiblePosition() == 0 && Math.abs(velocityY) > 200
						&& Math.abs(velocityX) < 200 
								&& velocityY > 0 
								&& getScrollY()==0  // 只处理才拉才刷新的情况
								&& !pageTriggered
								){
					onReachTop();
					pageTriggered=true;
					flungToEdge=true;
				}
				return false;
			}
			// 手势监听的回调函数 -- 当手指按下但尚未移动或抬起时，调用
			public void onShowPress(MotionEvent e) {}
			// 手势监听的回调函数 -- 当手指在屏幕上移动时，调用
			// 因为要考虑有关联列表的移动，自定义了这个手势而覆盖滑动手势用
			public boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent,
										float distanceX, float distanceY) {
				boolean consumed = false;
				int scrollX = dataAdapter.getScrollX();
				longPressed = false;
				// Only moves that are more horizontal than vertical are handled; vertical ones
				// return false and reach the list.
				if(Math.abs(distanceX)>Math.abs(distanceY)){
				cancelPendingTap(secondEvent);
				// distanceX is the previous x minus the current x. Example: scrollX 100 and
				// distanceX 12 give 112; with range 400 and inset 50 the result is capped at 350.
				int newScrollX = (int) distanceX+scrollX;
				// A move that would go below 0 is consumed without moving, so the columns stop at
				// the left edge.
				if (newScrollX < 0) {
					consumed = true;// 消耗掉左边的界，使其无法右移
				} else {
					if (newScrollX > dataAdapter.getScrollRange()-scrollInset)
						newScrollX = dataAdapter.getScrollRange()-scrollInset; // 控制右边的界
					// A running fling is stopped and jumped to its end before the drag offset is
					// applied.
					if(!scroller.isFinished()){
						scroller.abortAnimation();
						dataAdapter.setScrollX(scroller.getFinalX());
						syncScrollPositions();
					}
					dataAdapter.setScrollX(newScrollX);
					syncScrollPositions();
					scrolled = true;
					requestLayout();
					invalidate();
					consumed = true;
				}
				}
				return  consumed;
			}
		});
	}
	public void setAdapter(ListAdapter mAdapter) {
		if(!(mAdapter instanceof StockGridAdapter))
			throw new RuntimeException("must use DataAdapter");
		dataAdapter = (StockGridAdapter)mAdapter;
		dataAdapter.setTextSize2(cellWidth);
		if(!scroller.isFinished())
			scroller.abortAnimation();
		// The offset is reset to 0 and synced to the current rows before the new adapter is handed
		// to the list.
		dataAdapter.setScrollX(0);
		syncScrollPositions();
		super.setAdapter(mAdapter);
	}
	public void setScrollInset(int scrollInset) {
		this.scrollInset = scrollInset;
	}
	public void setEdgeListener(StateListener edgeListener) {
		this.edgeListener = edgeListener;
	}
	public void setRangeListener(ValueChangeListener rangeListener) {
		this.rangeListener = rangeListener;
	}
	/**
	 * Every event is intercepted, so this onTouchEvent sees touches even over row children.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event){
		return true;
	}
	
	@Override
	public void computeScroll() {// 当由Scroll产生滑动的时候
		// While a fling runs, each frame copies the current x, clamped at 0, into the adapter; the
		// postInvalidate in syncScrollPositions requests the next frame.
		if (scroller.computeScrollOffset()) {
			int i = scroller.getCurrX();
			if (i < 0)
				i = 0;// 当到达左边界时，充填左边超界部分的空间
			dataAdapter.setScrollX(i);
			syncScrollPositions();
		}
	}
	// 触屏事件监听的回调函数 -- 当手指在触摸屏幕时，回调该函数覆盖了ListView上的onTouch事件
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		flungToEdge=false;
		// Only when the detector returns false does the event later go to the list's own handling.
		boolean gestureUnhandled = !gestureDetector.onTouchEvent(event);// 加入手势监听，因为它会拦截滑动的手势
		if (velocityTracker == null) {// 确定滑动速度的类(velocity 速度)
			velocityTracker = VelocityTracker.obtain();// 获得一个VelocityTracker类的实例
		}
		velocityTracker.addMovement(event);
		boolean cancelPendingTap = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scrolled = false;
			itemClickEnabled = true;
			if (!scroller.isFinished()) {// 上次Scroller未结束
				scroller.abortAnimation();// 强制停止Scroller
				dataAdapter.setScrollX(scroller.getFinalX()) ;
				cancelPendingTap = true;
			} 
			syncScrollPositions();
			int pos =  pointToPosition((int)event.getX(), (int)event.getY())-getFirstVisiblePosition(); 
			// The first pressed row is kept until cancelPendingTap clears its pressed state.
			if(pressedChild == null){
				pressedChild = getChildAt(pos);
			}
			// With an empty adapter the down event is consumed, so the rest of the gesture still
			// arrives here.
			if(dataAdapter.getCount()==0){
				consumed=true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Units of 1000 give velocities in pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			float fx = velocityTracker.getXVelocity();//获得手指在X方向上滑动的速度
			float fy = velocityTracker.getYVelocity();//获得手指在Y方向上滑动的速度
			velocityTracker.recycle();// VelocityTracker类是一个共享资源，所以要回收
			velocityTracker = null;
			if (scrolled) {
				longPressed = false;
				itemClickEnabled = false;
				cancelPendingTap = true;
			}
			if(dataAdapter.getCount()==0){
				// With no data, a fast downward release calls onReachTop unless onFling already
				// did during this event.
				if(!flungToEdge&&Math.abs(fy)>200&&Math.abs(fx)<200&&fy>0){
					this.onReachTop();
				}
			}
			// The fling starts from the shared offset, and the velocity is negated because the
			// offset grows as the finger moves left. It is bounded between 0 and range minus
			// inset, and the early return keeps this ACTION_UP away from the list.
			if(Math.abs(fx)>50&&Math.abs(fy)<Math.abs(fx)){
				scroller.fling(dataAdapter.getScrollX(), 0, (int) -fx, 0, 0, dataAdapter.getScrollRange()-scrollInset, 0, 0);
				longPressed = false;
				postInvalidate(); 
				itemClickEnabled = false;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			cancelPendingTap = true;
			break;
		}
		if(this.dataAdapter.getCount()!=0&&gestureUnhandled){
			// Exceptions from the list's handling are printed, and the event is then reported as
			// not consumed.
			try{
		    consumed = super.onTouchEvent(event);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		if (cancelPendingTap) {
			cancelPendingTap(event);
		}
		return consumed;
	}

	public void applyPadding(int top,int bottom,int left,int right){
		for(int i=0;i<this.getChildCount();i++){
			ViewGroup parent = (ViewGroup) getChildAt(i);
			parent.setPadding(left, top, right, bottom);
		}
		// The adapter receives the padding in this method's own order (top, bottom, left, right),
		// plus the total horizontal padding as a width offset.
		dataAdapter.setPadding(top, bottom, left, right);
		dataAdapter.setWidthOffset(left+right);
	}

	private void syncScrollPositions() {
		boolean turbeled=false;
		// Every row's child at index 1 is scrolled to the shared offset; the header is moved only
		// when some row was out of step or the adapter is empty.
		for(int i=0;i<getChildCount();i++){
			ViewGroup parent = (ViewGroup) getChildAt(i);
			View child = parent.getChildAt(1);
			if(child.getScrollX()!=dataAdapter.getScrollX())
				turbeled=true;
				child.scrollTo(dataAdapter.getScrollX(), 0);
		}
		if((turbeled||dataAdapter.getCount()==0)&&headerLayout!=null&&headerLayout.getChildAt(1) instanceof ViewGroup)
			((ViewGroup)headerLayout.getChildAt(1)).scrollTo(dataAdapter.getScrollX(), 0);
		postInvalidate();
	}
	@Override
	public void createContextMenu(ContextMenu menu) {
		// The context menu appears only after a long press that was not followed by a horizontal
		// scroll.
		if(longPressed)
			super.createContextMenu(menu);
	}
	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (itemClickEnabled)
			return super.performItemClick(view, position, id);
		else
			return false;
	}

	public void setHeaderLayout(LinearLayout headerLayout_) {
		headerLayout = headerLayout_;
	}

	/**
	 * Clears the pressed and selected state on the list, the touched row, the selected view and
	 * the remembered row. It then uses reflection to read AbsListView's private
	 * mPendingCheckForTap and removes that callback so a delayed tap highlight does not appear;
	 * reflection failures are printed and ignored.
	 */
	private void cancelPendingTap(MotionEvent event) {
		this.setPressed(false);
		this.setSelected(false);
		int pos =  pointToPosition((int)event.getX(), (int)event.getY());
		View selectedView = this.getSelectedView();
		View tappedView = this.getChildAt(pos-this.getFirstVisiblePosition());
		if(tappedView!=null){
			tappedView.setPressed(false);
			tappedView.setSelected(false);
		}
		if(selectedView!=null){
			selectedView.setSelected(false);
			selectedView.setPressed(false);
		}
		if(pressedChild!=null){
			pressedChild.setPressed(false);
			pressedChild.setSelected(false);
			pressedChild=null;
		}
		try {
			Field field = AbsListView.class.getDeclaredField("mPendingCheckForTap");
			field.setAccessible(true);
			Runnable run = (Runnable) field.get(this);
			if (run != null)
				this.removeCallbacks(run);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onReachTop() {
		if(edgeListener!=null)edgeListener.onStart();
	}
	@Override
	public void onReachBottom() {
		if(edgeListener!=null)edgeListener.onStop();
	}
	@Override
	public void onVisibleRangeChanged(int startI, int endI) {
		if(rangeListener!=null)rangeListener.onValueChanged(startI, endI);
	}
}
