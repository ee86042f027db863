/*
 * Builds one search result row for a user: a name with a degree icon, a stock count, a badge, a
 * portrait and a follow toggle button. bindData fills the views and sets followState from the
 * item's level. A click sends a FollowUser request through ConnectionManager2, but only when a
 * "hs_openid" preference exists. followCallback then flips followState and the button icon on the
 * UI thread. onAction opens a routed page with the user's id. setActionHidden must be called
 * before bindData, because the button's visibility is applied only there.
 */
package com.wellebex.winner.search.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.follow.FollowUser;
import com.wellebex.winner.search.adapter.ItemActionListener;
import com.wellebex.winner.search.adapter.SearchUser;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.DegreeIconUtils;
import com.wellebex.winner.views.CircleImageView;
import com.squareup.picasso.Picasso;

public class SearchUserItem extends LinearLayout implements View.OnClickListener, ItemActionListener {

    private TextView nameView;
    private TextView projectView;
    private CircleImageView portraitView;
    private CircleImageView vIcon;
    private ImageView actionButton;

    private String userId;
    /**
     * "0" shows the add icon, "1" the added icon and "2" the together icon. onClick tests only for
     * "0", so both "1" and "2" send an unfollow request.
     */
    private String followState = "0";
    /**
     * Defaults to true, so the button stays hidden unless setActionHidden(false) runs before
     * bindData.
     */
    private boolean actionHidden = true;
    /**
     * Sent as the followed user in follow requests and passed to the page opened by onAction.
     */
    private String openId;

    /**
     * Instantiates a new search user item.
     *
     * @param context the context
     */
    public SearchUserItem(Context context) {
        super(context);
        initView();
    }

    /**
     * Inits the view.
     */
    private void initView() {
        inflate(getContext(), R.layout.search_user_item, this);
        nameView = (TextView) findViewById(com.wellebex.quotationbase.R.id.name);
        projectView = (TextView) findViewById(R.id.user_project);
        portraitView = (CircleImageView) findViewById(R.id.user_portrait);
        vIcon = (CircleImageView) findViewById(R.id.user_v);
        actionButton = (ImageView) findViewById(R.id.btn);
        actionButton.setOnClickListener(this);
    }

    /**
     * Bind data.
     *
     * @param searchUser the search user
     */
    public void bindData(SearchUser searchUser) {
        this.userId = searchUser.getUserId();
        this.openId = searchUser.getUserId();
        nameView.setText(searchUser.getName());
        // The project line is hidden when the stock count is empty.
        if (TextUtils.isEmpty(searchUser.getStockCount())) {
            projectView.setVisibility(View.GONE);
        } else {
            projectView.setVisibility(View.VISIBLE);
            projectView.setText(searchUser.getStockCount());
        }

        int level = 1;
        // The follower count sets the degree icon level, with 1 as the fallback. Any result below
        // 1, such as 0 or -3, is raised to 1.
        level = WinnerUtils.parseIntOrDefault(searchUser.getFollowerCount(), 1);
        if (level < 1) {
            level = 1;
        }
        // The icon sits to the right of the name, 3 dp away.
        nameView.setCompoundDrawablePadding(WinnerUtils.dpToPx(3.0F));
        Drawable icon = DegreeIconUtils.getDegreeIcon(level);
        nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);

        // The badge is shown only when getAvatar is exactly "3".
        if (!TextUtils.isEmpty(searchUser.getAvatar()) && searchUser.getAvatar().equals("3")) {
            vIcon.setVisibility(View.VISIBLE);
        } else {
            vIcon.setVisibility(View.GONE);
        }

        // A level outside "0", "1" and "2" (for example "5") matches no branch, so the row keeps
        // the icon and followState from its previous bind.
        if (TextUtils.isEmpty(searchUser.getLevel()) || searchUser.getLevel().equals("0")) {
            actionButton.setImageResource(R.drawable.search_user_add);
            followState = "0";
        } else if (searchUser.getLevel().equals("1")) {
            actionButton.setImageResource(R.drawable.search_user_added);
            followState = "1";
        } else if (searchUser.getLevel().equals("2")) {
            actionButton.setImageResource(R.drawable.search_user_together);
            followState = "2";
        }

        // Visibility is applied at bind time, so a later setActionHidden call has no effect until
        // the next bindData.
        actionButton.setVisibility(actionHidden ?  View.GONE : View.VISIBLE);
        // The nickname value is loaded as the portrait image source, with the default portrait as
        // a placeholder. When it is empty, the default portrait is loaded directly.
        if (!TextUtils.isEmpty(searchUser.getNickname())) {
            Picasso.with(getContext())
                    .load(searchUser.getNickname())
                    .placeholder(R.drawable.user_portrait_login)
                    .into(portraitView);
        } else {
            Picasso.with(getContext())
                    .load(R.drawable.user_portrait_login)
                    .into(portraitView);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // An empty id means no login, so no request is sent and a toast is shown.
        String uid = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
        if (!TextUtils.isEmpty(uid)) {
            FollowUser req = new FollowUser();
            // State "0" sends type "0" to follow. Any other state sends type "1" to unfollow.
            if (followState.equals("0")) {//当前未关注
                // 关注用户
                req.setType("0");
            } else {
                // 取消关注用户
                req.setType("1");
            }
            req.setFollowUser(openId);
            req.setHsOpenid(uid);
            // The result arrives asynchronously in followCallback.
            ConnectionManager2.getInstance().sendPacket(req, followCallback);
        } else {
            WinnerUtils.showToast("对不起，您尚未登录");
        }
    }

    /**
     * Follow callback.
     */
    private ResponseListener followCallback = new ResponseListener() {

        /*
         * (non-Javadoc)
         * @see com.wellebex.winner.http.ResponseListener#onHttpResponse(com.wellebex.winner.http.HttpResponse2)
         */
        @Override
        public void onHttpResponse(HttpResponse2 response) {
            // Only an error code of 0 changes the row. Any other code leaves the state and icon
            // unchanged and shows nothing.
            FollowUser res = new FollowUser(response);
            if (res.getErrorCode() == 0) {
                // The update is posted onto this view's thread because the callback may run off
                // the UI thread.
                SearchUserItem.this.post(new Runnable() {
                    @Override
                    public void run() {
                        String tip = "关注成功";
                        // The new state comes from the current state, not from the request: "0"
                        // becomes "1" with the success tip, and "1" or "2" becomes "0" with the
                        // unfollow tip.
                        if (followState.equals("0")) {
                            followState = "1";
                            actionButton.setImageResource(R.drawable.search_user_added);
                        } else {
                            followState = "0";
                            actionButton.setImageResource(R.drawable.search_user_add);
                            tip = "取消关注成功";
                        }
                        WinnerUtils.showToast(tip);
                    }
                });
            }
        }
    };

    /*
     * (non-Javadoc)
     * @see com.wellebex.winner.search.adapter.ItemActionListener#onAction(java.lang.String)
     */
    @Override
    public void onAction(String id) {
        // The id argument is ignored. The page receives this row's openId under "hs_openid".
        Intent intent = new Intent();
        intent.putExtra("hs_openid", openId);
        PageRouter.openPageWithIntent(getContext(), "1-86-13", intent);
    }

    /**
     * Sets the action hidden.
     *
     * @param actionHidden the new action hidden
     */
    public void setActionHidden(boolean actionHidden) {
        // Only stores the flag. bindData applies it.
        this.actionHidden = actionHidden;
    }

}
