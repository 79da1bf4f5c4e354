/*
 * Hosts the score page and forwards each public call to the PageView found in its layout, adding
 * no logic of its own.
 */
package com.pelvidex.passacaglia.layout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.representation.Representation;
import com.pelvidex.passacaglia.scoreview.PageView;

public class ScoreFragment extends Fragment {

    /**
     * Set only in onCreateView, so calling any method below before the view exists throws
     * NullPointerException.
     */
    private PageView mPageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.score, container, false);
        mPageView = (PageView)view.findViewById(R.id.pageview);
        return view;

    }

    /**
     * The flag is passed through unchanged; PageView decides what up means.
     */
    public void onUpDown(boolean up) {
        mPageView.onUpDown(up);
    }


    public void refreshScore() {
        mPageView.refreshScore();
    }

    public void redraw() {
        mPageView.redrawPage();
    }

    public void undo() {
        mPageView.undo();
    }

    public void redo() {
        mPageView.redo();
    }

    public void snap() {
        mPageView.snap();
    }

    public void gotoPage(int page) { mPageView.gotoPage(page); }

    public void pageBack() {
        mPageView.pageBack();
    }

    public void pageForward() {
        mPageView.pageForward();
    }

    public Representation getRepresentation() {
        return mPageView.getRepresentation();
    }

    /**
     * The export methods declare Exception and pass on whatever PageView throws, leaving handling
     * to the caller.
     */
    public void exportJPG() throws Exception {
        mPageView.exportJPG();
    }

    public void exportMxml() throws Exception {
        mPageView.exportMxml();
    }

    public void exportMidi() throws Exception {
        mPageView.exportMidi();
    }

    public void exportSave() throws Exception {
        mPageView.exportSave();
    }

    public void exportPdf() throws Exception {
        mPageView.exportPdf();
    }
}
