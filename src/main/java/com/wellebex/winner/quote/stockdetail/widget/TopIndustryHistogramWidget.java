/*
 * Shows an industry's top five companies as a histogram. getView creates one HistogramView with a
 * default title and fixed colors. updateData sorts an IndustryRankingList by ranking, keeps up to
 * five distinct stock codes that have a positive score, and sets them as bars under a title built
 * from the industry name and company count.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.IndustryRankingList;
import com.wellebex.winner.tools.WinnerUtils;

public class TopIndustryHistogramWidget implements DetailViewProvider {

	private View histogramView;
	
	@Override
	public View getView(Context context) {
		if (histogramView == null) {
			histogramView = new HistogramView(context);
			if (histogramView instanceof HistogramView) {
				HistogramView dView = (HistogramView) histogramView;
				dView.setTitle("行业前5名");
				dView.setUpColor(0xFF328DEB);
				dView.setLabelColor(0xFF666666);
				dView.setValuesAbove(false);
			}
		}
		
		return histogramView;
	}

	@Override
	public void updateData(HttpResponse2 packet) {
		IndustryRankingList data = new IndustryRankingList(packet);
		if (data.getErrorCode() == 0) {
			IndustryRankingList.RankingItem[] items = data.getItems8();
			if (items != null && items.length > 0) {
				// The industry total is read from the first item before sorting reorders the
				// array.
				String industrySum = items[0].getIndustrySum();//行业内企业总数
				
				//根据排名顺序建立有序的行业排名列表
				Arrays.sort(items, new Comparator<IndustryRankingList.RankingItem>() {
					@Override
					public int compare(IndustryRankingList.RankingItem lhs, IndustryRankingList.RankingItem rhs) {
						// Rankings sort in ascending order, and one that cannot be parsed counts
						// as 0, so it sorts first.
						return (WinnerUtils.parseIntOrDefault(lhs.getIndustryRanking(), 0) - WinnerUtils.parseIntOrDefault(rhs.getIndustryRanking(), 0));
					}
				});
				
				//只取前5个排名并剔除重复名称
				int size = items.length;
				List<HistogramView.Bar> ranks = new ArrayList<HistogramView.Bar>();
				List<String> codes = new ArrayList<String>();
				for (int i= 0; i < size; i++) {
					IndustryRankingList.RankingItem item = items[i];
					String stockCode = item.getStockCode();
					String stockName = item.getStockName();
					String rank = item.getGradeSyn();
					// A code is recorded even when its score is not positive, so any later item
					// with the same code is skipped too.
					if(!codes.contains(stockCode)) {//判断是否重复
						codes.add(stockCode);
						
						float value = WinnerUtils.parseFloatOrDefault(rank, 0f);
						if (value > 0) {
							ranks.add(new HistogramView.Bar(stockName, value));
						}
					}
					
					// Collection stops at five bars; fewer are kept when not enough items qualify.
					if (ranks.size() == 5) {
						break;
					}
				}
				
				if (histogramView instanceof HistogramView) {
					HistogramView dView = (HistogramView) histogramView;
					dView.setTitle(items[0].getIndustryName() + "(" + industrySum + ")行业前5名");
					dView.setBars(ranks);
				}
				
				// histogramView is dereferenced here, so getView must have run before any update.
				histogramView.postInvalidate();
			}
		}
	}

}
