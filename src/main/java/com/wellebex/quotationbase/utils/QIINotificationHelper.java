/*
 * Shows toasts, a custom system notification, simple alert and confirm dialogs, and a full-screen
 * loading dialog through static methods. The notification, alert and confirm dialogs share one
 * static sAlertDialog reference. The notification and alert calls do nothing while it is set, and
 * their button or cancel handlers clear it so a later call can show. The loading dialog is tracked
 * by sLoadingDialog and the sShowLoadingDialog flag. showProgressDilalog posts its creation on a
 * Handler, and dismissProgressDialog clears the flag so a post that has not yet run shows nothing.
 */
package com.wellebex.quotationbase.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.quotationbase.R;

/**
 * QII 提示框、对话框、进度窗工具类
 */
public final class QIINotificationHelper {
	/**
	 * 显示一个Toast消息
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            消息文本
	 */
	public static void showMessage(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		// Centred on screen, shifted down by 20 pixels.
		toast.setGravity(Gravity.CENTER, 0, 20);
		toast.show();
	}

	/**
	 * 显示系统广播对话框
	 * @param context 上下文
	 * @param message 消息文本
	 */
	public static void showSystemNotificationDialog(Context context, String message) {
		// Skipped while any tracked alert is open, for an empty message, or when the context is a
		// finishing Activity or null.
		if (null == sAlertDialog && !TextUtils.isEmpty(message) && !isActivityFinished(context)) {
			View contentView = View.inflate(context, R.layout.hlqb_qii_widget_system_notification, null);
			TextView contentTV  = (TextView) contentView.findViewById(R.id.system_notification_content);
			contentTV.setText(message);
			// show() builds and displays an empty dialog first; the custom layout is then put in
			// with setContentView on the shown dialog.
			sAlertDialog = new AlertDialog.Builder(context).show();
			sAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Clears the reference only if it still points at this dialog, so a newer
					// tracked dialog is not forgotten.
					if (sAlertDialog == dialog) {
						sAlertDialog = null;
					}
				}
			});
			sAlertDialog.setContentView(contentView);
			sAlertDialog.setCanceledOnTouchOutside(false);
			sAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.hlqb_x_style_rounded_rectangle_system_notification);
			View button = contentView.findViewById(R.id.system_notification_button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The null check covers a dialog that was already cancelled and released.
					if(null != sAlertDialog){
						sAlertDialog.dismiss();
						sAlertDialog = null;
					}
				}
			});
		}
	}
	
	/**
	 * 显示进度弹出 Dialog
	 * 
	 * @param activity
	 * @param message
	 * @param idleEnable 为 true 时延迟1000毫秒后弹出
	 */
	public static void showProgressDilalog(final Activity activity, String message, boolean idleEnable) {
		// Zero means the dialog is built on the next message loop pass; with idleEnable it is 1000
		// ms later.
		int delayMillis = 0;
		if (idleEnable) {
			delayMillis = 1000; // 延迟1000毫秒后弹出
		}
		final Context context = activity.getApplicationContext();
		if (null != context) {
			// Only one loading dialog at a time; a second call during the delay still posts, but
			// the run-time check below stops a duplicate.
			if (null == sLoadingDialog && activity != null && !activity.isFinishing()) {
				if (sHanderIdle == null) {
					sHanderIdle = new Handler();
				}
				sShowLoadingDialog = true;
				final String tmpMsg = message;
				// new Handler() binds to the looper of the thread that first reaches here, so
				// later calls post to that same thread.
				sHanderIdle.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Re-checked when the post runs, because during the delay
						// dismissProgressDialog may have cleared the flag, the activity may be
						// finishing, or another post may already have shown a dialog.
						if (sShowLoadingDialog && !activity.isFinishing() && sLoadingDialog == null) {
							Display display = activity.getWindowManager().getDefaultDisplay();
							Dialog dialog = new Dialog(activity, R.style.hlqb_qii_progress_dialog) {

								@Override
								public boolean dispatchKeyEvent(KeyEvent event) {
									// Back on key release also resets the static state; the event
									// still goes to super so the normal cancel happens.
									if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
										dismissProgressDialog();
									}
									return super.dispatchKeyEvent(event);
								}

							};
							Window window = dialog.getWindow();
							window.setBackgroundDrawableResource(android.R.color.transparent);
							WindowManager.LayoutParams params = window.getAttributes();
							// The transparent window fills the display; the content is display
							// width minus 20, e.g. 1080 gives 1060 pixels.
							params.height = display.getHeight();
							params.width = display.getWidth();
							window.setAttributes(params);
							dialog.setCancelable(true);
							dialog.setCanceledOnTouchOutside(false);
							View contentView = LinearLayout.inflate(activity, R.layout.hlqb_qii_progress_dialog, null);
							TextView msgTv = (TextView) contentView.findViewById(R.id.qii_msg_loadding_clew);
							if (!TextUtils.isEmpty(tmpMsg)) {
								msgTv.setText(tmpMsg);
							}
							View imageView = contentView.findViewById(R.id.loading_img);
							Animation pro_anim = AnimationUtils.loadAnimation(context, R.anim.hlqb_loading_animation);
							imageView.startAnimation(pro_anim);
							dialog.addContentView(contentView, new LinearLayout.LayoutParams(display.getWidth() - 20, LinearLayout.LayoutParams.FILL_PARENT));
							// Stored before show() so dismissProgressDialog can reach it.
							sLoadingDialog = dialog;
							dialog.show();
						}
					}
				}, delayMillis);
			}
		}
	}

	/**
	 * 隐藏进度弹出 Dialog
	 */
	public static void dismissProgressDialog() {
		// Clearing the flag turns a still-pending delayed post into a no-op.
		sShowLoadingDialog = false;
		if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
			sLoadingDialog.dismiss();
		}
		// Reset even if the dialog was not showing, so the next show call is not blocked.
		sLoadingDialog = null;
	}

	/**
	 * 提示窗口
	 * 
	 * @param context
	 * @param message
	 * @param listener
	 * @param title
	 * @param buttonText
	 */
	public static void alert(Context context, String message, final DialogInterface.OnClickListener listener, String title, final String buttonText) {
		// Does nothing while a notification, alert or confirm dialog is tracked.
		if (null == sAlertDialog && !isActivityFinished(context)) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(title).setMessage(message);

			DialogInterface.OnClickListener listenerWrapper = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cleared before the caller's listener runs, so that listener can open another
					// alert.
					sAlertDialog = null;
					dialog.dismiss();
					if (null != listener) {
						listener.onClick(dialog, which);
					}
				}
			};

			// Not cancelable, so the button, whose wrapper resets sAlertDialog, is the way out.
			builder.setCancelable(false);
			builder.setNegativeButton(buttonText, listenerWrapper);

			sAlertDialog = builder.show();
			sAlertDialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * 确认窗口
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param okButtonText
	 * @param okListener
	 * @param cancelButtonText
	 * @param cancelListener
	 */
	public static void confirm(Context context, String title, String message, String okButtonText, final DialogInterface.OnClickListener okListener, String cancelButtonText, final DialogInterface.OnClickListener cancelListener) {
		// Has no sAlertDialog check; it shows regardless and replaces the tracked reference.
		if (!isActivityFinished(context)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(title).setMessage(message);

			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					sAlertDialog = null;
					// One shared listener dispatches by button id to the matching caller callback.
					if (DialogInterface.BUTTON_POSITIVE == which && null != okListener) {
						okListener.onClick(dialog, which);
					} else if (DialogInterface.BUTTON_NEGATIVE == which && null != cancelListener) {
						cancelListener.onClick(dialog, which);
					}
				}
			};

			// An empty text leaves that button out; with both empty, Back cancels it through the
			// cancel listener below.
			if (!TextUtils.isEmpty(okButtonText)) {
				builder.setPositiveButton(okButtonText, listener);
			}
			if (!TextUtils.isEmpty(cancelButtonText)) {
				builder.setNegativeButton(cancelButtonText, listener);
			}
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (sAlertDialog == dialog) {
						sAlertDialog = null;
					}
				}
			});

			sAlertDialog = builder.show();
			sAlertDialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * The one tracked notification, alert or confirm dialog; null means none.
	 */
	private static AlertDialog sAlertDialog;
	static Object sLoadingLock = new Object();
	/**
	 * The loading dialog currently shown, or null.
	 */
	static Dialog sLoadingDialog;
	/**
	 * True from a show request until dismissProgressDialog, read by the delayed post.
	 */
	static boolean sShowLoadingDialog;

	/**
	 * 用于延迟弹出进度窗的Handler
	 */
	private static Handler sHanderIdle;

	/**
	 * 判断activity是否退出
	 * 
	 * @param context
	 * @return true 退出（context 为空时也返回 true） false 未退出
	 */
	private static boolean isActivityFinished(Context context) {
		// Contexts that are not an Activity are never treated as finished.
		if (context != null) {
			if (context instanceof Activity) {
				final Activity actTestBase = (Activity) context;
				if (actTestBase != null && actTestBase.isFinishing()) {
					return true;
				}
			}
			return false;
		}
		return true;

	}
}
