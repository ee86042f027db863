/*
 * Draws a compact intraday chart: a header with the title, current price, change and percent
 * change, and below it a 4×4 grid with two price lines. bindStock reads every point of a
 * time-share data source into a price series and an average-price series. It passes them, together
 * with summary values, to setData, which stores them and schedules a redraw. updateLatestPrice
 * recomputes the three summary values in place from a new price. On each draw, onDraw fixes the
 * drawing area from the clip bounds, builds a five-level price scale from both series and then
 * draws the text and the line paths.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.IndexTrendData;
import com.wellebex.armo.sdk.common.busi.quote.StockTimeShareData;
import com.wellebex.armo.sdk.common.busi.quote.TimeShareBase;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.WinnerUtils;

import java.text.DecimalFormat;

/**
 * 分时图视图层.
 */
public class TradeFenshiView extends View {

    /**
     * Holds price, change and percent change in that order; updateLatestPrice writes into this
     * array in place.
     */
    private double[] currentValues = {0, 0, 0};
    private String[] labels = {"现价", "涨跌", "涨跌幅"};
    private double prevClose;
    /**
     * Five price levels from the maximum down to the minimum, rebuilt by computeScale on every
     * draw.
     */
    private double[] priceScale;
    /**
     * Filled with the price series by bindStock, and drawn as the blue line.
     */
    private double[] series1 = {0, 0};
    /**
     * Filled with the average-price series by bindStock, and drawn as the cyan line.
     */
    private double[] series2 = {0, 0};

    private Stock stock;
    private TimeShareBase dataSource;

    public static final int DOWN_COLOR = 0xFF097C25;
    private static final int UP_COLOR = 0xFFE50D22;

    private DecimalFormat format = new DecimalFormat("0.00");

    private String title;

    private Path secondPath;

    private Path firstPath;
    private Paint paint;

    private static final String TAG = "TradeFenshiView";

    private static final int LABEL_COLOR = 0xFF0000EE;

    public static final Typeface SERIF_TYPEFACE = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
    /**
     * Drawing area recorded on the first draw whose clip width is non-zero, and reused when a
     * later clip is smaller.
     */
    private int cachedWidth;
    private int cachedLeft;
    private int cachedTop;
    private int cachedHeight;
    private Rect clipRect = new Rect();
    private int lineHeight;

    public static final Typeface SERIF_TYPEFACE_ALT = Typeface.create(Typeface.SERIF, Typeface.NORMAL);

    /**
     * Passed directly to Paint.setTextSize, so these are raw pixels, not dp.
     */
    private int labelTextSize = 11;
    private int valueTextSize = 13;

    public TradeFenshiView(Context context) {
        super(context);
        initObjects();
    }

