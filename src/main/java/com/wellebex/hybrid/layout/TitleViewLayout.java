/*
 * Stacks a single-line main title above a centered second-title row in a vertical box. The main
 * title has weight 1, so it takes any height the box has beyond the second row. setSecondTitle
 * hides that row for empty text, and the main title then fills the box. Long text in either label
 * is trimmed in the middle.
 */
package com.wellebex.hybrid.layout;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面标题容器
 */

public class TitleViewLayout extends LinearLayout {

    private TextView mTitleLabel;
    private LinearLayout mSecondTitleViewContainer;
    private TextView mSecondTitleLabel;

    public TitleViewLayout(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        float density = getResources().getDisplayMetrics().density;

        //-------标题-------
        mTitleLabel = new TextView(context);
        // In the 38dp box NavBarLayout gives this view, the fixed parts come to 19 + 3 + 15 =
        // 37dp, so the weight gives the main title the spare 1dp. With the second row gone, the
        // main title gets all 38dp.
        mTitleLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (19 * density), 1f));
        mTitleLabel.setGravity(Gravity.CENTER);
        mTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTitleLabel.setTextColor(Color.WHITE);
        mTitleLabel.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mTitleLabel.setSingleLine();

        addView(mTitleLabel);

        // The row starts visible with an empty label, so its height stays reserved until
        // setSecondTitle is called with empty text.
        mSecondTitleViewContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams subTitleContainerLayout =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (15 * density));
        subTitleContainerLayout.topMargin = (int) (3 * density);
        mSecondTitleViewContainer.setLayoutParams(subTitleContainerLayout);
        mSecondTitleViewContainer.setGravity(Gravity.CENTER);
        mSecondTitleViewContainer.setOrientation(LinearLayout.HORIZONTAL);

        addView(mSecondTitleViewContainer);

        //--------二级标题-------
        mSecondTitleLabel = new TextView(context);
        mSecondTitleLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (15 * density)));
        mSecondTitleLabel.setGravity(Gravity.CENTER);
        mSecondTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mSecondTitleLabel.setTextColor(Color.WHITE);
        mSecondTitleLabel.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mSecondTitleLabel.setSingleLine();

        mSecondTitleViewContainer.addView(mSecondTitleLabel);
    }

    public void setTitle( CharSequence title) {
        mTitleLabel.setText(title);
    }

    public void setSecondTitle( CharSequence title) {
        mSecondTitleLabel.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the row and frees its
        // height for the main title.
        mSecondTitleViewContainer.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public CharSequence getTitle() {
        return mTitleLabel.getText();
    }

    public CharSequence getSecondTitle() {
        return mSecondTitleLabel.getText();
    }

    /**
     * 设置主标题文本颜色
     */
    public void setTitleColor(@ColorInt int color) {
        mTitleLabel.setTextColor(color);
    }

    /**
     * 设置副标题文本颜色
     */
    public void setSecondTitleColor(@ColorInt int color) {
        mSecondTitleLabel.setTextColor(color);
    }

    /**
     * 获取二级标题容器
     */
    public LinearLayout getSecondTitleViewContainer() {
        // The row is horizontal with centered gravity, so views a caller adds to it line up beside
        // the second-title label.
        return mSecondTitleViewContainer;
    }
}
