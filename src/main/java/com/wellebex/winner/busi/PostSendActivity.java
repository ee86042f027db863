/*
 * Screen for writing a post with text, stock tags, emoji and images, backed by a LivePostBusiness
 * chosen from the activity id. Pressing the submit header button first uploads the picked images
 * through BatchLoader. When the upload reports code 0, submit checks the text and hands it, with
 * the joined upload results, to the business. The stock and image pickers are opened with request
 * codes 123 and 100, and their results come back through onActivityResult. finish asks for
 * confirmation while any text or upload results remain.
 */
package com.wellebex.winner.busi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.emojicon.EmojiconsFragment;
import com.wellebex.winner.im.KeyboardMonitorLayout;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.live.ImageGridAdapter;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.splash.StartupManager;
import com.wellebex.winner.tools.TradePageFactory;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.BatchLoader;
import com.wellebex.winner.utils.JsonUtils2;
import com.wellebex.winner.utils.StockImageGetter;
import com.wellebex.winner.views.CustomAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostSendActivity extends AbstractActivity {

	/**
	 * Main-thread handler, used here only to delay showing the emoji panel.
	 */
	private Handler handler = new Handler();

	private LivePostBusiness mBusiness;
	
	private EmojiconsFragment mEmojicons;

	private CheckBox mEmojiconBox;

	private ImageGridAdapter mImageAdapter;

	/**
	 * Wraps the content EditText; it gives the text with stock tags for submit and inserts picked
	 * stocks.
	 */
	private StockImageGetter mStockEditText;

	private KeyboardMonitorLayout mRootView;

	/**
	 * Keeps upload results between presses; they are joined for publish and reset after a
	 * successful post.
	 */
	private BatchLoader mUploader;

	private View.OnClickListener clickListener = new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
		
			if (v.getId() == R.id.live_stock) {
			
				// Toggles the keyboard away when it is up and the emoji panel is not checked,
				// before the stock picker opens.
				if (mRootView.isKeyboardShowing() && !mEmojiconBox.isChecked()) {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager.toggleSoftInput(0, 2);
				}
			
				Intent intent = new Intent();
				intent.putExtra("type", "stock_live");
				PageRouter.openPageWithIntentAndCode(PostSendActivity.this, "1-102-1", intent, 123);
			}
			else if (v.getId() == R.id.live_image) {
		
				Intent intent = new Intent();
				// Type 2 in image mode, 3 otherwise; the picked images come back with request code
				// 100.
				intent.putExtra("type", mBusiness.isImageMode() ? 2 : 3);
				intent.putExtra("base64", false);
				PageRouter.openPageWithIntentAndCode(PostSendActivity.this, "9-889", intent, 100);
			}

		}
	};

	private CompoundButton.OnCheckedChangeListener checklistener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
			if (buttonView.getId() == R.id.live_phiz) {
			
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (isChecked) {
					
					// The panel is shown 200 ms after toggling the keyboard off, giving it time to
					// close before the panel appears.
					if (mRootView.isKeyboardShowing()) {
						inputMethodManager.toggleSoftInput(0, 2);
						handler.postDelayed(new Runnable() {
						
							@Override
							public void run() {
								mEmojicons.setVisibility(View.VISIBLE);
								
							}
						}, 200);
					}
					else {
						mEmojicons.setVisibility(View.VISIBLE);
					}

				}
				else {
				
					// Unchecking brings the keyboard back only if it is hidden, then hides the
					// panel.
					if (!mRootView.isKeyboardShowing()) {
						inputMethodManager.toggleSoftInput(0, 2);
					}
				
					mEmojicons.setVisibility(View.GONE);
				}
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
			// Only the add placeholder cell opens the picker; taps on picked images do nothing
			// here.
			if (mImageAdapter.isAddPlaceholder(position)) {
			
				Intent intent = new Intent();
				intent.putExtra("type", mBusiness.isImageMode() ? 2 : 3);
				intent.putExtra("base64", false);
				PageRouter.openPageWithIntentAndCode(PostSendActivity.this, "9-889", intent, 100);
			}
		}
	};

	private StartupManager.ProgressCallback uploadlistener = new StartupManager.ProgressCallback() {
		
		@Override
		public void onProgress(final int code) {
		
			// Code 0 from the batch upload continues to submit; any other code shows a toast and
			// nothing is published.
			if (code == 0) {
				submit();
			}
			else {
				showToast("图片上传失败");
			}
		}
	};

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
	
		setContentView(R.layout.live_create_activity);

		mBusiness = TradePageFactory.createLivePage(getActivityId());
		if (!mBusiness.checkPermission(this)) {
			super.finish();
		}

		mRootView = (KeyboardMonitorLayout) findViewById(R.id.live_root);
		mEmojicons = (EmojiconsFragment) findViewById(R.id.emojis);

		EditText editText = (EditText) findViewById(R.id.live_content);
		editText.setMovementMethod(ScrollingMovementMethod.getInstance());
		editText.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
		
				if (mEmojicons.getVisibility() == View.VISIBLE) {
					mEmojicons.setVisibility(View.GONE);
				}

			}
		});

		mEmojicons.setEditText(editText);
	
		GridView gridView = (GridView) findViewById(R.id.live_grid);
		mImageAdapter = new ImageGridAdapter(this);
		mImageAdapter.setEditable(true);
		// One image in image mode and nine otherwise, matching the cap in onHeaderClick.
		mImageAdapter.setMaxImages(mBusiness.isImageMode() ? 1 : 9);
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setAdapter(mImageAdapter);

		mEmojiconBox = (CheckBox) findViewById(R.id.live_phiz);
		mEmojiconBox.setOnCheckedChangeListener(checklistener);

		TextView quoteView = (TextView) findViewById(R.id.live_quote);

		findViewById(R.id.live_stock).setOnClickListener(clickListener);
		findViewById(R.id.live_image).setOnClickListener(clickListener);

		// The uploader reports to uploadlistener, which ties upload completion to submit.
		mUploader = new BatchLoader(uploadlistener);
		mStockEditText = new StockImageGetter(editText);

		mBusiness.bindInputView(editText);
		mBusiness.bindQuoteView(findViewById(R.id.live_quote_item), quoteView);
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		mHeaderView.setButtons(1, new TypeName[] { new TypeName("submit", "提交") });
	}

	@Override
	public void onHeaderClick(String tag) {
	
		if (tag.equals("submit")) {
			List<String> items = mImageAdapter.getItems();
			// At most nine items are uploaded; e.g. eleven items are cut to the first nine.
			if (items != null && items.size() > 9) {
				items = items.subList(0, 9);
			}
			// Publishing waits for this upload, since submit runs only from uploadlistener.
			mUploader.load(items);
		}
		else {
			super.onHeaderClick(tag);
		}

	}

	private void submit() {
	
		String content = mStockEditText.getTextWithStockTags().trim();
		// Trimmed content must be 1 to 300 characters; e.g. 301 characters is refused with a toast
		// and no request.
		if (TextUtils.isEmpty(content) || content.length() > 300) {
			showToast("内容长度不符合, 请修改(1-300字)");
			return;
		}

		final String images = mUploader.getResultsJoined();
		// The button stays disabled until publish calls back, which blocks a second post while one
		// is running.
		mHeaderView.setButtonEnabled("submit", false);
		mBusiness.publish(content, images, new StartupManager.ProgressCallback() {
		
			@Override
			public void onProgress(final int code) {
				// View updates are posted with runOnUiThread. On code 0 the text and upload
				// results are cleared; on failure they stay for another try.
				runOnUiThread(new Runnable() {
				
					@Override
					public void run() {
						mHeaderView.setButtonEnabled("submit", true);
						if (code == 0) {
							mStockEditText.setText("");
							mUploader.reset();
						}
					}
				});
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 100 && resultCode == RESULT_OK) {
		
			Parcelable parcelable = data.getParcelableExtra("json");
			// The picker returns a JSON object holding a "json" array of entries, each with a
			// name.
			final JSONArray jsonArray = JsonUtils2.getJSONArray((JSONObject) parcelable, "json");

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					try {
						for (int i = 0; i < jsonArray.length(); i++) {
							String name = jsonArray.getJSONObject(i).getString("name");

							// In image mode each entry replaces the grid's list, so only the last
							// name stays; otherwise names are appended.
							if (mBusiness.isImageMode()) {
								mImageAdapter.setItems(new ArrayList<String>(Arrays.asList(name)));
							}
							else {
								mImageAdapter.addItem(name);
							}
							mImageAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

		}
		else if (requestCode == 123 && resultCode == RESULT_OK) {
			// Request 123 returns the chosen stock, which is inserted as a tag into the text.
			WinnerCodeInfo codeinfo = (WinnerCodeInfo) data.getSerializableExtra("stock");
			mStockEditText.insertStock(codeinfo);
		}
	}

	@Override
	public void finish() {

		// Closes at once when there is no text and no upload result; otherwise a dialog asks, and
		// only 确定 calls the real finish.
		String content = mStockEditText.getTextWithStockTags().trim();
		if (TextUtils.isEmpty(mUploader.getResultsJoined()) && TextUtils.isEmpty(content)) {
			super.finish();
		}
		else {
			new CustomAlertDialog.Builder(this).setTitle("提示").setMessage("确定退出编辑").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Calling the outer class's super.finish skips this override, so the dialog is
					// not shown again.
					PostSendActivity.super.finish();
				}
			}).setNegativeButton("取消", null).createAndShow();
		}

	}

}
