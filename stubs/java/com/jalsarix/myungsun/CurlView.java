/*
 * Stand-in for the page-curl renderer, an OpenGL view that is not rebuilt here. This plain View
 * asks its PageProvider for the current page, draws that bitmap scaled to fit, and turns to the
 * next or previous page on a tap or swipe on the right or left side.
 */
package com.jalsarix.myungsun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CurlView extends View {

    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);
    }

    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    private final CurlPage page = new CurlPage();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF margins = new RectF();
    private PageProvider pageProvider;
    private SizeChangedObserver sizeChangedObserver;
    private int currentIndex;
    private int viewMode = 1;
    private float downX;

    public CurlView(Context context) {
        super(context);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
        currentIndex = 0;
        updatePage();
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        sizeChangedObserver = observer;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Kept within 0..getPageCount()-1. */
    public void setCurrentIndex(int index) {
        int count = pageProvider == null ? 0 : pageProvider.getPageCount();
        currentIndex = Math.max(0, Math.min(index, count - 1));
        updatePage();
    }

    /** One page or two side by side in the real renderer; this view always shows one. */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public void setMargins(float left, float top, float right, float bottom) {
        margins.set(left, top, right, bottom);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    private void updatePage() {
        if (pageProvider == null || pageProvider.getPageCount() == 0) {
            return;
        }
        pageProvider.updatePage(page, getWidth(), getHeight(), currentIndex);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (sizeChangedObserver != null) {
            sizeChangedObserver.onSizeChanged(w, h);
        }
        updatePage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = page.bitmap;
        if (bitmap == null) {
            return;
        }
        float left = getWidth() * margins.left, top = getHeight() * margins.top;
        float width = getWidth() * (1 - margins.left - margins.right);
        float height = getHeight() * (1 - margins.top - margins.bottom);
        float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        RectF dst = new RectF(left + (width - w) / 2, top + (height - h) / 2, 0, 0);
        dst.right = dst.left + w;
        dst.bottom = dst.top + h;
        canvas.drawBitmap(bitmap, null, dst, paint);
    }

    /** A swipe longer than a tenth of the width turns by its direction, a tap by its side. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            boolean next = Math.abs(dx) > getWidth() / 10f ? dx < 0 : event.getX() > getWidth() / 2f;
            int index = currentIndex + (next ? 1 : -1);
            if (pageProvider != null && index >= 0 && index < pageProvider.getPageCount()) {
                currentIndex = index;
                updatePage();
            }
        }
        return true;
    }
}
