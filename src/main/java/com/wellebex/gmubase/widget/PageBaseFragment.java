/*
 * Fragment counterpart of the page activity. onCreateView reads the page GmuConfig from saved
 * state or arguments, wraps the subclass view from onCreateContentView in a GMUBaseLayout and then
 * calls onInitPage; the layout is cached in mContainer until onDestroyView. When the fragment
 * becomes visible and is flagged as a page, the host's header is styled from the main and page
 * configs in the same way the activity does it. Resume and pause report page open and close to
 * InformationCollection under mPageId, and the extra header buttons open the GMU named in their
 * tag.
 */
package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.InformationCollection;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.hybrid.page.BaseActivity;
import com.wellebex.hybrid.page.BaseFragment;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public abstract class PageBaseFragment extends BaseFragment {

    /**
     * The built GMUBaseLayout; it is non-null from onCreateView until onDestroyView, and while set
     * it makes onCreateView return early.
     */
    protected ViewGroup mContainer;

    public final GmuConfig getGMUConfig() {
        return this.mGmuConfig;
    }

    /**
     * Read in onCreateView from "bundle_key_gmu_config" and written back in onSaveInstanceState.
     */
    protected GmuConfig mGmuConfig;

    public final JSONObject getGMUInputParam() {
        return this.mInputParam;
    }

    protected JSONObject mInputParam;

    public View getContentView() {
        return mContentView;
    }

    /**
     * The view returned by onCreateContentView, stretched to fill the layout's content area;
     * findViewById searches only inside it.
     */
    protected View mContentView;

    public ViewGroup getContainer() {
        return mContainer;
    }

	protected GMUBaseLayout mLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
        // A fragment whose view is already built returns the same layout, so config parsing and
        // the subclass hooks run once per view lifetime.
        if (null != mContainer) {
			return mContainer;
		}
		
        // With no saved state the fragment arguments are used instead, so the same keys work both
        // for a new fragment and for a restored one.
        if (null == savedInstanceState) {
            savedInstanceState = this.getArguments();
        }

        if (null != savedInstanceState 
        		&& savedInstanceState.containsKey("bundle_key_gmu_config")) {
			this.mGmuConfig = savedInstanceState
					.getParcelable("bundle_key_gmu_config");
			if (null != this.mGmuConfig) {
				this.mInputParam = this.mGmuConfig
						.getByKey("inputParams");
			}
        }

        // onSaveInstanceState stores only the config, so after a restore this key is absent and
        // isPage keeps its current value.
        if (null != savedInstanceState 
        		&& savedInstanceState.containsKey("bundle_key_is_page")) {
            isPage = savedInstanceState.getBoolean("bundle_key_is_page");
        }
        
        // A fragment flagged as not being a page is reported to the page lifecycle callbacks as
        // destroyed at once, and onVisible skips header styling for it.
        if (!isPage) {
        	getPageLifecycleCallbacks().onPageDestroyed(this);
        }

        // A new id is generated on every view build, and the openPage and closePage calls share
        // it.
        mPageId = this.getClass().getName() + ResUtil
        		.generateId();

		/* 不使用BaseFragment中的布局 */
		GMUBaseLayout layout = new GMUBaseLayout(getActivity());
		layout.setActivity(getActivity());
		
		mContainer = layout;
		// onCreateContentView gets the layout's content area as root and must return a non-null
		// view, because layout params are set on it right away before it is added to that area.
		mContentView = onCreateContentView(inflater, layout.getContent(),
				savedInstanceState);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT);
		mContentView.setLayoutParams(params);
		layout.getContent().addView(mContentView);
		
        // onInitPage runs after the content view is attached, so it can find views through
        // findViewById.
        onInitPage();

        return mContainer;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
        // Only the config goes into the saved state; the is-page flag is not written.
        outState.putParcelable("bundle_key_gmu_config", mGmuConfig);
	}
	
	/**
	 * Uses the same three color layers as the activity (built-in default, main config, then page
	 * background and title). It runs only when the host is a BaseActivity, and the color steps
	 * check getHeader for null before using it.
	 */
	private void applyGmuConfigForTitleBar() {
        if (getActivity() instanceof BaseActivity) {
            int bgColor = 0xffff0000;
        	int titleColor = 0xffffffff;
        	int buttonColor = 0xffffffff;
        	
        	GmuConfig mainConfig = GmuManager.getInstance().getMainGmuConfig();
        	if (mainConfig != null) {
            	int mainBgColor = mainConfig.getStyleColor("navigationbar", "backgroundColor");
            	if (mainBgColor != Integer.MIN_VALUE) {
                	bgColor = mainBgColor;
            	}
            	int mainTitleColor = mainConfig.getStyleColor("navigationbar", "titleColor");
            	if (mainTitleColor != Integer.MIN_VALUE) {
                	titleColor = mainTitleColor;
            	}
            	int mainButtonColor = mainConfig.getStyleColor("navigationbar", "titleButtonColor");
            	if (mainButtonColor != Integer.MIN_VALUE) {
                	buttonColor = mainButtonColor;
            	}
			}
        	if (getHeader() != null) {
        		getHeader().setBackgroundColor(bgColor);
			}
        	if (getHeader() != null) {
        		getHeader().setTitleColor(titleColor);
			}
        	if (getHeader() != null) {
        		getHeader().setButtonColor(buttonColor);
			}
            
            if (mGmuConfig != null) {
            	//set title first
                if (mInputParam != null) {
                    String titleName = mInputParam.optString("title");
                    if (titleName != null && !titleName.isEmpty()) {
                        setTitle(titleName);
                    }
                }

                int bgColor1 = mGmuConfig.getStyleColor("navigationbar", "backgroundColor");
                if (bgColor1 != Integer.MIN_VALUE) {
                    if (getHeader() != null) {
                    	getHeader().setBackgroundColor(bgColor1);
					}
                }

                int titleColor1 = mGmuConfig.getStyleColor("navigationbar", "titleColor");
                if (titleColor1 != Integer.MIN_VALUE) {
                    if (getHeader() != null) {
                    	getHeader().setTitleColor(titleColor1);
					}
                }
                
                JSONObject navJson = mGmuConfig.getNavigationBar();

                //页面未配置show时使用主配置的show
                if (navJson != null && navJson.has("show")) {
                    boolean show = navJson.optBoolean("show");
                    getHeader().setVisibility(show ? View.VISIBLE : View.GONE);
                } else {
                    if (mainConfig != null && mainConfig.getNavigationBar() != null && mainConfig.getNavigationBar().has("show")) {
                        boolean show = mainConfig.getNavigationBar().optBoolean("show");
                        getHeader().setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                }

                if (navJson != null) {
                    // Left and right items follow the activity's rules: the asset icon
                    // gmu/gmu_icon/<icon>.png if "icon" is set, otherwise the title, with the
                    // button hidden when the asset cannot be opened and the "action" string stored
                    // as the tag that the click handlers open.
                    JSONObject leftItem = navJson.optJSONObject("left_item");
                    if (getHeader() != null && leftItem != null) {
                        Button leftBtn2 = getHeader().getLeftBtn2();
                        String icon = leftItem.optString("icon");
                        if (TextUtils.isEmpty(icon)) {
                            String title = leftItem.optString("title");
                            if (!TextUtils.isEmpty(title)) {
                                leftBtn2.setVisibility(View.VISIBLE);
                                leftBtn2.setText(title);
                            }
                        } else {
                            leftBtn2.setVisibility(View.VISIBLE);
                            leftBtn2.setText("");
                        	try {
								InputStream stream = getActivity().getApplicationContext().getAssets().open(String.format("gmu/gmu_icon/%s.png", icon));
								Bitmap bitmap = BitmapFactory.decodeStream(stream);
								BitmapDrawable bd = new BitmapDrawable(bitmap);
								leftBtn2.setBackgroundDrawable(bd);
							} catch (IOException e) {
								e.printStackTrace();
	                            leftBtn2.setVisibility(View.GONE);
							}
                        }
                        leftBtn2.setTag(leftItem.optString("action"));
                    }

                    JSONObject rightItem = navJson.optJSONObject("right_item");
                    if (getHeader() != null && rightItem != null) {
                        Button rightBtn2 = getHeader().getRightBtn2();
                        String icon = rightItem.optString("icon");
                        if (TextUtils.isEmpty(icon)) {
                            String title = rightItem.optString("title");
                            if (!TextUtils.isEmpty(title)) {
                            	rightBtn2.setVisibility(View.VISIBLE);
                            	rightBtn2.setText(title);
                            }
                        } else {
                            rightBtn2.setVisibility(View.VISIBLE);
                            rightBtn2.setText("");
                            try {
								InputStream stream = getActivity().getApplicationContext().getAssets().open(String.format("gmu/gmu_icon/%s.png", icon));
								Bitmap bitmap = BitmapFactory.decodeStream(stream);
								BitmapDrawable bd = new BitmapDrawable(bitmap);
								rightBtn2.setBackgroundDrawable(bd);
							} catch (IOException e) {
								e.printStackTrace();
	                            rightBtn2.setVisibility(View.GONE);
							}
                        }
                        rightBtn2.setTag(rightItem.optString("action"));
                    }
                }
            }
        }
    }

	
    /**
     * Searches only the subclass content view, not the header, and returns null before
     * onCreateView has built that view.
     */
    public View findViewById(int id) {
        return mContentView != null ? mContentView.findViewById(id) : null;
    }
    
    @Override
    public void onDestroyView() {
    	// Emptying and dropping the cached layout makes the next onCreateView build a new one
    	// instead of returning this detached one.
    	if (mContainer != null) {
    		mContainer.removeAllViews();
    		mContainer = null;
		}
    	super.onDestroyView();
    }

	/**
     * 创建界面视图
     */
    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup root,
                                                Bundle savedInstanceState);

    /**
     * 初始化界面
     */
    protected abstract void onInitPage();

    @Override
    public void onResume() {
        super.onResume();
     	// Reporting is skipped when no InformationCollection instance exists; unlike the activity,
     	// onPause here reports after super.onPause.
     	if (InformationCollection.getInstance() != null) {
     		InformationCollection.getInstance().onResume(getActivity());
     		InformationCollection.getInstance().openPage(mPageId,null);
     	}
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (InformationCollection.getInstance() != null) {
 			InformationCollection.getInstance().onPause(getActivity());
 			InformationCollection.getInstance().closePage(mPageId,null);
        }
    }
    
    /**
     * 发送本地广播
     * @param intent
     */
    public void sendBroadcast(Intent intent) {
    	// Sends through LocalBroadcastManager, so only receivers registered with it in this app
    	// get the intent; nothing is sent while the fragment has no activity.
    	Activity activity = getActivity();
    	if (activity != null) {
			LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
			manager.sendBroadcast(intent);
		}
    }
    
    @Override
    public void onLeft2ButtonClicked(View v) {
        // The tag holds the GMU id taken from "action" when the header was styled; a button
        // without a tag does nothing.
        if (v.getTag() != null) {
            String gmuID = v.getTag().toString();
            GmuManager.getInstance().openGmu(getActivity(), gmuID);
        }
    }

    @Override
    public void onRight2ButtonClicked(View v) {
        if (v.getTag() != null) {
            String gmuID = v.getTag().toString();
            GmuManager.getInstance().openGmu(getActivity(), gmuID);
        }
    }

    /**
     * Defaults to true, so fragments without the "bundle_key_is_page" key are treated as pages.
     */
    private boolean isPage = true;
    
    @Override
    public void onVisible() {
    	super.onVisible();
    	// Header styling is applied again each time a page fragment becomes visible, so fragments
    	// that share one host header each set their own title and buttons.
    	if (isPage) {
    		applyGmuConfigForTitleBar();
		}
    }

}
