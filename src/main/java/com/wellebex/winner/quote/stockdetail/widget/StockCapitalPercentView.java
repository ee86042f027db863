/*
 * Draws a share-capital chart: a title, the total in units of 10,000 shares and a unit label
 * stacked in the center, concentric rings around them, and a legend to the right. setData turns
 * the raw amounts into whole-percent fractions and percent texts. onMeasure sizes the center
 * block, the rings and the legend, and derives the view height from them. onDraw lays everything
 * out from the fields those two methods set. Each draw also stores one tap rectangle per legend
 * row, which getSelectedItem tests against the last ACTION_DOWN point recorded by onTouchEvent.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.ViewUtils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.achartengine.chart.ClickableArea;
import org.achartengine.model.SeriesSelection;

/**
 * 股本数据圆环Chart
 */
public class StockCapitalPercentView extends View {
    private static final float zero = 0.0f;

    private float marginX = WinnerUtils.dpToPx(10);                                // 左右边距
    private float marginTop = WinnerUtils.dpToPx(30);                              // 顶部边距

    private float titleTextSize = WinnerUtils.getDimension(R.dimen.text_size_28);// 标题文本大小
    private float valueTextSize = WinnerUtils.getDimension(R.dimen.text_size_40);//股本数字文本大小
    private float unitTextSize = titleTextSize;// 数字单位大小

    private float titleTextHeight = -1;                    // 标题文本高度
    private float valueTextHeight = -1;                    // 值文本高度
    private float unitTextHeight = -1;                    // 单位文本高度

    /**
     * Sum of the title, value and unit line heights plus two textSpacing gaps; onDraw uses it to
     * center the text block inside the circle of radius.
     */
    private float centerBlockHeight = -1;                // 中间文本高度集合

    private float textSpacing = WinnerUtils.dpToPx(5);            // 总股本文本间距
    private float legendTextSize = WinnerUtils.getDimension(R.dimen.text_size_36);//占比百分比文本大小
    private float legendUnitTextSize = WinnerUtils.getDimension(R.dimen.text_size_24);//占比数值文本大小
    private float legendValueTextSize = WinnerUtils.getDimension(R.dimen.text_size_28);//说明文本大小

    private float legendTextHeight = -1;                // 百分比文本高度
    private float legendUnitHeight = -1;                // 单位文本高度
    private float legendValueHeight = -1;                // 说明文本高度

    Paint textPaint = new Paint();                        // 文本画笔
    Paint legendPaint = new Paint();                    // 图例画笔
    Paint fillPaint = new Paint();                        // 图例色块画笔
    Paint arcPaint = new Paint();
    Paint linePaint = new Paint();
    RectF arcBounds = new RectF();

    /**
     * Half the diagonal of a square whose side is the larger of the center block's width and
     * height, so the whole text block fits inside the innermost ring.
     */
    private float radius = -1;                            // 中间文本外接圆半径
    /**
     * Holds pixels after setStrokeWidths; its length decides how many rings and legend rows are
     * measured and drawn.
     */
    private float strokeWidths[];                        // 环宽度
    /**
     * setData fills every entry with 360, so a ring's sweep is 360 times its rounded percent.
     */
    private float sweepAngles[];                        // 每一环所占角度
    private float ringGap = WinnerUtils.dpToPx(10);                    // 环间距
    private float contentHeight = zero;                    // 所有环宽度及环间距之和
    private float legendHeight = zero;                    // 右侧图例所占高度包括百分比/股本数据/说明
    /**
     * Equals contentHeight + radius, the distance from the ring center to the outer edge; stays -1
     * until onMeasure runs with stroke widths set.
     */
    private float ringExtent = -1;                        // 环边框外接正方形边长的一半

    /**
     * The total divided by unitDivisor and truncated to a long; every percent is taken against
     * this value.
     */
    private long totalAmount = 0L;                        // 总股本
    /**
     * Read from data[2]; it is used only to shift the start angle of the last ring.
     */
    private long totalCount = 0L;                        // 总股数

    private int colors[];
    private String labels[];
    private String percentTexts[];
    private Path.Direction directions[];
    private double values[];                                    // 绘制数据集合
    private double percents[];                                    // 百分比数据集合

    /**
     * Zero fraction digits make every percent whole, e.g. 0.1234 formats as "12%"; the instance is
     * static and shared by all views.
     */
    private static NumberFormat percentFormat = NumberFormat.getPercentInstance(Locale.US);// 百分比格式化
    private static NumberFormat numberFormat = NumberFormat.getNumberInstance();

