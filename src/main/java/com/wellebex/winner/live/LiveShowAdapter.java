/*
 * Binds live-room posts to list rows, with an optional header post in front that shifts every
 * adapter position by one. getView draws a row in one of two ways. A long-text card opens a detail
 * page when tapped; any other post shows rich text with a tag badge and an optional quoted
 * comment. Every row then fills an image grid and the like controls. Tapping the like box sends a
 * like request, and its listener updates the item's flag and count, then refreshes the list on the
 * main thread. Image taps, quote taps and name taps all leave the list through PageRouter routes.
 */
package com.wellebex.winner.live;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.live.LiveInfo;
import com.wellebex.winner.packet.web.live.LiveLikeRequest;
import com.wellebex.winner.packet.web.live.LiveQuoteComment;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.InlineImageGetter;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.utils.StockSpanParser;

import java.util.ArrayList;

/**
 * 直播间适配器
 */
public class LiveShowAdapter extends BaseListAdapter {
	/**
	 * Shared by every row to turn post and quote text into spanned text.
	 */
	private StockSpanParser richTextParser = new StockSpanParser();
	/**
	 * Supplies drawables for the badge tags built in getView, and its line height is reset on each
	 * bind.
	 */
	private InlineImageGetter imageGetter = new InlineImageGetter();
	/**
	 * Optional extra post shown at position 0. When it is set, getCount adds one and getLiveItem
	 * shifts positions down by one.
	 */
	private LiveInfo headerItem;
	/**
	 * When true, rows that are not pinned still show the time but hide the like count and box.
	 */
	private boolean hideActions = false;
	
