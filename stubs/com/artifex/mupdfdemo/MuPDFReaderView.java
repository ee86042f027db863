/*
 * Stand-in for MuPDF's MuPDFReaderView: the pages in a scrolling list. onMoveToChild is called when
 * another page comes to the top, onDocMotion while scrolling, onTapMainDocArea on a tap; there are
 * no links, so onHit is not called.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class MuPDFReaderView extends ListView {
    private boolean horizontalScrolling;
    private int displayed;

    public MuPDFReaderView(Context context) {
        super(context);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    onDocMotion();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem != displayed) {
                    displayed = firstVisibleItem;
                    onMoveToChild(firstVisibleItem);
                }
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTapMainDocArea();
            }
        });
    }

    /** Kept for callers; the pages always scroll vertically here. */
    public void setHorizontal_scrolling(boolean horizontal) {
        horizontalScrolling = horizontal;
    }

    public int getDisplayedViewIndex() {
        return displayed;
    }

    protected void onMoveToChild(int pageNumber) {
    }

    protected void onTapMainDocArea() {
    }

    protected void onDocMotion() {
    }

    protected void onHit(Hit item) {
    }
}
