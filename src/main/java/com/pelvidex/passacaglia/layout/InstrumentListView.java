/*
 * Shows instruments as an expandable list of groups and tracks one chosen instrument. The adapter
 * is built once from Instrument's group names and groups. Both click listeners write the chosen
 * group and child position into the adapter and redraw the list, and getInstrument reads that
 * choice back. Only a child click reports to the registered callback.
 */
package com.pelvidex.passacaglia.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.pelvidex.passacaglia.Instrument;

public class InstrumentListView extends ExpandableListView
{
    /**
     * Created in initInstrumentList, which both constructors call, so it is set before
     * getInstrument can be used.
     */
    private InstrumentAdapter mInstrumentAdapter;

    private OnSelectedCallBack mOnSelectedCallBack;

    public InstrumentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInstrumentList();
    }

    public InstrumentListView(Context context) {
        super(context);
        initInstrumentList();
    }

    public void setOnSelectedCallBack(OnSelectedCallBack onSelectedCallBack)
    {
        mOnSelectedCallBack = onSelectedCallBack;
    }

    public Instrument getInstrument()
    {
        return mInstrumentAdapter.getInstrument();
    }

    public interface OnSelectedCallBack
    {
        public void onSelected();
    }

    private void initInstrumentList()
    {
        mInstrumentAdapter = new InstrumentAdapter(getContext(), Instrument.getGroupNames(), Instrument.getInstrumentGroups());
        // A null indicator hides the default expand arrow on group rows.
        setGroupIndicator(null);
        setOnChildClickListener(new InstrumentOnChildClickListener());
        setOnGroupClickListener(new InstrumentOnGroupClickListener());
        setAdapter(mInstrumentAdapter);
    }

    private class InstrumentOnGroupClickListener implements ExpandableListView.OnGroupClickListener
    {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
            mInstrumentAdapter.setSelectedGroup(groupPosition);
            // Picking a group resets the choice to its first instrument, at position 0.
            mInstrumentAdapter.setSelectedInstrument(0);
            mInstrumentAdapter.notifyDataSetChanged();
            // Returning false leaves the click unhandled, so the list still expands or collapses
            // the group.
            return false;
        }
    }

    private class InstrumentOnChildClickListener implements ExpandableListView.OnChildClickListener
    {

        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
            mInstrumentAdapter.setSelectedGroup(groupPosition);
            mInstrumentAdapter.setSelectedInstrument(childPosition);
            mInstrumentAdapter.notifyDataSetChanged();
            // The callback is optional; with none set, a child click only updates the selection.
            if (mOnSelectedCallBack != null)
            {
                mOnSelectedCallBack.onSelected();
            }
            // True marks the child click as handled.
            return true;
        }
    }
}
