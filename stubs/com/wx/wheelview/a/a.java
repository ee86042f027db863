/*
 * Stand-in for the WheelView library's array adapter (com.wx.wheelview, served by no registry; the
 * callers name it by its short name): shows each item as its toString().
 */
package com.wx.wheelview.a;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class a<T> extends b<T> {
    protected final Context context;

    public a(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setText(String.valueOf(getItem(position)));
        return view;
    }
}
