/*
 * Variant of the ShowType1View card that uses the item_home_type3 layout and a green background,
 * with a digest line in place of the parent's user info section. Its initViews and setData follow
 * the parent's sequence but call this class's private inflateLayout and bindUserInfo.
 */
package com.wellebex.winner.home.fragment.view.style;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.packet.web.homenative.model.HomeItemCategoryData;
import com.wellebex.winner.packet.web.homenative.model.ShowType1_5Data;
import com.wellebex.winner.tools.WinnerUtils;

public class ShowType3View extends ShowType1View {
    /**
     * Assigned during the super constructor through initViews, so it must keep no field
     * initialiser, or it would be reset to null afterwards.
     */
    private TextView digestView;

    public ShowType3View(Context context) {
        super(context);
    }

    public ShowType3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(final int position, final HomeItemCategoryData parentCategory, final ShowType1_5Data data,
            final HomeItemCategoryData previousCategory) {
        this.data = data;
        this.parentCategory = parentCategory;
        this.previousCategory = previousCategory;

        bindUserInfo();
        bindContent();
        bindCategory();
        bindComment();
        bindStockList();
    }

    @Override
    protected void initViews() {
        inflateLayout();
        bindContentViews();
        bindCategoryViews();
        bindCommentViews();
        bindStockViews();

        // The green background is set once, when the view is built, and is not changed by setData.
        this.setBackgroundColor(this.getResources().getColor(R.color.green));
    }

    private void inflateLayout() {
        // The static View.inflate attaches the layout to this view, just as the parent's
        // LayoutInflater call does.
        rootView = inflate(context, R.layout.item_home_type3, this);
        digestView = (TextView) rootView.findViewById(R.id.digest);
    }

    /**
     * This private method hides the parent's version rather than overriding it. It shows the
     * digest, or hides the line when the digest is blank.
     */
    private void bindUserInfo() {

        if (WinnerUtils.isBlankString(data.getDigest())) {
            digestView.setVisibility(View.GONE);
        } else {
            digestView.setVisibility(View.VISIBLE);
            digestView.setText(data.getDigest());
        }
    }
}
