/*
 * Builds the About page: fills the QQ row, two version labels and a dialable service phone number
 * from config and the application, then wires each row to a page route, an intent or an update
 * check. The listeners share two pieces of state: a tap counter on the logo, and the progress bar
 * that the update check shows before it starts and hides again from its callbacks on the UI
 * thread. initView must run after setContentView, since every lookup uses the inflated layout.
 */
package com.wellebex.winner.setting.about;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.guide.GuideActivity;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.web.cc.UpdatePacket;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.update.UpgradeChecker;
import com.umeng.analytics.AnalyticsConfig;

/**
 * 关于
 * 
 *
 */
public class AboutActivity extends AbstractActivity 
{
	/**
	 * Holds this activity so the anonymous listeners can pass it to PageRouter; other listeners
	 * use AboutActivity.this for the same purpose.
	 */
	private Activity mActivity = this;
	
	private TextView service_phonenumber;		//客服电话
	/**
	 * Counts logo taps and is reset to zero on every fifth tap.
	 */
	private int clicks = 0;
	
	@Override
	public void onWellebexCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.page_more_about);
		initView();
	}
	
	private void initView()
	{
		// The QQ row is made visible only for a non-empty config value; otherwise it keeps the
		// visibility set in the layout.
		String qq = config.getString("service_qq");
		if (!TextUtils.isEmpty(qq))
		{
			findViewById(R.id.qq_layout).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.about_service_qq)).setText(qq);
		}
		((TextView)findViewById(R.id.about_app_version)).setText(WinnerApplication.getInstance().getVersionName());
		service_phonenumber = (TextView)findViewById(R.id.service_phonenumber);
		service_phonenumber.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent intent=new Intent(); 
					intent.setAction(Intent.ACTION_DIAL); 
					// The dial URI is built from the text the view shows at click time, e.g.
					// "12345" gives "tel:12345". ACTION_DIAL opens the dialer with the number
					// filled in and does not place the call.
					intent.setData(Uri.parse("tel:"+service_phonenumber.getText()));
					startActivity(intent);
				}
			});
		
		// This runs after the QQ row is filled, so when this requirement is needed the row is
		// hidden even if a QQ value exists.
		if (WinnerApplication.getInstance().getServiceManager().isRequirementNeeded("1-4-1"))
		{
			this.findViewById(R.id.qq_layout).setVisibility(View.GONE);
		}
		// about_version receives the same version name as about_app_version.
		versionText = (TextView)findViewById(R.id.about_version);
		versionText.setText(WinnerApplication.getInstance().getVersionName());
		
		// 客服专区
		findViewById(R.id.page_about_service).setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						PageRouter.openPage(mActivity,"1-20-6-5-2");
					}
				});
		// 隐私政策
		findViewById(R.id.page_about_privacy).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PageRouter.openPage(mActivity,"1-20-6-5-3");
			}
		});
		// logo 点击弹出渠道信息
		findViewById(com.wellebex.quotationbase.R.id.icon).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Taps one to four only count up. The fifth shows the channel toast and resets the
				// counter, so the tenth tap shows it again.
				clicks++;
				if (clicks == 5)
				{
					clicks = 0;
					WinnerUtils.showToast("渠道:" + AnalyticsConfig.getChannel(AboutActivity.this));
				}
			}
		});
		// 去评分
		findViewById(R.id.page_about_grade).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				grade();
			}
		});
		// 新手指南
		findViewById(R.id.page_about_guide).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(AboutActivity.this, GuideActivity.class);
				intent.putExtra("isAbout", true);
				startActivity(intent);
			}
		});
		// 反馈&投诉
		findViewById(R.id.page_about_feedback).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				PageRouter.openPage(AboutActivity.this,"1-20-8");
			}
		});
		// Assigned before the update listener is attached; the click handler reads this field when
		// it runs.
		mProgressbar = (ProgressBar) findViewById(R.id.update_check_progress);
		// 版本更新
		findViewById(R.id.about_check_update).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The bar is shown before the check starts, and only onUpdateInfo and
					// onServerError hide it. Each of them makes the change through runOnUiThread,
					// so it lands on the UI thread whichever thread calls back.
					mProgressbar.setVisibility(View.VISIBLE);
					UpgradeChecker checker = new UpgradeChecker(AboutActivity.this);
					checker.setListener(new UpgradeChecker.UpdateCallback()
					{
						
						@Override
						public void onUpgradeConfirmed(boolean isForceUpgrade)
						{
							
						}
						
						@Override
						public void onNoUpdate()
						{
							WinnerUtils.showToast("当前已经是最新版本");
						}
						
						@Override
						public void onAdInfo(boolean isAdOpen, String imageUrl)
						{
							
						}
						
						@Override
						public void onUpdateInfo(UpdatePacket packet)
						{
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mProgressbar.setVisibility(View.GONE);
								}
							});
						}
						
						@Override
						public void onServerError(int errorCode, String message)
						{
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mProgressbar.setVisibility(View.GONE);
								}
							});
						}
						
						@Override
						public void onUpgradeCancelled()
						{
							
						}
						
						@Override
						public void onForcedCancelled()
						{
							
						}
					});
					// The check starts only after the listener is set, so every callback reaches
					// it.
					checker.checkUpdate(false);
				
				}
			});
		// 新功能
		findViewById(R.id.page_about_new_function).setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					PageRouter.openPage(AboutActivity.this, "1-20-6-5-4");
				}
			});
	}
	private TextView versionText;
	private ProgressBar mProgressbar;
	
	/* 去评分 */
	private void grade()
	{
		try
		{
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		catch (ActivityNotFoundException ex)
		{
			WinnerUtils.showToast("未安装应用市场!");
		}
	}
}
