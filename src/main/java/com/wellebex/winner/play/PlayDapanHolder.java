/*
 * Fills one row of a rise/fall guessing record from a DapanRecordItem. The constructor looks up
 * the child views once, and each bind call rewrites them, so one holder can be reused for many
 * items. The status colour, result icon, guessed direction, odds and income are each chosen from
 * string codes on the item. A static colour table is shared by all holders, and whether income
 * shows its sign is holder state kept between binds.
 */
package com.wellebex.winner.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.utils.NumberFormatter;

public class PlayDapanHolder {
    private View statusTagView;
    private TextView dateView;
    private ImageView statusIconView;
    private TextView statusView;
    private TextView guessView;
    private TextView oddsView;
    private TextView incomeView;
    private TextView incomeLabelView;

    /**
     * bind sets this to false through setIncomeLabel for not-started and in-progress items, and
     * nothing in bind sets it back. A reused holder therefore keeps the unsigned form until a
     * caller passes true to setIncomeLabel.
     */
    private boolean showSign = true;

    public PlayDapanHolder(View view) {
        this.statusTagView = view.findViewById(R.id.play_dapan_status_tag);
        this.dateView = (TextView) view.findViewById(R.id.play_dapan_date);
        this.statusIconView = (ImageView) view.findViewById(R.id.play_dapan_status_icon);
        this.statusView = (TextView) view.findViewById(R.id.play_dapan_status);
        this.guessView = (TextView) view.findViewById(R.id.play_dapan_guess);
        this.oddsView = (TextView) view.findViewById(R.id.play_dapan_odds);
        this.incomeView = (TextView) view.findViewById(R.id.play_dapan_income);
        this.incomeLabelView = (TextView) view.findViewById(R.id.play_dapan_income_label);

        // The table is static, so only the first holder fills it from its resources. Index 0 is
        // neutral, 1 is rise, 2 is fall and 3 is pending, matching the indexes bind uses.
        if (colors == null) {
            colors = new int[4];

            // 平、无数据
            colors[0] = statusTagView.getResources().getColor(R.color.divider_line_color);
            // 涨
            colors[1] = statusTagView.getResources().getColor(R.color.stock_up_color);
            // 跌
            colors[2] = statusTagView.getResources().getColor(R.color.stock_down_color);
            // 未开始、进行中
            colors[3] = statusTagView.getResources().getColor(R.color.earthy_yellow);
        }
    }

    public void bind(DapanRecordItem item) {
        // A null item blanks every field to "--" with the neutral tag colour. Text colours and the
        // income label keep whatever the previous bind set.
        if (item == null) {
            statusTagView.setBackgroundColor(colors[0]);
            dateView.setText("--");
            statusIconView.setImageBitmap(null);
            statusView.setText("--");
            guessView.setText("--");
            oddsView.setText("--");
            incomeView.setText("--");
        } else {
            // 状态颜色
            String type = item.getType();
            // equals is called on type, status and direction, so each must be non-null for a
            // non-null item. Types "-3" and "-2" share the pending colour and switch the label to
            // unsigned stake mode. Any code not listed gets the neutral display.
            if (type.equals("-3")) {
                statusTagView.setBackgroundColor(colors[3]);
                statusView.setTextColor(colors[3]);
                statusView.setText("未开始");

                setIncomeLabel("押注", false);
            } else if (type.equals("-2")) {
                statusTagView.setBackgroundColor(colors[3]);
                statusView.setTextColor(colors[3]);
                statusView.setText("进行中");

                setIncomeLabel("押注", false);
            } else if (type.equals("0")) {
                statusTagView.setBackgroundColor(colors[2]);
                statusView.setTextColor(colors[2]);
                statusView.setText("跌");

            } else if (type.equals("1")) {
                statusTagView.setBackgroundColor(colors[1]);
                statusView.setTextColor(colors[1]);
                statusView.setText("涨");
            } else {
                statusTagView.setBackgroundColor(colors[0]);
                statusView.setTextColor(colors[0]);
                statusView.setText("平");
            }

            // 日期
            dateView.setText(item.getPeriod());


            // 状态icon
            String status = item.getStatus();
            // Status "-1", "0" and "1" pick the waiting, failed and success drawables; any other
            // value clears the icon.
            if (status.equals("-1")) {
                statusIconView.setImageResource(R.drawable.dapan_game_waiting);
            } else if (status.equals("0")) {
                statusIconView.setImageResource(R.drawable.dapan_game_failed);
            } else if (status.equals("1")) {
                statusIconView.setImageResource(R.drawable.dapan_game_success);
            } else {
                statusIconView.setImageBitmap(null);
            }

            // 投注方向
            String direction = item.getDirection();
            if (direction.equals("0")) {
                guessView.setText("跌");
                guessView.setTextColor(colors[2]);
            } else if (direction.equals("1")) {
                guessView.setText("涨");
                guessView.setTextColor(colors[1]);
            } else {
                guessView.setText("--");
                guessView.setTextColor(colors[0]);
            }

            // 赔率
            oddsView.setText(NumberFormatter.formatPrecision(item.getOdds(), 2));


            String integral = item.getIntegral();
            // With signs shown, the colour follows the text: "--" uses the main text colour,
            // "-3.5" the fall colour and "12" the rise colour. Without signs every minus is
            // removed, so "-3.5" shows as "3.5" and the text colour stays as it was.
            if (showSign) {
                incomeView.setText(integral);
                if (integral.equals("--")) {
                    incomeView.setTextColor(incomeView.getResources().getColor(R.color.main_textcolor));
                } else if (integral.startsWith("-")) {
                    incomeView.setTextColor(incomeView.getResources().getColor(R.color.stock_down_color));
                } else {
                    incomeView.setTextColor(incomeView.getResources().getColor(R.color.stock_up_color));
                }
            } else {
                integral = integral.replace("-", "");
                incomeView.setText(integral);
            }
        }

    }

    public TextView getDateView() {
        return dateView;
    }

    /**
     * Both values apply from this call on, including the rest of a bind already in progress.
     */
    public void setIncomeLabel(String label, boolean showSign) {
        this.incomeLabelView.setText(label);
        this.showSign = showSign;
    }

    private static int[] colors;
}
