/*
 * Adapts a list of image paths for a grid capped at maxImages cells (9 by default), loading each
 * image with Picasso. When the adapter is editable, each cell also shows a delete button. A fixed
 * placeholder string stands for an add cell: ensureAddPlaceholder appends it in edit mode and
 * isAddPlaceholder tests a position for it. getItems returns copyItems() with one placeholder
 * occurrence removed, cut down to the cap.
 */
package com.wellebex.winner.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 直播的九宫格图片适配器,可编辑时显示每格图片的删除按钮,并可追加一个添加按钮占位项.
 */
public class ImageGridAdapter extends BaseListAdapter<String> {
	
	// 表示数据项是一个添加位置按钮
	private final String addPlaceholder="res://2130837998";

	private boolean editable;

	private int addPosition;
	
	private int maxImages=9;

	public ImageGridAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// Items past maxImages are not shown; for example, 12 paths with the default cap give 9
		// cells.
		int count=super.getCount();
		if (count>maxImages){
			count=maxImages;
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.live_images_grid_item, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(com.wellebex.quotationbase.R.id.icon);
		View deleteBtn=convertView.findViewById(R.id.icon_delete);
		if(editable){
			deleteBtn.setVisibility(View.VISIBLE);
			deleteBtn.setOnClickListener(deleteListener);
		}else{
			deleteBtn.setVisibility(View.GONE);
		}
		// The position tag is set even when the button is hidden, so a recycled view always
		// carries its current position for deleteListener.
		deleteBtn.setTag(position);
		
		String path=getItem(position);
		// Network URLs, including https ones, get a size query appended (x.jpg becomes
		// x.jpg?w=100&h=100) and use Picasso's memory cache. Both local branches skip that cache.
		if (path.startsWith("http")) {	// 网络URL
			path+="?w=100&h=100";
			Picasso.with(context).load(path).into(icon);
		} else if(!path.startsWith("file:///")){ // 不是以file:///开头的则为本地路径
			if(path.startsWith("/")){
				path="file://"+path;
			}else{
				path="file:///"+path;
			}
			Picasso.with(context).load(path).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(icon);
		} else {
			Picasso.with(context).load(path).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(icon);
		}
		
		return convertView;
	}
	
	private View.OnClickListener deleteListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position=(Integer)v.getTag();
			removeItem(position);
			// The refresh is posted so that it runs after the click handler has returned.
			v.post(new Runnable() {
				public void run() {
					notifyDataSetChanged();
				}
			});
		}
	};

	public void setAddPosition(int addPosition){
		this.addPosition=addPosition;
	}
	
	public int getAddPosition() {
		return addPosition;
	}
	
	public void setEditable(boolean isEditable){
		this.editable=isEditable;
	}
	
	public void ensureAddPlaceholder(final boolean isEdit){
		if(isEdit){
			List<String> items=getItems();
			if(items==null||!items.contains(addPlaceholder))
				addItem(addPlaceholder);
		}
	}
	
	public boolean isAddPlaceholder(int position){
		return addPlaceholder.equals(getItem(position));
	}

	@Override
	public List<String> getItems() {
		List<String> dirtyItems=copyItems();
		List<String> proper=dirtyItems;
		if(dirtyItems!=null){
			dirtyItems.remove(addPlaceholder);
			// With a cap of 9 and 10 real paths, subList(0, 9) drops the tenth; exactly 9 paths
			// give a sublist of the same length.
			if(dirtyItems.size()>=maxImages){
				proper= dirtyItems.subList(0, maxImages);
				
			}
		}
		return proper;
	}

	public void setMaxImages(int maxImages) {
		this.maxImages = maxImages;
	}
}