    static {
        percentFormat.setMaximumFractionDigits(0);
    }

    float legendItemSpacing = WinnerUtils.dpToPx(10);                // 图例间距
    float legendGap = WinnerUtils.dpToPx(5);                    // 占比说明文本和占比文本的间距

    private String totalShareLabel = "总股本";//股本标题
    private String shareUnitLabel = "（万股）";//股本单位
    private int unitDivisor = 10000;//万股单位除数
    private String totalCapitalText;//总股本文本
    /**
     * The width of "8,000" at valueTextSize; onDraw shrinks the total text until it fits within
     * this width.
     */
    private float maxValueWidth = 0;                 // 圆环中文本最大显示宽度

    /**
     * Keyed by legend row and rebuilt on every onDraw.
     */
    private Map<Integer, ClickableArea> legendAreas = new HashMap<Integer, ClickableArea>();              // 手势点中区域
    private float touchX, touchY;                        // 手势点击坐标点

    public StockCapitalPercentView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        textPaint.setAntiAlias(true);
        legendPaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        arcPaint.setAntiAlias(true);
        linePaint.setAntiAlias(true);
    }

    public void setLabels(String labels[]) {
        this.labels = labels;
    }

    public void setColors(int colors[]) {
        this.colors = colors;
    }

    /**
     * Overwrites each entry of the caller's array with WinnerUtils.dpToPx of it, so the array
     * changes in place and passing the same array twice converts it twice.
     */
    public void setStrokeWidths(float widths[]) {
        strokeWidths = widths;
        if (strokeWidths != null) {
            for (int i = 0; i < strokeWidths.length; i++) {
                strokeWidths[i] = WinnerUtils.dpToPx(strokeWidths[i]);
            }
        }
    }

    /**
     * CW draws an arc clockwise; any other value negates the sweep.
     */
    public void setDirections(Path.Direction directions[]) {
        this.directions = directions;
    }

    /**
     * 设置显示数据
     *
     * @param data （必须是3行）其中data[0]表示总股本,data[1]表示数据集合,data[2]表示总股数
     */
    public void setData(double[][] data) {
        // Every shape check runs before any field is written, so malformed input leaves the
        // previous data in place.
        if (data == null || data.length != 3)
            return;
        double[] totals = data[0];//总股本
        if (totals.length != 1) {
            return;
        }
        double[] s = data[2];
        if (s.length != 1) {
            return;
        }
        // The array is kept by reference, and its length sizes the three derived arrays.
        values = data[1];
        int count = values.length;
        sweepAngles = new float[count];
        percents = new double[count];
        percentTexts = new String[count];

        totalCount = (long) s[0];
        // e.g. 123,456,789 / 10000 gives 12345.6789, which is truncated to 12345.
        totalAmount = (long) (totals[0] / unitDivisor);//总额单位为万股
        totalCapitalText = numberFormat.format(totalAmount);

        for (int i = 0; i < count; i++) {
            double value = values[i] / unitDivisor;
            // The value is in the same 10,000-share unit as totalAmount, so the percent is a plain
            // fraction.
            double percent = value / totalAmount;
            // Both branches yield 360.
            sweepAngles[i] = value == zero ? (float) 360 : ((float) 360 - zero);

            String percentStr = percentFormat.format(percent);
            int index = percentStr.lastIndexOf("%");
            if (index > -1) {
                String v = percentStr.substring(0, index);
                double p = Double.parseDouble(v);
                percent = p / 100;
                percents[i] = percent;

                String numberStr = percentFormat.format(percent);
                int index2 = numberStr.lastIndexOf("%");
                if (index2 > -1) {
                    String number = numberStr.substring(0, index2);
                    percentTexts[i] = number;
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the spec as given; the height from the spec is replaced whenever
        // strokeWidths is set.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        textPaint.setTextSize(titleTextSize);
        this.titleTextHeight = ViewUtils.getFontHeight(textPaint);
        float sharesTitleW = textPaint.measureText(totalShareLabel);
        textPaint.setTextSize(valueTextSize);
        this.valueTextHeight = ViewUtils.getFontHeight(textPaint);
        maxValueWidth = textPaint.measureText("8,000");//计算值字符串与maxsize比较的最大宽度值
        float sharesW = maxValueWidth;
        textPaint.setTextSize(unitTextSize);
        this.unitTextHeight = ViewUtils.getFontHeight(textPaint);
        float unitW = textPaint.measureText(shareUnitLabel);
        float centerWidth = Math.max(sharesTitleW, Math.max(sharesW, unitW));
        centerBlockHeight = titleTextHeight + textSpacing + valueTextHeight + textSpacing + unitTextHeight;
        // The center block is treated as a square whose side is the larger of its width and
        // height.
        float centerWH = Math.max(centerWidth, centerBlockHeight);
        // e.g. centerWH 100 gives sqrt(20000) / 2 ≈ 70.7.
        radius = (float) Math.sqrt(2 * centerWH * centerWH) / 2;// 中间文本外接圆半径边长平方的一半
        float y = 0;                                // 绘制高度
        if (strokeWidths != null) {
            int count = strokeWidths.length;
            float legendY = 0;
            // Each ring adds its stroke plus ringGap to y. Each legend row adds the percent line,
            // legendGap and the label line, with legendItemSpacing between rows but not after the
            // last one.
            for (int i = 0; i < count; i++) {
                legendPaint.setTextSize(legendTextSize);
                this.legendTextHeight = ViewUtils.getFontHeight(legendPaint);
                float value = legendTextHeight + legendGap;
                legendY += value;
                if (i != count - 1) {
                    legendY += legendItemSpacing;
                }
                legendPaint.setTextSize(legendUnitTextSize);
                this.legendUnitHeight = ViewUtils.getFontHeight(legendPaint);
                legendPaint.setTextSize(legendValueTextSize);
                this.legendValueHeight = ViewUtils.getFontHeight(legendPaint);
                legendY += legendValueHeight;

                float strokeWidth = strokeWidths[i];
                y += strokeWidth;
                y += ringGap;
            }
            legendHeight = legendY;
            contentHeight = y;
            // e.g. radius 70 and three rings of 20 px with a 10 px gap give 70 + 90 = 160. The
            // rings need 320 px, compared with the legend height, plus marginTop above and below.
            ringExtent = contentHeight + radius;
            float scanHeight = 2 * ringExtent;
            scanHeight = Math.max(scanHeight, legendY);
            scanHeight += 2 * marginTop;
            heightSize = (int) Math.ceil(scanHeight);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 当没有数据时不执行绘制
        if (strokeWidths == null || sweepAngles == null || percents == null || percentTexts == null) {
            return;
        }
        // Clearing the map stops rectangles from an earlier layout from being matched.
        legendAreas.clear();
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        getWidth();
        int height = getHeight();
        int length = strokeWidths.length;
        // The ring center sits marginX + ringExtent from the left and marginTop + ringExtent from
        // the top, shifted by the scroll offset.
        float x = scrollX + marginX + ringExtent;
        float y = scrollY + marginTop + ringExtent;

        float legendX = scrollX + marginX + ringExtent * 2 + WinnerUtils.dpToPx(5);//右侧图例
        // Centers the legend vertically in the view's height.
        float legendY = scrollY + (height - legendHeight) / 2;//右侧图例竖直方向的起始
        float centerTop = y - radius;//中间文本外接圆上高度
        float blockHeight = radius * 2;//中间文本外接圆旁边文本高度集合
        // Half the spare height puts the text block in the middle of the circle.
        float topDiff = (blockHeight - centerBlockHeight) / 2;//中间文本外接圆顶部和中间文本块顶部在Y轴上的差值
        float titleTopY = centerTop + topDiff;//“总股本”竖直方向的起始位置
        float capitalTopY = titleTopY + titleTextHeight + textSpacing;//股本数字竖方向的起始位置
        float unitTopY = capitalTopY + valueTextHeight + textSpacing;//万股单位竖直方向的起始位置
        // 绘制标题、股本数字、（万股）单位
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(titleTextSize);
        // Adding getFontAscent to a line's top gives its baseline, and every text draw below
        // follows this pattern.
        float baseline = titleTopY + ViewUtils.getFontAscent(textPaint);
        canvas.drawText(totalShareLabel, x, baseline, textPaint);
        if (totalCapitalText != null) {
            textPaint.setTextSize(valueTextSize);
            // Lowers a local copy of valueTextSize, so each draw starts again from the full size.
            float capitalTextSize = valueTextSize;
            // Shrinks the size by 1 px per pass until the grouped total is no wider than the
            // sample "8,000".
            while (textPaint.measureText(totalCapitalText) > maxValueWidth) {
                capitalTextSize--;
                textPaint.setTextSize(capitalTextSize);
            }
            baseline = capitalTopY + ViewUtils.getFontAscent(textPaint);
            canvas.drawText(totalCapitalText, x, baseline, textPaint);
        }
        textPaint.setTextSize(unitTextSize);
        baseline = unitTopY + ViewUtils.getFontAscent(textPaint);
        canvas.drawText(shareUnitLabel, x, baseline, textPaint);

        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);

        // 绘制圆环
        float startAngle = -90f;                    // 环起始角度
        float sweepAngle = zero;                    // 环占比角度

        for (int i = 0; i < length; i++) {
            float widthValue = strokeWidths[i] / 2;
            float recLength = 0;
            // Each radius points to the middle of its stroke, hence the half width. Ring 0 is
            // innermost, ring 2 is next and ring 1 is outermost. e.g. radius 70, widths 20/10/10
            // and gap 10 give 80, 105 and 125. The i == 1 case reads strokeWidths[2].
            if (i == 0) {
                recLength = radius + widthValue;
            } else if (i == 1) {
                recLength = radius + strokeWidths[0] + strokeWidths[2] + ringGap * 2 + widthValue;
            } else if (i == 2) {
                recLength = radius + strokeWidths[0] + ringGap + widthValue;
            }
            float left = x - recLength;
            float top = y - recLength;
            float right2 = x + recLength;
            float bottom = y + recLength;
            arcBounds.set(left, top, right2, bottom);
            Path.Direction direction = directions[i];
            float sweepAngle2 = sweepAngles[i];
            double percent = percents[i];
            // e.g. percent 0.25 gives 90 degrees, or -90 when the direction is not CW.
            sweepAngle = (float) (sweepAngle2 * percent);
            sweepAngle = direction == Path.Direction.CW ? sweepAngle : -sweepAngle;
            // The last ring's start moves back by 360·percents[i-1]·totalCount/values[i-1]
            // degrees, or by 0 when values[i-1] is 0. e.g. 0.25 → 90, totalCount 500 and values
            // 1000 give 45 degrees. This branch reads index i-1.
            if (i == length - 1) {// 绘制最后一圆环需要考虑前面环占比角度
                float previewSweepAngle = (float) (sweepAngle2 * percents[i - 1]);
                float value = values[i - 1] == 0 ? 0 : (float) (previewSweepAngle * totalCount / values[i - 1]);
                startAngle -= value;
            }
            arcPaint.setColor(colors[i]);
            arcPaint.setStrokeWidth(strokeWidths[i]);
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);

            // Draws two radial lines at the arc's start and end, from the outer edge of ring 0 out
            // to this ring's outer edge plus ringGap.
            if (i != 0 && sweepAngle != zero) {
                // With 90 - a, sin equals cos(a) and cos equals sin(a), which is the Canvas point
                // for angle a measured clockwise from 3 o'clock with y pointing down. e.g. a = -90
                // gives (x, y - r), the top of the ring.
                double angle = 90 - startAngle;
                double radians = Math.toRadians(angle);
                double sin = Math.sin(radians);
                double cos = Math.cos(radians);
                float startX = radius + strokeWidths[0];
                float startY = radius + strokeWidths[0];
                float end = recLength + widthValue + ringGap;
                linePaint.setColor(colors[i]);
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setStrokeWidth(3f);
                canvas.drawLine((float) (x + startX * sin), (float) (y + startY * cos), (float) (x + end * sin), (float) (y + end * cos), linePaint);//线

                double angle2 = 90 - (startAngle + sweepAngle);
                double radians2 = Math.toRadians(angle2);
                double sin2 = Math.sin(radians2);
                double cos2 = Math.cos(radians2);
                canvas.drawLine((float) (x + startX * sin2), (float) (y + startY * cos2), (float) (x + end * sin2), (float) (y + end * cos2), linePaint);//线
            }

            // Ring 0 also gets a background arc for the rest of its circle. e.g. a sweep of 90
            // gives -270 from -90, running counterclockwise to 0, where the colored arc ends.
            if (i == 0) {
                arcPaint.setColor(Color.parseColor("#ffc1ddf9"));
                float restAngle = -(sweepAngles[i] - sweepAngle);
                canvas.drawArc(arcBounds, -90, restAngle, false, arcPaint);
            }
            // 只有第一环之后的起始角度会偏移
            startAngle = i == 0 ? startAngle + (zero + sweepAngle) : startAngle;

            // Each row's top is one row height below the previous row: percent line, gap, label
            // line and item spacing.
            float numberTextY = legendY + i * (legendTextHeight + legendGap + legendValueHeight + legendItemSpacing);

            // 绘制图例占比部分
            legendPaint.setTextSize(legendTextSize);
            float centerY = numberTextY + ViewUtils.getFontAscent(legendPaint);
            float value = numberTextY + legendTextHeight;

            // Legend rows show data in order 0, 2, 1, the same order in which the rings run from
            // the center outward.
            int index = -1;
            if (i == 0) {
                index = i;
            } else if (i == 1) {
                index = 2;
            } else if (i == 2) {
                index = 1;
            }

            RectF percentRect = new RectF();
            float w = 0;
            if (percentTexts[index] != null) {
                String percentText = percentTexts[index];
                float width2 = legendPaint.measureText(percentText);
                legendPaint.setColor(colors[index]);
                canvas.drawText(percentTexts[index], legendX, centerY, legendPaint);
                w += legendPaint.measureText(percentTexts[index]);
                // 绘制(...)文本部分

                legendPaint.setTextSize(legendUnitTextSize);
                // The cast applies before the division, so this is integer division, e.g. 123,456
                // gives 12.
                long totalAmount = (long) values[index] / unitDivisor;
                legendPaint.setColor(colors[index]);
                // The suffix starts with "%", so the large number and this smaller text read like
                // "13%(12万)", 3 px apart.
                String unitStr = "%(" + numberFormat.format(totalAmount) + "万)";
                canvas.drawText(unitStr, legendX + width2 + 3, centerY, legendPaint);
                w += 3;
                w += legendPaint.measureText(unitStr);
                // Subtracting this ascent from the shared baseline gives the top of the smaller
                // suffix line, which becomes the tap rectangle's top.
                float top2 = centerY - ViewUtils.getFontAscent(legendPaint);

                percentRect.left = legendX;
                percentRect.top = top2;
            }

            // 绘制说明文本
            legendPaint.setTextSize(legendValueTextSize);
            float textTop = value + legendGap;
            float centerY2 = textTop + ViewUtils.getFontAscent(legendPaint);
            // The color square is 10 px smaller than the label line and centered on the text's
            // vertical middle; the label starts 10 px to its right.
            float size = legendValueHeight - 10;
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(colors[index]);
            float rectCenterY = centerY2 - ViewUtils.getTextCenterOffset(legendPaint);
            canvas.drawRect(legendX, rectCenterY - (size / 2), legendX + size, rectCenterY + (size / 2), fillPaint);
            float textX = legendX + size + 10;
            float differenceY = size + 10;
            legendPaint.setColor(Color.BLACK);
            if (labels[index] != null) {
                canvas.drawText(labels[index], textX, centerY2, legendPaint);
            }
            // The label row's width includes the square and its 10 px gap.
            float w2 = (labels[index] != null ? legendPaint.measureText(labels[index]) : 0) + differenceY;//微调范围 底部文本

            // If percentTexts[index] is null, left and top stay at 0.
            float left3 = percentRect.left;
            float w3 = Math.max(w, w2);
            float rectRight = left3 + w3;
            percentRect.right = rectRight;
            float bottom2 = textTop + ViewUtils.getFontHeight(legendPaint);
            percentRect.bottom = bottom2;

            ClickableArea area = new ClickableArea(percentRect, 0, 0);
            // Keyed by row i, not by the data index, so a selection reports the row.
            legendAreas.put(i, area);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down position is kept; super still handles the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Tests the last ACTION_DOWN point against the rectangles from the most recent draw.
     */
    public SeriesSelection getSelectedItem() {
        PointF p = new PointF(touchX, touchY);
        return findItemAt(p);
    }

    private SeriesSelection findItemAt(PointF p) {
        if (legendAreas == null) {
            return null;
        }
        int size = legendAreas.size();
        // Keys 0 to size-1 match the rows, and the first row whose rectangle contains the point
        // wins.
        for (int i = 0; i < size; i++) {
            ClickableArea area = legendAreas.get(i);
            if (area == null) {
                continue;
            }
            RectF r = area.getRect();
            if (r == null) {
                continue;
            }
            if (r.contains(p.x, p.y)) {
                return new SeriesSelection(i, 0, 0, 0);
            }
        }
        return null;
    }
}
