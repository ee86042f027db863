/*
 * Shows text toasts as overlay windows added straight to the WindowManager, one at a time, through
 * a static queue shared by all instances. A toast is configured through makeText or the setters,
 * and then start() queues it. A single dequeue cycle, kept alive by pendingCount, pops each toast,
 * posts its show, and schedules its hide and the next dequeue after its duration. All of this goes
 * through one static Handler, so the order of posts decides what is visible. stop() cuts the
 * visible toast short and moves the cycle on.
 */
package com.wellebex.winner.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomToast implements ViewEffectBuilder {

	/**
	 * Created at class load with no looper argument, so it binds to the Looper of the thread that
	 * loads the class, and every show, hide and dequeue runs on that thread.
	 */
	private static Handler handler = new Handler();

	private static final Runnable dequeueRunnable = new Runnable() {
		@Override
		public void run() {
			dequeue();
		}
	};

	private static BlockingQueue<CustomToast> queue = new LinkedBlockingQueue<CustomToast>();

	/**
	 * The toast last polled by dequeue, or null once the queue has run dry; stop() compares itself
	 * against it.
	 */
	private static CustomToast current;

	/**
	 * Used as a flag that is 0 or 1: it is 1 while a dequeue cycle is scheduled, and dequeue drops
	 * it to 0 when it finds the queue empty, so the next start() restarts the cycle.
	 */
	protected static AtomicInteger pendingCount = new AtomicInteger(0);

	public static ViewEffectBuilder makeText(Context context, String text, long duration) {
		CustomToast toast = new CustomToast(context);
		// setLabel must run first because it inflates the view, which setColor reads for the
		// layout direction; the toast ends up at the bottom, 105 dp up.
		return toast.setLabel(text).setDuration(duration).setColor(Gravity.BOTTOM, 0, WinnerUtils.dpToPx(105.0F));
	}

	private Context context;

	private View view;

	private long duration;

	private WindowManager windowManager;

	private WindowManager.LayoutParams params;

	public CustomToast(Context context) {
		this.context = context;
		// The window params are built once here; the TOAST type and the not-focusable and
		// not-touchable flags let touches pass through, and the bottom-centre gravity is replaced
		// whenever setColor runs.
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		// 新建一个布局参数
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// 参数的宽度和高度 –> 包裹内容
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;
		// 设置动画效果
		params.windowAnimations = android.R.style.Animation_Toast;
		// 不能获取焦点 –> 不响应传进器事件/可以穿透
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		// 设置title
		params.setTitle("Toast");
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		this.params = params;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public ViewEffectBuilder setColor(int gravity, int x, int y) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Resolves relative START and END gravity to LEFT and RIGHT for the view's layout
			// direction, so the view must already be set.
			gravity = Gravity.getAbsoluteGravity(gravity, view.getContext().getResources().getConfiguration().getLayoutDirection());
		}
		params.gravity = gravity;
		// A FILL gravity gets weight 1 so that the window stretches along that axis.
		if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
			params.horizontalWeight = 1.0f;
		}
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
			params.verticalWeight = 1.0f;
		}
		params.y = y;
		params.x = x;
		return this;
	}

	@Override
	public ViewEffectBuilder setDuration(long duration) {
		if (duration < 0) {
			this.duration = 0;
		}
		// 0 and 1 act as short and long codes for 2000 ms and 3500 ms; any other value is kept as
		// milliseconds.
		if (duration == 0) {
			this.duration = 2000L;
		} else if (duration == 1) {
			this.duration = 3500L;
		} else {
			this.duration = duration;
		}
		return this;
	}

	@Override
	public ViewEffectBuilder setTarget(View target) {
		view = target;
		return this;
	}

	@Override
	public ViewEffectBuilder setPosition(float horizontalMargin, float verticalMargin) {
		// WindowManager margins are fractions of the container size, not pixels.
		params.horizontalMargin = horizontalMargin;
		params.verticalMargin = verticalMargin;
		return this;
	}

	@Override
	public ViewEffectBuilder setLabel(String text) {
		if (view == null) {
			// The default error layout is inflated only when no target is set, so a custom target
			// must contain a TextView with id error_tv.
			setTarget(LayoutInflater.from(context).inflate(R.layout.error_toast, null));
		}
		TextView errorTv = (TextView) view.findViewById(R.id.error_tv);
		errorTv.setText(text);
		return this;
	}

	@Override
	public void start() {
		// This toast is still waiting, so the shared dequeue callback is cancelled and reposted
		// after this toast's duration, and whatever is showing stays up that much longer from now.
		if (queue.contains(this)) {
			handler.removeCallbacks(hideRunnable);
			handler.removeCallbacks(dequeueRunnable);
			handler.postDelayed(hideRunnable, duration);
			handler.postDelayed(dequeueRunnable, duration);
		} else {
			queue.offer(this);
			// 如果pendingCount增到1,则调度
			if (pendingCount.get() == 0) {
				// Only a start() made while no cycle is running posts dequeue; later calls just
				// join the queue and are reached by the running cycle.
				pendingCount.incrementAndGet();
				handler.post(dequeueRunnable);
			}
		}
	}

	/**
	 * Acts only when this toast is the one currently shown: it hides it and advances the queue at
	 * once.
	 */
	@Override
	public void stop() {
		// Returns early when no cycle is running and nothing waits.
		if (pendingCount.get() == 0 && queue.isEmpty()) {
			return;
		}
		boolean isCurrent = equals(current);
		if (isCurrent) {
			handler.removeCallbacks(hideRunnable);
			handler.removeCallbacks(dequeueRunnable);
			// Posting instead of calling directly keeps hide and dequeue behind any show already
			// in the Handler's queue.
			handler.post(hideRunnable);
			handler.post(dequeueRunnable);
		}
	}

	private final Runnable showRunnable = new Runnable() {
		@Override
		public void run() {
			handleShow();
		}
	};
	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			handleHide();
		}
	};

	private void handleShow() {
		if (view != null) {
			if (view.getParent() != null) {
				// An attached view is removed first, so addView receives a view with no parent,
				// along with the current params.
				windowManager.removeView(view);
			}
			windowManager.addView(view, params);
		}
	}

	private void handleHide() {
		if (view != null && view.getParent() != null) {
			windowManager.removeView(view);
		}
	}

	private static void dequeue() {
		final CustomToast view = queue.poll();
		current = view;
		if (view == null) {
			// An empty queue ends the cycle and leaves current null.
			pendingCount.decrementAndGet();
		} else {
			handler.post(view.showRunnable);
			// Size is counted after the poll: with three waiting, the first one pops with two left
			// and is shown for only 500 ms; a toast popped with at most one behind it keeps its
			// full duration.
			if (queue.size() > 1) {
				handler.postDelayed(view.hideRunnable, 500L);
				handler.postDelayed(dequeueRunnable, 500L);
			} else {
				handler.postDelayed(view.hideRunnable, view.duration);
				handler.postDelayed(dequeueRunnable, view.duration);
			}
		}
	}
}