    public TradeFenshiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initObjects();
    }

    private void initObjects() {
        secondPath = new Path();

        clipRect = new Rect();
        firstPath = new Path();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fresh paths are created on each draw because moveTo and lineTo append to a path, so
        // segments from earlier draws would otherwise stay in it.
        initObjects();
        canvas.getClipBounds(clipRect);

        // 首次绘制时记录区域，之后区域变小则沿用记录的区域
        int top = clipRect.top;
        int left = clipRect.left;
        int width = clipRect.width();
        int height = clipRect.height();
        // For example, a first draw with a 400×200 clip is recorded. A later 400×100 clip then
        // draws with 400×200 and the recorded origin. A larger clip is used as given but is not
        // recorded.
        if (cachedWidth == 0) {
            cachedWidth = width;
            cachedTop = top;
            cachedHeight = height;
            cachedLeft = left;
        } else if (width < cachedWidth || height < cachedHeight) {
            width = cachedWidth;
            top = cachedTop;
            height = cachedHeight;
            left = cachedLeft;
        }
        paint.setTextSize(labelTextSize);
        paint.setTypeface(SERIF_TYPEFACE);
        paint.setAntiAlias(true);

        drawBorder(canvas, paint, left, top, width, height);
        computeScale();
        initLineHeight(paint);
        // The first text baseline sits 16 px below the top, and the second row is one lineHeight
        // lower.
        int textY = top + 16;
        // 画标题
        if (!TextUtils.isEmpty(title)) {
            paint.setAntiAlias(true);
            paint.setTextSize(valueTextSize);
            paint.setColor(LABEL_COLOR);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(title, left + 5, textY, paint);
        }
        // 画一行数据
        int space = width / 4;
        paint.setTextSize(valueTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(Color.BLACK);
        canvas.drawText(labels[0], width / 2 + left, textY, paint);
        textY += lineHeight;
        canvas.drawText(labels[1], left + 5, textY, paint);
        canvas.drawText(labels[2], width / 2 + left, textY, paint);

        paint.setTextAlign(Paint.Align.LEFT);
        space = width / 4;
        // The colour compares the price with the previous close and applies to all three values
        // drawn after it: red above, green below, black when equal.
        if (currentValues[0] > prevClose) //上道
            paint.setColor(UP_COLOR);
        else if (currentValues[0] < prevClose)//下道
            paint.setColor(DOWN_COLOR);
        else//位于昨收价
            paint.setColor(Color.BLACK);

        if (stock != null && stock.getCodeInfo() != null) {
            // textY has already moved to the second row, so subtracting lineHeight puts the price
            // on the first row, at three quarters of the width.
            canvas.drawText(WinnerUtils.formatPriceValue(stock.getCodeInfo(), currentValues[0]), width * 3 / 4 + left, textY - lineHeight, paint);
        } else {
            canvas.drawText(format.format(currentValues[0]), width * 3 / 4 + left, textY - lineHeight, paint);
        }

        space = width / 4;
        if (stock != null && stock.getCodeInfo() != null) {
            canvas.drawText(WinnerUtils.formatPriceValue(stock.getCodeInfo(), currentValues[1]), space + left, textY, paint);
        } else {
            canvas.drawText(format.format(currentValues[1]), space + left, textY, paint);
        }
        canvas.drawText(format.format(currentValues[2]) + "%", width * 3 / 4 + left, textY, paint);

        int viewLeft = left;
        // The chart starts two text lines below the top and fills the rest of the area.
        int viewTop = top + lineHeight * 2;
        int viewRight = left + width;
        int viewBottom = top + height;
        float unitWidth = viewRight - viewLeft;
        float unitHeight = viewBottom - viewTop;
        // This is the price range from min to max. It is never zero, because computeScale widens
        // an equal max and min by 1 each way.
        float rowWidth = (float) (priceScale[0] - priceScale[4]);
        // 边框
        paint.setColor(0xff666666);
        // The paint is still in STROKE style from drawBorder, so this rectangle and the paths
        // below are outlined, not filled.
        paint.setAntiAlias(false);
        canvas.drawRect(viewLeft, viewTop, viewRight, viewBottom, paint);
        // 横向4等份的线
        for (int i = 1; i < 4; i++) {
            float y = i * unitHeight / 4 + viewTop;
            canvas.drawLine(viewLeft, y, viewRight, y, paint);
        }
        // 竖向4等份的线
        for (int i = 1; i < 4; i++) {
            float x = viewLeft + i * unitWidth / 4;
            canvas.drawLine(x, viewTop, x, viewBottom, paint);
        }

        // 画第一根线.
        paint.setColor(Color.BLUE);
        // Maps the lowest price to viewBottom and the highest to viewTop. For example, with min
        // 10, max 12 and unitHeight 200, a price of 11 lands 100 px above the bottom.
        firstPath.moveTo(viewLeft, (float) (viewBottom - unitHeight * (series1[0] - priceScale[4]) / rowWidth));
        for (int i = 1; i < series1.length; i++)
            firstPath.lineTo(viewLeft + i * unitWidth / 240,  (float) (viewBottom - unitHeight * (series1[i] - priceScale[4]) / rowWidth));
        canvas.drawPath(firstPath, paint);

        // 第二根线.
        paint.setColor(Color.CYAN);
        secondPath.moveTo(viewLeft, (float) (viewBottom - unitHeight * (series2[0] - priceScale[4]) / rowWidth));
        for (int i = 1; i < series1.length; i++)
            secondPath.lineTo(viewLeft + i * unitWidth / 240,  (float) (viewBottom - unitHeight * (series2[i] - priceScale[4]) / rowWidth));
        canvas.drawPath(secondPath, paint);

    }

    /**
     * 计算Y坐标的price
     */
    private void computeScale() {
        // Scans both series together so that both lines share one vertical scale.
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (int i = 0; i < series1.length; i++) {
            if (max < series1[i])
                max = series1[i];
            if (min > series1[i])
                min = series1[i];
        }
        for (int i = 0; i < series2.length; i++) {
            if (max < series2[i])
                max = series2[i];
            if (min > series2[i])
                min = series2[i];
        }
        // A flat series gets a ±1 range so that it draws mid-chart. For example, all values of 10
        // give levels 11, 10.5, 10, 9.5 and 9.
        if (max == min) {
            max += 1;
            min -= 1;
        }
        double data = (max - min) / 4;
        priceScale = new double[5];
        for (int i = 0; i < 4; i++)
            priceScale[i] = max - i * data;
        priceScale[4] = min;
    }

    private void initLineHeight(Paint paint) {
        lineHeight = 22;
    }

    /**
     * Fills the area light grey and then outlines it in black with the same paint, leaving the
     * paint in STROKE style for the rest of onDraw.
     */
    private void drawBorder(Canvas canvas, Paint paint, int left, int top, int width, int height) {
        paint.setColor(0xffececec);
        paint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF(left, top, left + width, top + height);
        canvas.drawRect(rect, paint);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, paint);
    }

    public void setData(double[] curData, double[] series1Temp, double[] series2Temp, String theTitle, float prevClose) {
        
        // The arrays are kept by reference, not copied.
        this.currentValues = curData;
        this.series1 = series1Temp;
        this.series2 = series2Temp;
        // 利用UI线程刷新Graph.
        postInvalidate();

        title = theTitle;
        this.prevClose = prevClose;
    }

    public void updateLatestPrice(double newPrice) {
        if (currentValues != null) {
            // A non-positive price is treated as the previous close, so the change becomes 0. For
            // example, with a previous close of 10, a price of 10.5 gives a change of 0.5 and a
            // percent change of 5.
            if (newPrice <= 0) {
                newPrice = prevClose;
            }
            currentValues[0] = newPrice;
            currentValues[1] = newPrice - prevClose;
            currentValues[2] = currentValues[1] / prevClose * 100;
            // 刷新视图.
            postInvalidate();
        }
    }

    public void setFormat(DecimalFormat format) {
        this.format = format;
    }

    public void bindStock(Object data, Stock stock) {
        this.stock = stock;
        CodeInfo codeInfo = stock.getCodeInfo();
        // Any data that is not an IndexTrendData is cast to StockTimeShareData, so a different
        // type throws ClassCastException.
        if (data instanceof IndexTrendData) {// 指数趋势
            dataSource = (IndexTrendData) data;
            dataSource.loadCode(codeInfo);
        } else {// 个股分时
            dataSource = (StockTimeShareData) data;
            dataSource.loadCode(codeInfo);
        }
        if (dataSource != null) {
            double[] m = new double[dataSource.getCount()];
            double[] m1 = new double[dataSource.getCount()];
            long[] v = new long[dataSource.getCount()];
            dataSource.reset();
            for (int i = 0; i < v.length; i++) {
                dataSource.setIndex(i);
                m[i] = dataSource.getPrice();
                v[i] = dataSource.getTotalVolume();
                fillMissingPrice(m, i);
                computeVolume(m, v, i);
                // A zero average price is replaced by the previous close, so the average line
                // never drops to zero.
                m1[i] = dataSource.getAvgPriceAt();
                if (m1[i] == 0)
                    m1[i] = stock.getPrevClosePrice();
            }
            double[] values = new double[3];
            // These reads take place with the source index left at the last point by the loop. A
            // non-positive price falls back to the previous close with zero change, and the
            // percent change is change × 100 / previous close.
            if (dataSource.getPrice() <= 0) {
                values[0] = stock.getPrevClosePrice();
                values[1] = 0;
            } else {
                values[0] = dataSource.getPrice();
                values[1] = dataSource.getPrice() - stock.getPrevClosePrice();
            }
            values[2] = values[1] * 100 / stock.getPrevClosePrice();
            setData(values, m, m1, stock.getStockName(), stock.getPrevClosePrice());
        }
    }

    /**
     * A zero price is filled from the previous point, then the open price, then the previous
     * close. For example, a zero first point with an open of 9.8 becomes 9.8.
     */
    private void fillMissingPrice(double[] m, int i) {
        if (m[i] == 0 && i > 0)
            m[i] = m[i - 1];
        if (m[i] == 0)
            m[i] = dataSource.getOpenPrice();
        if (m[i] == 0)
            m[i] = stock.getPrevClosePrice();
    }

    private void computeVolume(double[] m, long[] v, int i) {
        double dVol;
        double pNow = dataSource.getHighest();
        double pRise = dataSource.getLowest();
        long[] nV = new long[dataSource.getCount()];
        if (pNow < m[i])
            pNow = m[i];
        if (pRise > m[i] && m[i] > 0)
            pRise = m[i];
        // Per-point volume is the difference between cumulative totals; for example, totals of 100
        // then 150 give 50. A zero total is replaced in the caller's v array by the previous
        // total.
        if (i != 0) {
            nV[i] = v[i] - v[i - 1];
            // 累计量为0时沿用上一笔
            if (v[i] == 0) {
                v[i] = v[i - 1];
                nV[i] = nV[i - 1];
            }
            if (nV[i] > 0)
                dVol = nV[i];
        } else {
            dVol = v[i];
            nV[i] = v[i];
        }
    }

    public void clearData() {
        double[] curData = {0, 0, 0};
        double[] series1Temp = {0, 0};
        double[] series2Temp = {0, 0};
        // Two zero points with a previous close of 0 and a null title, so no title is drawn.
        setData(curData, series1Temp, series2Temp, null, 0);
    }
}
