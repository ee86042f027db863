/*
 * Loads image files into ImageViews in the background, scaling each down to the view's size and
 * keeping decoded bitmaps in an LRU memory cache. loadImage tags the view with the path and sends
 * cache hits straight to a UI handler; on a miss it queues a decode task. addTask appends to a
 * shared list and messages a dedicated looper thread, whose handler takes one task (oldest or
 * newest, per the policy) and passes it to a fixed thread pool. That handler then blocks on a
 * semaphore until a worker finishes, and results come back through the UI handler.
 */
package com.wellebex.winner.imagechooser.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ImageLoader {
	private static ImageLoader sInstance;
	private LruCache<String, Bitmap> memoryCache;
	private ExecutorService threadPool;
	private int threadCount = 1;
	private Type schedulePolicy = Type.LIFO;

	private LinkedList<Runnable> taskQueue;

	private Thread poolThread;
	private Handler poolThreadHandler;
	private Handler uiHandler;

	/**
	 * Starts with no permits; the pool thread releases one only after poolThreadHandler exists, so
	 * addTask can wait for the handler to be ready.
	 */
	private volatile Semaphore poolThreadSemaphore = new Semaphore(0);
	/**
	 * Holds threadCount permits: the pool thread takes one per dispatched task and each task
	 * returns it. At most threadCount tasks leave the queue at once, so the rest wait where the
	 * LIFO policy can still reorder them.
	 */
	private volatile Semaphore poolSemaphore;

	public enum Type {
		FIFO, LIFO;
	}

	private ImageLoader(int threadCount, Type schedulePoli) {
		init(threadCount, schedulePoli);
	}

	@SuppressWarnings("deprecation")
	private void init(int threadCount, Type schedulePoli) {

		poolThread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();

				poolThreadHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Blocking on acquire stalls this looper, so later dispatch messages wait
						// while their tasks stay in taskQueue.
						threadPool.execute(getTask());
						try {
							poolSemaphore.acquire();
						} catch (InterruptedException e) {
						}
					}
				};
				poolThreadSemaphore.release();
				Looper.loop();
			}
		};
		poolThread.start();

		long maxMemory = Runtime.getRuntime().maxMemory();
		// For example, a 64 MB heap limit gives an 8 MB cache.
		int memoryCacheSize = (int) (maxMemory / 8);

		memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				return calculateSize(key, value);
			}

			protected int calculateSize(String key, Bitmap value) {
				// Counts bytes, not entries: a row of 4000 bytes times 500 rows charges 2,000,000
				// toward the limit.
				return value.getRowBytes() * value.getHeight();
			}

		};

		threadPool = Executors.newFixedThreadPool(threadCount);
		poolSemaphore = new Semaphore(threadCount);
		taskQueue = new LinkedList<Runnable>();

		schedulePolicy = (schedulePoli == null) ? Type.LIFO : schedulePoli;

	}

	public void loadImage(final String path, final ImageView imageView) {
		// The tag records the latest path requested for this view, so a result for an earlier
		// request is dropped when it arrives.
		imageView.setTag(path);

		// A Handler built without a looper binds to the calling thread, so the first call must
		// come from the UI thread.
		if (uiHandler == null) {
			uiHandler = new Handler() {
				public void handleMessage(Message msg) {
					BitmapHolder holder = (BitmapHolder) msg.obj;
					ImageView imageView = holder.imageView;
					Bitmap bitmap = holder.bitmap;
					String path = holder.path;

					if (imageView.getTag().toString().equals(path)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			};
		}

		Bitmap bitmap = getBitmapFromMemCache(path);

		if (bitmap != null) {
			BitmapHolder holder = new BitmapHolder();
			holder.bitmap = bitmap;
			holder.imageView = imageView;
			holder.path = path;
			Message message = Message.obtain();
			message.obj = holder;
			uiHandler.sendMessage(message);
		} else {
			addTask(new Runnable() {

				@Override
				public void run() {
					ImageSize imageSize = getImageSize(imageView);
					int reqWidth = imageSize.width;
					int reqHeight = imageSize.height;

					Bitmap bitmap = decodeSampledBitmap(path, reqWidth,
							reqHeight);
					addBitmapToMemCache(path, bitmap);
					BitmapHolder holder = new BitmapHolder();
					holder.bitmap = getBitmapFromMemCache(path);
					holder.imageView = imageView;
					holder.path = path;

					Message message = Message.obtain();
					message.obj = holder;
					uiHandler.sendMessage(message);
					// Returning the permit lets the pool thread dispatch the next queued task.
					poolSemaphore.release();
				}
			});
		}
	}

	private synchronized void addTask(Runnable runable) {
		try {
			// wait until the pool thread has created its handler
			if (poolThreadHandler == null) {
				poolThreadSemaphore.acquire();
			}
		} catch (InterruptedException e) {
		}
		taskQueue.add(runable);
		poolThreadHandler.sendEmptyMessage(0x110);
	}

	/**
	 * Each dispatch message matches exactly one queued task, so the list is not empty here. FIFO
	 * serves the oldest request, while LIFO serves the newest, such as the views that just
	 * scrolled into sight.
	 */
	private synchronized Runnable getTask() {
		if (schedulePolicy == Type.FIFO) {
			return taskQueue.removeFirst();
		} else if (schedulePolicy == Type.LIFO) {
			return taskQueue.removeLast();
		} else {
			return null;
		}
	}

	private class BitmapHolder {
		Bitmap bitmap;
		ImageView imageView;
		String path;
	}

	private class ImageSize {
		int width;
		int height;
	}

	public static ImageLoader getInstance() {
		if (sInstance == null) {
			synchronized (ImageLoader.class) {
				if (sInstance == null) {
					sInstance = new ImageLoader(1, Type.LIFO);
				}
			}
		}
		return sInstance;
	}

	/**
	 * Arguments take effect only if no instance exists yet; later calls return the first instance
	 * unchanged.
	 */
	public static ImageLoader getInstance(int threadCount, Type schedulePoli) {
		if (sInstance == null) {
			synchronized (ImageLoader.class) {
				if (sInstance == null) {
					sInstance = new ImageLoader(threadCount, schedulePoli);
				}
			}
		}
		return sInstance;
	}

	private ImageSize getImageSize(ImageView imageView) {
		ImageSize imageSize = new ImageSize();

		DisplayMetrics displayMetrics = imageView.getContext().getResources()
				.getDisplayMetrics();

		ViewGroup.LayoutParams lp = imageView.getLayoutParams();

		// Fallback chain: measured width, unless the view is wrap_content; then the layout width;
		// then the view's max width; then the screen width. A wrap_content view with no max width
		// ends at the screen width.
		int width = lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView
				.getWidth();
		if (width <= 0) {
			width = lp.width;
		}
		if (width <= 0) {
			width = getImageViewIntField(imageView, "mMaxWidth");
		}
		if (width <= 0) {
			width = displayMetrics.widthPixels;
		}

		int height = lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView
				.getHeight();
		if (height <= 0) {
			height = lp.height;
		}
		if (height <= 0) {
			height = getImageViewIntField(imageView, "mMaxHeight");
		}
		if (height <= 0) {
			height = displayMetrics.heightPixels;
		}

		imageSize.width = width;
		imageSize.height = height;
		return imageSize;
	}

	private Bitmap getBitmapFromMemCache(String key) {
		return memoryCache.get(key);
	}

	private void addBitmapToMemCache(String key, Bitmap bitmap) {
		if (getBitmapFromMemCache(key) == null && bitmap != null) {
			memoryCache.put(key, bitmap);
		}
	}

	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		int inSampleSize = 1;

		// Scales down only when both sides exceed the request. For example, 4000x3000 against
		// 1000x800 gives ratios 4 and 3.75, rounded to 4, so the sample size is 4.
		if (imageWidth > reqWidth && imageHeight > reqHeight) {
			int heightRatio = Math.round((float) imageHeight
					/ (float) reqHeight);
			int widtRatio = Math.round((float) imageWidth / (float) reqWidth);
			inSampleSize = Math.max(heightRatio, widtRatio);
		}

		return inSampleSize;
	}

	private Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image dimensions into options, so it allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Reads a private int field of ImageView by reflection. It returns 0 on any failure and for
	 * values that are not positive or that equal Integer.MAX_VALUE, so callers move on to their
	 * next fallback.
	 */
	private static int getImageViewIntField(Object object, String fieldName) {
		int value = 0;

		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int fieldValue = (Integer) field.get(object);

			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				value = fieldValue;

				Log.e("TAG", value + "");
			}
		} catch (Exception e) {
		}

		return value;
	}

}
