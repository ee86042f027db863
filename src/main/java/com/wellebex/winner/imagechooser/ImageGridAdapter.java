/*
 * Backs the chooser grid, where each item is either the "user_camera" marker string, drawn as a
 * camera tile that starts a photo, or a File loaded through ImageLoader with a selected or
 * unselected badge. Taps toggle paths in selectedPaths, which the activity reads through
 * getSelectedPaths when the user confirms. Mode 3 keeps up to nine picks; every other mode keeps
 * one.
 */
package com.wellebex.winner.imagechooser;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.imagechooser.utils.ImageLoader;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.BitmapUtils;
import com.wellebex.winner.utils.CameraUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseListAdapter
{

	private CameraUtils cameraUtils;
	/**
	 * Selected file paths in tap order; getSelectedPaths returns this same list.
	 */
	public ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * Copied from the activity's type: 3 allows multiple picks, and any other value allows one.
	 */
	private int selectMode = 1;
	private String dirPath;
	private ImageSelectListener listener;

	public ImageGridAdapter(Context context, CameraUtils cameraUtils, int selectMode)
	{
		super(context);
		this.selectMode = selectMode;
		this.cameraUtils = cameraUtils;
	}

	public void setDirPath(String dirPath)
	{
		this.dirPath = dirPath;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.image_chooser_grid_item, null);
		}
		ImageView viewImage = (ImageView) convertView.findViewById(R.id.item_image);
		ImageButton selectKBtn = (ImageButton) convertView.findViewById(R.id.item_select);
		String path = "";
		// The marker check must come first, because the camera entry is a String while other items
		// are cast to File.
		if (getItem(position).equals("user_camera"))
		{
			path = (String) getItem(position);
			viewImage.setImageResource(R.drawable.camera);
			viewImage.setScaleType(ImageView.ScaleType.CENTER);
			// Each view property set in one branch is also set in the other, because recycled rows
			// may come from either kind of item.
			viewImage.setColorFilter(null);
			selectKBtn.setImageResource(R.drawable.transparent);
			viewImage.setBackgroundResource(R.color._f0f0f0);
		}
		else
		{
			path = ((File) getItem(position)).getPath();
			ImageLoader imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
			imageLoader.loadImage(path, viewImage);

			// Selected images get a semi-transparent black filter (alpha 0x77) and the selected
			// badge.
			if (selectedPaths.contains(path))
			{
				selectKBtn.setImageResource(R.drawable.pictures_selected);
				viewImage.setColorFilter(Color.parseColor("#77000000"));
			}
			else
			{
				selectKBtn.setImageResource(R.drawable.pictures_unselected);
				viewImage.setColorFilter(null);
			}
			viewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			selectKBtn.setBackgroundDrawable(null);
		}

		// 设置路径数据
		convertView.setTag(path);
		convertView.setOnClickListener(itemClickListener);
		return convertView;
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			String path = (String) v.getTag();
			if (path.equals("user_camera"))
			{
				// The captured photo is handled in the activity's onActivityResult through the
				// shared CameraUtils.
				cameraUtils.takePhoto();
			}
			else
			{
				// Files that BitmapUtils flags as invalid only show a toast and are not selected.
				if(BitmapUtils.isInvalidImage(path)){
					WinnerUtils.showToast("不支持的文件");
				}else{
					if (selectedPaths.contains(path))
					{
						selectedPaths.remove(path);
						if (listener != null)
						{
							listener.onSelectChanged(ImageGridAdapter.this, false, path);
						}
					}
					else
					{
						// Single-pick modes clear the list first, so a new tap replaces the
						// previous pick.
						if (selectMode != 3)
						{
							selectedPaths.clear();
						}
						// In mode 3 a tenth pick drops the oldest: with nine selected, index 0 is
						// removed before the add, so the size stays 9.
						if (selectedPaths.size() == 9)
						{
							selectedPaths.remove(0);
						}
						selectedPaths.add(path);
						if (listener != null)
						{
							listener.onSelectChanged(ImageGridAdapter.this, true, path);
						}
					}
					// Redraws the grid so badges and dimming match selectedPaths.
					notifyDataSetChanged();
				}
			}
		}
	};

	public List<String> getSelectedPaths()
	{
		return this.selectedPaths;
	}

	public void setListener(ImageSelectListener listener)
	{
		this.listener = listener;
	}

	public static interface ImageSelectListener
	{

		public void onSelectChanged(ImageGridAdapter adapter, boolean selected, String pathFile);

	}
}
