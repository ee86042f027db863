/*
 * Bottom-sheet dialog that shows a QR code for a string. loadQrImage renders the code with the app
 * icon on a background thread and saves it as a JPEG named by the title in the app's SD card
 * folder. It then reads the file back and hands the bitmap to the image view on the UI thread.
 * Dismissal comes only from the negative button or normal dialog cancel.
 */
package com.wellebex.winner.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.FileUtils;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.QrCodeUtil;

import java.io.File;

public class QrImageDialog extends Dialog {
	private ImageView qrImageView;

	private QrImageDialog(Context context, int theme) {
		super(context, theme);
		View view = getLayoutInflater().inflate(R.layout.qrimage_dialog, null);
		qrImageView = (ImageView) view.findViewById(R.id.qrimageview);
		view.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		this.setContentView(view);
	}

	public QrImageDialog(Context context) {
		this(context, R.style.dialog_bottom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pinned to the bottom and stretched to the full display width.
		getWindow().setGravity(Gravity.BOTTOM);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = display.getWidth();
		getWindow().setAttributes(params);
	}

	public void loadQrImage(final String content, String title) {
		// The same title always maps to the same file, so a later call writes over it.
		final String path = FileUtils.getSdCardWinnerDir() + File.separator + title + ".jpg";
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int size = WinnerUtils.dpToPx(300.0F);
				// Square of 300 dp; if generation fails nothing is posted and the view keeps its
				// old image.
				boolean success = QrCodeUtil.generateQrCode(content, size, size, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.app_icon), path);
				if (success) {
					final Bitmap bitmap = BitmapFactory.decodeFile(path);
					// View.post moves the bitmap back to the UI thread, since views may only be
					// touched there.
					qrImageView.post(new Runnable() {
						@Override
						public void run() {
							qrImageView.setImageBitmap(bitmap);
						}
					});
				}
			}
		}).start();
	}
}
