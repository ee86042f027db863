/*
 * Shows channel categories as expandable groups with their channels as children. A group's icon
 * URL passes through ChannelImageCache, which may swap it for a cached local file, and is loaded
 * with Picasso using the cache's callback. Each child's add button carries its ChannelItem as its
 * tag; a click removes that item from the group whose id matches, hands it to the removal
 * listener, and refreshes. addChannel puts an item back into its group in sort order. Groups are
 * null until setGroups, so only getGroupCount tolerates that state.
 */
package com.wellebex.winner.packet.web.homenative.model.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 频道分类适配器
 * 
 */
public class ChannelCategoryAdapter extends BaseExpandableListAdapter {

	/**
	 * 频道类型
	 */
	private final String CHANNEL_TYPE = "channel_category";

	/**
	 * 上下文对象
	 */
	private Context context;

	/**
	 * 频道分类组列表
	 */
	private List<ChannelCategory> groups;

	/**
	 * 频道图片缓存
	 */
	private ChannelImageCache imageCache;

	/**
	 * 删除事件句柄
	 */
	private OnChannelRemovedListener removeListener;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param view
	 */
	public ChannelCategoryAdapter(Context context, View view) {
		this.context = context;
		// The channel type names the cache subdirectory, and the view supplies the context and the
		// thread for delayed retries.
		this.imageCache = new ChannelImageCache(CHANNEL_TYPE, view);
	}

	/**
	 * 获取分组列表
	 * 
	 * @return
	 */
	public List<ChannelCategory> getGroups() {
		return groups;
	}

	/**
	 * 设置分组数据
	 * 
	 * @param groups
	 */
	public void setGroups(List<ChannelCategory> groups) {
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		// Null groups, before setGroups or after clearGroups, show an empty list.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Group 2, child 5 gives 2005; ids stay distinct only while a group holds fewer than 1000
		// children.
		return groupPosition * 1000 + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids come from positions, which shift when channels are removed or added.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		GroupViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_category_expand_group, null);
			convertView.setEnabled(false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.category_icon_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.category_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// 设置分组图标
		String bg = groups.get(groupPosition).getDescription();
		// Returns a file URL when a cached copy exists, otherwise the description unchanged; the
		// description must not be null, since trim is called on the result.
		String imageURL = imageCache.resolveImageUrl(bg);
		if (imageURL.trim().length() != 0) {
			// The callback saves a downloaded image on success and retries after a delay on error.
			Picasso.with(context).load(imageURL).into(holder.iconView, imageCache.newLoadCallback(holder.iconView, imageURL));
		} else {
			// Cancelling stops an earlier request on this recycled view from filling it with
			// another group's icon.
			Picasso.with(context).cancelRequest(holder.iconView);
			holder.iconView.setImageDrawable(null);
			holder.iconView.setBackgroundColor(0xFFF6F6F8);
		}
		// 设置分组名称
		holder.nameView.setText(groups.get(groupPosition).getName());
		// 返回ItemView对象
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChannelItem item = groups.get(groupPosition).getItems().get(childPosition);

		// 设置视图持有者
		ChildViewHolder holder = null;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_category_expand_group_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
			holder.bubbleView = (TextView) convertView.findViewById(R.id.bubble_tv);
			holder.describeView = (TextView) convertView.findViewById(R.id.describe_tv);
			holder.addButton = (ImageView) convertView.findViewById(R.id.add_to_my_btn);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// 设置频道名称
		holder.nameView.setText(item.getName());

		// 设置气泡文本
		if (!WinnerUtils.isBlankString(item.getBubble())) {
			holder.bubbleView.setVisibility(View.VISIBLE);
			holder.bubbleView.setText(item.getBubble());
		} else {
			holder.bubbleView.setVisibility(View.GONE);
		}

		// 设置频道描述
		holder.describeView.setText(item.getDescription());

		// 设置按钮点击事件
		holder.addButton.setOnClickListener(clickListener);
		// The shared click listener reads the channel from this tag.
		holder.addButton.setTag(item);

		// 返回列表元素图
		return convertView;
	}

	/**
	 * 添加按钮
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ChannelItem item = (ChannelItem) view.getTag();
			if (item != null) {
				// 获取频道分组和频道顺序
				int channelGroup = item.getGroupId();
				int channelOrder = item.getSortOrder();
				// 遍历所有分组数据
				for (int i = 0; i < groups.size(); i++) {
					// 不是频道分组,跳过此分组
					if (groups.get(i).getId() != channelGroup)
						continue;
					// 获取频道分组数据
					List<ChannelItem> items = groups.get(i).getItems();
					// 循环查找频道数据并移除
					for (int j = 0; j < items.size(); j++) {
						// 查找到指定频道
						if (items.get(j).getSortOrder() == channelOrder) {
							// 移除在分组中的频道,调用删除事件句柄
							removeListener.onChannelRemoved(items.remove(j));
							// 通知更新列表
							notifyDataSetChanged();
							// Stops scanning after one removal, since the list indices have
							// shifted.
							break;
						}
					}
				}
			}
		}
	};

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 分组视图持有者
	 */
	class GroupViewHolder {
		ImageView iconView;
		TextView nameView;
	}

	class ChildViewHolder {
		TextView nameView;
		TextView bubbleView;
		TextView describeView;
		ImageView addButton;
	}

	/**
	 * 设置删除事件句柄
	 * 
	 * @param onChannelRemovedListener
	 */
	public void setOnChannelRemovedListener(OnChannelRemovedListener onChannelRemovedListener) {
		this.removeListener = onChannelRemovedListener;
	}

	/**
	 * 移除事件句柄
	 * 
	 */
	public interface OnChannelRemovedListener {

		/**
		 * 移除事件处理
		 * 
		 * @param item
		 */
		void onChannelRemoved(ChannelItem item);

	}

	/**
	 * 添加新频道
	 * 
	 * @param item
	 */
	public void addChannel(ChannelItem item) {
		// 获取频道分组和频道顺序
		int channelGroup = item.getGroupId();
		int channelOrder = item.getSortOrder();
		// 遍历所有分组数据
		for (int i = 0; i < groups.size(); i++) {
			// 不是频道分组,跳过此分组
			if (groups.get(i).getId() != channelGroup)
				continue;
			// 获取频道分组数据
			List<ChannelItem> items = groups.get(i).getItems();

			// 按频道排序重新添加频道,频道不能乱序
			int order = 0;
			// Chooses the insert index. Empty list gives 0; one item gives 1 if its order is
			// lower, else 0; otherwise past the end if the last order is lower, else the first gap
			// strictly between two orders. With orders 2, 5, 9: 7 goes to index 2, 12 to index 3,
			// and 1 (or an equal value such as 5, which fits no gap) stays at 0.
			if (items.size() != 0) {
				if (items.size() == 1) { // 1个元素时,确定位置
					order = items.get(0).getSortOrder() < channelOrder ? 1 : 0;
				} else {
					if (items.get(items.size() - 1).getSortOrder() < channelOrder) {
						order = items.size();
					} else {
						for (int j = 0; j < items.size() - 1; j++) {
							if (channelOrder > items.get(j).getSortOrder() && channelOrder < items.get(j + 1).getSortOrder()) {
								order = j + 1;
								break;
							}
						}
					}
				}
			}

			// 向频道分类添加新频道项
			items.add(order, item);
			// 通知更新列表
			notifyDataSetChanged();
			// Only the first group with a matching id receives the item.
			break;
		}
	}

	/**
	 * 清空组数据
	 */
	public void clearGroups() {
		// No refresh is triggered here; the next redraw shows zero groups.
		groups = null;
	}

}
