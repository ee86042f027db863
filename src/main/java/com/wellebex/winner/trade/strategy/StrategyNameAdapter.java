/*
 * Adapter that shows strategy names as tappable chips. The caller supplies the items through
 * setStrategies and a listener through setClickListener. Each chip passes the strategy id at its
 * current position to the listener. Background drawables alternate by position.
 */
package com.wellebex.winner.trade.strategy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

import java.util.List;

public class StrategyNameAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;

    /**
     * May be null until setStrategies runs, and getItemCount then reports zero rows.
     */
    private List<StrategyItem>       strategies;
    private StrategyClickListener listener;

    public void setClickListener(StrategyClickListener listener) {
        this.listener = listener;
    }

    public StrategyNameAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final NameViewHolder holder = new NameViewHolder(
                inflater.inflate(R.layout.home_strategy_item, viewGroup, false));
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the click when there is no listener or the holder has no current position.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onStrategyClick(strategies.get(holder.getAdapterPosition()).getStrategyId());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NameViewHolder) {
            NameViewHolder nameHolder = (NameViewHolder) holder;
            nameHolder.nameText.setText(strategies.get(position).getName());
            // Adding one makes odd positions take the second drawable. Position 0 gives 1, not
            // even, so the first background. Position 1 gives 2, even, so the alternate one.
            if ((position + 1) % 2 == 0) {
                nameHolder.nameText.setBackgroundResource(R.drawable.new_blue_cir_button_bg1);
            } else {
                nameHolder.nameText.setBackgroundResource(R.drawable.new_blue_cir_button_bg);
            }

        }
    }

    @Override
    public int getItemCount() {
        return strategies != null ? strategies.size() : 0;
    }

    /**
     * Only swaps the reference, so the caller must call a notify method for the rows to redraw.
     */
    public void setStrategies(List<StrategyItem> strategies) {
        this.strategies = strategies;
    }

    public static class NameViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        public NameViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.text);

        }
    }
}
