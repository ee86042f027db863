/*
 * Adapts a list or array of Emojicon items to views inflated from emojicon_item, showing each
 * item's emoji text in an EmojiconTextView and reusing recycled views through a ViewHolder.
 */
package com.wellebex.winner.emojicon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.emojicon.emoji.Emojicon;

import java.util.List;

/**
 * Emoticons adapter
 */
class EmojiconAdapter extends ArrayAdapter<Emojicon> {
   public EmojiconAdapter(Context context, List<Emojicon> data) {
	    super(context, R.layout.emojicon_item, data);
   }

    public EmojiconAdapter(Context context, Emojicon[] data) {
        super(context, R.layout.emojicon_item, data);
    }

    /**
     * Caches the looked-up text view in the view's tag, so recycled views skip findViewById.
     */
    static class ViewHolder {
        EmojiconTextView text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        if (convertView == null) {
            v = View.inflate(getContext(), R.layout.emojicon_item, null);
            holder = new ViewHolder();
            holder.text = (EmojiconTextView) v.findViewById(R.id.emojicon_icon);
            v.setTag(holder);
        } else {
            // A recycled view must carry a ViewHolder tag; a view not built by this adapter would
            // fail the cast.
            holder = (ViewHolder) v.getTag();
        }
        Emojicon emojicon = getItem(position);
        // A null element in the data would throw here.
        holder.text.setText(emojicon.getEmojiText());
        return v;
    }
}
