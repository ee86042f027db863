/*
 * Builds a 47dp navigation strip as a RelativeLayout: a title view spanning the full width and
 * centred, a left LinearLayout holding a back button and two more buttons, and a right
 * LinearLayout holding two buttons, all buttons hidden at first. Callers fetch the buttons, show
 * them and set text or listeners. Each layout pass then resizes the visible buttons, makes both
 * side containers as wide as the wider side, and gives the title equal left and right margins of
 * that width so it stays centred. The title can be replaced with setCustomTitleView.
 */
package com.wellebex.hybrid.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 顶部导航栏布局：左侧为返回键及两个按钮，中间为标题，右侧为两个按钮
 * <p>
 * title ：页面标题
 */
public class NavBarLayout extends RelativeLayout {

    /**
     * Replacement title set by setCustomTitleView; null until a non-null view is passed there.
     */
    private View mCustomTitleView;
    private TitleViewLayout mTitleView;
    /**
     * Child buttons of mLeftBtnContainer, created hidden in init.
     */
    private Button mLeftBtn1,mLeftBtn2;
    private Button mBackBtn;
    /**
     * Child buttons of mRightBtnContainer, created hidden in init.
     */
    private Button mRightBtn1,mRightBtn2;

    private LinearLayout mLeftBtnContainer,mRightBtnContainer;

    /**
     * Pixel width sums of the visible buttons on each side, reset to zero at the start of every
     * onLayout.
     */
    private int mLeftIconWidth = 0;
    private int mRightIconWidth = 0;
    /**
     * Side width applied in the previous onLayout; comparing against it lets requestLayout run
     * only when the width changes.
     */
    private int mLastMargin = 0;

    //按钮尺寸(dp)
    private int mButtonSize = 30;

    public NavBarLayout(Context context) {
        super(context);

        init();
    }

    /**
     * Children are added in order title, left container, right container; RelativeLayout draws
     * later children on top, so the side containers draw over the full-width title where they
     * overlap.
     */
    private void init() {
        setBackgroundColor(Color.BLUE);

        float density = getResources().getDisplayMetrics().density;

        // Fixed 47dp strip height; the 38dp title below is centred inside it, and the side
        // containers are centred vertically too.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (47 * density)));
        setGravity(Gravity.CENTER_VERTICAL);

        //-------title-------
        mTitleView = new TitleViewLayout(getContext());
        // The title stays MATCH_PARENT wide; onLayout narrows the area it uses through margins
        // rather than by changing this width.
        LayoutParams titleLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (38 * density));
        titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleView.setLayoutParams(titleLayoutParams);

        mTitleView.setBackgroundColor(Color.TRANSPARENT);

        addView(mTitleView);

        //-------左边按钮容器-------
        mLeftBtnContainer = new LinearLayout(getContext());
        LayoutParams leftContainerLayout = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftContainerLayout.addRule(ALIGN_PARENT_LEFT);
        leftContainerLayout.addRule(CENTER_VERTICAL);
        mLeftBtnContainer.setLayoutParams(leftContainerLayout);

        addView(mLeftBtnContainer);

