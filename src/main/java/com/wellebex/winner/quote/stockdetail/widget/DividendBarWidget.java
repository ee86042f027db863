/*
 * Draws a dividend chart from an F10 dividend reply. The upper area shows net profit, the increase
 * in retained earnings and total dividends as bars for up to three items. Below it sits a strip of
 * rows, one per item, each holding text notes (bonus shares, conversions, payout, ex-dividend
 * date). Each note is tied to its bar by a line ending in a circle. getView builds the
 * DividendChart once. updateData reads the reply into arrays, then posts a Runnable to the view
 * that hands the items to the chart and rebuilds the dataset and renderer. DividendChart shrinks
 * the base plot to make room for the strip, draws the row separators, places the notes, and lays
 * out the legend in two rows.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.DividendPage;
import com.wellebex.winner.packet.web.f10.DividendPage.DividendItem;
import com.wellebex.winner.quote.stockdetail.StockDateUtil;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.utils.ViewUtils;

/**
 * F10：分红送股Bar（主图为Bar，副图为分红公告时间线）
 */
public class DividendBarWidget extends AbstractStockChart {
    private View chartView;
    private XYMultipleSeriesDataset dataset;
    private XYMultipleSeriesRenderer renderer;
    /**
     * Created in getView and used from the posted Runnable, so updateData needs getView to have
     * run first.
     */
    DividendChart barChart;

    @Override
    public View getView(Context context) {
        if (chartView == null){
            dataset = new XYMultipleSeriesDataset();
            renderer = new XYMultipleSeriesRenderer();
            checkDatasetRenderer(dataset, renderer);

            barChart = new DividendChart(dataset,renderer, BarChart.Type.DEFAULT);
            chartView = new GraphicalView(context, barChart);
        }

        return chartView;
    }

    @Override
    public void updateData(HttpResponse2 response) {
        DividendPage packet = new DividendPage(response);
        if (packet.getErrorCode() != 0) {
            return;
        }
        
        DividendItem[] items = packet.getDividendItems();
        if (items == null || items.length <= 0) {
            return;
        }
        // Capped at three because DividendChart reserves exactly three timeline rows below the
        // bars.
        int len = Math.min(items.length, 3);
        
        Double[] netProfits = new Double[len];
        Double[] retEarGrowths = new Double[len];
        Double[] totalDividends = new Double[len];
        Double[] years = new Double[len];
        // Holds the same first len items in reply order. Its length matches the series item count,
        // which drawSeriesExtra checks before it draws any notes.
        DividendItem[] items2 = new DividendItem[len];
        for (int i = 0; i < len; i++) {
            DividendItem dividendItem = items[i];
            items2[i] = dividendItem;
            String dividendYear = dividendItem.getDividendYear();
            netProfits[i] = WinnerUtils.parseDoubleOrDefault(dividendItem.getNetProfit(), 0d);
            retEarGrowths[i] = WinnerUtils.parseDoubleOrDefault(dividendItem.getRetEarGrowth(), 0d);
            totalDividends[i] = WinnerUtils.parseDoubleOrDefault(dividendItem.getTotalDividends(), 0d);
            years[i] = (double)StockDateUtil.getYear(dividendYear);
        }
        // The reply comes on a network thread; the chart's items, dataset and renderer change on
        // the UI thread, between draws of the chart.
        chartView.post(new Runnable() {
            @Override
            public void run() {
                // Set before the dataset is rebuilt, so the next draw sees notes and bars for the
                // same items.
                barChart.setQuoteItems(items2);
        
                List<Double[]> yValues = new ArrayList<Double[]>();
                yValues.add(netProfits);
                yValues.add(retEarGrowths);
                yValues.add(totalDividends);

                List<Double[]> xValues = new ArrayList<Double[]>();
                xValues.add(years);
                xValues.add(years);
                xValues.add(years);
        
                // -------Y坐标值设定-----------
                double[] yRange = computeAxisRange(yValues, 6);
                double min = yRange[0];
                double max = yRange[1];
                double tickCount = yRange[2];
                double increment = (max - min) / (tickCount - 1);
        
                // -------X坐标值设定-----------
             // ---通过第一组点找到X轴起点（比原始最小值小0.5）---
                double xMin = years[0] - 0.5;
                // ---通过最后一个点找到X轴终点（比原始最大值大0.8）---
                double xMax = years[years.length - 1] + 1.0 - 0.2;
        
                String[] titles = { "净利润", "盈余公积与未分配利润增加额", "分红总额" };

                // Cleared so each update replaces the three series instead of adding more.
                dataset.clear();
                addXYSeries(dataset, titles, xValues, yValues, 0);

                setAxisConfig(renderer, "", "(" + unitLabel(yRange[3]) + ")", xMin, xMax, min,
                        max, Color.GRAY, Color.BLACK, Color.BLACK, Color.BLACK);
                // ----------------柱子属性------------------------
                renderer.setShowGrid(true);
                // Grid drawing is enabled, but the only grid lines drawn are those at the custom Y
                // text labels.
                renderer.setShowGridX(false);
                renderer.setShowGridY(false);
                renderer.setGridColor(Color.GRAY);
                renderer.setShowCustomTextGridX(false);
                renderer.setShowCustomTextGridY(true);
                renderer.setGridLineWidth(1);
                int colors[] = {0xFF5BA3ED, 0xFFFA6D42, 0xFFFCB9A5};
                applyBarStyle(renderer, colors, WinnerUtils.dpToPx(18), 2);
        
             // 横坐标
                renderer.setYLabels(0);
                // Unlike the cash-flow chart, automatic X labels stay on, with one more label than
                // there are items: 4 labels for 3 items.
                renderer.setXLabels(years.length + 1);
        
                // ----------------增加自定义Y坐标文本------------------------
                for (int i = 0; i < tickCount; i++) {
                    // Ticks run upward from min in steps of increment and are printed with no
                    // decimals.
                    double tempY = min + i * increment;
                    renderer.addYTextLabel(tempY, NumberFormatter.formatPrecisionForced(
                            String.valueOf(tempY), 0));
                } 
        
        

                adjustMargins(renderer);
        
                if (chartView != null) {
                    chartView.postInvalidate();
                }
            }
        });
        
    }
    
