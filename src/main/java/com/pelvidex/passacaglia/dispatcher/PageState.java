/*
 * Keeps the open score, its undo cache and the visible page in one static PersistentState shared
 * by every PageState instance, and turns edits into redrawn pages. An edit from handleEvent or
 * onUpDown gets a ChangeDescriptor from TaskbarState, runs inside a Cache transaction, and then
 * passes the descriptor to RefreshVisitor. The visitor refreshes the bar columns the descriptor
 * touched or rebuilds the score, builds a new Representation, and clamps the page index. Undo and
 * redo take descriptors from the Cache and send them down the same refresh path. Each change ends
 * with the host's redraw callback.
 */
package com.pelvidex.passacaglia.dispatcher;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.geography.Geography;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.representation.BarSpaceCache;
import com.pelvidex.passacaglia.representation.Page;
import com.pelvidex.passacaglia.representation.Representation;
import com.pelvidex.passacaglia.scaler.Scaler;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.select.SelectManager;
import com.pelvidex.passacaglia.store.AddDeleteBarChangeDescriptor;
import com.pelvidex.passacaglia.store.BarColumnChangeDescriptor;
import com.pelvidex.passacaglia.store.Cache;
import com.pelvidex.passacaglia.store.ChangeDescriptor;
import com.pelvidex.passacaglia.store.EverythingChangeDescriptor;
import com.pelvidex.passacaglia.store.LineCacheChangeDescriptor;
import com.pelvidex.passacaglia.store.Loader;
import com.pelvidex.passacaglia.store.LongTrillChangeDescriptor;
import com.pelvidex.passacaglia.store.OctaveChangeDescriptor;
import com.pelvidex.passacaglia.store.ScoreChangeDescriptor;
import com.pelvidex.passacaglia.store.StaveChangeDescriptor;
import com.pelvidex.passacaglia.store.VoltaChangeDescriptor;
import com.pelvidex.passacaglia.taskbar.TaskbarState;

import java.util.ArrayList;

public class PageState {

    /**
     * Created only by the first constructor call, so later instances reuse the same score, cache
     * and page position instead of loading again.
     */
    private static PersistentState sPersistentState;

    private static final String INSTANCE_STATE = "InstanceState";
    private static final String SCALE = "Scale";
    private static final String CACHE = "Cache";
    private static final String SCORE = "Score";
    private static final String TAG = "PageState";

    /**
     * Set once in the constructor; redraw, undo and redo all go through it, so it must not be
     * null.
     */
    EventHandledCallback mEventHandledCallback;

    public interface EventHandledCallback
    {
        public void redraw();
    }

    /**
     * Holds a cache of descriptor transactions used by undo and redo, the score being edited, the
     * page on show and its index in the Representation's page list.
     */
    private static class PersistentState
    {
        public Cache mCache;
        public Page mPage;
        public Score mScore;
        public int mCurrentPageNum = 0;
    }

    /**
     * The first call takes the score from Loader and starts an empty cache. Pages are rebuilt only
     * when Loader has no Representation yet, so a new instance made while one exists keeps the
     * existing pages and page number.
     */
    public PageState(EventHandledCallback callback) {
        if (sPersistentState == null) {
            sPersistentState = new PersistentState();
            sPersistentState.mScore = Loader.getScore();
            sPersistentState.mCache = new Cache();
        }
        mEventHandledCallback = callback;
        if (Loader.getRepresentation() == null) {
            recreatePage();
        }
    }

    public Score getScore()
    {
        return sPersistentState.mScore;
    }

    public Page getPage() {
        return sPersistentState.mPage;
    }

    public void draw(Canvas canvas) {
        Scaler.clearArrows();
        sPersistentState.mPage.draw(canvas);

    }

    public void redraw()
    {
        mEventHandledCallback.redraw();
    }

    public Parcelable saveSelf(Parcelable parcelable, float scale) {
        return null;
    }

