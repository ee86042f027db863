/*
 * Lets the user pick images from the device and returns them as base64 JSON, or passes one on to
 * cropping. A background thread queries MediaStore for JPEG and PNG files and groups them by
 * parent folder. It then posts to mHandler, which fills the grid from the largest folder, with a
 * camera entry in front, and builds the folder popup. The "type" extra picks what confirming does:
 * 1 crops the first selected image, 2 returns one base64 image, and 3 returns a JSON array of all
 * selected images. Camera and crop results come back through onActivityResult, which reads
 * cameraUtils and tmpPhotoUri set earlier.
 */
package com.wellebex.winner.imagechooser;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.browser.JsFunction;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.tools.FileUtils;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.BitmapUtils;
import com.wellebex.winner.utils.CameraUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * 图片选择
 */
public class ImageChooserActivity extends AbstractActivity implements ImageDirPopupWindow.DirSelectListener
{

	private GridView mGirdView;
	/**
	 * Folders already seen during the scan, so each folder is listed and counted once.
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();
	/**
	 * One entry per folder holding at least one matching file; the folder popup shows this list.
	 */
	private List<ImageItem> mImageFloders = new ArrayList<ImageItem>();
	/**
	 * Sum of the image counts of every listed folder; data2View shows it beside the grid.
	 */
	private int totalCount = 0;
	/**
	 * Largest folder size seen so far; mImgDir holds that folder, and it becomes the first grid
	 * shown.
	 */
	private int mPicsSize;
	private File mImgDir;
	/**
	 * Grid items mix the String "user_camera" and File objects, hence the Object element type.
	 */
	private ArrayList<Object> mImgs;
	private int mScreenHeight;
	private TextView mChooseDir;
	private TextView mImageCount;
	private RelativeLayout mDirLayout;
	private ImageDirPopupWindow mListImageDirPopupWindow;
	/**
	 * Confirm mode read from the "type" extra; 1 is used when the extra is absent.
	 */
	private int type = 1;
	private CameraUtils cameraUtils;
	/**
	 * Crop output destination; it is set before cropImage and read back when IMAGE_REQUEST_CODE
	 * returns.
	 */
	private Uri tmpPhotoUri = null;
	/**
	 * When false, the camera and crop paths return an empty string in place of base64 data.
	 */
	private boolean base64 = true;

