/*
 * Shows image folders in a popup list through ImageDirAdapter and forwards the tapped folder to a
 * DirSelectListener. The constructor wires the list, adapter and touch handling. setListener may
 * be called afterwards, because the adapter callback reads listener only at click time.
 */
package com.wellebex.winner.imagechooser;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wellebex.hsnet.maidanbao.R;

import java.util.List;

public class ImageDirPopupWindow extends PopupWindow
{

	protected View contentView;
	protected Context context;
	private DirSelectListener listener;
	private ListView listView;
	protected List<ImageItem> folders;

	@SuppressWarnings("deprecation")
	public ImageDirPopupWindow(int width, int height, List<ImageItem> folders, View contentView)
	{
		super(contentView, width, height);
		this.contentView = contentView;
		this.context = contentView.getContext();
		// Stores the caller's list; both the adapter and the click lookup below read this field.
		if (this.folders == null)
		{
			this.folders = folders;
		}
		
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		// 设置点击窗口外边窗口消失
		this.setTouchInterceptor(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// A touch outside the popup dismisses it and is consumed.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					ImageDirPopupWindow.this.dismiss();
					return true;
				}
				return false;
			}
		});
		listView = (ListView) this.contentView.findViewById(R.id.id_list_dir);
		ImageDirAdapter adapter = new ImageDirAdapter(context);
		adapter.setItems(this.folders);
		listView.setAdapter(adapter);
		
		adapter.setListener(new ImageDirAdapter.DirItemClickListener()
		{
			public void onItemClick(int positon)
			{
				if(listener!=null){
					// Adapter positions index the same folders list, so get(positon) returns the
					// tapped folder; nothing happens until a listener is set.
					listener.selected(ImageDirPopupWindow.this.folders.get(positon));
				}
			}
        });
	}

	public void setListener(DirSelectListener listener)
	{
		this.listener = listener;
	}
	
	public static interface DirSelectListener{
		public void selected(ImageItem folder);
	}
	
}