    /**
     * Bar chart whose draw area is split into the bars on top and a timeline strip below. A
     * separate legend layout puts the first and third titles on one row and the second title
     * underneath.
     */
    class DividendChart extends F10BarChart {
        
        /**
         * Supplied by setQuoteItems. Notes are drawn only while its length equals the item count
         * of the last series; otherwise the strip stays empty.
         */
        DividendItem[] quoteItems;
        private int markerSize = WinnerUtils.dpToPx(15);
        
        /**
         * This two-argument form builds a stacked chart. getView uses the three-argument form with
         * DEFAULT.
         */
        public DividendChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
            super(dataset, renderer, BarChart.Type.STACKED);
        }

        public DividendChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
                BarChart.Type type) {
            super(dataset, renderer, type);
        }
        
        public void setQuoteItems(DividendItem[] quoteItems) {
            this.quoteItems = quoteItems;
        }
        
        @Override
        public int drawLegend(Canvas canvas, DefaultRenderer renderer, String[] titles, int left,
                int right, int y, int width, int height, int legendSize, Paint paint,
                boolean calculate) {
            // Baseline of the first legend row, one legend text size below y.
            float yLeft = y + legendSize;
            // When calculate is true, nothing is drawn and only the legend height is returned.
            if (!calculate) {
                // The fixed layout below needs three series renderers. With fewer, nothing is
                // drawn, but the same height is still reported.
                if (renderer.getSeriesRendererCount() < 3) {
                    return Math.round(2 * renderer.getLegendTextSize() + 32
                            + getLegendItemVerticalSpace());
                }
                
                paint.setTextSize(renderer.getLegendTextSize());
                // 第一行绘制图例0与图例2，第二行绘制图例1，两行左端对齐并整体靠右
                float width0 = getLegendShapeWidth(0) + 10 + paint.measureText(titles[0]);
                float width1 = getLegendShapeWidth(1) + 10 + paint.measureText(titles[1]);
                float width2 = getLegendShapeWidth(2) + 10 + paint.measureText(titles[2]);
                // Both rows start at xLeft, and the wider row ends at right. For example, if
                // width0 is 60, width2 is 50, the horizontal space is 20 and width1 is 150, then
                // row one is 130 wide and xLeft is right minus 150.
                float xLeft = right - Math.max(width0 + width2 + getLegendItemHorizontalSpace(), width1);
                // Centres the legend shape on the text's vertical middle rather than on its
                // baseline.
                float shapeY = yLeft - getFontCenterYToBaseLine(paint);
                float xLeft2;

                {
                    SimpleSeriesRenderer r = renderer.getSeriesRendererAt(0);
                    float add = getLegendShapeWidth(0);
                    paint.setColor(r.getColor());
                    drawLegendShape(canvas, r, xLeft, shapeY, 0, paint);

                    String text = titles[0];
                    paint.setTextAlign(Align.LEFT);
                    // The shape uses the series colour. The text switches to the legend text
                    // colour only when that colour is not -1, and the series colour is restored
                    // afterwards.
                    int tempColor = paint.getColor();
                    if (renderer.getLegendTextColor() != -1) {
                        paint.setColor(renderer.getLegendTextColor());
                    }
                    drawString(canvas, text, xLeft + add + 10, yLeft, paint);
                    paint.setColor(tempColor);

                    // This works out to xLeft + width0 + the horizontal space, so the third entry
                    // follows the first on the same row.
                    xLeft2 = xLeft + (add + (paint.measureText(text) + 10) + getLegendItemHorizontalSpace());
                }

                {
                    SimpleSeriesRenderer r = renderer.getSeriesRendererAt(2);
                    float add = getLegendShapeWidth(2);
                    paint.setColor(r.getColor());
                    drawLegendShape(canvas, r, xLeft2, shapeY, 2, paint);

                    String text = titles[2];
                    paint.setTextAlign(Align.LEFT);
                    int tempColor = paint.getColor();
                    if (renderer.getLegendTextColor() != -1) {
                        paint.setColor(renderer.getLegendTextColor());
                    }
                    drawString(canvas, text, xLeft2 + add + 10, yLeft, paint);
                    paint.setColor(tempColor);

                }

                {
                    SimpleSeriesRenderer r = renderer.getSeriesRendererAt(1);
                    float add = getLegendShapeWidth(1);
                    // The second row sits one legend text size plus the vertical item spacing
                    // below the first.
                    float yLeft2 = renderer.getLegendTextSize() + yLeft + getLegendItemVerticalSpace();
                    paint.setColor(r.getColor());
                    drawLegendShape(canvas, r, xLeft, yLeft2 - getFontCenterYToBaseLine(paint), 1, paint);

                    String text = titles[1];
                    paint.setTextAlign(Align.LEFT);
                    int tempColor = paint.getColor();
                    if (renderer.getLegendTextColor() != -1) {
                        paint.setColor(renderer.getLegendTextColor());
                    }
                    drawString(canvas, text, xLeft + add + 10, yLeft2, paint);
                    paint.setColor(tempColor);
                }
            }
            // Height is twice the legend text size plus 32 plus the vertical spacing. For a text
            // size of 20 and spacing of 10, that is 40 + 32 + 10 = 82.
            return Math.round(2 * renderer.getLegendTextSize() + 32
                    + getLegendItemVerticalSpace());
        }
        
        @Override
        public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
            // The base chart gets the full height minus three rows and a 15dp gap. At a density
            // where 75dp is 150px and 15dp is 30px, a height of 900 leaves 900 - 450 - 30 = 420
            // for the bars.
            int packetTimeLineHeight = WinnerUtils.dpToPx(75);
            int defaultDualHeight = (height - packetTimeLineHeight * 3 - WinnerUtils.dpToPx(15));
            super.draw(canvas, x, y, width, defaultDualHeight, paint);
            //绘制数据点的时间间隔线
            float sx = y + defaultDualHeight;
            // The separators span the plot's screen rectangle horizontally. sx is the vertical
            // position where the strip starts.
            float sx2 = getScreenR().left;
            float ex2 = getScreenR().right;
            Paint paint2 = new Paint();
            paint2.setColor(0xFF666666);
            paint2.setStyle(Paint.Style.STROKE);  
            paint2.setStrokeWidth(1F);
            int count = 0;
            // One row per item of the first series; with no series, no lines are drawn.
            if (getDataset().getSeriesCount() > 0 ) {
                count = getDataset().getSeriesAt(0).getItemCount();
                
            }
            for (int i = 0; i < count; i++) {
                float sy = sx + i * packetTimeLineHeight;
                canvas.drawLine(sx2, sy, ex2, sy, paint2);
            }
            // The closing line under the last row. With y 0, a bar height of 420 and 3 items, the
            // lines fall at 420, 570, 720 and 870.
            if (count > 0) {
                float sy = sx + count * packetTimeLineHeight;
                canvas.drawLine(sx2, sy, ex2, sy, paint2);
            }
            
        }
        
        @Override
        protected void drawSeriesExtra(Canvas canvas, float x, float y, float minX, float maxY,
                int seriesIndex, int seriesCount, int valueIndex, Paint paint) {
            // Acts only for the last series, so each value index gets exactly one note and marker.
            if (seriesIndex != (getRenderer().getSeriesRendererCount() - 1)) {
                return;
            }
            
            Rect rect = new Rect();
            // The height passed to draw is not available here, so the same split is recomputed
            // from the canvas clip bounds.
            canvas.getClipBounds(rect);
            // 图形高度计算：实际屏幕高度为clip的高度
            int packetTimeLineHeight = WinnerUtils.dpToPx(75);
            int defaultDualHeight = (rect.bottom - rect.top - packetTimeLineHeight * 3 - WinnerUtils.dpToPx(15));
            // Top of the timeline row for this value: row valueIndex starts valueIndex row-heights
            // below the end of the bar area.
            float y2 = (float)(rect.top + defaultDualHeight) + valueIndex * packetTimeLineHeight ;
            
            Paint paint2 = new Paint();
            paint2.setColor(getRenderer().getSeriesRendererAt(seriesIndex).getColor());
            paint2.setStrokeWidth(2);
            // The marker is centred at the midpoint of x and minX.
            float mx = (x + minX) / 2.0F;
            if (quoteItems != null && quoteItems.length == getDataset().getSeriesAt(seriesIndex).getItemCount()) {
                float d = WinnerUtils.dpToPx(15);
                // The note's right edge is placed left of the marker's 10-pixel radius. The 15dp
                // passed as w is the smallest left edge a note may have. lastEndX receives a y
                // coordinate.
                float lastEndX = drawDividendNote(canvas, quoteItems[valueIndex], mx - 20.0F / 2.0F, y2, d, packetTimeLineHeight);
                // The connector runs from maxY down to the top of the circle, which sits 10 pixels
                // above the returned y.
                canvas.drawLine(mx, maxY, mx, lastEndX - 20.0F / 2.0F, paint2);
                paint2.setStyle(Paint.Style.STROKE);
                // Stroke style makes the circle hollow. The line above is unaffected because it
                // was drawn before the style changed.
                canvas.drawCircle(mx, lastEndX, 20.0F / 2.0F, paint2);
            }
        }
        
        /**
         * Writes up to four lines of text for one item, right-aligned against sx and vertically
         * centred in a row of height h. It returns the y where the caller should centre the marker
         * circle. If no fields are set, no text is drawn, the width stays 0 and the row middle is
         * returned.
         */
        private float drawDividendNote(Canvas canvas, DividendItem dividendItem, float sx, float sy, float w, float h) {
            Paint notePaint = new Paint();
            notePaint.setStyle(Paint.Style.STROKE);
            notePaint.setColor(0xFF000000);
            notePaint.setTextSize(WinnerUtils.dpToPx(14));
            notePaint.setAntiAlias(true);
            
            String bonusShares = dividendItem.getBonusShares();
            String conversed = dividendItem.getConversed();
            String dividend = dividendItem.getDividend();
            String exDividendDate = dividendItem.getExDividendDate();
            
            ArrayList<String> tips = new ArrayList<String>();
            float tipsWidth = 0f;
            // 送股
            if (!TextUtils.isEmpty(bonusShares)) {
                // Whichever of the three share lines comes first carries the "每10股:" prefix. The
                // lines after it leave the prefix out.
                String tip = "每10股:送"+ bonusShares + "股";
                tips.add(tip);
                tipsWidth = notePaint.measureText(tip);
                // Forces a NaN or negative measurement to 0, so the later maximum comparisons
                // start from 0.
                if (!(tipsWidth > 0)) {
                    tipsWidth = 0;
                }
            }
            
            // 转增
            if (!TextUtils.isEmpty(conversed)) {
                String tip = "";
                // For example, bonus "3" with conversion "2" yields "每10股:送3股" followed by "转增2股".
                if (!TextUtils.isEmpty(bonusShares)) {
                    tip = "转增"+ conversed + "股";
                } else {
                    tip = "每10股:转增"+ conversed + "股";
                }
                tips.add(tip);
                float tipWidth = notePaint.measureText(tip);
                if (tipWidth > tipsWidth) {
                    tipsWidth = tipWidth;
                }
            }
            // 派息
            if (!TextUtils.isEmpty(dividend)) {
                String tip = "";
                // With bonus shares or a conversion already present, the payout line is written
                // without the prefix.
                if (!TextUtils.isEmpty(bonusShares)) {
                    tip = "派"+ dividend + "元";
                } else if (!TextUtils.isEmpty(conversed)) {
                    tip = "派"+ dividend + "元";
                } else {
                    tip = "每10股:派"+ dividend + "元";
                }
                tips.add(tip);
                float tipWidth = notePaint.measureText(tip);
                if (tipWidth > tipsWidth) {
                    tipsWidth = tipWidth;
                }
            }
            // 除权日
            if (!TextUtils.isEmpty(exDividendDate)) {
                // Date separators are shown as "-". This line always contains ":", so it is drawn
                // at the note's left edge.
                String tip = "除权日:"+ StockDateUtil.replaceDateSeparator(exDividendDate, "-");
                tips.add(tip);
                float tipWidth = notePaint.measureText(tip);
                if (tipWidth > tipsWidth) {
                    tipsWidth = tipWidth;
                }
            }
            int tipsCount = tips.size();
            // Lines without ":" are later indented by the width of "每10股:", so the note's width
            // must allow for that indent plus the line's own text.
            for (String tip : tips) {
                if (!tip.contains(":")) {
                    tipsWidth = Math.max(tipsWidth, notePaint.measureText("每10股:") + notePaint.measureText(tip));
                }
            }
            float height = ViewUtils.getFontHeight(notePaint);
            // For 3 lines with a font height of 40 and 5dp equal to 10px, the total is 3×40 + 2×10
            // = 140. No lines gives 0.
            float totalHeight = tipsCount > 0 ? tipsCount * height + (tipsCount - 1) * WinnerUtils.dpToPx(5) : 0;
            // Centres the block in the row: with h 150 and a total of 140, the text starts 5
            // pixels below sy.
            float notesStartY = sy + (h - totalHeight) / 2;
            // sx becomes the note's left edge, placed 5dp plus the widest line to the left of the
            // given x.
            sx = sx - WinnerUtils.dpToPx(5) - tipsWidth;
            boolean endOutOfBoundry = false;
            float minBoundryX = sx;
            // A left edge that would fall below w is moved to w, and the out-of-boundary flag is
            // set.
            if (minBoundryX < w) {
                endOutOfBoundry = true;
                minBoundryX = w;
            }
            notePaint.setTextAlign(Align.LEFT);
            for (int i = 0; i < tipsCount; i++) {
                float tempY = notesStartY + (height + WinnerUtils.dpToPx(5)) * i;
                float tempX = minBoundryX;
                // The indent lines each line up under the text that follows the prefix in the
                // first line.
                if (!tips.get(i).contains(":")) {
                    tempX += notePaint.measureText("每10股:");
                } 
                // drawText takes a baseline, so the line's top y is shifted by the value
                // ViewUtils.getFontAscent gives.
                tempY += ViewUtils.getFontAscent(notePaint);
                canvas.drawText(tips.get(i), tempX, tempY, notePaint);
            }
            // When the note was pushed right to w, the circle goes 5dp above the first line of
            // text. Otherwise it goes at the middle of the row.
            return endOutOfBoundry ? notesStartY - WinnerUtils.dpToPx(5) : h / 2 + sy;
        }
    };
    
}