        //-------返回键-------
        LinearLayout.LayoutParams backBtnContainerLayout =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (mButtonSize * density));
        backBtnContainerLayout.gravity = Gravity.CENTER;
        // The 5dp margin on each side of every button totals 10dp, the same 10 * density that
        // onLayout adds per button when summing a side's width.
        backBtnContainerLayout.setMargins((int) (5 * density), 0, (int) (5 * density), 0);
        mBackBtn = new Button(getContext());
        mBackBtn.setLayoutParams(backBtnContainerLayout);
        mBackBtn.setMinimumWidth((int) (mButtonSize * density));
        mBackBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mBackBtn.setTextColor(Color.WHITE);
        mBackBtn.setBackgroundColor(Color.TRANSPARENT);
        mBackBtn.setSingleLine();
        mBackBtn.setPadding((int) (2 * density), (int) (2 * density), (int) (2 * density),
                (int) (2 * density));
        mBackBtn.setVisibility(GONE);
        // Gravity keeps the back button's text vertically centred and aligned to its left edge.
        mBackBtn.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        mBackBtn.setText("返回");

        mLeftBtnContainer.addView(mBackBtn);

        //左边按钮1
        LinearLayout.LayoutParams leftBtn1ContainerLayout =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (mButtonSize * density));
        leftBtn1ContainerLayout.gravity = Gravity.CENTER;
        leftBtn1ContainerLayout.setMargins((int) (5 * density), 0, (int) (5 * density), 0);
        mLeftBtn1 = new Button(getContext());
        mLeftBtn1.setLayoutParams(leftBtn1ContainerLayout);
        mLeftBtn1.setMinimumWidth((int) (mButtonSize * density));
        mLeftBtn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mLeftBtn1.setTextColor(Color.WHITE);
        mLeftBtn1.setBackgroundColor(Color.TRANSPARENT);
        mLeftBtn1.setSingleLine();
        mLeftBtn1.setPadding((int) (2 * density), (int) (2 * density), (int) (2 * density),
                (int) (2 * density));
        mLeftBtn1.setVisibility(GONE);

        mLeftBtnContainer.addView(mLeftBtn1);

        //左边按钮2
        LinearLayout.LayoutParams leftBtn2ContainerLayout =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (mButtonSize * density));
        leftBtn2ContainerLayout.gravity = Gravity.CENTER;
        leftBtn2ContainerLayout.setMargins((int) (5 * density), 0, (int) (5 * density), 0);
        mLeftBtn2 = new Button(getContext());
        mLeftBtn2.setLayoutParams(leftBtn2ContainerLayout);
        mLeftBtn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mLeftBtn2.setTextColor(Color.WHITE);
        mLeftBtn2.setBackgroundColor(Color.TRANSPARENT);
        mLeftBtn2.setSingleLine();
        mLeftBtn2.setPadding((int) (2 * density), (int) (2 * density), (int) (2 * density),
                (int) (2 * density));
        mLeftBtn2.setVisibility(GONE);

        mLeftBtnContainer.addView(mLeftBtn2);

        //-------右边按钮容器-------
        mRightBtnContainer = new LinearLayout(getContext());
        LayoutParams rightContainerLayout = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rightContainerLayout.addRule(ALIGN_PARENT_RIGHT);
        rightContainerLayout.addRule(CENTER_VERTICAL);
        mRightBtnContainer.setLayoutParams(rightContainerLayout);

        addView(mRightBtnContainer);

        //右边按钮2
        LinearLayout.LayoutParams rightBtn2ContainerLayout =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (mButtonSize * density));
        rightBtn2ContainerLayout.gravity = Gravity.CENTER;
        rightBtn2ContainerLayout.setMargins((int) (5 * density), 0, (int) (5 * density), 0);
        // mRightBtn2 is added to the horizontal container before mRightBtn1, so button 1 ends up
        // at the far right edge and button 2 sits to its left.
        mRightBtn2 = new Button(getContext());
        mRightBtn2.setLayoutParams(rightBtn2ContainerLayout);
        mRightBtn2.setMinimumWidth((int) (mButtonSize * density));
        mRightBtn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mRightBtn2.setTextColor(Color.WHITE);
        mRightBtn2.setBackgroundColor(Color.TRANSPARENT);
        mRightBtn2.setSingleLine();
        mRightBtn2.setPadding((int) (2 * density), (int) (2 * density), (int) (2 * density),
                (int) (2 * density));
        mRightBtn2.setVisibility(GONE);
        mRightBtnContainer.addView(mRightBtn2);

        //右边按钮1
        LinearLayout.LayoutParams rightBtn1ContainerLayout =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (mButtonSize * density));
        rightBtn1ContainerLayout.gravity = Gravity.CENTER;
        rightBtn1ContainerLayout.setMargins((int) (5 * density), 0, (int) (5 * density), 0);
        mRightBtn1 = new Button(getContext());
        mRightBtn1.setLayoutParams(rightBtn1ContainerLayout);
        mRightBtn1.setMinimumWidth((int) (mButtonSize * density));
        mRightBtn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mRightBtn1.setTextColor(Color.WHITE);
        mRightBtn1.setBackgroundColor(Color.TRANSPARENT);
        mRightBtn1.setSingleLine();
        mRightBtn1.setPadding((int) (2 * density), (int) (2 * density), (int) (2 * density),
                (int) (2 * density));
        mRightBtn1.setVisibility(GONE);

        mRightBtnContainer.addView(mRightBtn1);
    }

    /**
     * onMeasure and onDraw only delegate to the superclass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout runs first so the children already have positions and widths from this
        // pass; the widths set below take effect on a later pass.
        super.onLayout(changed, l, t, r, b);

        mLeftIconWidth = 0;
        mRightIconWidth = 0;

        float density = getResources().getDisplayMetrics().density;

        // For each visible button, an empty label gets a square width of mButtonSize dp and adds
        // that plus its 10dp of margins; a non-empty label gets the larger of its text width plus
        // 10px and mButtonSize dp. Example at density 2: an empty back button is set to 60px and
        // adds (30 + 10) * 2 = 80 to the left sum.
        if(mBackBtn.getVisibility() == VISIBLE) {
            if (TextUtils.isEmpty(mBackBtn.getText())) {
                mBackBtn.getLayoutParams().width = (int) (mButtonSize * density);
                mLeftIconWidth += (mButtonSize + 10) * density;
            } else {
                // measureText uses the button's own Paint, so the 12dp text size set in init is
                // included in the measured width.
                float strWidth = mBackBtn.getPaint().measureText(mBackBtn.getText().toString());
                // Example at density 2: text measuring 90px is wider than 60px, so the width
                // becomes 100; text measuring 40px keeps the 60px minimum.
                if (strWidth > mButtonSize * density) {
                    mBackBtn.getLayoutParams().width = (int) (strWidth + 10);
                } else {
                    mBackBtn.getLayoutParams().width = (int) (mButtonSize * density);
                }

                // The sum reads getWidth from the layout just finished, not the width assigned
                // above, so a new label width is counted only on a later pass. The compound +=
                // truncates the float result into the int field.
                mLeftIconWidth += mBackBtn.getWidth() + 10 * density;
            }
        }

        if(mLeftBtn1.getVisibility() == VISIBLE) {
            if (TextUtils.isEmpty(mLeftBtn1.getText())) {
                mLeftBtn1.getLayoutParams().width = (int) (mButtonSize * density);
                mLeftIconWidth += (mButtonSize + 10) * density;
            } else {
                float strWidth = mLeftBtn1.getPaint().measureText(mLeftBtn1.getText().toString());
                if (strWidth > mButtonSize * density) {
                    mLeftBtn1.getLayoutParams().width = (int) (strWidth + 10);
                } else {
                    mLeftBtn1.getLayoutParams().width = (int) (mButtonSize * density);
                }

                mLeftIconWidth += mLeftBtn1.getWidth() + 10 * density;
            }
        }

        if(mLeftBtn2.getVisibility() == VISIBLE) {
            if (TextUtils.isEmpty(mLeftBtn2.getText())) {
                mLeftBtn2.getLayoutParams().width = (int) (mButtonSize * density);
                mLeftIconWidth += (mButtonSize + 10) * density;
            } else {
                float strWidth = mLeftBtn2.getPaint().measureText(mLeftBtn2.getText().toString());
                if (strWidth > mButtonSize * density) {
                    mLeftBtn2.getLayoutParams().width = (int) (strWidth + 10);
                } else {
                    mLeftBtn2.getLayoutParams().width = (int) (mButtonSize * density);
                }

                mLeftIconWidth += mLeftBtn2.getWidth() + 10 * density;
            }
        }

        // Right buttons follow the same width rules as the left ones, summing into
        // mRightIconWidth.
        if(mRightBtn1.getVisibility() == VISIBLE) {
            if (TextUtils.isEmpty(mRightBtn1.getText())) {
                mRightBtn1.getLayoutParams().width = (int) (mButtonSize * density);
                mRightIconWidth += (mButtonSize + 10) * density;
            } else {
                float strWidth = mRightBtn1.getPaint().measureText(mRightBtn1.getText().toString());
                if (strWidth > mButtonSize * density) {
                    mRightBtn1.getLayoutParams().width = (int) (strWidth + 10);
                } else {
                    mRightBtn1.getLayoutParams().width = (int) (mButtonSize * density);
                }

                mRightIconWidth += mRightBtn1.getWidth() + 10* density;
            }
        }

        if (mRightBtn2.getVisibility() == VISIBLE) {
            if (TextUtils.isEmpty(mRightBtn2.getText())) {
                mRightBtn2.getLayoutParams().width = (int) (mButtonSize * density);
                mRightIconWidth += (mButtonSize + 10) * density;
            } else {
                float strWidth = mRightBtn2.getPaint().measureText(mRightBtn2.getText().toString());
                if (strWidth > mButtonSize * density) {
                    mRightBtn2.getLayoutParams().width = (int) (strWidth + 10);
                } else {
                    mRightBtn2.getLayoutParams().width = (int) (mButtonSize * density);
                }

                mRightIconWidth += mRightBtn2.getWidth() + 10* density;
            }
        }

        // The title params are read back as RelativeLayout params, matching the type set in init.
        LayoutParams titleLayoutParams = (LayoutParams) mTitleView.getLayoutParams();

        LayoutParams leftBtnLayoutParams = (LayoutParams) mLeftBtnContainer.getLayoutParams();
        LayoutParams rightBtnLayoutParams = (LayoutParams) mRightBtnContainer.getLayoutParams();

        // Both containers take the wider side's width, so the title, margined equally on both
        // sides, stays centred even when the sides differ. Example: left sum 80 and right sum 0
        // give both containers 80px and title margins of 80px each side.
        leftBtnLayoutParams.width = (mLeftIconWidth > mRightIconWidth ? mLeftIconWidth : mRightIconWidth);
        rightBtnLayoutParams.width = leftBtnLayoutParams.width;

        // Requesting layout only when the width differs from mLastMargin keeps onLayout from
        // triggering a fresh layout on every pass.
        if (leftBtnLayoutParams.width != mLastMargin) {
            titleLayoutParams.leftMargin = leftBtnLayoutParams.width;
            titleLayoutParams.rightMargin = leftBtnLayoutParams.width;

            if (mTitleView != null)
                requestLayout();
        }

        mLastMargin = leftBtnLayoutParams.width;
    }

    /**
     * Title getters and setters forward to the title view, returning null from the getters when
     * there is none.
     */
    public void setTitle( CharSequence title) {
        if (mTitleView != null)
            mTitleView.setTitle(title);
    }

    public CharSequence getTitle() {
        if (mTitleView != null)
            return mTitleView.getTitle();

        return null;
    }

    public void setSecondTitle( CharSequence title) {
        if (mTitleView != null)
            mTitleView.setSecondTitle(title);
    }

    public CharSequence getSecondTitle() {
        if (mTitleView != null)
            return mTitleView.getSecondTitle();

        return null;
    }


    /**
     * Forwards the colour to the title view.
     */
    public void setTitleColor(@ColorInt int color){
        if (mTitleView != null) {
            mTitleView.setTitleColor(color);
        }
    }

    /**
     * 设置导航栏按钮文字颜色
     */
    public void setButtonColor(@ColorInt int color) {
        // Colours all five buttons, hidden ones included, so a button shown later already has the
        // colour.
        mBackBtn.setTextColor(color);
        mLeftBtn1.setTextColor(color);
        mLeftBtn2.setTextColor(color);
        mRightBtn1.setTextColor(color);
        mRightBtn2.setTextColor(color);
    }

    /**
     * 获取顶部标题左边按钮，根据实际需求显示/隐藏，可设置按钮背景、标题与点击事件。
     */
    public Button getBackBtn() {
        return mBackBtn;
    }

    /**
     * 获取顶部标题左边按钮1，根据实际需求显示/隐藏，可设置按钮背景、标题与点击事件。
     */
    public Button getLeftBtn1() {
        return mLeftBtn1;
    }

    /**
     * 获取顶部标题左边按钮2，根据实际需求显示/隐藏，可设置按钮背景、标题与点击事件。
     */
    public Button getLeftBtn2() {
        return mLeftBtn2;
    }

    /**
     * 获取顶部标题右边按钮1，根据实际需求显示/隐藏，可设置按钮背景、标题与点击事件。
     */
    public Button getRightBtn1() {
        return mRightBtn1;
    }

    /**
     * 获取顶部标题右边按钮2，根据实际需求显示/隐藏，可设置按钮背景、标题与点击事件。
     */
    public Button getRightBtn2() {
        return mRightBtn2;
    }

    /**
     * 获取顶部标题标签，可设置标题。
     */
    public TitleViewLayout getTitleView() {
        return mTitleView;
    }

    /**
     * 设置自定义标题标签
     */
    public void setCustomTitleView(View view) {
        // Passes null params, so the custom view reuses the original title's layout params.
        setCustomTitleView(view, null);
    }


    /**
     * 设置自定义标题标签，自行按需设置标签宽高及位置
     *
     * @param layoutParams 为null时沿用原标题标签的布局参数
     */
    public void setCustomTitleView(View view, ViewGroup.LayoutParams layoutParams) {
        // With null params the custom view is added with the same params object the title used, so
        // onLayout, which still reads mTitleView's params, keeps updating its centring margins.
        // With explicit params those margins only go to the detached title, and the caller
        // positions the view. Either way addView appends the view last, so it draws above the
        // button containers. A null view leaves the layout unchanged.
        if (layoutParams == null) {
            if (mTitleView != null && view != null) {
                mCustomTitleView = view;
                LayoutParams titleParams = (LayoutParams) mTitleView.getLayoutParams();

                removeView(mTitleView);
                addView(mCustomTitleView, titleParams);
            }
        } else {
            if (mTitleView != null && view != null) {
                mCustomTitleView = view;
                removeView(mTitleView);
                addView(mCustomTitleView, layoutParams);
            }
        }
    }

    /**
     * 获取自定义标题标签
     *
     * @return view
     */
    public View getCustomTitleView() {
        // Returns null until setCustomTitleView has accepted a non-null view.
        return mCustomTitleView;
    }

}