    /**
     * Input that is not a Bundle changes nothing and gives null. The scale goes straight into
     * Scaler. A new score goes through refreshScore, which may clear the cache, and only then is
     * the saved cache read back, so that clearing cannot wipe the restored undo history.
     */
    public Parcelable restoreSelf(Parcelable parcelable)
    {
        Parcelable returnValue = null;
        if (parcelable instanceof Bundle) {
            Bundle bundle = (Bundle) parcelable;
            Scaler.sTransformation = bundle.getFloat(SCALE);
            returnValue = bundle.getParcelable(INSTANCE_STATE);
            Score newScore = (Score) bundle.getSerializable(SCORE);
            if (newScore != null) {
                Loader.setScore(newScore);
                refreshScore();
            }
            sPersistentState.mCache = (Cache) bundle.getSerializable(CACHE);
        }

        return returnValue;
    }

    /**
     * A null address does nothing, and the result is true in every case. The score lock covers
     * building the descriptor, the taskbar press, closing the transaction and the redraw, and the
     * finally block unlocks even if one of those throws.
     */
    public boolean handleEvent(EventAddress address) {

        if (address != null) {
            try {
                sPersistentState.mScore.lock();
                ChangeDescriptor changeDescriptor = startAction(address);
                TaskbarState.onPress(address);
                endAction(changeDescriptor);
                redraw();
            } finally {
                sPersistentState.mScore.unlock();
            }
        }

        return true;
    }

    /**
     * Does nothing unless the taskbar is active. The taskbar's own descriptor is used first, and
     * if it gives none the descriptor falls back to the current selection. The taskbar change runs
     * between beginTransaction and endTransaction, as in handleEvent, before the refresh and
     * redraw.
     */
    public void onUpDown(boolean up) {
        if (TaskbarState.isActive()) {
            ChangeDescriptor changeDescriptor = TaskbarState.getChangeDescriptorUpDown();
            if (changeDescriptor == null) {
                changeDescriptor = getChangeDescriptorUpDown();
            }
            sPersistentState.mCache.beginTransaction(changeDescriptor);
            TaskbarState.onUpDown(up);
            sPersistentState.mCache.endTransaction();
            changeDescriptor.acceptRefresh(mRefreshVisitor);
            redraw();
        }
    }

    /**
     * Copies the selected note addresses without duplicates, keeping the first occurrence, so a
     * selection of [a, b, a] gives [a, b]. The contains check uses equals on each list entry.
     */
    private ChangeDescriptor getChangeDescriptorUpDown() {
        ArrayList<EventAddress> addresses = SelectManager.getInstance().getSelectedNotes();
        ArrayList<EventAddress> barColumns = new ArrayList<>();
        for (EventAddress address : addresses) {
            if (!barColumns.contains(address)) {
                barColumns.add(address);
            }
        }
        return new BarColumnChangeDescriptor(barColumns);
    }

    /**
     * The taskbar may give no descriptor for this address. In that case no transaction is opened,
     * and endAction also skips closing one, so begin and end always come in pairs.
     */
    private ChangeDescriptor startAction(EventAddress address) {
        ChangeDescriptor changeDescriptor = TaskbarState.getChangeDescriptor(sPersistentState.mScore, address);
        if (changeDescriptor != null) {
            sPersistentState.mCache.beginTransaction(changeDescriptor);
        }
        return changeDescriptor;
    }

    private void endAction(ChangeDescriptor changeDescriptor) {
        if (changeDescriptor != null) {
            sPersistentState.mCache.endTransaction();
            changeDescriptor.acceptRefresh(mRefreshVisitor);
        }
    }

    /**
     * On any exception, logs it, swaps in a default score and retries. This ends only when the
     * default score builds. The current page number is kept across the rebuild, within the new
     * page list.
     */
    public void recreatePage() {
        try {
            Loader.getScore().refresh();
            BarSpaceCache.getInstance().createBarSpaces(sPersistentState.mScore.getBarColumns());
            Loader.newRepresentation();
            // The old page number is clamped to the new page count. For example, being on index 7
            // when the rebuild gives 5 pages moves the view to index 4.
            setCurrentPageNum(Math.min(sPersistentState.mCurrentPageNum, Loader.getRepresentation().getPages().size() - 1));
        } catch (Exception e) {
            Log.e(TAG, "Failed loading score", e);
            Loader.createDefaultScore();
            sPersistentState.mScore = Loader.getScore();
            recreatePage();
        }
    }

