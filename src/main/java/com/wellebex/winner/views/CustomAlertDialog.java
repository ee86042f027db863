/*
 * Provides a dialog built from the alertdialog layout, with a Builder that collects a title, icon,
 * message, two buttons, list items or a custom view and applies them in create(). create() hides
 * whatever was not supplied: the title block, message, single buttons, the divider between buttons
 * and the whole button bar. It wires button clicks to the stored listeners with optional
 * auto-dismiss, puts a list or custom view in the content area, and sizes the window to 80% of the
 * shorter screen side with a dimmed background. setButton, setMessage and setCustomView change an
 * existing dialog by finding views in it, so they work only after its layout is set, as create()
 * does. A positive listener that implements OnInterceptClickListener can keep the dialog open.
 */
package com.wellebex.winner.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.TwoLineAdapter;
import com.wellebex.winner.model.KeyValue2;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.listview.NoScrollListView;

import java.util.List;

public class CustomAlertDialog extends Dialog {
	
	 /**
	  * Only the positive button checks for this type: it calls interceptClick instead of onClick
	  * and uses the result to decide whether to dismiss.
	  */
	 public interface OnInterceptClickListener  extends OnClickListener{
		 
		 /**
		  * 
		  * @param dialog
		  * @param which
		  * @return true:可以继续处理 
		  * 		false:拦截
		  */
		public boolean interceptClick(DialogInterface dialog, int which);
		
	}
	//需要继承父类的构造函数
	    public CustomAlertDialog(Context context) {
	        super(context);
	    }
	    /**
	     * Builder.create uses this constructor with R.style.style_dialog.
	     */
	    public CustomAlertDialog(Context context, int theme) {
	        super(context, theme);
	    }
	    public CustomAlertDialog(Context context, boolean cancelable,
	            OnCancelListener cancelListener) {
	        super(context, cancelable, cancelListener);
	    }
	    /**
	     * 添加按钮
	     * @param which BUTTON_POSITIVE为确定，BUTTON_NEGATIVE为取消
	     * @param text 按钮文本
	     * @param listener 点击事件
	     */
	    public void setButton(final int which,
	    		String text, final DialogInterface.OnClickListener listener) {
	    	// btnId stays 0 for any other button constant, such as BUTTON_NEUTRAL, and the call
	    	// then does nothing.
	    	int btnId = 0;
	    	switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
	    		btnId = R.id.positiveButton;
	    		break;
				
			case DialogInterface.BUTTON_NEGATIVE :
				btnId = R.id.negativeButton;
				break;	
			};
			if (btnId != 0) {
		        // The button is found in the dialog's own views, so the alertdialog layout must
		        // already be set.
		        Button btn = (Button)this.findViewById(btnId);
		        btn.setText(text);
		        btn.setOnClickListener(new View.OnClickListener(){
		            public void onClick(View v) {
		                listener.onClick(CustomAlertDialog.this, which);
		            }
		        });
		        btn.setVisibility(View.VISIBLE);
		        // The divider shows only when both buttons have the same visibility. For example,
		        // a visible positive button with a hidden negative one hides the divider.
		        boolean sameVisibility = findViewById(R.id.positiveButton).getVisibility() == findViewById(R.id.negativeButton).getVisibility();
		        findViewById(R.id.dialog_vertical_side).setVisibility(sameVisibility ? View.VISIBLE : View.GONE);
			}
	    }
	    /**
	     * Needs the layout to be set already, since it looks up the message view in the dialog.
	     */
	    public void setMessage(CharSequence message) {
	        ((TextView)this.findViewById(R.id.alertdialog_message)).setText(message);
	    }
	    
	    /**
	     * A null view is ignored; otherwise it replaces everything in the content area and hides
	     * the message.
	     */
	    public void setCustomView(View view){
	    	if(view != null){
	    		LinearLayout rootView = (LinearLayout)this.findViewById(R.id.content);
		    	rootView.removeAllViews();
		    	rootView.setVisibility(View.VISIBLE);
		    	rootView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
		    	findViewById(R.id.alertdialog_message).setVisibility(View.GONE);
	    	}
	    }
	    /**
	     * 使用构造器创建对话框消息类
	     */
	    public static class Builder {
	        private Context context;
	        private String title;
	        private String negativeText;
	        private String positiveText;
	        private String message;
	        private boolean cancelable = true;
	        private boolean canceledOnTouchOutside = true;
	        private DialogInterface.OnClickListener negativeListener;
	        private DialogInterface.OnClickListener positiveListener;
	        private DialogInterface.OnClickListener itemListener;
	        /**
	         * -1 means no icon has been set.
	         */
	        private int iconResId = -1;
	    	private Object[] items;
	    	private List<KeyValue2> listItems;
	    	/**
	    	 * Position passed to setSelection for a plain item list.
	    	 */
	    	private int selectedItem;
	    	private View customView;
	    	/**
	    	 * False keeps the dialog open after a button is pressed.
	    	 */
	    	private boolean autoDismiss = true;
	        /**
	         * 构造器
	         * @param context
	         */
	        public Builder(Context context) {
	            this.context = context;
	        }
	        //下面这几个函数为设置对话内容和监听接口等使用
	        public Builder setMessage(int message) {
	            this.message = (String) context.getText(message);
	            return this;
	        }
	        public Builder setMessage(String message) {
	            this.message = message;
	            return this;
	        }
	        /**
	         * 设置对话框标题
	         * @param title
	         * @return
	         */
	        public Builder setTitle(int title) {
	            this.title = (String) context.getText(title);
	            return this;
	        }
	        public Builder setTitle(String title) {
	            this.title = title;
	            return this;
	        }
	        public Builder setPositiveButton(int positiveText, 
	        				DialogInterface.OnClickListener listener) {
	            this.positiveText = (String) context.getText(positiveText);
	            this.positiveListener = listener;
	            return this;
	        }
	        public Builder setPositiveButton(String positiveText,
	                DialogInterface.OnClickListener listener) {
	            this.positiveText = positiveText;
	            this.positiveListener = listener;
	            return this;
	        }
	        public Builder setNegativeButton(int negativeText,
	        							DialogInterface.OnClickListener listener) {
	            this.negativeText = (String) context.getText(negativeText);
	            this.negativeListener = listener;
	            return this;
	        }
	        public Builder setNegativeButton(String negativeText,
	                DialogInterface.OnClickListener listener) {
	            this.negativeText = negativeText;
	            this.negativeListener = listener;
	            return this;
	        }
	        
	        /**
	         * These four setters return nothing, so they cannot be chained; they only take effect
	         * if called before create().
	         */
	        public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
				this.negativeListener = negativeListener;
			}
	        public void setPositiveListener(
					DialogInterface.OnClickListener positiveListener) {
				this.positiveListener = positiveListener;
			}
	        public void setNegativeText(String negativeText) {
				this.negativeText = negativeText;
			}
	        public void setPositiveText(String positiveText) {
				this.positiveText = positiveText;
			}
	        /**
	         * 设置自定义布局文件
	         * @param view
	         * @return
	         */
	        public Builder setCustomView(View view){
	        	this.customView = view;
	        	return this;
	        }
	        
	        public Builder setCancelable(Boolean isCancel){
	        	this.cancelable = isCancel;
	        	return this;
	        }
	        
	        /***
	         * 设置touch dialog外部时,dialog是否消失
	         * @param isCancel
	         * @return
	         */
	        public Builder setAutoDismiss(Boolean autoDismiss){
	        	this.autoDismiss = autoDismiss;
	        	return this;
	        }

	        public Builder setCanceledOnTouchOutside(boolean isCancel){
	        	this.canceledOnTouchOutside = isCancel;
	        	return this;
	        }
	        /**
	         * 设置对话题图标
	         * @param resId
	         */
	        public Builder setIcon(int resId){
	        	this.iconResId = resId;
	        	return this;
	        }
	        /**
	         * 用来显示对话框
	         * @return
	         */
	        public CustomAlertDialog createAndShow(){
	        	CustomAlertDialog dialog =  create();
	        	// The dialog is shown unless the context is an Activity that is finishing; in that
	        	// case it is still created and returned, but not shown.
	        	boolean canShow = !(context instanceof Activity) || !((Activity) context).isFinishing();
	        	if (canShow){
		        	dialog.show();
	        	}
	        	return dialog;
	        }
	        
	        /**
	         * The listener receives the clicked position as its which argument.
	         */
	        public Builder setItems(Object[] items, int selectedItem, DialogInterface.OnClickListener listener){
	        	this.items = items;
	        	this.itemListener = listener;
	        	this.selectedItem = selectedItem;
	        	return this;
	        }
	        
	        /**
	         * When both are set, these two-line items take precedence over setItems and get no
	         * click handler.
	         */
	        public Builder setListItems(List<KeyValue2> items){
	        	this.listItems = items;
	        	return this;
	        }
	        /**
	         * 用来创建对话框
	         * @return
	         */
	        public CustomAlertDialog create() {
	            LayoutInflater inflater = (LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            //使用自定义的对话框style
	            final CustomAlertDialog dialog = new CustomAlertDialog(context, R.style.style_dialog);
	            dialog.setCancelable(cancelable);
	            // Touching outside dismisses only if the dialog is also cancelable; cancelable
	            // false with canceledOnTouchOutside true gives false.
	            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
	            final View layout = inflater.inflate(R.layout.alertdialog, null);
	            //给对话框内容设置宽和高
	            dialog.addContentView(layout, new ViewGroup.LayoutParams(
	                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	            // The title "IconTitle" swaps the text title block for an icon-only title that
	            // shows iconResId.
	            if (!WinnerUtils.isBlankString(title) && title.equals("IconTitle")) {
	            	layout.findViewById(R.id.alertdialog_titles_icon).setVisibility(View.VISIBLE);
	            	layout.findViewById(R.id.alertdialog_titles).setVisibility(View.GONE);
	            	((ImageView)layout.findViewById(R.id.alertdialog_titles_icon)).setImageResource(iconResId);
				} else if(iconResId != -1 || title != null){
		            if (iconResId != -1) {
		            	((ImageView)layout.findViewById(R.id.alertdialog_icon)).setImageResource(iconResId);
					}
	            	 ((TextView) layout.findViewById(R.id.alertdialog_title)).setText(title);
	            } else {
	            	// With neither a title nor an icon, the whole title block is hidden.
	            	layout.findViewById(R.id.alertdialog_titles).setVisibility(View.GONE);
	            }
	            // Only null hides the message; an empty string keeps an empty message view.
	            if (message == null) {
	            	//如果用户传进的message为null的话，就隐藏这个textview
		            layout.findViewById(R.id.alertdialog_message).setVisibility(View.GONE);
				} else {
					//设置对话框的message
					((TextView) layout.findViewById(R.id.alertdialog_message))
	                .setText(message);
				}
	            /**
	             * 这里指确定和取消按钮
	             */
	            if(!TextUtils.isEmpty(positiveText)){
	            	Button button = (Button) layout.findViewById(R.id.positiveButton);
	            	button.setText(positiveText);
	            	// With only one button, the vertical divider between the buttons is hidden.
	            	if(TextUtils.isEmpty(negativeText)){
	            		layout.findViewById(R.id.dialog_vertical_side).setVisibility(View.GONE);
	            	}
	            	button.setOnClickListener(new View.OnClickListener() {
	            		public void onClick(View v) {
	            			// A plain OnClickListener leads to dismissal unless auto-dismiss is off. An
	            			// OnInterceptClickListener returning false keeps the dialog open.
	            			boolean canDismiss = true;
	            			if(positiveListener != null){
	            				if(positiveListener instanceof OnInterceptClickListener){
	            					// An intercepting listener's onClick is not called; its return
	            					// value alone decides dismissal, which then also needs
	            					// autoDismiss.
	            					canDismiss = ((OnInterceptClickListener) positiveListener).interceptClick(dialog, DialogInterface.BUTTON_POSITIVE);
	            				}else{
	            					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	            				}
	            			}
	            			if(canDismiss && autoDismiss){
	            				dialog.dismiss();
	            			}
	            		}
	            	});
	            }else{
	            	layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
	            }
	            if(!TextUtils.isEmpty(negativeText)){
	            	Button button = (Button) layout.findViewById(R.id.negativeButton);
	            	button.setText(negativeText);
	            	if(TextUtils.isEmpty(positiveText)){
	            		layout.findViewById(R.id.dialog_vertical_side).setVisibility(View.GONE);
	            	}
	            	button.setOnClickListener(new View.OnClickListener() {
	            		public void onClick(View v) {
	            			// The negative button has no intercept and dismisses after the listener
	            			// unless auto-dismiss is off.
	            			if(negativeListener != null){
	            				negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	            			}
	            			if(autoDismiss){
	            				dialog.dismiss();
	            			}
	            		}
	            	});
	            }else{
	            	layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
	            }
	            // With no buttons at all, the button bar and the line above it are hidden.
	            if(TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)){
	            	layout.findViewById(R.id.alertdialog_button_split).setVisibility(View.GONE);
	            	layout.findViewById(R.id.alertdialog_buttons).setVisibility(View.GONE);
	            }
	            // A list built here replaces any view passed to setCustomView.
	            if(items != null || listItems != null){
	            	ListView listView = new NoScrollListView(context);
	            	listView.setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
	            	listView.setDivider(context.getResources().getDrawable(R.color.divider_line_color));
	            	// The divider between list rows is 1 pixel high.
	            	listView.setDividerHeight(1);
	            	listView.setSelector(context.getResources().getDrawable(R.drawable.listitem_selector));
	            	if(listItems != null){
	            		TwoLineAdapter adapter = new TwoLineAdapter(context);
	            		adapter.setItems(listItems);
	            		listView.setAdapter(adapter);
	            	}else if(items != null){
	            		listView.setAdapter(new ArrayAdapter<Object>(context, R.layout.alertdailog_list_item, items));
		            	listView.setSelection(selectedItem);
		            	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Item clicks dismiss only when a listener is set, whatever
								// autoDismiss says; with no listener, a click does nothing.
								if(itemListener != null){
									itemListener.onClick(dialog, position);
									dialog.dismiss();
								}
							}
						});
	            	}
	            	
	            	customView = listView;
	            }
	           
	            //将自定义布局文件设置进对话框
	            if(customView != null){
		            LinearLayout rootView = (LinearLayout)layout.findViewById(R.id.content);
		            rootView.removeAllViews();
		            rootView.setVisibility(View.VISIBLE);
		            rootView.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
		            // Any content view hides the message, even when a message was set.
		            layout.findViewById(R.id.alertdialog_message).setVisibility(View.GONE);
	            }
	           
	            dialog.setContentView(layout);
	            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	            // Example: a 1080x1920 display gives min 1080 and a dialog width of 864.
	            int min = Math.min(display.getWidth(), display.getHeight());
	            params.width = (int)(min * 0.8);
	            params.dimAmount = 0.6f;
	            dialog.getWindow().setAttributes(params);
	            // The 0.6 dim amount has an effect only with FLAG_DIM_BEHIND set.
	            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	            return dialog;
	        }
	    }
	    
}
