/*
 * Adapter for the full strategy list on the settings screen. The constructor builds a fixed list
 * of items from a fixed id string. Each bound row shows the name and description, and an add
 * button whose label and Boolean tag depend on whether StrategyManager has the strategy on the
 * home screen. Three click handlers, set once per holder, look up the row's current position when
 * clicked and pass the strategy id to the listener. A null listener makes every click a no-op.
 */
package com.wellebex.winner.trade.strategy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

import java.util.ArrayList;
import java.util.List;

public class StrategyListAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    /**
     * Filled once in the constructor and never replaced, so the row count is fixed for the
     * adapter's life.
     */
    private List<StrategyItem>      strategies;
    private StrategyActionListener listener;

    public StrategyListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        loadStrategies();
    }

    public void setListener(StrategyActionListener listener) {
        this.listener = listener;
    }

    private void loadStrategies() {
        // One item is built per parsed id, and the list keeps the order in which the ids come
        // back.
        List<String> strategyIds = StrategyManager.parseStrategyIds("8,7,4,9,11,12");
        strategies = new ArrayList<StrategyItem>();

        for (String strategyId : strategyIds) {
            StrategyItem item = StrategyManager.buildStrategyItem(strategyId);
            strategies.add(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final ListViewHolder holder = new ListViewHolder(
                inflater.inflate(R.layout.strategy_setting_list_item, viewGroup, false));
        holder.explainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not when the holder is created, so
                // a reused holder reports its current row. NO_POSITION, as during a pending layout
                // change, skips the click.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(strategies.get(holder.getAdapterPosition()).getStrategyId());
                }
            }
        });

        holder.setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    // Passes the tag that onBindViewHolder stored. True means the strategy is not
                    // yet on the home screen, so the click is a request to add it.
                    listener.onAddToggle(strategies.get(position).getStrategyId(),
                                         (Boolean) holder.setButton.getTag());
                }
            }
        });

        holder.handleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onHandleClick(strategies.get(holder.getAdapterPosition()).getStrategyId());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListViewHolder) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            listViewHolder.nameText.setText(strategies.get(position).getName());
            listViewHolder.illustrationText.setText(strategies.get(position).getDescription());

            // Home state is read fresh on every bind, so notifyDataSetChanged after a change
            // updates each button label and tag.
            boolean isOnHome = StrategyManager.isStrategyOnHome(strategies.get(position).getStrategyId());
            if (isOnHome) {
                listViewHolder.setButton.setText("已添加");
                // Example: if strategy "8" is already on the home screen, the button reads as
                // added and its tag is false, and the listener receives check=false when it is
                // clicked.
                listViewHolder.setButton.setTag(false);
            } else {
                listViewHolder.setButton.setText("+ 添加");
                listViewHolder.setButton.setTag(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        return strategies.size();
    }

    /**
     * Caches the five text views of one row so binding does not search the layout again.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView handleButton;
        private TextView setButton;
        private TextView explainText, illustrationText;

        public ListViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            setButton = (TextView) itemView.findViewById(R.id.set_tv);
            explainText = (TextView) itemView.findViewById(R.id.explain_tv);
            illustrationText = (TextView) itemView.findViewById(R.id.illustration_tv);
            handleButton = (TextView) itemView.findViewById(R.id.handle_tv);
        }
    }
}
