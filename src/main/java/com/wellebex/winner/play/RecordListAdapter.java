/*
 * Adapts a list of DapanRecordItem to rows of the record list layout. Each getView reuses a
 * recycled row when one is given, wraps it in a new PlayDapanHolder and binds the item at that
 * position, so all mapping from fields to views lives in the holder.
 */
package com.wellebex.winner.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;

/**
 * 大盘竞猜记录adapter
 */
public class RecordListAdapter extends BaseListAdapter<DapanRecordItem>
{
    public RecordListAdapter(Context context)
    {
        super(context);
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.play_dapan_record_list_item, null);
        
        // A new holder is built on every call rather than stored on the row, so it is created
        // again each time a row is bound.
        PlayDapanHolder holder = new PlayDapanHolder(convertView);
        holder.bind(getItem(position));
        return convertView;
    }

}
