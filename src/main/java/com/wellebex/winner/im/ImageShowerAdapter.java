/*
 * Pager adapter over image address strings that shows each page as an ImageView filled by Picasso.
 */
package com.wellebex.winner.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellebex.winner.adapter.BasePagerAdapter;
import com.squareup.picasso.Picasso;

public class ImageShowerAdapter extends BasePagerAdapter<String> {

    public ImageShowerAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(View view, int position, View parent) {
        ImageView imageView = null;
        // With no view to reuse, a new full-size, center-cropped ImageView is built; otherwise the
        // given view is cast and reloaded.
        if(view == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) view;
        }
        String imageUrl = getItem(position);
        // Loading into a reused view makes Picasso cancel any earlier request for that view, so a
        // recycled page does not show an old image.
        Picasso.with(context).load(imageUrl).into(imageView);
        return imageView;
    }
}