	/**
	 * Each grid's adapter records which list row it belongs to, so the tapped index is matched
	 * against that row's full picture list.
	 */
	private AdapterView.OnItemClickListener imageClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ArrayList<String> images = new ArrayList<String>(getLiveItem(((ImageGridAdapter)parent.getAdapter()).getAddPosition()).getPicUrls());
			openImageViewer(position, images);
		}
	};
	
	/**
	 * The row position comes from the tag getView sets on the box just before attaching this
	 * listener. A checked box sends 1 and an unchecked one sends 0.
	 */
	private CompoundButton.OnCheckedChangeListener agreeCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
			int position = (Integer)buttonView.getTag();
			submitAgree(position,checked?1:0);
		}
	};
	
	/**
	 * Only attached to long-text cards (type "4"), whose quote view carries the content id as its
	 * plain tag and the title under a keyed tag.
	 */
	private View.OnClickListener quoteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.live_quote) {
				Intent intent = new Intent();
		    	intent.putExtra("title", v.getTag(R.id.stock_im_live_longtext_title).toString());
		    	intent.putExtra("live_content_id", v.getTag().toString());
		        PageRouter.openPageWithIntent(context, "1-88-1-8", intent);
			}
		}
	};
	
	/**
	 * Handles like responses. The code 10 check matches the int option set in submitAgree.
	 */
	private ResponseListener agreeResponseListener = new ResponseListener() {
		public void onHttpResponse(HttpResponse2 data) {
    		if(data.getCode() == 10) {
    			// 用户数据为 {条目, 点赞状态}
    			Object[] itemAgree = (Object[])data.getTag();
    			// The item itself is carried, so rows inserted meanwhile do not change which item is updated.
    			final int agree = (Integer)itemAgree[1];
    			
    			LiveInfo info = (LiveInfo)itemAgree[0];
    			LiveLikeRequest resp = new LiveLikeRequest(data);
    			if(resp.getErrorCode() == 0) {
    				info.setPraiseFlag(String.valueOf(agree));
    				// On success the count moves by one in the chosen direction, so "12" becomes
    				// "13" after a like and "11" after an unlike; a count that cannot be parsed
    				// starts from the 0 default passed here.
    				info.setPraiseNum(String.valueOf((agree==1?1:-1) + WinnerUtils.parseLongOrDefault(info.getPraiseNum(),0L)));
    			}
    			else {
    				WinnerUtils.showToast(resp.getErrorInfo());
    			}
    			
    			// notifyDataSetChanged is posted to the main looper, so the refresh runs on the UI
    			// thread whichever thread delivers the response.
    			new Handler(Looper.getMainLooper()).post(new Runnable(){
    				public void run() {
    					notifyDataSetChanged();
    				}
    			});
    		}
    	}
	};
	
	/**
	 * Returns the LiveInfo for an adapter position, including the header.
	 */
	@Override
	public Object getItem(int position) {
		return getLiveItem(position);
	}
	
	public LiveShowAdapter(Context context) {
		super(context);
	}

	/**
	 * Recycled rows arrive with the state of an earlier item, so each branch below resets what it
	 * changes.
	 */
	public View getView(int position, View view, ViewGroup viewGroup) {
		if(view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.live_show_live_item, null);
		}
		
		TextView txv_time = (TextView) view.findViewById(R.id.live_text);
		TextView txv_quote = (TextView) view.findViewById(R.id.live_quote);
		GridView grd_image = (GridView) view.findViewById(R.id.live_images);
		TextView txv_relative_time = (TextView) view.findViewById(R.id.live_time);
		CheckBox cbk_agree = (CheckBox)view.findViewById(R.id.live_agree_click);
		TextView txv_agree = (TextView)view.findViewById(R.id.live_agree);
		
		// Set before any badge HTML is parsed below, so the badge image can follow this row's text
		// line height.
		imageGetter.setLineHeight(txv_time.getLineHeight());
		
		LiveInfo info = getLiveItem(position);
		// Type "4" is a long-text card: the title goes in the main text, the digest in the quote
		// view, and a tap opens the detail page.
		if(info.getType().equals("4")) {
			txv_time.setText(info.getTitle());
			txv_quote.setText(info.getDigest());
			txv_quote.setTag(info.getContentId());
			txv_quote.setTag(R.id.stock_im_live_longtext_title, info.getTitle());
			txv_quote.setTag(R.id.stock_im_live_longtext_digest, info.getDigest());
			txv_quote.setOnClickListener(quoteClickListener);
			txv_quote.setVisibility(View.VISIBLE);
		}
		else {
			String text = info.getContent();
			SpannableStringBuilder ssb = richTextParser.parse(text);
			
			// 置顶，收评，重要标识
			String topTag = info.getTag();
			String topTagContent = null;
			// Tags "1", "3" and "2" each prepend an img element whose src is handed to the image
			// getter. Any other tag leaves the text without a badge.
			if(topTag.equals("1"))topTagContent = "<img src=\"" + "置顶" + "\"/> ";
			else if(topTag.equals("3"))topTagContent = "<img src=\"" + "收评" + "\"/> ";
			else if(topTag.equals("2"))topTagContent = "<img src=\"" + "重要" + "\"/> ";
			if(topTagContent != null) ssb.insert(0, Html.fromHtml(topTagContent, imageGetter, null));
			
			txv_time.setText(ssb);
			// LinkMovementMethod lets the clickable spans in the text respond to taps.
			txv_time.setMovementMethod(LinkMovementMethod.getInstance());
			// Clears a listener that a recycled long-text row may have left on the quote view.
			txv_quote.setOnClickListener(null);
			
			// 回复内容
			final LiveQuoteComment quote = info.getQuoteComment();
			if(quote == null) {
				txv_quote.setVisibility(View.GONE);
			}
			else {
				txv_quote.setVisibility(View.VISIBLE);
				final String img = quote.getPicUrl();
				// The quote reads "@name: content", with "[图片]" appended when the quote has a
				// picture.
				SpannableString quoteText = new SpannableString(String.format("@%s: %s%s", quote.getNickname(), quote.getContent(), TextUtils.isEmpty(img) ? "" : "[图片]"));
				quoteText.setSpan(new ClickableSpan() {
					@Override
		            public void updateDrawState(TextPaint ds) {
		                ds.setColor(context.getResources().getColor(R.color.font_color9));
		                ds.setUnderlineText(false);
		            }
					@Override
					public void onClick(View widget) {
						Intent intent = new Intent();
						intent.putExtra("hs_openid", quote.getHsOpenid());
						PageRouter.openPageWithIntent(widget.getContext(), "1-86-13", intent);
					}
				},0, quote.getNickname().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				if(!TextUtils.isEmpty(img)) {
					quoteText.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							ArrayList<String> images = new ArrayList<String>();
					    	images.add(img);
							openImageViewer(0, images);
						}
						@Override
			            public void updateDrawState(TextPaint ds) {
			                ds.setColor(context.getResources().getColor(R.color.font_color9));
			                ds.setUnderlineText(false);
			            }
					},quoteText.length()-4, quoteText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				txv_quote.setText(richTextParser.parse(quoteText));
				txv_quote.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		
		// 图片列表
		ImageGridAdapter adapter = (ImageGridAdapter) grd_image.getAdapter();
		// A grid adapter is created only once per row view and reused on later binds.
		if(adapter == null) {
			adapter = new ImageGridAdapter(context);
		}
		// Trimming writes back to the item, so the grid and imageClickListener both see at most
		// nine pictures.
		if(info.getPicUrls() != null && info.getPicUrls().size() > 9) {
			//最多支持9张
			info.setPicUrls(info.getPicUrls().subList(0, 9));
		}
		// Records the row position that imageClickListener reads back.
		adapter.setAddPosition(position);
		adapter.setItems(info.getPicUrls());
		
		grd_image.setAdapter(adapter);
		grd_image.setOnItemClickListener(imageClickListener);
		
		// 置顶内容不显示时间和点赞
		if(info.getTag().equals("1")){
			txv_relative_time.setVisibility(View.GONE);
			txv_agree.setVisibility(View.GONE);
			cbk_agree.setVisibility(View.GONE);
		}
		else {
			// 文字时间
			txv_relative_time.setVisibility(View.VISIBLE);
			txv_relative_time.setText(NumberFormatter.formatRelativeTime(info.getCreateDatetime()));
			
			if(hideActions) {
				txv_agree.setVisibility(View.GONE);
				cbk_agree.setVisibility(View.GONE);
			}
			else {
				txv_agree.setVisibility(View.VISIBLE);
				cbk_agree.setVisibility(View.VISIBLE);
				txv_agree.setText(info.getPraiseNum());
				// The listener is detached before setChecked, so restoring a recycled box's state
				// does not send a like request. It is then reattached with this row's position.
				cbk_agree.setOnCheckedChangeListener(null);
				cbk_agree.setChecked(info.getPraiseFlag().equals("1"));
				cbk_agree.setTag(position);
				cbk_agree.setOnCheckedChangeListener(agreeCheckListener);
			}
		}
		
		return view;
	}
	
	public void setHeaderItem(LiveInfo item) {
		this.headerItem = item;
	}
	
	public int getCount() {
		return super.getCount() + (headerItem==null?0:1);
	}
	
	/**
	 * With a header, position 0 maps to -1 and returns the header, and position 3 reads base item
	 * 2. Without a header, positions pass straight through.
	 */
	public LiveInfo getLiveItem(int position) {
		if(headerItem != null) position--;
		return position == -1 ? headerItem : (LiveInfo)super.getItem(position);
	}
	
	private void openImageViewer(int position, ArrayList<String> images) {
		Intent intent = new Intent();
    	intent.putExtra("index", position);
    	intent.putStringArrayListExtra("images", images);
        PageRouter.openPageWithIntent(context, "1-88-3", intent);
	}
	
	/**
	 * Sends the like request for the row at position. It uses the logged-in user's open id, or the
	 * stored quiet-registration id when there is no current user.
	 */
	private void submitAgree(int position, int agree) {
		LiveInfo info = getLiveItem(position);
		if(info != null) {
			String hsOpenid = WinnerApplication.getInstance().getAppManager().hasCurrentUser() ? WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid") : WinnerApplication.getInstance().getAppManager().getPref(
					"quiet_reg_user_id");
			LiveLikeRequest req = new LiveLikeRequest();
			req.setHsOpenid(hsOpenid);
			req.setContentId(info.getContentId());
			req.setType(String.valueOf(agree));
			// The item and the vote travel as the request's attachment and come back as the
			// response tag in agreeResponseListener.
			req.onAttach(new Object[]{info, Integer.valueOf(agree)});
			req.setIntOption(10);
			ConnectionManager2.getInstance().sendPacket(req, agreeResponseListener);
			// The flag is set right away, before any response arrives, so rebinds in the meantime
			// show the chosen state.
			info.setPraiseFlag(String.valueOf(agree));
		}
	}
	
	/**
	 * Takes effect on the next bind, for example after notifyDataSetChanged.
	 */
	public void setHideActions(boolean hideActions) {
		this.hideActions = hideActions;
	}
}
