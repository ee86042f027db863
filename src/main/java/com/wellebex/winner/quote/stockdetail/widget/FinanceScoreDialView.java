/*
 * Draws a score card. A name sits on the left with a badge bitmap under it showing the integer
 * score. To its right is a dial whose 200-degree arc, open at the bottom, fills in proportion to
 * value over maxValue. A pointer bitmap marks the end of the fill, numbered ticks line an inner
 * ring, and the formatted value and label sit at the bottom. Setters only store fields and do not
 * request a redraw, and onMeasure derives the dial size from the label and value text for onDraw
 * to read. The label and name must be set before layout because both are measured, and
 * setTickCount must be called for any tick to appear.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.ViewUtils;

import java.text.NumberFormat;

public class FinanceScoreDialView extends View {
    /**
     * value drives the arc fill and the large number, while score appears only in the badge, so
     * the two are set independently.
     */
    private double value;
    private String label;
    private String name;
    private int tickColor; // 刻度颜色
    private int labelColor; // label文字颜色
    private int valueColor; // value文字颜色
    private int nameColor; // 股票名字颜色
    private int bgColor; // 评分背景颜色
    private int outerRingColor; // 外圆颜色
    private int trackColor; // 底圈线颜色
    private int progressColor; // 进度颜色
    /**
     * One text per tick, indexed 0 to tickCount-1. It is null until setTickCount runs.
     */
    private String[] tickLabels;
    private int tickCount;
    private int score = 0;            //评分(满分100分)
    private float maxValue = 100;        //满分
    //刻度条
    private float tickAngle = -1;        //相邻刻度间的角度
    private float tickWidth = WinnerUtils.dpToPx(0.5f);        //刻度的宽度
    private float tickTextSize = WinnerUtils.getDimension(R.dimen.text_size_24);        //刻度文字大小
    private Paint tickTextPaint = new Paint();            //刻度文字画笔

    //内圈
    private float padding = WinnerUtils.dpToPx(5);    //内边距
    private float topPadding = WinnerUtils.dpToPx(15);    //内上边距
    private float nameMargin = WinnerUtils.dpToPx(15);    //第一行与仪表盘的间距
    private float innerRingWidth = WinnerUtils.dpToPx(5);          //内圈宽度
    private float ringWidth = WinnerUtils.dpToPx(1);        //圆环宽度
    private float outerRingWidth = WinnerUtils.dpToPx(5);          //外圈宽度

    //画笔
    private Paint namePaint = new Paint();    //第一行画笔
    private Paint textPaint = new Paint();    //第二行画笔
    private Paint ringPaint = new Paint();    //圆环画笔

    //字体大小
    private float labelTextSize = WinnerUtils.getDimension(R.dimen.text_size_28);    //第二行标签文字字体大小
    private float nameTextSize = WinnerUtils.getDimension(R.dimen.text_size_28);    //第一行股票名字字体大小
    private float valueTextSize = WinnerUtils.getDimension(R.dimen.text_size_80);    //第二行内容文字字体大小

    //自定义评分图片属性
    private Bitmap scoreBgBitmap;
    private Bitmap pointerBitmap;
    private float scoreBgWidth;
    private float scoreBgHeight;
    private float pointerWidth;
    private float pointerHeight;

    private float maxScoreTextSize = WinnerUtils.dpToPx(30);    //评分字体最大大小
    /**
     * dialWidth, dialRadius and innerDialSize stay -1 until onMeasure sets them, and onDraw
     * positions everything from them.
     */
    private float dialWidth = -1;    //仪表盘总宽度
    private float dialRadius = -1;    //仪表盘半径
    private float innerDialSize = -1;    //仪表盘内圈大小
    /**
     * Reused within one onDraw, first for the track and progress arcs and then for the inner ring.
     */
    private RectF ringRect = new RectF();        //圆环外接矩形
    /**
     * Uses the default locale, so separators follow it: 1234.5 formats as 1,234.50 in an English
     * locale. Both formatters are static, so every instance shares them.
     */
    private static NumberFormat VALUE_FORMAT = NumberFormat.getNumberInstance();        //数字格式器
    static {
        VALUE_FORMAT.setMaximumFractionDigits(2);        //设置数字格式，2位小数
        VALUE_FORMAT.setMinimumFractionDigits(2);        //设置数字格式，2位小数
    }
    private static NumberFormat TICK_FORMAT = NumberFormat.getNumberInstance();        //数字格式器
    static {
        TICK_FORMAT.setMaximumFractionDigits(0);        //无小数
    }
    /**
     * The arc starts at GAP_ANGLE - 180 = -190 degrees, which on Canvas is 10 degrees below the
     * left horizontal. A 200-degree clockwise sweep then ends 10 degrees below the right
     * horizontal.
     */
    private static final float GAP_ANGLE = -10f;        //圆弧起点相对水平方向的偏移角
    public FinanceScoreDialView(Context context) {
        super(context);
        // Decodes the badge and pointer bitmaps before any drawing can happen.
        init();
    }

    /**
     * 设置第二行标签文字颜色
     *
     * @param labelColor
     */
    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    /**
     * 设置第二行数值颜色
     *
     * @param valueColor
     */
    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

    /**
     * 设置第一行股票名字颜色
     *
     * @param nameColor
     */
    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    /**
     * 设置评分背景颜色
     *
     * @param bgColor
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * 设置外圆及刻度文字颜色
     *
     * @param outerRingColor
     */
    public void setOuterRingColor(int outerRingColor) {
        this.outerRingColor = outerRingColor;
    }

    /**
     * 设置底圈颜色
     *
     * @param trackColor
     */
    public void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
    }

    /**
     * 设置进度颜色
     *
     * @param progressColor
     */
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    /**
     * 设置刻度颜色
     *
     * @param tickColor
     */
    public void setTickColor(int tickColor) {
        this.tickColor = tickColor;
    }

    /**
     * 设置刻度条数量，并生成各刻度对应的label值
     *
     * @param tickCount 刻度数量
     */

    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
        tickLabels = new String[tickCount];
        // Splits maxValue evenly. For example, tickCount 6 gives a step of 20 and labels 0, 20,
        // 40, 60, 80, 100. tickCount needs to be at least 2 because both divisions use tickCount -
        // 1.
        float test = maxValue / (tickCount - 1);
        for (int i = 0; i < tickCount; i++) {
            tickLabels[i] = String.valueOf(TICK_FORMAT.format(i * test));
        }
        // 200 / (tickCount - 1), so 40 degrees for six ticks. This sweep must equal the one in
        // onDraw for the last tick to land on the arc's end.
        tickAngle = (180 + Math.abs(-20f)) / (tickCount - 1)  ;
    }

    /**
     * 初始化所有默认配置
     */
    private void init() {
        namePaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        ringPaint.setAntiAlias(true);
        // Bitmaps are decoded once per instance, and their sizes are cached for placing the badge
        // and pointer.
        scoreBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ranking_bg);
        pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_head);
        scoreBgWidth = scoreBgBitmap.getWidth();
        scoreBgHeight = scoreBgBitmap.getHeight();
        pointerWidth = pointerBitmap.getWidth();
        pointerHeight = pointerBitmap.getHeight();
    }

    /**
     * 设置数值和评分
     *
     * @param values
     */
    public void setData(double[] values) {
        // Null or empty input changes nothing, and one element sets only value. The second element
        // is truncated into score, so 87.9 becomes 87.
        if (values != null) {
            if (values.length > 0) {
                value = values[0];
            }
            if (values.length > 1) {
                score = (int) values[1];
            }
        }
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * 计算控件高度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the width spec is used, whatever its mode, and the height comes from
        // the dial alone.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        //计算高度
        float secondRowHight;    //第二行高度
        float secondRowWidth;    //第二行宽度
        //计算第二行的宽度和高度
        textPaint.setTextSize(labelTextSize);
        secondRowHight = ViewUtils.getFontHeight(textPaint);
        // label must be non-null here.
        secondRowWidth = textPaint.measureText(label);
        textPaint.setTextSize(valueTextSize);
        float h2 = ViewUtils.getFontHeight(textPaint);
        // Sizes the value area for maxValue with two decimals, such as "100.00", so values up to
        // the maximum fit.
        float w2 = textPaint.measureText(VALUE_FORMAT.format(maxValue));
        //第二行的高度 = 标签文字高度 + 间距 + 内容文字高度
        secondRowHight = secondRowHight + WinnerUtils.dpToPx(5) + h2;
        //第二行的宽度 = 标签文字和内容文字取最长 + 左右间距
        secondRowWidth = Math.max(secondRowWidth, w2) + WinnerUtils.dpToPx(20) * 2;
        //仪表盘的宽度和高度 = 第二行宽度与高度中的较大值 + 两侧圆环宽度
        dialWidth = (outerRingWidth + innerRingWidth + ringWidth) * 2 + Math.max(secondRowWidth, secondRowHight);
        innerDialSize = dialWidth - (innerRingWidth + ringWidth) * 2;    //仪表盘内圈大小
        dialRadius = dialWidth / 2;        //仪表盘半径
        int height = 0;
        height = (int) (height + dialRadius);
        //加上圆弧两端低于圆心的部分
        height = (int) (Math.abs(dialRadius * Math.cos(Math.toRadians(90 - (GAP_ANGLE - 180)))) + height);
        setMeasuredDimension(width, (int) (height + topPadding * 2));
    }

    /**
     * 画圆和文本
     */
    @Override
    public void onDraw(Canvas canvas) {
        // All drawing is offset from the view's current scroll position.
        int x = getScrollX();
        int y = getScrollY();
        //画第一行文字
        namePaint.setTextSize(nameTextSize);
        namePaint.setTextAlign(Paint.Align.LEFT);
        namePaint.setColor(nameColor);
        //x方向:(x + 内边距)
        //y方向:(y + 上边距 + 文字ascent)
        float offset_record_y = y + topPadding + ViewUtils.getFontAscent(namePaint);
        canvas.drawText(name, x + padding, offset_record_y, namePaint);

        // centerX is the middle of the name text, and the badge and score are centred under it.
        float ts = namePaint.measureText(name);
        float centerX = ts / 2 + (x + padding);
        float tw = centerX - scoreBgWidth / 2;
        float th = y + topPadding + ViewUtils.getFontHeight(namePaint) + WinnerUtils.dpToPx(2);
        canvas.drawBitmap(scoreBgBitmap, tw, th, namePaint);
        // Shrinks the score text to fit the badge width minus 3 dp on each side, capped at 30 dp.
        float fts = ViewUtils.fitTextSize(String.valueOf(score), scoreBgWidth - WinnerUtils.dpToPx(3) * 2, maxScoreTextSize, namePaint);
        namePaint.setTextSize(fts);
        float texty = (scoreBgHeight / 2 + th);
        float offset_y = texty + ViewUtils.getTextCenterOffset(namePaint);
        namePaint.setTextAlign(Paint.Align.CENTER);
        namePaint.setColor(Color.WHITE);
        // A score of zero or below shows "--".
        canvas.drawText(score > 0 ? String.valueOf(score) : "--", centerX, offset_y, namePaint);
        // The dial's left edge lies nameMargin past the end of the name, and its top lies at
        // topPadding.
        float c2x = (x + padding + nameMargin) + ts + dialWidth / 2;
        float c2y = y + topPadding + dialWidth / 2;
        // Insets the rectangle by half the stroke on each side so the stroked track stays inside
        // the dialWidth box.
        float lp = (c2x - dialWidth / 2) + ringWidth / 2;
        float tp = topPadding + ringWidth / 2;
        float rp = (lp + dialWidth) - ringWidth;
        float bp = (tp + dialWidth) - ringWidth;
        ringRect.set(lp, tp, rp, bp);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(trackColor);    //先画底层圆环，背景圆环
        float re = 180 + Math.abs(-20f);
        // For example, value 50 gives 100 degrees. A fill above the sweep, or within one degree of
        // it, is drawn as the full 200 degrees.
        float c = (float) (re * value / maxValue);    //接近满值时按满值显示
        if (c > re || re - c < 1) {
            c = re;
        }
        // The track is drawn first so the progress arc paints over it.
        canvas.drawArc(ringRect, (GAP_ANGLE - 180), re, false, ringPaint);
        ringPaint.setColor(progressColor);
        canvas.drawArc(ringRect, GAP_ANGLE - 180, c, false, ringPaint);    //进度圆环
        // For value 50 this is -190 + 100 = -90, straight above the centre.
        float angle_deg = GAP_ANGLE - 180 + c;    //指针角度
        double angle_pi = Math.toRadians(90 - angle_deg);
        double cos = Math.cos(angle_pi);
        double sin = Math.sin(angle_pi);
        // sin(90 - a) and cos(90 - a) equal cos a and sin a. So (lx, ly) is the point at angle a
        // on radius dialRadius, the outer edge of the track stroke.
        float lx = (float) (c2x + dialRadius * sin);
        float ly = (float) (c2y + dialRadius * cos);
        canvas.save();
        // Turning by 90 + angle makes the bitmap follow the arc, leaving it unrotated at the top.
        // save and restore keep the rotation out of later drawing.
        canvas.rotate((90f + angle_deg), lx, ly);
        canvas.drawBitmap(pointerBitmap, (lx - pointerWidth / 2), (ly - pointerHeight / 2), ringPaint);
        canvas.restore();
        // The rectangle is innerDialSize minus one stroke, centred on the dial, so the stroke
        // covers radii innerDialSize/2 - outerRingWidth to innerDialSize/2.
        float a2lp = c2x - innerDialSize / 2 + outerRingWidth / 2;
        float a2tp = c2y - innerDialSize / 2 + outerRingWidth / 2;
        float a2rp = (a2lp + innerDialSize) - outerRingWidth;
        float a2bp = (a2tp + innerDialSize) - outerRingWidth;
        ringRect.set(a2lp, a2tp, a2rp, a2bp);
        ringPaint.setStrokeWidth(outerRingWidth);
        ringPaint.setColor(outerRingColor);        //画内圈
        canvas.drawArc(ringRect, (GAP_ANGLE - 180), re, false, ringPaint);
        // Ticks start at the arc's start angle and step by tickAngle, so the last one lands on the
        // arc's end. Each tick line crosses the inner ring's band.
        for (int ii = 0; ii < tickCount; ii++) {
            float v = tickAngle * ii + (GAP_ANGLE - 180);
            double v_pi = Math.toRadians(90 - v);
            float i_t_r = innerDialSize / 2 - outerRingWidth;    //内部刻度半径
            float i_b_r = innerDialSize / 2;        //底部刻度半径
            double a = Math.sin(v_pi) * i_b_r;
            double t = Math.sin(v_pi) * i_t_r;
            double c_ycos = Math.cos(v_pi) * i_b_r;
            double b_ycos = Math.cos(v_pi) * i_t_r;
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(tickWidth);
            ringPaint.setColor(tickColor);    //画刻度条
            canvas.drawLine((float) (c2x + t), (float) (c2y + b_ycos), (float) (c2x + a), (float) (c2y + c_ycos), ringPaint);
            //画刻度上方的数字
            tickTextPaint.setTextSize(tickTextSize);
            tickTextPaint.setTextAlign(Paint.Align.CENTER);
            tickTextPaint.setColor(outerRingColor);
            // Labels sit half a text height inside the ring plus 3 raw pixels. They are rotated
            // like the pointer so they read along the arc.
            float i_s_r = innerDialSize / 2 - outerRingWidth - ViewUtils.getFontHeight(tickTextPaint) / 2 + 3;    //刻度文字所在半径
            double c_s = Math.sin(v_pi) * i_s_r;
            double s_cos = Math.cos(v_pi) * i_s_r;
            float xxx = (float) (c2x + c_s);
            float yyy = (float) (c2y + s_cos);
            canvas.save();
            canvas.rotate((90f + v), xxx, yyy);
            canvas.drawText(this.tickLabels[ii], xxx, yyy + ViewUtils.getTextCenterOffset(tickTextPaint), tickTextPaint);
            canvas.restore();
        }

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(valueTextSize);
        textPaint.setColor(valueColor);
        // 280 degrees gives cos = sin 10°, so the value's baseline is level with the arc's ends,
        // about 0.174 of the radius below the centre.
        double v_pi = Math.toRadians(90 - (GAP_ANGLE - 180));
        double valueCos = (Math.cos(v_pi)) * dialRadius;
        float v = (float) valueCos + c2y;
        float t1 = ViewUtils.getFontAscent(textPaint);
        canvas.drawText(VALUE_FORMAT.format(value), c2x, v, textPaint);
        textPaint.setTextSize(labelTextSize);
        textPaint.setColor(labelColor);
        // The label is drawn above the value, offset by the value font's ascent from ViewUtils
        // plus 2 dp. label must be non-null here too.
        canvas.drawText(label, c2x, v - t1 - WinnerUtils.dpToPx(2), textPaint);
    }    // end draw
}