    /**
     * Addresses the directory cannot map to a bar column are skipped.
     */
    private void refresh(EventAddress eventAddress) {
        BarColumn column = AddressDirectory.getInstance().getBarColumn(eventAddress);
        if (column != null) {
            column.refresh();
        }
    }

    /**
     * A null from popState means there is nothing to undo, so nothing is refreshed or redrawn.
     */
    public void undo()
    {
        ChangeDescriptor changeDescriptor = sPersistentState.mCache.popState();
        if (changeDescriptor != null) {
            changeDescriptor.acceptRefresh(mRefreshVisitor);
            mEventHandledCallback.redraw();
        }
    }

    public void redo()
    {
        ChangeDescriptor changeDescriptor = sPersistentState.mCache.redoState();
        if (changeDescriptor != null) {
            changeDescriptor.acceptRefresh(mRefreshVisitor);
            mEventHandledCallback.redraw();
        }
    }

    /**
     * On page 0 the index stays put, but the page is still fetched again and redrawn.
     */
    public void previousPage()
    {
        if (sPersistentState.mCurrentPageNum > 0) {
            sPersistentState.mCurrentPageNum--;
        }

        sPersistentState.mPage = Loader.getRepresentation().getPages().get(sPersistentState.mCurrentPageNum);
        redraw();
    }

    public void nextPage()
    {
        // Moves forward only while the index is below the last page, so the index never goes past
        // size - 1.
        if (sPersistentState.mCurrentPageNum < Loader.getRepresentation().getPages().size() - 1) {
            sPersistentState.mCurrentPageNum++;
        }

        sPersistentState.mPage = Loader.getRepresentation().getPages().get(sPersistentState.mCurrentPageNum);
        redraw();
    }

    /**
     * A position past the last page goes to the last page.
     */
    public void gotoPage(int pos) {
        setCurrentPageNum(Math.min(pos, Loader.getRepresentation().getPages().size() - 1));
        redraw();
    }

    public int getStartSystems() {
        return sPersistentState.mPage.getStartSystems();
    }

    public Representation getRepresentation() {
        return Loader.getRepresentation();
    }

    /**
     * Geography, selection and, when the score is replaced, the undo history are cleared first
     * because they belong to the old score. The score is awakened before it is refreshed, and bar
     * spaces are built before the Representation that uses them. Going back to page 0 keeps the
     * index valid for the new page list.
     */
    public void refreshScore() {
        Geography.getInstance().clear();
        SelectManager.getInstance().unselectEverything();
        if (sPersistentState.mScore != Loader.getScore()) {
            sPersistentState.mCache.clear();
        }
        sPersistentState.mScore = Loader.getScore();
        sPersistentState.mScore.awaken();
        sPersistentState.mScore.refresh();
        BarSpaceCache.getInstance().createBarSpaces(sPersistentState.mScore.getBarColumns());
        Loader.setRepresentation(new Representation(sPersistentState.mScore));
        setCurrentPageNum(0);
    }

    /**
     * The caller must give an index from 0 to size - 1; get throws outside that range. Each caller
     * bounds the upper end with Math.min.
     */
    private void setCurrentPageNum(int pos) {
        sPersistentState.mCurrentPageNum = pos;
        sPersistentState.mPage = Loader.getRepresentation().getPages().get(sPersistentState.mCurrentPageNum);
    }

    private RefreshVisitor mRefreshVisitor = new RefreshVisitor();

    /**
     * Has one overload per change kind, and each decides how much is rebuilt after a change, from
     * nothing, through only the line cache or the touched bar columns, up to the whole score.
     */
    public class RefreshVisitor {

