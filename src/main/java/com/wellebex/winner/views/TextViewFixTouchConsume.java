/*
 * TextView whose touch handling reports a touch as consumed only when it lands on a clickable
 * span. The nested LinkTouchMovementMethod finds the span under the touch point, selects it on
 * press, fires it on release and sets linkClicked on the view. onTouchEvent clears that flag, runs
 * the superclass handling (which uses that method when it is the view's movement method) and
 * returns the flag, so touches on plain text fall through to parents.
 */
package com.wellebex.winner.views;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView that only consumes a touch when it hits a link.
 */
public class TextViewFixTouchConsume extends TextView {
  boolean consumeTouch = true;

  public TextViewFixTouchConsume(Context context) {
    super(context);
  }

  public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public static class LinkTouchMovementMethod extends LinkMovementMethod {
    /**
     * Created lazily on the first getInstance call and shared afterwards.
     */
    static LinkTouchMovementMethod instance;

    public static LinkTouchMovementMethod getInstance() {
      if (instance == null) {
        instance = new LinkTouchMovementMethod();
      }
      return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
      int action = event.getAction();

      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts the touch point from view coordinates to layout coordinates by removing padding
        // and adding the scroll offset, so the line and character lookups match the text.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // Spans covering the touched character offset; only the first one is acted on.
        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

        if (link.length != 0) {
          if (action == MotionEvent.ACTION_UP) {
            link[0].onClick(widget);
          } else if (action == MotionEvent.ACTION_DOWN) {
            Selection.setSelection(buffer,
                buffer.getSpanStart(link[0]),
                buffer.getSpanEnd(link[0]));
          }

          if (widget instanceof TextViewFixTouchConsume) {
            ((TextViewFixTouchConsume) widget).linkClicked = true;
          }
          return true;
        } else {
          // A touch outside any span clears the selection and still lets Touch handle scrolling,
          // but returns false so the event is not claimed.
          Selection.removeSelection(buffer);
          Touch.onTouchEvent(widget, buffer, event);
          return false;
        }
      }
      // Other actions, such as MOVE, go to the plain Touch handler.
      return Touch.onTouchEvent(widget, buffer, event);
    }

  }

  boolean linkClicked;

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    linkClicked = false;
    boolean retValue = super.onTouchEvent(event);
    // consumeTouch is never changed in this class, so the result is normally linkClicked alone.
    if (consumeTouch) {
      retValue = linkClicked;
    }
    return retValue;
  }

  @Override
  public boolean hasFocusable() {
    // Always false, whatever the view's own focus settings.
    return false;
  }

  public void setHtmlText(String text) {
    // The parsed HTML is wrapped in a SpannableStringBuilder before being set, giving the movement
    // method Spannable text to select within.
    Spanned spannedHtml = Html.fromHtml(text);
    setText(new SpannableStringBuilder(spannedHtml));
  }

}
