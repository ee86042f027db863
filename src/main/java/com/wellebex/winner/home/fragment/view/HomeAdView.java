/*
 * Shows home-page ad images in a ViewPager that loops without end and flips itself every four
 * seconds. Ads come from the "ad_home" settings value when it is present, or else from a bundled
 * asset file, and either way become ImageViews that the adapter maps onto a huge page range by
 * modulo. Auto-scroll is a loop between AdHandler and PageChangeListener: MSG_START schedules
 * MSG_SCROLL, which advances the pager, and the resulting page selection posts MSG_SET_POSITION,
 * which syncs the handler's position and schedules the next MSG_SCROLL. Replacing the ads sends
 * MSG_STOP and mutes the old listener before the new list is installed.
 */
package com.wellebex.winner.home.fragment.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.homenative.GetBannerPacket;
import com.wellebex.winner.packet.web.homenative.model.FormatAdData;
import com.wellebex.winner.packet.web.homenative.model.HomeAdData;
import com.wellebex.winner.packet.web.track.ShareCollector;
import com.wellebex.winner.quote.views.NoticeNum;
import com.wellebex.winner.tools.WinnerUtils;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeAdView extends FormatAdData {
	/**
	 * Runs during field initialization, after super(context), so getContext() is already set, and
	 * the context must be an AbstractActivity or this cast throws. The handler ignores every
	 * message once the referenced activity is gone.
	 */
	private AdHandler adHandler = new AdHandler(new WeakReference<AbstractActivity>((AbstractActivity) getContext()));
	
	private ImageAdapter adapter;
	private ViewPager pager;
	private NoticeNum indicator;
	private PageChangeListener pageListener;
	/**
	 * Number of real ads, which feeds the dot count and the two-ad modulo and can differ from the
	 * size of the view list.
	 */
	private int adCount = 0;
	public HomeAdView(Context context) {
        super(context);
        initView();
    }
	
	public HomeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
	/**
	 * Keeps the dots and the auto-scroll handler in step with the page shown, whether the user
	 * swiped or the handler scrolled.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		private int position = 0;
		private String lastTitle = "";
		/**
		 * Set when the ad list is replaced, so this listener stops reporting selections for the
		 * old view list.
		 */
		private boolean paused = false;
		private List<View> views;
		
		public PageChangeListener(List<View> views) {
			this.position = 0;
			this.views = views;
		}
		
		public void setPaused(boolean paused) {
			this.paused = paused;
		}
		
        @Override
        public void onPageSelected(final int position) {
        	if (!paused ) {
        		this.position = position;
        		// Maps the virtual page to a view index: with 3 views, page 301 gives 301 % 3 = 1.
        		final int dotsPosition = this.position % views.size();
        		int realPosition = dotsPosition;
        		// With two ads the view list holds four views, so the index is folded again onto
        		// two dots: page 403 gives 403 % 4 = 3, then 3 % 2 = 1.
        		if(adCount ==2){
        			realPosition = realPosition%2;
        		}
        		indicator.selectItem(realPosition);
        		// The handler takes this as its new counter and restarts the four-second wait, so
        		// a manual swipe also delays the next auto-scroll.
        		adHandler.sendMessage(Message.obtain(adHandler, AdHandler.MSG_SET_POSITION, this.position, 0));
        	} 
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        	
        }
        
        @Override
        public void onPageScrollStateChanged(int state) {
        }
	};
	/**
	 * Runs on the looper of the thread that built the view. Because every path that schedules
	 * MSG_SCROLL first clears any pending one, at most one scroll is queued at a time.
	 */
	private class AdHandler extends Handler {
    	
    	protected static final int MSG_SCROLL 	     = 1;
    	protected static final int MSG_STOP 	     = 2;
    	protected static final int MSG_START 	     = 3;
    	protected static final int MSG_SET_POSITION  = 4;
    	
    	protected static final long SCROLL_INTERVAL = 4000;
    	
    	/**
    	 * Virtual page index that only counts up; the adapter's modulo turns it into a view.
    	 */
    	private int currentPosition = 0;
    	
    	private WeakReference<AbstractActivity> activityRef;
    	
    	protected AdHandler(WeakReference<AbstractActivity> activityRef) {
    		this.activityRef = activityRef;
    	}
    	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AbstractActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			
			// Every message cancels a pending scroll first, which is why MSG_STOP needs no case of
			// its own: it clears the timer and schedules nothing.
			if (hasMessages(MSG_SCROLL)) {
				removeMessages(MSG_SCROLL);
			}
			
			switch (msg.what) {
			case MSG_START:
				sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_INTERVAL);
				break;
			case MSG_SCROLL:
				currentPosition++;
				pager.setCurrentItem(currentPosition, true);
				break;
			case MSG_SET_POSITION:
				currentPosition = msg.arg1;
				// Drops queued position updates so only the latest one counts.
				removeMessages(MSG_SET_POSITION);
				sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_INTERVAL);
				break;
			}
		}
    }
	
	
	private void initView() {
		setOrientation(VERTICAL);
	
		
		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.home_ad_widget, null);
		
		pager = (ViewPager) view.findViewById(R.id.viewpage);
		float screenWidth = (Integer)WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("screen_width");
		float mul ;
		// Above density 2 the pager is a fixed 108dp tall; otherwise it keeps a 216:640 ratio to
		// the screen width, so a width of 720 px gives 216 * 720 / 640 = 243 px.
		if(WinnerUtils.getDensity() > 2){
			mul = WinnerUtils.dpToPx(108);
		}else{
			 mul = (216f*screenWidth/640f);
		}
		pager.setLayoutParams(new FrameLayout.LayoutParams((int)screenWidth,(int)mul));
		indicator = (NoticeNum) view.findViewById(R.id.dot);
		
	
        Object object  =WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("ad_home");
        
        if(object!=null){
        	// Unchecked cast: the settings value is taken to hold a List of HomeAdData.
        	List<HomeAdData> list = (List<HomeAdData>) object;
        	setAds(list);
        }else{
        	List<View> views = loadLocalAds();
        	adCount = views.size();
    		setPageViews(views);
        }
		
		addView(view);
		
	}
	
	/**
	 * Replaces the shown ads only when the new list yields at least one view; otherwise the
	 * current pages stay.
	 */
	public void setAds(List<HomeAdData> list) {
		// Taken before buildAdViews, which doubles a two-ad list in place.
		int count = list.size();
		List<View> views = buildAdViews(list);
		if (views != null && views.size() != 0) {
			// MSG_STOP is queued before the MSG_START that setPageViews sends, so the old timer is
			// cleared first and a fresh one follows.
			adHandler.sendEmptyMessage(AdHandler.MSG_STOP);
			if (pageListener != null) {
				pageListener.setPaused(true);
			}
			adCount = count;
			setPageViews(views);
		}
	}
	private void setPageViews(List<View> views) {
		// Clears the old page views so instantiateItem adds the new ones to an empty container.
		pager.removeAllViews();
		
		if (adapter == null) {
			adapter = new ImageAdapter();
		}
		adapter.setViews(views);
		
		pager.setAdapter(adapter);
		
		// A single ad gets no dots, no listener and no auto-scroll, and the adapter then reports
		// exactly one page.
		if (views.size() <= 1) {
			indicator.setVisibility(View.GONE);
		} else {
			indicator.setVisibility(View.VISIBLE);
			indicator.setSelectedDrawable(R.color.bg_color2);
			indicator.setNormalDrawable(R.color.bg_color8);
			indicator.setSegmented(true);
			// Uses adCount rather than the view count, so a two-ad list that holds four views
			// still shows two dots.
			indicator.setCount(adCount);
			pageListener = new PageChangeListener(views);
			pager.setOnPageChangeListener(pageListener);
			// start far from zero so the pager can loop in both directions
			pager.setCurrentItem(views.size() * 100);
			adHandler.sendEmptyMessage(AdHandler.MSG_START);
		}
	}
	
	/**
	 * Serves the view list as an endless page range: two or more views report Integer.MAX_VALUE
	 * pages, and each page index is reduced modulo the list size.
	 */
	public class ImageAdapter extends PagerAdapter {
	    private List<View> views;
		
		public void setViews(List<View> views) {
			this.views = views;
		}
		/**
		 * Views are not removed here; instead, instantiateItem detaches a view from its old parent
		 * before it reuses that view.
		 */
		@Override
        public void destroyItem(View container, int position, Object object) {
        	
        }
		/**
		 * POSITION_NONE makes the pager treat every page as changed whenever the data set is
		 * reported changed.
		 */
		@Override
        public int getItemPosition (Object object) {
		    return POSITION_NONE;
		}
		@Override
        public void finishUpdate(View container) {
        }	
		
		@Override
        public int getCount() {
        	return (views.size() < 2) ? views.size() : Integer.MAX_VALUE;
        }
		
		@Override
        public Object instantiateItem(View container, int position) {
            // With several views, positions below 100 get no child and return the container
            // itself. The pager starts at size * 100, so with two views it starts on page 200 and
            // its neighbours stay well above that bound.
            if (views.size() <= 1 || position >= (100)) {
            	position %= views.size();
            	// Adds the size back if the remainder is negative.
            	if (position<0) {
                	position = position+ views.size();
                }
                ImageView v = (ImageView)views.get(position);
                // A view can have only one parent, so it is detached from wherever an earlier page
                // put it before it is added here.
                ViewGroup vp = (ViewGroup)v.getParent();
                if (vp != null) {
                	vp.removeView(v);
                }
            	((ViewGroup) container).addView(v);
                return v;
            }
            return container;
        }
		
		@Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
		
		@Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            
        }
		
		@Override
        public Parcelable saveState() {
            return null;
        }
		
		@Override
        public void startUpdate(View container) {
			
        }	
	}
	/**
	 * 创建默认广告
	 */
	@SuppressWarnings("unused")
	private List<View> createDefaultViews() {
		List<View> views = new ArrayList<View>();
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(lp);
		
		Picasso.with(getContext()).load("file:///android_asset/home_icons/home_ad.png").into(imageView);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PageRouter.openPage(getContext(), "1-61");
			}
		});
		views.add(imageView);
		
		return views;
	}
	
	/**
	 * Reads the bundled ad JSON line by line, dropping line breaks, then turns each entry of
	 * data.ads into a view through GetBannerPacket.parseAd and createAdView.
	 */
	private List<View> loadLocalAds() {
		List<View> views = new ArrayList<View>();
		try {
			InputStream is = WinnerApplication.getInstance().getAssets().open("home_icons/adIcons");
			InputStreamReader si = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(si);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			si.close();
			is.close();
			
			JSONObject j = new JSONObject(sb.toString());
			JSONArray ads = j.getJSONObject("data").getJSONArray("ads");
			GetBannerPacket packet = new GetBannerPacket();
			for (int i=0; i< ads.length(); i++) {
				views.add(createAdView(packet.parseAd((JSONObject) ads.get(i))));
			}
			
			return views;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String getCacheFolder() {
		return "home_ads";
	}

	@Override
	public View createAdView(HomeAdData ad) {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Builds one full-size, stretched ImageView per ad and loads the image from the file URL
		// made from ad.getImg().
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(lp);
		String url = WinnerUtils.toFileUrl(ad.getImg());
		Picasso.with(getContext()).load(url).into(imageView,new AdImageCallback(imageView, ad.getImg()));
		// Only ads with a non-blank event string are clickable; the ad is stored on the view under
		// R.id.home_event_data for the shared click listener to read.
		if (!WinnerUtils.isBlankString(ad.getEvt())) {
			imageView.setTag(R.id.home_event_data, ad);
			imageView.setOnClickListener(this.getClickListener());
		}
		return imageView;
	}

	@Override
	public void bindAdView(View view, HomeAdData ad) {
		// For a non-null ad, appends analytics parameters to its event string and sends a
		// ShareCollector record with the ad's remark and the current time.
		if(ad!=null ){
			StringBuilder eventName = new StringBuilder();
			eventName.append("&umeng_event=advertisement_home");
			eventName.append("&umeng_event_from=首页");
			ad.setEvt(ad.getEvt()+eventName.toString());
			
			ShareCollector collector = new ShareCollector();
			collector.setUid("sts_event_home_ad");
			collector.setTitle(ad.getRemark());
			collector.setDatetime(System.currentTimeMillis());
			ConnectionManager2.getInstance().sendPacket(collector);
		}
		
	}

	/**
	 * 继续滚动
	 */
	public void resumeScroll() {
		// Starts the loop only when neither a scroll nor a start is queued, so a pending scroll
		// keeps its timing instead of being pushed back by another four seconds.
		if (!adHandler.hasMessages(AdHandler.MSG_SCROLL)
				&& !adHandler.hasMessages(AdHandler.MSG_START)) {
			adHandler.sendEmptyMessage(AdHandler.MSG_START);
		}
	}	
	
	/**
	 * 停止滚动
	 */
	public void stopScroll() {
		// Takes effect only through the handler's general removal of a pending MSG_SCROLL; a later
		// page selection or resumeScroll starts the loop again.
		adHandler.sendEmptyMessage(AdHandler.MSG_STOP);
	}	
	
	
}
