/*
 * Shows StrategyItem entries in a RecyclerView and lets the user reorder them by dragging and
 * select them for removal. A plain click reports the strategy id through
 * GridEditListener.onStrategyClick. A long click turns on edit mode, shows the edit icons and
 * starts a drag through the supplied ItemTouchHelper. In edit mode, clicks go to onStrategyChecked
 * instead, and onItemMove reorders the items list in place, so the new order can be read back
 * through getItems.
 */
package com.wellebex.winner.trade.strategy;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.packet.web.homenative.model.channel.DragStateListener;
import com.wellebex.winner.packet.web.homenative.model.channel.ItemMoveListener;

import java.util.List;

public class StrategySettingAdapter extends RecyclerView.Adapter implements
		ItemMoveListener {

	private List<StrategyItem> items;
	private android.support.v7.widget.helper.ItemTouchHelper touchHelper;
	private LayoutInflater inflater;
	private boolean editMode;
	private GridEditListener itemListener;
	/**
	 * Minimum time in milliseconds between ACTION_DOWN and an ACTION_MOVE on the title before a
	 * drag starts in edit mode.
	 */
	private static final long LONG_PRESS_DELAY_MS = 100;
	/**
	 * One field is shared by all holders; it is reset to 0 on UP or CANCEL.
	 */
	private long touchDownTime;

	public void setItemListener(GridEditListener listener) {
		itemListener = listener;
	}

	public StrategySettingAdapter(Context context,
			android.support.v7.widget.helper.ItemTouchHelper touchHelper) {
		inflater = LayoutInflater.from(context);
		this.touchHelper = touchHelper;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.strategy_setting_item, parent,
				false);
		final StrategyItemHolder holder = new StrategyItemHolder(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time rather than bind time, so it stays correct
				// after items move. NO_POSITION is skipped in the normal click path.
				int position = holder.getAdapterPosition();
				if (editMode)
					requestRemove(holder);
				else {
					if (itemListener != null && position != RecyclerView.NO_POSITION)
						itemListener.onStrategyClick(items.get(position)
								.getStrategyId());
				}
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Only the first long press switches to edit mode and notifies the listener. Later
				// long presses go straight to touchHelper.startDrag.
				if (!editMode) {
					// The cast relies on the parent passed to onCreateViewHolder being the
					// RecyclerView itself.
					RecyclerView listview = (RecyclerView) parent;
					showEditIcons(listview);
					if (itemListener != null)
						itemListener.onEditModeChanged(editMode);
				}
				touchHelper.startDrag(holder);
				return true;
			}
		});
		holder.titleView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// In edit mode, a touch held longer than the delay starts dragging the item
				if (editMode) {
					switch (MotionEventCompat.getActionMasked(event)) {

					case MotionEvent.ACTION_DOWN:
						touchDownTime = System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_MOVE:
						// For example, DOWN at t and MOVE at t+150 ms is past the 100 ms
						// threshold. Every later MOVE in the same gesture calls touchHelper.startDrag
						// again.
						if ((System.currentTimeMillis() - touchDownTime) > LONG_PRESS_DELAY_MS) {
							touchHelper.startDrag(holder);
						}
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						touchDownTime = 0;
						break;
					}
				}
				// Returning false lets the click and long-click listeners still receive the
				// events.
				return false;
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof StrategyItemHolder) {
			StrategyItemHolder holder = (StrategyItemHolder) viewHolder;
			holder.titleView.setText(items.get(position).getName());
			// The icon is set from editMode on every bind, so setEditMode(false) hides the icons
			// only on rows that are bound again, for example after notifyDataSetChanged.
			if (editMode)
				holder.editIcon.setVisibility(View.VISIBLE);
			else
				holder.editIcon.setVisibility(View.INVISIBLE);
		}
	}

	class StrategyItemHolder extends RecyclerView.ViewHolder implements
			DragStateListener {

		private TextView titleView;
		private ImageView editIcon;

		public StrategyItemHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.text);
			editIcon = (ImageView) itemView.findViewById(R.id.img_edit);
		}

		@Override
		public void onItemSelected() {
		}

		@Override
		public void onItemReleased() {
		}

	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	private void requestRemove(StrategyItemHolder holder) {
		int position = holder.getAdapterPosition();
		// The range check rejects NO_POSITION (-1) and stale positions. Removing the item is left
		// to the listener.
		if (position >= 0 && position <= (items.size() - 1)) {
			final StrategyItem item = items.get(position);
			if (itemListener != null) {
				itemListener.onStrategyChecked(item.getStrategyId());
			}
		}
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// Remove-then-insert moves a single item: moving 0 to 2 in [A, B, C] gives [B, C, A].
		// notifyItemMoved then animates the change without rebinding.
		final StrategyItem actor = items.get(fromPosition);
		items.remove(fromPosition);
		items.add(toPosition, actor);
		notifyItemMoved(fromPosition, toPosition);
	}

	/**
	 * Only rows attached at this moment are updated; rows bound later pick up editMode in
	 * onBindViewHolder.
	 */
	private void showEditIcons(RecyclerView listview) {
		editMode = true;
		int size = listview.getChildCount();
		for (int index = 0; index < size; index++) {
			View child = listview.getChildAt(index);
			ImageView editIcon = (ImageView) child
					.findViewById(R.id.img_edit);
			if (editIcon != null)
				editIcon.setVisibility(View.VISIBLE);
		}
	}

	public List<StrategyItem> getItems() {
		return items;
	}

	public void setItems(List<StrategyItem> items) {
		this.items = items;
	}

	/**
	 * Does not refresh the visible rows, so the caller must notify the adapter.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
}
