/*
 * Backs the list of the user's channels with a single row type. Outside edit mode a tap reports
 * the position to the click listener. A long press turns on edit mode, shows edit icons on
 * removable rows and starts a drag through ItemTouchHelper. In edit mode a tap removes any channel
 * not in the fixed set, and a move begun more than 100 ms after touch-down starts a drag. Drags
 * reorder the list given to setChannels in place, and both listeners must be set before the
 * matching gestures.
 */
package com.wellebex.winner.packet.web.homenative.model.channel;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

import java.util.List;

/**
 * 频道管理列表适配器
 * 
 */
public class ChannelManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
		ItemMoveListener {

	/**
	 * 我的频道布局
	 */
	public static final int TYPE_MY = 1;

	/**
	 * 拖拽延迟(毫秒)
	 */
	private static final long DRAG_DELAY_MS = 100;

	/**
	 * 频道列表
	 */
	private List<ChannelItem> channels;

	/**
	 * 上一次触摸时间
	 */
	private long lastTouchTime;

	/**
	 * 布局填充工具
	 */
	private LayoutInflater inflater;

	/**
	 * 是否编辑模式
	 */
	private boolean editMode;

	/**
	 * 拖动帮助对象
	 */
	private ItemTouchHelper itemTouchHelper;

	/**
	 * 删除事件句柄
	 */
	private OnRemoveListener removeListener;

	/**
	 * 点击事件句柄
	 */
	private OnItemClickListener itemClickListener;

	/**
	 * 获取是否处于编辑模式
	 * 
	 * @return
	 */
	public boolean getEditMode() {
		return editMode;
	}

	/** 固定频道编号,不可删除 */
	private final String fixedIds = ";8;12;13;15;";

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param itemTouchHelper
	 */
	public ChannelManagerAdapter(Context context, ItemTouchHelper itemTouchHelper) {
		inflater = LayoutInflater.from(context);
		this.itemTouchHelper = itemTouchHelper;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row uses one type, so the check in onCreateViewHolder always passes.
		return TYPE_MY;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		ChannelViewHolder holder = null;
		if (viewType == TYPE_MY) {
			View view = inflater.inflate(R.layout.channel_manager_item_my, parent, false);
			holder = new ChannelViewHolder(view);
			final ChannelViewHolder viewHolder = holder;

			// 单次点击事件
			holder.nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View itemView) {
					// Reads the position at click time, so it reflects any earlier moves or
					// removals.
					int pos = viewHolder.getAdapterPosition();
					if (editMode) {
						// Wrapping the id in semicolons matches whole ids only: id 8 finds ";8;"
						// but id 18 does not match.
						if (!fixedIds.contains(";" + channels.get(pos).getId() + ";")) {
							removeItem(viewHolder);
						}
					} else {
						itemClickListener.onItemClick(itemView, pos);
					}
				}
			});

			// 长按进入编辑模式并拖动
			holder.nameView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (!editMode) {
						// The parent passed here is the RecyclerView itself.
						enterEditMode((RecyclerView) parent);
					}
					// 拖动
					itemTouchHelper.startDrag(viewHolder);
					return true;
				}
			});
			// 延时拖动
			holder.nameView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (!editMode)
						return false;

					switch (MotionEventCompat.getActionMasked(event)) {
					// 手指按下
					case MotionEvent.ACTION_DOWN:
						lastTouchTime = System.currentTimeMillis();
						break;
					// 手指移动
					case MotionEvent.ACTION_MOVE:
						// Touch-down at time t and a move at t+150 ms start a drag, since 150
						// exceeds 100; a move at t+50 ms does not.
						if (System.currentTimeMillis() - lastTouchTime > DRAG_DELAY_MS) {
							itemTouchHelper.startDrag(viewHolder);
						}
						break;
					// 手指释放
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						lastTouchTime = 0;
						break;
					default:
						break;
					}
					// Returning false lets the click and long-click listeners still receive the
					// gesture.
					return false;
				}
			});
		}
		return holder;
	}

	/**
	 * 删除指定频道
	 * 
	 * @param holder
	 */
	private void removeItem(ChannelViewHolder holder) {
		int pos = holder.getAdapterPosition();
		// Guards against a position past the end after the list has shrunk.
		if (pos > channels.size() - 1)
			return;

		// The item is read before removal so the listener gets it afterwards.
		ChannelItem item = channels.get(pos);
		// 从列表中删除
		channels.remove(pos);
		// 通知界面更新
		notifyDataSetChanged();

		// 调用删除事件句柄
		removeListener.onRemove(item);
	}

	/**
	 * 设置删除事件句柄
	 * 
	 * @param listener
	 */
	public void setOnRemoveListener(OnRemoveListener listener) {
		this.removeListener = listener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ChannelViewHolder) {
			((ChannelViewHolder) holder).nameView.setText(channels.get(position).getName());

			// Fixed channels never show the edit icon, and no row shows it outside edit mode.
			if (editMode) {
				if (fixedIds.contains(";" + channels.get(position).getId() + ";")) {// 固定位置
					((ChannelViewHolder) holder).editIcon.setVisibility(View.INVISIBLE);
				} else {// 移动位置
					((ChannelViewHolder) holder).editIcon.setVisibility(View.VISIBLE);
				}
			} else { // 非编辑状态
				((ChannelViewHolder) holder).editIcon.setVisibility(View.INVISIBLE);
			}

		}
	}

	@Override
	public int getItemCount() {
		return channels == null ? 0 : channels.size();
	}

	/**
	 * 拖拽移动
	 */
	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// Moving from 1 to 3 in A, B, C, D, E removes B to give A, C, D, E, then inserts at 3 to
		// give A, C, D, B, E.
		ChannelItem item = channels.get(fromPosition);
		channels.remove(fromPosition);
		channels.add(toPosition, item);
		notifyItemMoved(fromPosition, toPosition);
	}

	/**
	 * 自定义ViewHolder
	 * 
	 * 
	 */
	class ChannelViewHolder extends RecyclerView.ViewHolder implements DragStateListener {

		private TextView nameView;
		private ImageView editIcon;

		public ChannelViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tv);
			editIcon = (ImageView) itemView.findViewById(R.id.img_edit);
		}

		@Override
		public void onItemSelected() {
		}

		@Override
		public void onItemReleased() {
		}

	}

	/**
	 * 进入编辑模式
	 * 
	 * @param rv
	 */
	private void enterEditMode(RecyclerView rv) {
		// The flag is set first so rows bound later also show their icons.
		editMode = true;
		// 显示编辑Icon
		int childCount = rv.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Each child's adapter position is used as the channel position. Rows not shown here pick up the icon
			// on their next bind through onBindViewHolder's editMode check.
			View child = rv.getChildAt(i);
			int pos = rv.getChildViewHolder(child).getAdapterPosition();
			// Rows without an adapter position are skipped before the list is indexed.
			if (pos == RecyclerView.NO_POSITION || fixedIds.contains(";" + channels.get(pos).getId() + ";")) {// 固定位置
				continue;
			} else {
				ImageView edit = (ImageView) child.findViewById(R.id.img_edit);
				if (edit != null) {
					edit.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 设置点击事件处理
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * 获取频道列表
	 * 
	 * @return
	 */
	public List<ChannelItem> getChannels() {
		return channels;
	}

	/**
	 * 设置频道
	 * 
	 * @param channels
	 */
	public void setChannels(List<ChannelItem> channels) {
		// The list reference is kept, so removals and moves made here change the caller's list; no
		// refresh is triggered.
		this.channels = channels;
	}

	public static interface OnItemClickListener {
		/**
		 * 点击事件处理
		 * 
		 * @param itemView
		 * @param position
		 */
		void onItemClick(View itemView, int position);
	}

	public static interface OnRemoveListener {
		/**
		 * 删除事件处理
		 * 
		 * @param item
		 */
		void onRemove(ChannelItem item);
	}

}
