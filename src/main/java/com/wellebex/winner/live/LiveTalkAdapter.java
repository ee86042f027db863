/*
 * Binds interaction comments to list rows. Each row shows the author's portrait, verified badge,
 * optional role label, name, rich text, optional picture and relative time, plus a quoted block
 * when the comment replies to another. Role labels come from a map keyed by open id and filled
 * through putRoleName, and a row with a label colors the name differently. One click listener
 * serves both portraits and pictures, telling them apart by view id and reading either the open id
 * or the picture URL from the view's tag. Picture taps, including the marker in a quoted reply,
 * open a shared image viewer route.
 */
package com.wellebex.winner.live;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.web.live.LiveTalk;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.utils.StockSpanParser;
import com.wellebex.winner.views.TextViewFixTouchConsume;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 互动适配器
 */
public class LiveTalkAdapter extends BaseListAdapter<LiveTalk> {
	/**
	 * Shared parser that turns comment text into spanned, clickable text.
	 */
	private StockSpanParser richTextParser = new StockSpanParser();
	/**
	 * Maps open id to role name. An id with no entry, or with an empty name, shows no role label.
	 */
	private Map<String,String> roleNames = new HashMap<String,String>();

	/**
	 * Portrait views carry an open id tag and open that user's page. Every other view given this
	 * listener carries a picture URL tag, and an empty tag does nothing.
	 */
	private View.OnClickListener mediaClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.user_portrait || v.getId() == R.id.quote_portrait) {
				String openId = (String)v.getTag();
				Intent intent = new Intent();
				intent.putExtra("hs_openid", openId);
				PageRouter.openPageWithIntent(context, "1-86-13", intent);
			}
			else {
				String url = (String)v.getTag();
				if(!TextUtils.isEmpty(url)) {
					ArrayList<String> images = new ArrayList<String>(1);
					images.add(url);
					openImageViewer(0, images);
				}
			}
		}
	};
	
	public LiveTalkAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// Recycled rows are rebound in full, so each branch below resets the visibility and
		// content it changes.
		if(view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.live_talk_list_item, null);
		}
		
		ImageView iv_portrait = (ImageView) view.findViewById(R.id.user_portrait);
		ImageView iv_vip = (ImageView) view.findViewById(R.id.user_v);
		View v_role = view.findViewById(R.id.user_role_item);
		TextView txt_role = (TextView) view.findViewById(R.id.user_role);
		TextView txt_username = (TextView) view.findViewById(R.id.user_name);
		TextView txt_time = (TextView) view.findViewById(R.id.user_time);
		
		TextView txv_digest = (TextView) view.findViewById(R.id.talk_content);
		ImageView iv_image = (ImageView) view.findViewById(R.id.talk_images);

		// 回复信息
		View quote_layout = view.findViewById(R.id.quote_item);
		ImageView iv_quote_portrait = (ImageView) view.findViewById(R.id.quote_portrait);
		ImageView iv_quote_vip = (ImageView) view.findViewById(R.id.quote_v);
		View v_quote_role = view.findViewById(R.id.quote_role_item);
		TextView txt_quote_role = (TextView) view.findViewById(R.id.quote_role);
		TextView txt_quote_username = (TextView) view.findViewById(R.id.quote_name);
		TextView txt_quote_time = (TextView) view.findViewById(R.id.quote_time);
		TextView txv_quote_digest = (TextView) view.findViewById(R.id.quote_content);
		
		LiveTalk talk = getItem(position);
		
		// 用户信息
		if(TextUtils.isEmpty(talk.getPortraitUrl())){
			// An empty portrait URL loads the default portrait drawable, which also replaces a
			// picture left behind by a recycled row.
			Picasso.with(context).load(R.drawable.user_portrait_login).into(iv_portrait);
		} else {
			Picasso.with(context).load(talk.getPortraitUrl()).into(iv_portrait);
		}
		iv_portrait.setOnClickListener(mediaClickListener);
		iv_portrait.setTag(talk.getHsOpenid());
		// The verified badge shows only for status "3".
		iv_vip.setVisibility(talk.getJobVerifyStatus().equals("3") ? View.VISIBLE : View.GONE); // 是否认证
		
		// 角色处理
		String name = roleNames.get(talk.getHsOpenid());
		if(TextUtils.isEmpty(name)) {
			v_role.setVisibility(View.GONE); // 普通
		}
		else {
			v_role.setVisibility(View.VISIBLE);
			txt_role.setText(name);
		}
		
		txt_username.setText(talk.getNickname());
		
		// 权限角色，普通
		int color = context.getResources().getColor(v_role.getVisibility()==View.VISIBLE?R.color.font_color10:R.color.font_color3);
		txt_role.setTextColor(color);
		txt_username.setTextColor(color);

		// 文本
		txv_digest.setText(richTextParser.parse(talk.getContent()));
		// The custom movement method makes the parser's clickable spans respond to taps.
		txv_digest.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovementMethod.getInstance());
		
		// 图片
		if(TextUtils.isEmpty(talk.getPicUrl())) {
			iv_image.setVisibility(View.GONE);
		} else {
			iv_image.setVisibility(View.VISIBLE);
			// The tag keeps the plain URL for the viewer, while the load appends size parameters
			// to fetch a 200 by 200 version.
			iv_image.setTag(talk.getPicUrl());
			Picasso.with(context).load(talk.getPicUrl() + "?w=200&h=200").into(iv_image);
		}
		// The listener is attached even when the image is hidden, and a hidden view receives no
		// taps.
		iv_image.setOnClickListener(mediaClickListener);
		
		// 时间
		txt_time.setText(NumberFormatter.formatRelativeTime(talk.getCreateDatetime()));
		
		// 回复
		final LiveTalk quote = talk.getReplyComment();
		if(quote == null) {
			// A comment with no reply hides the whole quoted block.
			quote_layout.setVisibility(View.GONE);
		}
		else {
			quote_layout.setVisibility(View.VISIBLE);

			// 用户信息
			if(TextUtils.isEmpty(quote.getPortraitUrl())){
				Picasso.with(context).load(R.drawable.user_portrait_login).into(iv_quote_portrait);
			} else {
				Picasso.with(context).load(quote.getPortraitUrl()).into(iv_quote_portrait);
			}
			iv_quote_portrait.setOnClickListener(mediaClickListener);
			iv_quote_portrait.setTag(quote.getHsOpenid());
			iv_quote_vip.setVisibility(quote.getJobVerifyStatus().equals("3") ? View.VISIBLE : View.GONE); // 是否认证
			
			// 角色
			String quoteRoleName = roleNames.get(quote.getHsOpenid());
			if(TextUtils.isEmpty(quoteRoleName)) {
				v_quote_role.setVisibility(View.GONE); // 普通
			}
			else {
				v_quote_role.setVisibility(View.VISIBLE);
				txt_quote_role.setText(quoteRoleName);
			}
			
			txt_quote_username.setText(quote.getNickname());
			
			// Same rule as for the main author: the color follows the visibility of the role label
			// just set.
			int quoteColor = context.getResources().getColor(v_quote_role.getVisibility()==View.VISIBLE?R.color.font_color10:R.color.font_color3);
			txt_quote_role.setTextColor(quoteColor);
			txt_quote_username.setTextColor(quoteColor);
			txt_quote_time.setText(NumberFormatter.formatRelativeTime(quote.getCreateDatetime()));

			// 回复内容
			if(quote.getStatus().equals("1")) {
				SpannableString text = new SpannableString("该评论已删除");
				ForegroundColorSpan textSpan = new ForegroundColorSpan(
						context.getResources().getColor(R.color.font_color3));
				BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(context.getResources().getColor(R.color.bg_color3));
				text.setSpan(textSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				text.setSpan(backgroundSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				txv_quote_digest.setText(text);
			}
			else {
				String content = quote.getContent();
				final String picUrl = quote.getPicUrl();
				if(!TextUtils.isEmpty(picUrl)) {
					// The marker is four characters long, matching the span from length-4 to
					// length. For example, content "hi" becomes "hi[图片]", and the span covers
					// characters 2 to 6.
					content += "[图片]";
					SpannableString text = new SpannableString(content);
					text.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							ArrayList<String> images = new ArrayList<String>();
					    	images.add(picUrl);
							openImageViewer(0, images);
						}
						@Override
			            public void updateDrawState(TextPaint ds) {
			                ds.setColor(context.getResources().getColor(R.color.font_color9));
			                ds.setUnderlineText(false);
			            }
					}, content.length()-4, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					txv_quote_digest.setText(richTextParser.parse(text));
				}
				else {
					txv_quote_digest.setText(richTextParser.parse(content));
				}
				// Set only when the quote has live content, since the deleted placeholder has no
				// clickable spans.
				txv_quote_digest.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovementMethod.getInstance());
			}
		}

		return view;
	}
	
	/**
	 * Builds the viewer intent from the starting index and URL list, the same way LiveShowAdapter
	 * does.
	 */
	private void openImageViewer(int position, ArrayList<String> images) {
		Intent intent = new Intent();
    	intent.putExtra("index", position);
    	intent.putStringArrayListExtra("images", images);
        PageRouter.openPageWithIntent(context, "1-88-3", intent);
	}
	
	/**
	 * A later entry for the same open id replaces the earlier one, and rows pick up the change on
	 * their next bind.
	 */
	public void putRoleName(String openid, String name) {
		roleNames.put(openid, name);
	}
}
