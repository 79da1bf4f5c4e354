/*
 * Draws the score page on a canvas scaled by the shared static Scaler.sTransformation and sizes
 * itself to the page's scaled height, deriving width from a fixed ratio. Editing, paging, undo and
 * export calls go straight to a PageState, which is handed mEventHandledCallback to resize and
 * invalidate the view. Touches arrive from the scroll containers already offset by their scroll
 * positions and go to a TouchHandler sharing the same PageState. The code requires the view's
 * grandparent to be a ScrollExtensionView, whose width drives snap().
 */
package com.pelvidex.passacaglia.scoreview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.pelvidex.passacaglia.dispatcher.PageState;
import com.pelvidex.passacaglia.export.Exporter;
import com.pelvidex.passacaglia.representation.Representation;
import com.pelvidex.passacaglia.scaler.FormFactorScaler;
import com.pelvidex.passacaglia.scaler.Scaler;

/**
 * Displays the music. Almost all business logic encapsulated in PageState
 * 
 * 
 */

public class PageView extends View
{

    /**
     * Lets the layout listener reset vertical scroll only on the first layout pass; the listener
     * stays registered and runs on every later pass too.
     */
    private boolean mFirstView = true;

    private Context mContext;

    private PageState mPageState;

    private TouchHandler mTouchHandler;

    /**
     * Resizing before invalidating keeps the layout size in step with the current transformation,
     * so the scroll containers cover the new extent after a zoom or edit.
     */
    private PageState.EventHandledCallback mEventHandledCallback =
            new PageState.EventHandledCallback() {
                @Override
                public void redraw() {
                    adjustPageDimensions();
                    invalidate();
                }
            };

    public PageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mContext = context;
        mPageState = new PageState(mEventHandledCallback);
        mTouchHandler = new TouchHandler(context, mPageState);

        // Static and shared: TouchHandler multiplies it when zooming and snap() overwrites it, so
        // the last writer wins for every view.
        Scaler.sTransformation = FormFactorScaler.getInstance().
                getStartTransformation(getContext());

        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout()
            {
                if (mFirstView) {
                    // getParent().getParent() must be a ScrollExtensionView or this cast throws.
                    ScrollExtensionView sv = (ScrollExtensionView) getParent().getParent();
                    sv.setScrollY(0);
                }
                mFirstView = false;
            }
        });

    }

    @Override
    public void onDraw(Canvas canvas)
    {

        // Scale is applied first, so the following translate is in page units and is itself
        // multiplied by the transformation. Arrows are cleared before the page draws and drawn
        // after it, so they sit on top.
        canvas.scale(Scaler.sTransformation, Scaler.sTransformation);
        canvas.translate((int) Scaler.sTranslationX, (int) Scaler.sTranslationY);
        Scaler.clearArrows();
        mPageState.draw(canvas);
        Scaler.drawArrows(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Point point = getDimensions();
        // resolveSize keeps the page size unless the parent's measure spec forces an exact or
        // smaller one.
        setMeasuredDimension(resolveSize(point.x, widthMeasureSpec),
                resolveSize(point.y, heightMeasureSpec));
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Parcelable p = super.onSaveInstanceState();
        // The current transformation is stored alongside the superclass state in whatever
        // PageState returns.
        return mPageState.saveSelf(p, Scaler.sTransformation);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // PageState unwraps its own data and hands the inner state to the superclass; snap() then
        // refits the transformation to the scroll view's width, if it has one.
        Parcelable parcelState = mPageState.restoreSelf(state);
        super.onRestoreInstanceState(parcelState);
        snap();
    }

    public void redrawPage()
    {
        invalidate();
    }

    public void exportJPG() throws Exception
    {
        Exporter.exportJpg(this, mPageState.getScore());
    }

    public void exportMxml() throws Exception
    {
        Exporter.exportMXML(mPageState.getScore());
    }

    public void exportMidi() throws Exception
    {
        Exporter.exportMIDI(mPageState.getScore());
    }

    public void exportSave() throws Exception
    {
        Exporter.exportSave(mPageState.getScore());
    }

    public void exportPdf() throws Exception
    {
        Exporter.exportPDF(mPageState.getRepresentation());
    }

    public void onUpDown(boolean up)
    {
        mPageState.onUpDown(up);
    }

    public void gotoPage(int pageNumber)
    {
        mPageState.gotoPage(pageNumber);
    }

    public void pageBack()
    {
        mPageState.previousPage();
    }

    public void pageForward()
    {
        mPageState.nextPage();
    }

    public Representation getRepresentation()
    {
        return mPageState.getRepresentation();
    }

    public void undo()
    {
        mPageState.undo();
    }

    public void redo()
    {
        mPageState.redo();
    }

    public void snap()
    {
        ScrollExtensionView sv =
                (ScrollExtensionView) this.getParent().getParent();
        // A width of zero means the scroll view is not laid out yet; the step is skipped rather
        // than setting a zero scale.
        if (sv.getWidth() > 0) {
            // Fits the page to the width: a 1344-pixel-wide scroll view gives 1344 / 2688 = 0.5.
            Scaler.sTransformation = sv.getWidth() / 2688F;

            adjustPageDimensions();
            sv.setScrollX(0);
            sv.setScrollY(0);
            invalidate();
        }
    }

    public void refreshScore()
    {
        mPageState.refreshScore();
        snap();
        // Also covers the case where snap() did nothing because the width was still zero.
        invalidate();
    }

    private void adjustPageDimensions()
    {
        Log.e("TOUCH", "Trans: " + Scaler.sTransformation + " " + this.getWidth()
                           + " " + ((ScrollExtensionView) this.getParent().getParent())
                                           .getWidth());

        Point point = getDimensions();
        // FrameLayout params because the parent is a HorizontalScrollView, a FrameLayout subclass;
        // fixed pixel sizes replace whatever the layout file gave.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(point.x, point.y);
        this.setLayoutParams(lp);

    }

    public boolean handleEvent(MotionEvent event, float fromX, float fromY)
    {
        return mTouchHandler.handleEvent(event, fromX, fromY);
    }

    /**
     * Example: a page total height of 3000 at transformation 0.5 gives height 1500 and width
     * (int)(1500 / 1.5997024) = 937.
     */
    private Point getDimensions()
    {
        final float aspectRatio = 1.5997024F;
        int imageHeight = (int) (mPageState.getPage().getTotalHeight() *
                                         Scaler.sTransformation);
        int imageWidth = (int) (imageHeight / aspectRatio);
        return new Point(imageWidth, imageHeight);
    }
}
