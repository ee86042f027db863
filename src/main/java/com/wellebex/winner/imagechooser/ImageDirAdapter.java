/*
 * Binds each folder ImageItem to a list row showing its cover image, folder name and image count,
 * and reports row taps by position to a DirItemClickListener.
 */
package com.wellebex.winner.imagechooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.imagechooser.utils.ImageLoader;

public class ImageDirAdapter extends BaseListAdapter
{

	private DirItemClickListener listener;
	
	public ImageDirAdapter(Context context)
	{
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// The click listener is attached once per inflated row; recycled rows keep it and only
			// their tag changes.
			convertView = LayoutInflater.from(context).inflate(R.layout.image_dir_list_item, null);
			convertView.setOnClickListener(itemClickListener);
		}
		ImageView viewImage = (ImageView) convertView.findViewById(R.id.item_image);
		TextView viewText = (TextView) convertView.findViewById(R.id.item_text);
		TextView viewNumber = (TextView) convertView.findViewById(R.id.item_number);
		ImageItem item = (ImageItem) getItem(position);
		
		// Loads the folder's cover image from getTitle through the same ImageLoader.getInstance
		// call the grid adapter uses.
		ImageLoader imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		imageLoader.loadImage(item.getTitle(), viewImage);
		
		viewText.setText(item.getFileName());
		viewNumber.setText(item.getIndex() + "张");
		
		// itemClickListener reads this position tag, so it must be reset on every bind of a
		// recycled row.
		convertView.setTag(position);
		return convertView;
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// The tag is the Integer position set in getView.
			int positon = (Integer)v.getTag();
			if(listener!=null){
				listener.onItemClick(positon);
			}
		}
	};
	
	public void setListener(DirItemClickListener listener)
	{
		this.listener = listener;
	}
	
	public static interface DirItemClickListener{
		public void onItemClick(int positon);
	}
}
