/*
 * Fills the market-guess history list, one row per DapanHistoryItem, showing the date, points and
 * the odds and correct rate for both rise and fall. Each row is coloured by the item's direction:
 * the chosen side takes the up or down colour and shows its icon, while the other side is greyed
 * out. Four colours are read from resources once and cached for all later rows.
 */
package com.wellebex.winner.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;

/**
 * 大盘竞猜历史记录adapter
 */
public class HistoryRecordAdapter extends BaseListAdapter<DapanHistoryItem>
{
    /**
     * Cache filled on the first getView: index 0 is the auxiliary text colour, 1 the divider
     * colour, 2 the up colour and 3 the down colour, so the Resources lookups happen once per
     * adapter.
     */
    private int[] colors;
    
    public HistoryRecordAdapter(Context context)
    {
        super(context);
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as is; a new one is inflated without a parent, leaving the list
        // to attach it.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.play_dapan_histroy_record_list_item, null);

        // Views are looked up on every call, with no holder stored on the row. Each of the three
        // branches below sets the same full set of colours, visibilities and backgrounds, so a
        // recycled row never keeps the styling of the item it showed before.
        TextView dateView = (TextView)convertView.findViewById(R.id.record_date);
        TextView integralView = (TextView)convertView.findViewById(R.id.record_integral);
        TextView oddsView1 = (TextView)convertView.findViewById(R.id.record_rise_odds);
        TextView rateView1 = (TextView)convertView.findViewById(R.id.record_rise_rate);
        ImageView riseImg = (ImageView)convertView.findViewById(R.id.record_rise_img);
        View riseLine = convertView.findViewById(R.id.record_rise_line);
        TextView oddsView2 = (TextView)convertView.findViewById(R.id.record_fell_odds);
        TextView rateView2 = (TextView)convertView.findViewById(R.id.record_fell_rate);
        ImageView fellImg = (ImageView)convertView.findViewById(R.id.record_fell_img);
        View fellLine = convertView.findViewById(R.id.record_fell_line);
        
        // label1 to label4 decorate the rise column and label11 to label41 the fall column; label2
        // and label21 are styled by background colour, the others by text colour.
        TextView label1 = (TextView)convertView.findViewById(R.id.record_rise_label1);
        View label2 = convertView.findViewById(R.id.record_rise_label2);
        TextView label3 = (TextView)convertView.findViewById(R.id.record_rise_label3);
        TextView label4 = (TextView)convertView.findViewById(R.id.record_rise_label4);
        
        TextView label11 = (TextView)convertView.findViewById(R.id.record_fell_label1);
        View label21 = convertView.findViewById(R.id.record_fell_label2);
        TextView label31 = (TextView)convertView.findViewById(R.id.record_fell_label3);
        TextView label41 = (TextView)convertView.findViewById(R.id.record_fell_label4);
        
        DapanHistoryItem item = getItem(position);
        dateView.setText(item.getDate());
        integralView.setText(item.getIntegral());
        oddsView1.setText(item.getRiseOdds());
        rateView1.setText(item.getRiseRate());
        oddsView2.setText(item.getFellOdds());
        rateView2.setText(item.getFellRate());
        
        if (colors == null)
        {
            colors = new int[4];
            colors[0] = context.getResources().getColor(R.color.auxiliary_textcolor);
            colors[1] = context.getResources().getColor(R.color.divider_line_color);
            colors[2] = context.getResources().getColor(R.color.stock_up_color);
            colors[3] = context.getResources().getColor(R.color.stock_down_color);
        }
        String direction = item.getDirection();
        // color and bkcolor start as the neutral text and divider colours; only a rise or fall
        // pick replaces color.
        int color = colors[0];
        int bkcolor = colors[1];
        // Fall pick: the date, fall texts, fall labels and fall line use the down colour with the
        // fall icon shown, while the rise side is greyed, its icon hidden and its line drawn in
        // the divider colour.
        if (direction.equals("0"))//跌
        {
            color = colors[3];
            
            dateView.setTextColor(color);
            
            oddsView1.setTextColor(colors[0]);
            rateView1.setTextColor(colors[0]);
            riseImg.setVisibility(View.GONE);
            riseLine.setBackgroundColor(bkcolor);
            label1.setTextColor(colors[0]);
            label2.setBackgroundColor(colors[0]);
            label3.setTextColor(colors[0]);
            label4.setTextColor(colors[0]);
            
            oddsView2.setTextColor(color);
            rateView2.setTextColor(color);
            fellImg.setVisibility(View.VISIBLE);
            fellLine.setBackgroundColor(color);
            label11.setTextColor(color);
            label21.setBackgroundColor(color);
            label31.setTextColor(color);
            label41.setTextColor(color);
        }
        else if (direction.equals("1"))//涨
        {
            // Rise pick mirrors the fall case: the up colour goes to the date, rise texts, rise
            // labels and rise line, and the fall side is greyed with its icon hidden.
            color = colors[2];
            
            dateView.setTextColor(color);
            
            oddsView1.setTextColor(color);
            rateView1.setTextColor(color);
            riseImg.setVisibility(View.VISIBLE);
            riseLine.setBackgroundColor(color);
            label1.setTextColor(color);
            label2.setBackgroundColor(color);
            label3.setTextColor(color);
            label4.setTextColor(color);
            
            oddsView2.setTextColor(colors[0]);
            rateView2.setTextColor(colors[0]);
            fellImg.setVisibility(View.GONE);
            fellLine.setBackgroundColor(bkcolor);
            label11.setTextColor(colors[0]);
            label21.setBackgroundColor(colors[0]);
            label31.setTextColor(colors[0]);
            label41.setTextColor(colors[0]);
        }
        else //未选择
        {
            // Any other direction, such as an empty string, keeps both columns in the neutral
            // colour, hides both icons and draws both lines in the divider colour.
            dateView.setTextColor(color);
            
            oddsView1.setTextColor(color);
            rateView1.setTextColor(color);
            riseImg.setVisibility(View.GONE);
            riseLine.setBackgroundColor(bkcolor);
            label1.setTextColor(color);
            label2.setBackgroundColor(color);
            label3.setTextColor(color);
            label4.setTextColor(color);
            
            oddsView2.setTextColor(color);
            rateView2.setTextColor(color);
            fellImg.setVisibility(View.GONE);
            fellLine.setBackgroundColor(bkcolor);
            label11.setTextColor(color);
            label21.setBackgroundColor(color);
            label31.setTextColor(color);
            label41.setTextColor(color);
        }
        
        return convertView;
    }
}
