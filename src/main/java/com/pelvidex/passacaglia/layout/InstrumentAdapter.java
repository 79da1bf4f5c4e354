/*
 * Feeds an expandable list with instrument group names as headers and each group's instruments as
 * children, looking up children by group name in the given map. It tracks one selected group and
 * child position, set from outside. That child is highlighted in gray and returned from
 * getInstrument. The selection starts at the first instrument of the first group.
 */
package com.pelvidex.passacaglia.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelvidex.passacaglia.Instrument;
import com.pelvidex.passacaglia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InstrumentAdapter extends BaseExpandableListAdapter
{
	private Context                         mContext;

	private ArrayList<String>                       mGroupNames;
	/**
	 * Every name in mGroupNames must be a key in this map, since child counts and lookups go
	 * through the name and would otherwise fail with a NullPointerException.
	 */
	private HashMap<String, ArrayList<Instrument>>  mInstrumentGroups;

	private int                             mSelectedGroup = 0;
	private int                             mSelectedInstrument = 0;

	public InstrumentAdapter(Context context, ArrayList<String>groupNames
			, HashMap<String, ArrayList<Instrument>>instruments)
	{
		mContext = context;
		mGroupNames = groupNames;

		mInstrumentGroups = instruments;
	}

	public void setSelectedGroup(int group)
	{
		mSelectedGroup = group;
	}

	public void setSelectedInstrument(int instrument)
	{
		mSelectedInstrument = instrument;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		final Instrument instrument = (Instrument)getChild(groupPosition, childPosition);

		if(convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.instrument_item, null);
		}

		// Rows are recycled, so every row is repainted white or gray here; setting only the gray
		// case would leave stale highlights on reused rows.
		if(groupPosition == mSelectedGroup && childPosition == mSelectedInstrument)
		{
			convertView.setBackgroundColor(Color.GRAY);
		}
		else
		{
			convertView.setBackgroundColor(Color.WHITE);
		}

		// The row layout's root must be a TextView for this cast to work.
		TextView tv = (TextView)convertView;
		tv.setText(instrument.getName());

		return convertView;
	}

	@Override
	public int getGroupCount()
	{
		return mGroupNames.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		String groupName = mGroupNames.get(groupPosition);
		return mInstrumentGroups.get(groupName).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return mGroupNames.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return mInstrumentGroups.get(mGroupNames.get(groupPosition)).get(childPosition);
	}

	public Instrument getInstrument()
	{
		// Reads the stored positions, not the list's own selection state, so callers must keep
		// setSelectedGroup and setSelectedInstrument current.
		return mInstrumentGroups.get(mGroupNames.get(mSelectedGroup)).get(mSelectedInstrument);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent)
	{
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(android.R.layout.simple_list_item_1, null);
		}

		TextView lblListHeader = (TextView) convertView;
		lblListHeader.setText(headerTitle);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

}
