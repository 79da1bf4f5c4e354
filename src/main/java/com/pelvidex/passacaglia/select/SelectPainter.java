/*
 * Draws translucent green boxes over every selected segment, bar space, bar column and note, then
 * a thin playback marker at the last played event. Addresses come from SelectManager's live lists,
 * and each is turned into a screen rectangle through a position directory; an address with no
 * rectangle is skipped. Segment and bar boxes are moved down by their bar space's height above and
 * given a fixed height before drawing.
 */
package com.pelvidex.passacaglia.select;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.midi.MidiPlayer;
import com.pelvidex.passacaglia.pagedirectory.BarSpacePositionDirectory;
import com.pelvidex.passacaglia.pagedirectory.ComparableRect;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.pagedirectory.SegmentPositionDirectory;
import com.pelvidex.passacaglia.representation.BarSpace;
import com.pelvidex.passacaglia.representation.BarSpaceCache;

public class SelectPainter
{

	public SelectPainter()
	{

	}

	/**
	 * Order matters: later layers are drawn over earlier ones, so notes and the playback line sit
	 * on top of the segment and bar highlights.
	 */
	public void paintSelections(Canvas canvas)
	{
		paintSegments(canvas);
		paintBars(canvas);
		paintBarColumns(canvas);
		paintNotes(canvas);
		paintPlaybackLine(canvas);
	}

	private void paintSegments(Canvas canvas)
	{
		for (EventAddress eventAddress : SelectManager.getInstance().getSelectedSegments())
		{
			ComparableRect cr = SegmentPositionDirectory.getInstance().getRect(eventAddress);
			if (cr != null)
			{
				cr = adjustRect(cr, eventAddress);
				paintSelectedArea(canvas, cr);
			}
		}
	}

	private void paintBars(Canvas canvas)
	{
		for (EventAddress eventAddress : SelectManager.getInstance().getSelectedBarSpaces())
		{
			ComparableRect cr = BarSpacePositionDirectory.getInstance().getRect(eventAddress);
			if (cr != null)
			{
				cr = adjustRect(cr, eventAddress);
				paintSelectedArea(canvas, cr);
			}
		}
	}

	/**
	 * Bar columns use the same BarSpacePositionDirectory as bar spaces, looked up by the
	 * bar-column address.
	 */
	private void paintBarColumns(Canvas canvas)
	{
		for (EventAddress eventAddress : SelectManager.getInstance().getSelectedBarColumns())
		{
			ComparableRect cr = BarSpacePositionDirectory.getInstance().getRect(eventAddress);
			if (cr != null)
			{
				cr = adjustRect(cr, eventAddress);
				paintSelectedArea(canvas, cr);
			}
		}
	}

	private void paintNotes(Canvas canvas)
	{
		for (EventAddress eventAddress : SelectManager.getInstance().getSelectedNotes())
		{
			// There is no null check here because paintSelectedArea skips a missing rectangle;
			// notes get no bar-space adjustment.
			ComparableRect cr = EventPositionDirectory.getInstance().getRectPitchedNote(
					(eventAddress));
			paintSelectedArea(canvas, cr);
		}
	}

	/**
	 * Works on a copy, so the directory's stored rectangle is left unchanged. Example: a rectangle
	 * at y 300 in a bar space with 40 above becomes y 340 with height 128, whatever its original
	 * height.
	 */
	private ComparableRect adjustRect(ComparableRect cr, EventAddress barAddress)
	{
		ComparableRect ncr = new ComparableRect(cr);
		BarSpace barSpace = BarSpaceCache.getInstance().getBarSpace(barAddress);
		ncr.setY(cr.getY() + barSpace.getHeightAbove());
		ncr.setHeight(128);
		return ncr;
	}

	public void paintSelectedArea(Canvas canvas, ComparableRect cr)
	{
		if (cr != null)
		{
			Rect rect = new Rect(cr.getX(), cr.getY(), cr.getRight(), cr.getBottom());
			Paint paint = new Paint();
			paint.setColor(Color.GREEN);
			// An alpha of 96 out of 255 keeps the fill see-through, so the notation under it stays
			// visible.
			paint.setAlpha(96);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(rect, paint);
		}
	}

	public void paintPlaybackLine(Canvas canvas)
	{

		EventAddress lastPlayed = MidiPlayer.getInstance().getLastPlayed();
		if (lastPlayed != null)
		{
			Drawable d = getPlaybackLine(lastPlayed);
			if (d != null)
			{
				d.draw(canvas);
			}
		}
	}

	/**
	 * Sets the given address's granularity to SEGMENT in place, which changes the very object
	 * MidiPlayer returned, so that the segment directory can be asked for it. The marker is 4
	 * pixels wide and 256 high, starting at the segment's top-left corner; the result is null when
	 * the segment has no rectangle.
	 */
	private Drawable getPlaybackLine(EventAddress segAddress)
	{
		segAddress.mGranularity = EventAddress.Granularity.SEGMENT;
		ComparableRect cr = SegmentPositionDirectory.getInstance().getRect(segAddress);

		Drawable d = null;
		if (cr != null)
		{
			int x = cr.getX();
			int y = cr.getY();

			d = new ShapeDrawable(new RectShape());
			d.setBounds(x, y, x + 4, y + 256);
		}

		return d;
	}

}