        /**
         * A plain descriptor needs no rebuild.
         */
        public void visit(ChangeDescriptor changeDescriptor) {
        }

        /**
         * Refreshes each addressed bar column and then the score's line events. The Representation
         * is rebuilt only when at least one address was given. The page index is clamped because
         * the rebuild can lower the page count: being on index 5 with 6 pages becomes index 4 if
         * only 5 pages remain.
         */
        public void visit(BarColumnChangeDescriptor changeDescriptor) {
            for (EventAddress address : changeDescriptor.getEventAddresses()) {
                refresh(address);
            }
            sPersistentState.mScore.updateLineEvents();
            if (changeDescriptor.getEventAddresses().size() > 0) {
                Loader.newRepresentation();
            }
            setCurrentPageNum(Math.min(sPersistentState.mCurrentPageNum, Loader.getRepresentation().getPages().size() - 1));
        }

        /**
         * Refreshes every bar from the first changed bar to the end of the score. With start bar 3
         * and 10 bars, bars 3 to 9 are refreshed. The Representation is always rebuilt here.
         */
        public void visit(AddDeleteBarChangeDescriptor changeDescriptor) {
            for (int barNum = changeDescriptor.getStartBar(); barNum < sPersistentState.mScore.getNumBars(); barNum++) {
                refresh(new EventAddress(barNum));
            }
            sPersistentState.mScore.updateLineEvents();
            Loader.newRepresentation();
            setCurrentPageNum(Math.min(sPersistentState.mCurrentPageNum, Loader.getRepresentation().getPages().size() - 1));
        }

        /**
         * recreatePage already sets the page through setCurrentPageNum, and this fetches it again
         * at the same index.
         */
        public void visit(ScoreChangeDescriptor changeDescriptor) {
            recreatePage();
            sPersistentState.mPage = Loader.getRepresentation().getPages().get(sPersistentState.mCurrentPageNum);
        }

        /**
         * Geography is cleared and the score is awakened before the full rebuild, as refreshScore
         * also does before it refreshes.
         */
        public void visit(EverythingChangeDescriptor changeDescriptor) {
            Geography.getInstance().clear();
            Loader.getScore().awaken();
            recreatePage();
            sPersistentState.mPage = Loader.getRepresentation().getPages().get(sPersistentState.mCurrentPageNum);
        }

        public void visit(StaveChangeDescriptor changeDescriptor) {
            recreatePage();
            sPersistentState.mPage = Loader.getRepresentation().getPages().get(sPersistentState.mCurrentPageNum);
        }

        /**
         * Only the Representation is rebuilt, and no bar columns are refreshed; the page index is
         * clamped to the new count.
         */
        public void visit(LineCacheChangeDescriptor changeDescriptor) {
            Loader.newRepresentation();
            setCurrentPageNum(Math.min(sPersistentState.mCurrentPageNum, Loader.getRepresentation().getPages().size() - 1));
        }

        /**
         * The line-cache rebuild runs first, and then the stave refreshes its octave lines from
         * the score's line marker cache.
         */
        public void visit(OctaveChangeDescriptor changeDescriptor) {
            visit((LineCacheChangeDescriptor) changeDescriptor);
            changeDescriptor.getStave().refreshOctaves(Loader.getScore().getLineMarkerEventCache());
        }

        /**
         * The line-cache rebuild runs first, and then the descriptor's score refreshes its voltas.
         */
        public void visit(VoltaChangeDescriptor changeDescriptor) {
            visit((LineCacheChangeDescriptor) changeDescriptor);
            changeDescriptor.getScore().refreshVoltas();
        }

        /**
         * The line-cache rebuild runs first, and then the stave refreshes its long trills from the
         * line marker cache.
         */
        public void visit(LongTrillChangeDescriptor changeDescriptor) {
            visit((LineCacheChangeDescriptor) changeDescriptor);
            changeDescriptor.getStave().refreshLongTrills(Loader.getScore().getLineMarkerEventCache());
        }
    }


}