	/**
	 * Runs the same three type branches as onHeaderClick when the view with id ok_button is
	 * clicked.
	 */
	private View.OnClickListener listener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			if (view.getId() == R.id.ok_button)
			{
				List<String> list = mAdapter.getSelectedPaths();
				if (type == 1)
				{
					if (list != null && list.size() > 0)
					{
						// A timestamped name gives each crop request its own output file.
						String pathFileName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
						File dir = new File(FileUtils.getSdCardWinnerDir());
						if (!dir.exists())
						{
							dir.mkdirs();
						}
						String imageFilePath = dir.getPath() + pathFileName;
						// Only the first selected path is sent to cropping in type 1.
						File pictureFile = new File(list.get(0));
						if (pictureFile != null && pictureFile.exists())
						{
							File tmpFile = new File(imageFilePath);
							tmpPhotoUri = Uri.fromFile(tmpFile);
							cameraUtils.cropImage(tmpPhotoUri, Uri.fromFile(pictureFile));
						}
					}
				}
				else if (type == 2)
				{
					for (String imagePath : list)
					{
						String base64 = WinnerUtils.imageFileToBase64(imagePath, 40);
						handleIamge(base64, imagePath);
					}
				}
				else if(type == 3)
				{
					//返回json数据编码的照片数组
					com.wellebex.winner.json.JSONArray arrayData = new com.wellebex.winner.json.JSONArray();
					for (String imagePath : list)
					{
						String bitmapBase64 = WinnerUtils.imageFileToBase64(imagePath, 5);
						if(!TextUtils.isEmpty(bitmapBase64))
						{
							JSONObject o = getImageJsonObject(imagePath, bitmapBase64);
							arrayData.put(o);
						}
					}
					Intent resultIntent = getImageIntent(arrayData);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				}
			}
		}
	};

	protected void createTitleView()
	{
		super.createTitleView();
		// Adds a single "ok" button whose action name reaches onHeaderClick.
		mHeaderView.setButtons(1, new TypeName[] {new TypeName("ok", "确定")});
	}

	public void onHeaderClick(String actionName)
	{
		if (actionName.equals("ok"))
		{
			// With nothing selected, a toast is shown and the activity stays open.
			if(mAdapter == null || mAdapter.getSelectedPaths().size()==0){
				WinnerUtils.showToast("请选择图片");
			}else{
				List<String> list = mAdapter.getSelectedPaths();
				if (type == 1)
				{
					String path = FileUtils.getSdCardWinnerDir();
					if (list != null && list.size() > 0)
					{
						String pathFileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
						String imageFilePath = path + pathFileName;
						
						File pictureFile = new File(list.get(0));
						if (pictureFile != null && pictureFile.exists())
						{
							File file = new File(imageFilePath);
							tmpPhotoUri = Uri.fromFile(file);
							cameraUtils.cropImage(tmpPhotoUri, Uri.fromFile(pictureFile));
						}
					}
				}
				else if (type == 2)
				{
					for (String imagePath : list)
					{
						// handleIamge sets the activity result and calls finish for the image it
						// is given.
						String base64 = WinnerUtils.imageFileToBase64(imagePath, 40);
						handleIamge(base64, imagePath);
					}
				}
				else if(type == 3)
				{
					//返回json数据编码的照片数组
					com.wellebex.winner.json.JSONArray arrayData = new com.wellebex.winner.json.JSONArray();
					for (String imagePath : list)
					{
						// Images whose encoding is empty are left out, so the array can be shorter
						// than the selection or even empty.
						String bitmapBase64 = WinnerUtils.imageFileToBase64(imagePath, 5);
						if(!TextUtils.isEmpty(bitmapBase64))
						{
							JSONObject o = getImageJsonObject(imagePath, bitmapBase64);
							arrayData.put(o);
						}
					}
					Intent resultIntent = getImageIntent(arrayData);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				}
			}
			
		}
		else
		{
			super.onHeaderClick(actionName);
		}
	}
	
	/**
	 * Encodes as PNG first, then re-encodes as JPEG at quality 90, 80 and so on down to 0 while
	 * the bytes exceed maxSize. For example, if the PNG is 500000 bytes and maxSize is 200000,
	 * JPEG 90 is tried next. After the quality-0 pass, quality becomes -10 and the loop stops even
	 * if still too large. The last bytes are decoded into a new Bitmap, and an IOException yields
	 * null.
	 */
	public static final Bitmap compressBitmap(Bitmap bitmap, long maxSize)
	{
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
			int quality = 90;
			while (byteStream.toByteArray().length > maxSize && quality >= 0)
			{
				byteStream.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteStream);
				quality -= 10;
			}
			byte[] bimp = byteStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(bimp, 0, bimp.length);
			byteStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	public void onWellebexCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.image_chooser_activity);
		// Extras are read before scanning, because the adapters built later take type.
		type = this.getIntent().getIntExtra("type", 1);
		base64 = this.getIntent().getBooleanExtra("base64", true);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Screen height sets the popup height to 70% of it.
		mScreenHeight = outMetrics.heightPixels;

		mGirdView = (GridView) findViewById(R.id.image_chooser_gridView);
		mChooseDir = (TextView) findViewById(R.id.image_chooser_dir);
		mImageCount = (TextView) findViewById(R.id.image_chooser_count);
		mDirLayout = (RelativeLayout) findViewById(R.id.image_chooser_dir_layout);
		getImages();
		initEvent();
	}

	private void getImages()
	{
		// Without mounted storage no scan runs, so no adapter or popup is made and the folder
		// click does nothing.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		// The scan fills the shared fields off the main thread and only hands back to the UI
		// through mHandler.
		new Thread(new Runnable()
		{
			public void run()
			{
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = ImageChooserActivity.this.getContentResolver();
				// Matches either MIME type, in DATE_MODIFIED order.
				Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				        new String[] {"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
				while (mCursor.moveToNext())
				{
					String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
					File parentFile = new File(path).getParentFile();
					if (parentFile == null)
					{
						continue;
					}
					String dirPath = parentFile.getAbsolutePath();
					if (mDirPaths.contains(dirPath))
					{
						continue;
					}
					else
					{
						mDirPaths.add(dirPath);
					}
					// The count comes from listing the folder by file suffix, not from cursor
					// rows.
					List<File> files = handFilePaths(parentFile);
					int picSize = files != null ? files.size() : 0;
					if (picSize > 0)
					{
						ImageItem imageFloder = new ImageItem();
						imageFloder.setPath(dirPath);
						imageFloder.setTitle(files.get(0).getPath());
						totalCount += picSize;
						imageFloder.setIndex(picSize);

						mImageFloders.add(imageFloder);

						// A strict comparison means that, on a tie, the folder found first stays
						// selected.
						if (picSize > mPicsSize)
						{
							mPicsSize = picSize;
							mImgDir = parentFile;
						}
					}
				}
				mCursor.close();
				// 扫描完成，通知mHandler更新UI线程
				mDirPaths = null;
				mHandler.sendEmptyMessage(0x110);
			}
		}).start();
	}

	/**
	 * The handler is built during activity construction, so messages are handled on that thread's
	 * looper; any message rebuilds the grid and popup.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			dismissProgressDialog();
			data2View();
			initListDirPopupWindw();
		}
	};

	private ImageGridAdapter mAdapter;

	private void data2View()
	{
		// With no folder found, the grid holds only the camera entry.
		if (mImgDir == null)
		{
			Toast.makeText(getApplicationContext(), "一张图片没扫描到", Toast.LENGTH_SHORT).show();
			mImgs = new ArrayList<Object>(1);
			mImgs.add(0, "user_camera");
		}
		else
		{
			List<File> mImgsTmp = handFilePaths(mImgDir);
			if (mImgs == null)
			{
				mImgs = new ArrayList<Object>();
			}
			else
			{
				mImgs.clear();
			}
			mImgs.addAll(mImgsTmp);
			// 选择相机入口
			mImgs.add(0, "user_camera");
		}

		if (cameraUtils == null)
		{
			cameraUtils = new CameraUtils(this);
		}
		// A new adapter is built on each refresh and gets the current type.
		mAdapter = new ImageGridAdapter(this, cameraUtils, type);
		mAdapter.setListener(chooserListener);
		if (mImgDir != null)
		{
			mAdapter.setDirPath(mImgDir.getAbsolutePath());
		}
		mAdapter.setItems(mImgs);
		mGirdView.setAdapter(mAdapter);
		mImageCount.setText(totalCount + "张");
	}

	private ImageGridAdapter.ImageSelectListener chooserListener = new ImageGridAdapter.ImageSelectListener()
	{
		public void onSelectChanged(ImageGridAdapter adapter, boolean selected, String pathFile)
		{
			// 选择变化时无需处理
		}
	};

	/**
	 * 初始化展示文件夹的popupWindw
	 */
	private void initListDirPopupWindw()
	{
		// Full-width popup, 70% of the screen height, listing mImageFloders.
		mListImageDirPopupWindow = new ImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7), mImageFloders,
		        LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null));

		// Dismissing restores the full window alpha that the folder click dims to 0.3.
		mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			public void onDismiss()
			{
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.f;
				getWindow().setAttributes(lp);
			}
		});

		// Folder picks arrive in selected(ImageItem).
		mListImageDirPopupWindow.setListener(this);
	}

	private void initEvent()
	{
		mDirLayout.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				if (mListImageDirPopupWindow != null)
				{
					mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
					mListImageDirPopupWindow.showAsDropDown(mDirLayout, 0, 0);
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = .3f;
					getWindow().setAttributes(lp);
				}
			}
		});
	}

	FilenameFilter filenameFilter = new FilenameFilter()
	{
		public boolean accept(File dir, String filename)
		{
			// The suffix match is case-sensitive, so a name such as "A.JPG" is not accepted.
			if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
				return true;
			return false;
		}
	};

	/**
	 * Always returns a list, sorted newest first; it is empty when listFiles returns null or
	 * nothing matches.
	 */
	private ArrayList<File> handFilePaths(File sourceFile)
	{
		ArrayList<File> files = new ArrayList<File>();
		File[] filesArray = sourceFile.listFiles(filenameFilter);
		if (filesArray != null)
		{
			int length = filesArray.length;
			if (length > 0)
			{
				for (int i = 0; i < length; i++)
				{
					files.add(filesArray[i]);
				}
				ModifiedTimeComparator modifiedTimeComparator = new ModifiedTimeComparator();
				Collections.sort(files, modifiedTimeComparator);
			}
		}
		return files;
	}

	private class ModifiedTimeComparator implements Comparator
	{

		public int compare(Object object1, Object object2)
		{
			return compareTime((File) object1, (File) object2);
		}

		/**
		 * Descending by lastModified: if file1 is at 100 and file2 at 200, this returns 1, so
		 * file1 sorts after file2.
		 */
		public int compareTime(File file1, File file2)
		{
			if (file1.lastModified() < file2.lastModified())
			{
				return 1;
			}
			else if (file1.lastModified() == file2.lastModified())
			{
				return 0;
			}
			else
			{
				return -1;
			}
		}
	}

	/**
	 * Rebuilds the grid for the chosen folder; unlike data2View, no "user_camera" entry is added
	 * here.
	 */
	public void selected(ImageItem folder)
	{
		mImgDir = new File(folder.getPath());
		List<File> files = handFilePaths(mImgDir);

		if (mImgs == null)
		{
			mImgs = new ArrayList<Object>();
		}
		else
		{
			mImgs.clear();
		}
		mImgs.addAll(files);

		if (cameraUtils == null)
		{
			cameraUtils = new CameraUtils(this);
		}
		mAdapter = new ImageGridAdapter(this, cameraUtils, type);
		mAdapter.setListener(chooserListener);
		mAdapter.setDirPath(mImgDir.getAbsolutePath());
		mAdapter.setItems(mImgs);
		mGirdView.setAdapter(mAdapter);
		// getIndex holds the image count that the scan stored for this folder.
		mImageCount.setText(folder.getIndex() + "张");
		mChooseDir.setText(folder.getFileName());
		mListImageDirPopupWindow.dismiss();
	}
	
	/**
	 * Builds one result entry; imageType is "jpg" whatever the source format, and name holds the
	 * path or URI string.
	 */
	private JSONObject getImageJsonObject(String path, String base64)
	{
		JSONObject o = new JSONObject();
		try
		{
			o.put("imageType", (Object) "jpg");
			o.put("parseType", (Object) "base64");
			o.put("name", (Object) path);
			o.put("data", (Object) base64);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return o;
	}
	
	/**
	 * The array is wrapped under key "json", and the intent marks its payload with JsonType
	 * "JSONArray".
	 */
	private Intent getImageIntent(com.wellebex.winner.json.JSONArray arrayData)
	{
		Intent resultIntent = new Intent();
		resultIntent.putExtra("JsonType", "JSONArray");
		JSONObject dataJson = new JSONObject();
		try
		{
			dataJson.put("json", arrayData);
		}
		catch (JSONException e)
		{

			e.printStackTrace();
		}

		resultIntent.putExtra("json", dataJson);
		return resultIntent;
	}
	
	/**
	 * Only null counts as failure: it shows a toast and cancels. An empty string from base64 being
	 * false still returns RESULT_OK.
	 */
	private void handleIamge(String bitmapBase64, String path)
	{
		if(bitmapBase64!=null){
			com.wellebex.winner.json.JSONArray arrayData = new com.wellebex.winner.json.JSONArray();
			JSONObject o = getImageJsonObject(path, bitmapBase64);
			arrayData.put(o);
			Intent resultIntent = getImageIntent(arrayData);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		}else{
			WinnerUtils.showToast("不支持此图片");
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}
	
	/**
	 * Cancels when no intent came back; otherwise it encodes the "data" extra bitmap at quality
	 * 100.
	 */
	private void handleIamge(Intent data, String path)
	{
		if(data==null){
			setResult(Activity.RESULT_CANCELED);
			finish();
		}else{
			String bitmapBase64 = getIamgeBase64(data, 100);
			handleIamge(bitmapBase64, path);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == JsFunction.CAMERA_REQUEST_CODE)
		{
			// If the camera left no file at the recorded path, nothing happens and the activity
			// stays open.
			String imageFilePath = cameraUtils.getPhotoPath();
			File pictureFile = new File(imageFilePath);
			if (pictureFile.exists())
			{
				if (type == 1)
				{
					File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/winner");
					if (!dir.exists())
					{
						dir.mkdirs();
					}
					String pathFileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
					// Type 1 sends the photo to cropping, with output in the winner folder; the
					// crop result arrives as IMAGE_REQUEST_CODE.
					String filePathName = dir.getPath() + File.separator + pathFileName;
					tmpPhotoUri = Uri.fromFile(new File(filePathName));
					cameraUtils.cropImage(tmpPhotoUri, Uri.fromFile(pictureFile));
				}
				else
				{
					String filePathName = imageFilePath;
					try
					{
						String pathPreviewFileName = DateFormat.format("yyyyMMddHHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
						String preFile = FileUtils.getStoragePath("images", pathPreviewFileName);
						// Scales the photo to 480 by 800 into a new stored file; on any exception
						// the original path is used unchanged.
						BitmapUtils.scaleFile(filePathName,preFile,480.0F,800.0F,true);
						filePathName = preFile;
					}
					catch (Exception e)
					{
						;
					}
					String bitmapBase64="";
					if(base64){
						bitmapBase64 = WinnerUtils.imageFileToBase64(filePathName, 40);
					}
					handleIamge(bitmapBase64, filePathName);
				}
			}
		}
		else if (requestCode == JsFunction.IMAGE_REQUEST_CODE)
		{
			// The cropped image is read from tmpPhotoUri; if nothing decodes, the activity
			// cancels.
			Bitmap bitmap = decodeUriAsBitmap(tmpPhotoUri);
			if (bitmap == null)
			{
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
			else
			{
				String bitmapBase64 = "";
				if(base64){
					bitmapBase64 = WinnerUtils.bitmapToBase64(bitmap, 100);
				}
				// The name field carries the URI string rather than a file path.
				handleIamge(bitmapBase64, tmpPhotoUri.toString());
			}
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Returns null when the URI cannot be opened or the stream does not decode; the stream is
	 * closed in finally either way.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri)
	{
		Bitmap bitmap = null;
		InputStream in = null;
		try
		{
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes an open folder popup first and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (mListImageDirPopupWindow != null && mListImageDirPopupWindow.isShowing())
			{
				mListImageDirPopupWindow.dismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reads a Bitmap from the "data" extra and returns null when it is absent.
	 */
	private String getIamgeBase64(Intent data, int quality) {
		Bundle extras = data.getExtras();
		Bitmap bitmap = (Bitmap) extras.get("data");
		if (bitmap == null)
		{
			return null;
		}
		return WinnerUtils.bitmapToBase64(bitmap, quality);
	}
}
