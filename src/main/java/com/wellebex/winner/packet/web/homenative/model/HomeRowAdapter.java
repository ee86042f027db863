/*
 * Lists home rows, each drawn by a style view chosen from its content's show type. A recycled view
 * is reused only when its tag holds the same type; otherwise a new view is built and tagged. Each
 * row is then bound with its order, its content, and the contents of the rows before and after it.
 * Types 4 and 5 share one view class, and any other type gets a view that is given no data.
 */
package com.wellebex.winner.packet.web.homenative.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.home.fragment.view.style.MismatchView;
import com.wellebex.winner.home.fragment.view.style.ShowType10View;
import com.wellebex.winner.home.fragment.view.style.ShowType11View;
import com.wellebex.winner.home.fragment.view.style.ShowType1View;
import com.wellebex.winner.home.fragment.view.style.ShowType2View;
import com.wellebex.winner.home.fragment.view.style.ShowType3View;
import com.wellebex.winner.home.fragment.view.style.ShowType4View;
import com.wellebex.winner.home.fragment.view.style.ShowType6View;
import com.wellebex.winner.home.fragment.view.style.ShowType7View;
import com.wellebex.winner.home.fragment.view.style.ShowType8View;
import com.wellebex.winner.home.fragment.view.style.ShowType9View;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row's view type is its content's index show type, or 0 when that lies outside the declared
 * count, and each type is bound to one view class.
 */
public class HomeRowAdapter extends BaseListAdapter<HomeRowData> {

	public HomeRowAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemViewType(int position) {
		int type = getItem(position).getContent().getIndexShowType();
		return type >= 0 && type < getViewTypeCount() ? type : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 12;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 设置元素属性
		HomeItemCategoryData curItem = getItem(position).getContent();
		HomeItemCategoryData preItem = getItem(position).getContent();

		// 生成item多布局
		int priority = 0;
		// The first row has no previous content and the last row has no next content, so views
		// must accept null neighbours.
		HomeItemCategoryData previous = position == 0 ? null : getItem(position - 1).getContent();
		HomeItemCategoryData next = position == getItems().size() - 1 ? null : getItem(position + 1).getContent();

		 curItem = getItem(position).getContent();
		 // The row's order is passed to every view as the priority.
		 priority = getItem(position).getOrder();
		
		int viewType = getItemViewType(position);
		View curView = convertView;
		// The tag is set to the view type below, so a recycled view of another type is replaced
		// rather than given the wrong data.
		if (convertView == null || ((Integer) convertView.getTag()) != viewType) {
			switch (viewType) {
			case 1:// 双图文模式1
				curView = new ShowType1View(context);
				break;
			case 2:// 双图文模式2
				curView = new ShowType2View(context);
				break;
			case 3:// 多图文模式1
				curView = new ShowType3View(context);
				break;
			case 4:
				curView = new ShowType4View(context);
				break;
			case 5:// 多图文模式4
				curView = new ShowType4View(context);
				break;
			case 6:// 宫格
				curView = new ShowType6View(context);
				break;
			case 7:// 信息播报
				curView = new ShowType7View(context);
				break;
			case 8:// 通用广告模式4
				curView = new ShowType8View(context);
				break;
			case 9:
				curView = new ShowType9View(context);
				break;
			case 10:
				curView = new ShowType10View(context);
				break;
			case 11:
				curView = new ShowType11View(context);
				break;

			// Type 0, which getItemViewType also uses for out-of-range show types, lands here.
			default:
				curView = new MismatchView(context);
				break;

			}
			curView.setTag(viewType);
		}

		// Each case casts the content to the data class of its type, so a row's content must be
		// that class or the cast throws.
		switch (viewType) {
		case 1:// 双图文模式1
			((ShowType1View) curView).setData(priority, previous, (ShowType1_5Data) curItem, next);
			break;
		case 2:// 双图文模式2
			((ShowType2View) curView).setData(priority, previous, (ShowType1_5Data) curItem, next);
			break;
		case 3:// 多图文模式1
			((ShowType3View) curView).setData(priority, previous, (ShowType1_5Data) curItem, next);
			break;
		case 4:
		case 5:// 多图文模式4
			((ShowType4View) curView).setData(priority, previous, (ShowType1_5Data) curItem, next);
			break;
		case 6:// 宫格
			((ShowType6View) curView).setData(priority, previous, (ShowType6Data) curItem, next);
			break;
		case 7:// 信息播报
			((ShowType7View) curView).setData(priority, previous, (ShowType7Data) curItem, next);
			break;
		case 8:// 通用广告模式4
			((ShowType8View) curView).setData(priority, previous, (ShowType8Data) curItem, next);
			break;
		case 9:
			((ShowType9View) curView).bindData(priority,previous,(ShowType9Data) curItem, next);
			break;
		case 10:
			((ShowType10View) curView).setData(priority, previous, (ShowType10Data) curItem, next);
			break;
		case 11:
			((ShowType11View) curView).setData(priority, (ShowType11Data) curItem);
			break;

		default:
			break;

		}

		return curView;
	}

	/**
	 * 追加列表数据
	 * 
	 * @param rows
	 */
	public void addRows(List<HomeRowData> rows) {
		// 设置列表数据 避免空指针
		if (rows == null) {
			// A null argument becomes an empty list, so addAll adds nothing and does not throw.
			rows = new ArrayList<HomeRowData>(1);
		}

		// 设置列表数据
		getItems().addAll(rows);
	}

}
