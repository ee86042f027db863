/*
 * Displays a quote's five-level order book (bid and offer prices with volumes) in an inflated
 * table and reports taps on price rows. The constructor inflates the layout and caches every row
 * and cell in index-aligned arrays, where index 0 is level 1. setData then formats the view
 * model's buy and sell queues and pushes them through the set* methods. Futures switch to a
 * single-level mode that hides most rows and reuses offer rows 4 and 5 as buy 1 and sell 1, while
 * other securities fill all five levels on each side. Taps on any row go through one shared
 * listener that reads the price cell stored as that row's tag.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;

/**
 * 盘口五档价
 */
public class QiiStockBidOfferListWidget extends FrameLayout {

  /**
   * 买5档价
   */
  TextView[] mBidPrices; // 买五价

  /**
   * 卖5档价
   */
  TextView[] mOfferPrices; // 卖五价

  /**
   * Volume cells, index-aligned with mBidPrices and filled by setBidVolumes.
   */
  TextView[] mBidVolumes; // 买五量

  TextView[] mOfferVolumes; // 卖五量

  /**
   * Offer table rows, where index i holds level i+1; their visibility is toggled by security type
   * and by how many levels are supplied.
   */
  TableRow[] mOfferRow;

  TableRow[] mBidRow;

  /**
   * Separator lines: setData shows the top one for futures and the middle one otherwise.
   */
  View view_mid_line;
  View view_top_line;

  /**
   * Receives taps on a valid price; while it is null, taps are ignored.
   */
  private IOnPriceSelected mOnPriceSelected;

  public void setOnPriceSelected(IOnPriceSelected onPriceSelected) {
    this.mOnPriceSelected = onPriceSelected;
  }

  // 买卖五档价格选中
  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The tag is the price TextView that initEvents attached to the tapped row, so a tap
      // anywhere on the row reads that cell.
      TextView textView = (TextView) v.getTag();
      String price = textView.getText().toString();

      Log.d("1", "price is :" + price);

      // Only text other than the "--" placeholder that parses as a double counts as valid. A parse
      // failure is caught and printed, so the callback is skipped and the tap does not crash.
      boolean isValid = false;
      try {
        if (!price.equals("--")) {
          Double.parseDouble(price);
          isValid = true;
        }
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }

