/*
 * Pager adapter that inflates one zoomable page per image address and loads the image with
 * Picasso. Each inflated page is cached by position, so returning to a page reuses it instead of
 * inflating again. destroyItem only detaches the view, so cached pages stay for the adapter's
 * lifetime. Tapping an image finishes the hosting context, so that context must be an Activity.
 */
package com.wellebex.winner.im;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellebex.hsnet.maidanbao.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片展示adapter
 */
public class IMViewPageAdapter extends PagerAdapter {
	/**
	 * Holds at most one view per image position, and nothing removes entries.
	 */
	private SparseArray<View> viewCache;
	private Context context;
	private ViewGroup parent;
	private List<String> images;
	public IMViewPageAdapter(Context context, List<String> images) {
		this.context = context;
		this.images = images;
		// Initial capacity matches the image count, and images must be non-null here.
		viewCache = new SparseArray<View>(images.size());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (parent == null) {
			parent = container;
		}
		View view = viewCache.get(position);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.zhibo_item_scale_image, container, false);
			view.setTag(Integer.valueOf(position));
			final ImageView imageView = (ImageView) view.findViewById(R.id.image);
			final PhotoViewAttacher photoAttacher = new PhotoViewAttacher(imageView);
			// RGB_565 stores two bytes per pixel instead of four, roughly halving bitmap memory.
			Picasso.with(context).load(images.get(position)).config(Bitmap.Config.RGB_565).into(imageView, new Callback() {

				@Override
				public void onError() {
				}

				@Override
				public void onSuccess() {
					photoAttacher.q();
				}
			});
			// tapping the image closes the viewer
			photoAttacher.a(new PhotoViewAttacher.d() {

				@Override
				public void a(View tappedView, float x, float y) {
					((Activity) context).finish();
				}
				
			});
			viewCache.put(position, view);
		}
		// A reused view was detached in destroyItem; re-adding a view that still had a parent
		// would throw IllegalStateException.
		container.addView(view);
		
		return view;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
}
