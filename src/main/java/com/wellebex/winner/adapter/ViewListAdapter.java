/*
 * Serves prebuilt item views from a list, one per position, ignoring any recycled view the list
 * offers. A null slot is filled on demand by instantiating viewClass through its (Context)
 * constructor and inflating layoutResId into it. When a list of layout params was given, the
 * params for that index are applied.
 */
package com.wellebex.winner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * 组件适配器
 */
public class ViewListAdapter extends BaseAdapter {
	
	/** 页面列表 */
	private List<ViewGroup> viewList;
	
	/** layout参数 */
	private List<ViewGroup.LayoutParams> layoutParamsList;
	private Context context;
	private Class<?> viewClass;
	private int layoutResId;
	
	
	public ViewListAdapter(Context context, List<ViewGroup> viewList){
		this.context = context;
		this.viewList = viewList;
	}
	
	/**
	 * This constructor sets no view list, so an adapter built with it reports a count of 0.
	 */
	public ViewListAdapter(Context context, int layoutId, List<ViewGroup.LayoutParams> layoutParamsList, Class<?> clazz) {
		this.context = context;
		this.layoutResId = layoutId;
		this.viewClass = clazz;
		this.layoutParamsList = layoutParamsList;
	}

	@Override
	public int getCount() {
		return viewList == null ? 0 : viewList.size();
	}

	/**
	 * 获取当面位置的view对象
	 */
	@Override
	public Object getItem(int position) {
		return viewList.size() > position ? viewList.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A position equal to the list size yields null instead of an out-of-range exception.
		if(position == viewList.size()){
			view = null;
		}else{
			view = viewList.get(position);
			if(view == null){
				// The built view is not stored back into viewList, so a null slot is rebuilt on
				// every call.
				view = createItemView(position);
			}
		}
		return view;
	}

	
	private View createItemView(int index) {
		 View view = null;
		 LayoutInflater layoutInflater = null;
		try {
			Constructor<?> constructor = viewClass.getConstructor(new Class[] { Context.class });
			view = (View) constructor.newInstance(context);
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout is attached to the new view, so viewClass must be a ViewGroup. When
			// layoutParamsList is given, it needs an entry at every index that is built, and any
			// failure returns null.
			layoutInflater.inflate(layoutResId, (ViewGroup) view, true);
			
			if (layoutParamsList != null) {
				view.setLayoutParams(layoutParamsList.get(index));
			}
			return view;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