      // 价格有效时才回调
      if (mOnPriceSelected != null && isValid) {
        // The callback gets the displayed text, not the parsed number, so it receives whatever
        // formatting formatPrice produced.
        mOnPriceSelected.onPriceSelected(price);
      }
    }
  };

  public QiiStockBidOfferListWidget(Context context) {
    // Delegates with null attributes, so both constructors inflate and bind the views before any
    // setData call.
    this(context, null);
  }

  public QiiStockBidOfferListWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  /**
   * Inflation must come first so the findViewById lookups below resolve; a missing id leaves a
   * null slot that later fails in initEvents or setData.
   */
  void initViews(Context context) {
    inflate(context, R.layout.hlsdb_widget_stock_bid_offer, this);

    mBidPrices = new TextView[5];
    mOfferPrices = new TextView[5];
    mBidVolumes = new TextView[5];
    mOfferVolumes = new TextView[5];

    mOfferRow = new TableRow[5];
    mBidRow = new TableRow[5];

    mOfferRow[0] = (TableRow) findViewById(R.id.hlsdb_quotre_offer1_tr);
    mOfferRow[1] = (TableRow) findViewById(R.id.hlsdb_quotre_offer2_tr);
    mOfferRow[2] = (TableRow) findViewById(R.id.hlsdb_quotre_offer3_tr);
    mOfferRow[3] = (TableRow) findViewById(R.id.hlsdb_quotre_offer4_tr);
    mOfferRow[4] = (TableRow) findViewById(R.id.hlsdb_quotre_offer5_tr);

    mBidRow[0] = (TableRow) findViewById(R.id.hlsdb_quotre_bid1_tr);
    mBidRow[1] = (TableRow) findViewById(R.id.hlsdb_quotre_bid2_tr);
    mBidRow[2] = (TableRow) findViewById(R.id.hlsdb_quotre_bid3_tr);
    mBidRow[3] = (TableRow) findViewById(R.id.hlsdb_quotre_bid4_tr);
    mBidRow[4] = (TableRow) findViewById(R.id.hlsdb_quotre_bid5_tr);

    mBidPrices[0] = (TextView) findViewById(R.id.hlsdb_quotre_bid_price1);
    mBidPrices[1] = (TextView) findViewById(R.id.hlsdb_quotre_bid_price2);
    mBidPrices[2] = (TextView) findViewById(R.id.hlsdb_quotre_bid_price3);
    mBidPrices[3] = (TextView) findViewById(R.id.hlsdb_quotre_bid_price4);
    mBidPrices[4] = (TextView) findViewById(R.id.hlsdb_quotre_bid_price5);

    mBidVolumes[0] = (TextView) findViewById(R.id.hlsdb_quotre_bid_volume1);
    mBidVolumes[1] = (TextView) findViewById(R.id.hlsdb_quotre_bid_volume2);
    mBidVolumes[2] = (TextView) findViewById(R.id.hlsdb_quotre_bid_volume3);
    mBidVolumes[3] = (TextView) findViewById(R.id.hlsdb_quotre_bid_volume4);
    mBidVolumes[4] = (TextView) findViewById(R.id.hlsdb_quotre_bid_volume5);

    mOfferPrices[0] = (TextView) findViewById(R.id.hlsdb_quotre_offer_price1);
    mOfferPrices[1] = (TextView) findViewById(R.id.hlsdb_quotre_offer_price2);
    mOfferPrices[2] = (TextView) findViewById(R.id.hlsdb_quotre_offer_price3);
    mOfferPrices[3] = (TextView) findViewById(R.id.hlsdb_quotre_offer_price4);
    mOfferPrices[4] = (TextView) findViewById(R.id.hlsdb_quotre_offer_price5);

    mOfferVolumes[0] = (TextView) findViewById(R.id.hlsdb_quotre_offer_volume1);
    mOfferVolumes[1] = (TextView) findViewById(R.id.hlsdb_quotre_offer_volume2);
    mOfferVolumes[2] = (TextView) findViewById(R.id.hlsdb_quotre_offer_volume3);
    mOfferVolumes[3] = (TextView) findViewById(R.id.hlsdb_quotre_offer_volume4);
    mOfferVolumes[4] = (TextView) findViewById(R.id.hlsdb_quotre_offer_volume5);

    view_mid_line = findViewById(R.id.view_mid_line);
    view_top_line = findViewById(R.id.view_top_line);

    // Listeners are attached only after the price arrays are filled, because initEvents
    // dereferences each cell's parent.
    initEvents(mOfferPrices);
    initEvents(mBidPrices);
  }

  private void initEvents(TextView[] prices) {
    for (int i = 0; i < prices.length; i++) {
      // The cast requires every price cell to sit directly inside a TableRow in the layout;
      // otherwise it throws ClassCastException.
      TableRow parent = (TableRow) prices[i].getParent();
      parent.setOnClickListener(mOnClickListener);
      parent.setTag(prices[i]);
    }
  }

  public void setData(RealtimeViewModel viewModel) {
    Stock stock = viewModel.getStock();
    // The previous close is the reference that each level's price is coloured against.
    double lastPrice = viewModel.getPreClosePrice();

    // 价格队列
    ArrayList<Realtime.PriceVolumeItem> buyPriceList = viewModel.getBuyPriceList();
    ArrayList<Realtime.PriceVolumeItem> sellPriceList = viewModel.getSellPriceList();

    // stocksPerHand converts share volumes into hands for non-futures levels. If the buy queue
    // below is null, nothing is updated, not even the sell side.
    float stocksPerHand = viewModel.getStocksPerHand();
    // 展示买卖五档数据
    if (buyPriceList != null) {

      // 期货 只展示一档
      if (QWQuoteBase.isFuture(stock)) {
        // Futures mode shows only level 1 per side, using offer rows 4 and 5 relabelled 买1 and 卖1.
        // Offer rows 1–3 and all bid rows become INVISIBLE, so they keep their space and no longer
        // receive taps.
        view_top_line.setVisibility(View.VISIBLE);
        view_mid_line.setVisibility(View.GONE);

        TextView bdName = (TextView) findViewById(R.id.hlsdb_quotre_offer_name4);
        bdName.setText("买1");

        TextView mdName = (TextView) findViewById(R.id.hlsdb_quotre_offer_name5);
        mdName.setText("卖1");

        mOfferRow[0].setVisibility(View.INVISIBLE);
        mOfferRow[1].setVisibility(View.INVISIBLE);
        mOfferRow[2].setVisibility(View.INVISIBLE);

        mBidRow[0].setVisibility(View.INVISIBLE);
        mBidRow[1].setVisibility(View.INVISIBLE);
        mBidRow[2].setVisibility(View.INVISIBLE);
        mBidRow[3].setVisibility(View.INVISIBLE);
        mBidRow[4].setVisibility(View.INVISIBLE);

        String[] prices = new String[1]; // 价格
        int[] priceColors = new int[1]; // 价格颜色
        String[] volumes = new String[1]; // 量

        // An empty buy queue shows a price formatted from 0, a "--" volume and the colour for 0
        // against 0. Futures volumes are shown without scaling by stocksPerHand.
        if (buyPriceList != null && buyPriceList.size() > 0) {
          Realtime.PriceVolumeItem item = buyPriceList.get(0);
          prices[0] = QWFormatUtils.formatPrice(stock, item.price);
          volumes[0] = QWFormatUtils.formatBigNumber(item.volume);
          priceColors[0] = QWColorUtils.getColor(item.price, lastPrice);
        } else {
          prices[0] = QWFormatUtils.formatPrice(stock, 0f);
          volumes[0] = String.valueOf("--");
          priceColors[0] = QWColorUtils.getColor(0f, 0f);
        }
        // setOfferPricesFu and setOfferVolumesFu write to offer index 3, the row now captioned 买1.
        setOfferPricesFu(prices, priceColors);
        setOfferVolumesFu(volumes);

        // The one-element arrays are refilled for the sell side only after the buy values have
        // been pushed to the views, so the two calls above must stay before this.
        if (sellPriceList != null && sellPriceList.size() > 0) {
          Realtime.PriceVolumeItem item = sellPriceList.get(0);
          prices[0] = QWFormatUtils.formatPrice(stock, item.price);
          volumes[0] = QWFormatUtils.formatBigNumber(item.volume);
          priceColors[0] = QWColorUtils.getColor(item.price, lastPrice);
        } else {
          prices[0] = QWFormatUtils.formatPrice(stock, 0f);
          volumes[0] = String.valueOf("--");
          priceColors[0] = QWColorUtils.getColor(0f, 0f);
        }
        // setBidPricesFu and setBidVolumesFu write to offer index 4, the row captioned 卖1.
        setBidPricesFu(prices, priceColors);
        setBidVolumesFu(volumes);
      } else {
        // Non-futures mode swaps the separator lines back.
        view_top_line.setVisibility(View.GONE);
        view_mid_line.setVisibility(View.VISIBLE);
        // Restores the captions of offer rows 3 and 4, which the futures branch renames.
        ((TextView) findViewById(R.id.hlsdb_quotre_offer_name4)).setText("卖4");
        ((TextView) findViewById(R.id.hlsdb_quotre_offer_name5)).setText("卖5");

        // There are always five slots, one per level. Levels beyond the queue length get the same
        // placeholders as the futures branch; for example, a three-entry queue fills indices 0–2
        // and pads indices 3 and 4.
        String[] prices = new String[5]; // 价格
        int[] priceColors = new int[5]; // 价格颜色
        String[] volumes = new String[5]; // 量
        for (int i = 0; i < 5; i++) {
          if (buyPriceList != null && i < buyPriceList.size()) {
            Realtime.PriceVolumeItem item = buyPriceList.get(i);
            prices[i] = QWFormatUtils.formatPrice(stock, item.price);
            if (QWQuoteBase.isFuture(stock)) {
              volumes[i] = QWFormatUtils.formatBigNumber(item.volume);
            } else {
              // Dividing by stocksPerHand shows volume in hands: 12500 shares at 100 per hand
              // gives 125. Because the divisor is a float, this is floating-point division, so a
              // zero divisor yields infinity or NaN instead of throwing.
              volumes[i] = QWFormatUtils.formatBigNumber(item.volume / stocksPerHand);
            }
            priceColors[i] = QWColorUtils.getColor(item.price, lastPrice);
          } else {
            prices[i] = QWFormatUtils.formatPrice(stock, 0f);
            volumes[i] = String.valueOf("--");
            priceColors[i] = QWColorUtils.getColor(0f, 0f);
          }
        }
        // Setting all five bid prices also makes any bid row hidden by futures mode visible again.
        setBidPrices(prices, priceColors);
        setBidVolumes(volumes);

        // The same arrays are overwritten for the sell side after the bid side has been applied to
        // the views.
        for (int i = 0; i < 5; i++) {
          if (sellPriceList != null && i < sellPriceList.size()) {
            Realtime.PriceVolumeItem item = sellPriceList.get(i);
            prices[i] = QWFormatUtils.formatPrice(stock, item.price);
            if (QWQuoteBase.isFuture(stock)) {
              volumes[i] = QWFormatUtils.formatBigNumber(item.volume);
            } else {
              volumes[i] = QWFormatUtils.formatBigNumber(item.volume / stocksPerHand);
            }
            priceColors[i] = QWColorUtils.getColor(item.price, lastPrice);
          } else {
            prices[i] = QWFormatUtils.formatPrice(stock, 0f);
            volumes[i] = String.valueOf("--");
            priceColors[i] = QWColorUtils.getColor(0f, 0f);
          }
        }
        // setOfferPrices likewise restores offer rows 1–3 that futures mode hid.
        setOfferPrices(prices, priceColors);
        setOfferVolumes(volumes);
      }
    }
  }

  /**
   * 设置委卖价 期货第一档
   * 
   * @param stockOfferPrice
   * @param stockOfferPriceColor
   */
  public void setBidPricesFu(String[] stockOfferPrice, int[] stockOfferPriceColor) {
    // Fills the futures sell 1 row at offer index 4; only element 0 of each array is read.
    mOfferPrices[4].setText(stockOfferPrice[0]);
    mOfferPrices[4].setTextColor(stockOfferPriceColor[0]);
  }

  /**
   * 设置委卖量 期货第一档
   * 
   * @param stockOfferVolume
   */
  public void setBidVolumesFu(String[] stockOfferVolume) {
    // Sets the volume on the same offer index 4 row.
    mOfferVolumes[4].setText(stockOfferVolume[0]);
  }

  /**
   * 设置委买价
   * 
   * @param stockBidPrice
   * @param stockBidPriceColor
   */
  public void setBidPrices(String[] stockBidPrice, int[] stockBidPriceColor) {
    // The colour array must be at least as long as the price array, and there may be at most five
    // prices; more would run past the five-element view arrays and throw
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < stockBidPrice.length; i++) {
      mBidPrices[i].setText(stockBidPrice[i]);
      mBidPrices[i].setTextColor(stockBidPriceColor[i]);

      // isShown is false when any ancestor is hidden, so VISIBLE may be set again on a row that is
      // already visible.
      if (!mBidRow[i].isShown()) {
        mBidRow[i].setVisibility(View.VISIBLE);
      }
    }

    // Rows past the supplied levels are blanked; with two prices, rows 3–5 become INVISIBLE.
    // setData always passes five prices, so this loop never runs from there. The isShown check
    // leaves rows untouched while the widget is not on screen.
    if (stockBidPrice.length < mBidPrices.length) {
      for (int i = stockBidPrice.length; i < mBidRow.length; i++) {
        if (mBidRow[i].isShown()) {
          mBidRow[i].setVisibility(View.INVISIBLE);
        }
      }
    }
  }

  /**
   * 设置委买价 期货第一档
   * 
   * @param stockOfferPrice
   * @param stockOfferPriceColor
   */
  public void setOfferPricesFu(String[] stockOfferPrice, int[] stockOfferPriceColor) {
    // Fills the futures buy 1 row at offer index 3; only element 0 of each array is read.
    mOfferPrices[3].setText(stockOfferPrice[0]);
    mOfferPrices[3].setTextColor(stockOfferPriceColor[0]);
  }

  /**
   * 设置委卖价
   * 
   * @param stockOfferPrice
   * @param stockOfferPriceColor
   */
  public void setOfferPrices(String[] stockOfferPrice, int[] stockOfferPriceColor) {
    // 设置价格
    for (int i = 0; i < stockOfferPrice.length; i++) {
      mOfferPrices[i].setText(stockOfferPrice[i]);
      mOfferPrices[i].setTextColor(stockOfferPriceColor[i]);
      if (!mOfferRow[i].isShown()) {
        mOfferRow[i].setVisibility(View.VISIBLE);
      }
    }

    // Unlike the bid side, trailing rows here are hidden without an isShown check.
    if (stockOfferPrice.length < mOfferRow.length) {
      for (int i = stockOfferPrice.length; i < mOfferRow.length; i++) {
        mOfferRow[i].setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * 设置委买量
   * 
   * @param stockBidVolume
   */
  public void setBidVolumes(String[] stockBidVolume) {
    // 设置量
    for (int i = 0; i < stockBidVolume.length; i++) {
      // Sets volume text only; row visibility is left to setBidPrices, so callers need both.
      mBidVolumes[i].setText(stockBidVolume[i]);
    }
  }

  /**
   * 设置委买量 期货第一档
   * 
   * @param stockOfferVolume
   */
  public void setOfferVolumesFu(String[] stockOfferVolume) {
    // Sets the volume on the same offer index 3 row.
    mOfferVolumes[3].setText(stockOfferVolume[0]);
  }

  /**
   * 设置委卖量
   * 
   * @param stockOfferVolume
   */
  public void setOfferVolumes(String[] stockOfferVolume) {
    // 设置量
    for (int i = 0; i < stockOfferVolume.length; i++) {
      // Sets volume text only; row visibility comes from setOfferPrices.
      mOfferVolumes[i].setText(stockOfferVolume[i]);
    }
  }

  /**
   * Callback for row taps; the string is the cell's displayed text, already checked to parse as a
   * number.
   */
  public interface IOnPriceSelected {
    public void onPriceSelected(String priceString);
  }
}
