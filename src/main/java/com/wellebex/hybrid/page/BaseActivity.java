/*
 * Activity base class for hybrid pages: it builds a BaseLayout with header and footer, wires the
 * header's five buttons, and reports page creation and destruction to the page manager, which acts
 * as the lifecycle callbacks. Each button tap goes to whichever page the manager reports as
 * current, so a fragment page hosted here can handle it instead of this activity. Every onResume
 * resets the header to the activity title with all side buttons hidden, then shows or hides the
 * back button from the depth of the page stack.
 */
package com.wellebex.hybrid.page;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.layout.BaseLayout;
import com.wellebex.hybrid.layout.NavBarLayout;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.gmubase.utils.ResUtil;

/**
 * 活动基类，提供标题栏、功能栏以及页面生命周期回调通知
 */
public class BaseActivity extends Activity implements IHybridPage {

	private BaseLayout layout;
    protected String   mPageId = null;
    protected boolean  mIsCached = false;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取当前id
		mPageId = this.getClass().getName() + ResUtil.getID(this, this.getClass().getName());
		// The callbacks are null only when HybridApplication has no instance yet.
		if(getPageLifecycleCallbacks()!=null){
			getPageLifecycleCallbacks().onPageCreated(this);
		}
		// Android rejects requestFeature once content has been added, so this must stay before
		// setContentView at the end of onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		layout=new BaseLayout(this, null);
		getHeader().getBackBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Disabling the button and re-enabling it after 300 ms drops repeated taps, so one
				// gesture cannot trigger the action twice.
				v.setEnabled(false);
				// 执行返回事件
				HybridApplication.getInstance().getPageManager().getCurrentPage().onBackButtonClicked(v);
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setEnabled(true);
					}
				}, 300);
			}
		});
		//绑定headerView第一个左侧键（leftbutton1）事件
		getHeader().getLeftBtn1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				v.setEnabled(false);
				//执行左侧按钮一click事件
				HybridApplication.getInstance().getPageManager().getCurrentPage().onLeft1ButtonClicked(v);
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setEnabled(true);
					}
				}, 300);
			}

		});
		//绑定headerView第二个左侧键（leftbutton2）事件
		getHeader().getLeftBtn2().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				v.setEnabled(false);
				// 执行左侧按钮二click事件
				HybridApplication.getInstance().getPageManager().getCurrentPage().onLeft2ButtonClicked(v);
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setEnabled(true);
					}
				}, 300);
			}
		});
		//绑定headerView第一个右侧键（rightbutton1）事件
		getHeader().getRightBtn1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				v.setEnabled(false);
				//执行右侧按钮一click事件
				HybridApplication.getInstance().getPageManager().getCurrentPage().onRight1ButtonClicked(v);
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setEnabled(true);
					}
				}, 300);
			}
		});
		//绑定headerView第二个右侧键（rightbutton2）事件
		getHeader().getRightBtn2().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				v.setEnabled(false);
				// 执行右侧按钮二click事件
				HybridApplication.getInstance().getPageManager().getCurrentPage().onRight2ButtonClicked(v);
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setEnabled(true);
					}
				}, 300);
			}
		});

		//设置基类layout
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//默认activity自身的title，该title为活动对应的页面标题、如果需要改变title可以使用提供的setTitle接口
		getHeader().setTitle(getTitle());
		getHeader().setSecondTitle(null);

		//隐藏左侧键-1、左侧键-2、右侧键-1、右侧键-2
		getHeader().getLeftBtn1().setVisibility(View.GONE);
		getHeader().getLeftBtn2().setVisibility(View.GONE);
		getHeader().getRightBtn1().setVisibility(View.GONE);
		getHeader().getRightBtn2().setVisibility(View.GONE);
		restoreBackButton();
	}

	/**
	 * 根据堆栈情况决定后退键是否显示
	 */
	public void restoreBackButton(){
		//是否要显示后退键
		boolean isShowBackButton = true;
		PageManager pageManager = HybridApplication.getInstance().getPageManager();
		int num = pageManager.getPageCount();
		// With 0 or 1 pages the button is hidden. With 2 pages in the same activity it is hidden
		// unless both are fragments: an activity plus one of its fragments hides it, two fragments
		// show it. With 3 or more pages it is shown.
		if (num <= 2) {
			if (num == 2) {
				IHybridPage page1 = pageManager.getPageAt(0);
				IHybridPage page2 = pageManager.getPageAt(1);
				if (page1.getActivity() == page2.getActivity()) {
					if (!(page1 instanceof Fragment) || !(page2 instanceof Fragment)) {
						isShowBackButton = false;
					}
				}
			} else {
				isShowBackButton = false;
			}
		}
		// Decides only the button's visibility; the back action itself is handled in
		// onBackButtonClicked.
		getHeader().getBackBtn().setVisibility(!isShowBackButton ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 获取widget布局层
	 * @return BaseLayout
	 */
	public BaseLayout getBaseLayout() {
		return layout;
	}

	/**
	 * 获取标题栏headerView
	 * @return NavBarLayout
	 */
	public NavBarLayout getHeader() {
		return layout.getHeader();
	}
	
	/**
	 * 获取功能栏footerView
	 * @return LinearLayout
	 */
	public LinearLayout getFooter() {
		return layout.getFooter();
	}

	@Override
	public void setTitle(CharSequence title) {
    	super.setTitle(title);
		getHeader().setTitle(title);
	}

	@Override
	public IPageLifecycleCallbacks getPageLifecycleCallbacks() {
		// Returns the page manager itself as the lifecycle callbacks.
		return HybridApplication.getInstance()==null?null:HybridApplication.getInstance().getPageManager();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public boolean isCached() {
		return mIsCached;
	}

	@Override
	public void setCached(boolean isCached) {
		mIsCached = isCached;
	}
	
	
	@Override
	public boolean isEnableAnimation() {
		// Every page of this type reports animation as enabled.
		return true;
	}

	@Override
	public String getPageId() {
		return mPageId;
	}

	@Override
	public void setPageId(String pageId) {
		mPageId = pageId;
	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public Object onMessage(String msgId, Object msgExt) {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// finish also reports destruction, so the manager can receive onPageDestroyed twice for
		// the same activity.
		getPageLifecycleCallbacks().onPageDestroyed(BaseActivity.this);
	}

	@Override
	public void finish() {
		super.finish();
		getPageLifecycleCallbacks().onPageDestroyed(BaseActivity.this);
		
		//把整个activity下的fragment也通知manage
		for (int i = PageManager.getInstance().getPageCount() - 1; i >= 0; i--) {
			IHybridPage hybridPage = PageManager.getInstance().getPageAt(i);
			if (hybridPage instanceof Fragment) {
				if (hybridPage.getActivity() == this) {
					getPageLifecycleCallbacks().onPageDestroyed(hybridPage);
				}
			}
		}
	}
    /**
     * By default the back button pops the page manager's stack rather than just finishing this
     * activity.
     */
    public void onBackButtonClicked(View v) {
        HybridApplication.getInstance().getPageManager().back();
    }

    /**
     * The four side-button hooks do nothing here; subclasses override the ones they show.
     */
    public void onLeft1ButtonClicked(View v) {

    }
    public void onLeft2ButtonClicked(View v) {

    }

    public void onRight1ButtonClicked(View v) {

    }

    public void onRight2ButtonClicked(View v) {

    }
	@Override
	public void onBackPressed() {
		// The hardware back key follows the same path as the header back button, passing that
		// button as the view.
		HybridApplication.getInstance().getPageManager().getCurrentPage().onBackButtonClicked(getHeader().getBackBtn());
	}
}
