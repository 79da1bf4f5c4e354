/*
 * Lays a score out into system spaces and pages, and lays it out again after an edit. dividePages
 * keeps the pages and systems before a changed system index. createNewSystems breaks the remaining
 * bar columns into systems through findRanges and findRange, and createPage then fills pages in
 * order. System ids start at 0 and go up by one, so each id equals the system's index in
 * mSystemSpaces. Code relies on that when it mixes ids and indexes.
 */
package com.pelvidex.passacaglia.representation;

import com.pelvidex.passacaglia.address.RegionMap;
import com.pelvidex.passacaglia.geography.SystemGeographyDirectory;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.segmentation.BarColumn;

import java.util.ArrayList;

public class Representation {
	private Score mScore;
	private ArrayList<Page> mPages;
	/**
	 * Filled by putThingAt with each page's number and first bar, and read by getPageNumForBar.
	 */
	private RegionMap<Integer> mBarPageMap = new RegionMap<Integer>();

	private ArrayList<SystemSpace> mSystemSpaces;

	public Representation(Score score) {
		mScore = score;

		dividePages(0);
	}

	public ArrayList<Page> getPages() {
		return mPages;
	}

	public Score getScore() {
		return mScore;
	}

	/**
	 * Systems with an index below firstSystemSpaceChanged are kept, and every later system is
	 * rebuilt. The last kept page is taken off the list and refilled, because it may now have room
	 * for more systems.
	 */
	public void dividePages(int firstSystemSpaceChanged) {
		if (mSystemSpaces == null) {
			mSystemSpaces = new ArrayList<SystemSpace>();
		}
		ArrayList<Page> pages = getExistingPages(mSystemSpaces,
				firstSystemSpaceChanged);
		mPages = pages;
		mSystemSpaces = new ArrayList<SystemSpace>(mSystemSpaces.subList(0,
				firstSystemSpaceChanged));
		ArrayList<SystemSpace> systemSpaces = createNewSystems(mSystemSpaces,
				mScore.getBarColumns());
		Page lastPage = null;
		int pageNum = 0;
		int firstBar = 0;
		if (pages.size() > 0) {
			lastPage = pages.get(pages.size() - 1);
			pageNum = lastPage.getNumber();
			firstBar = 0;
			if (mSystemSpaces.size() > 0) {
				// firstBar is the index of the next system to place, one past the last kept
				// system.
				firstBar = mSystemSpaces.get(mSystemSpaces.size() - 1).getId() + 1;
			}
			pages.remove(pages.size() - 1);
		}

		mSystemSpaces.addAll(systemSpaces);
		// A do-while, so at least one page is always produced, even when there are no systems.
		do {
			Page page = createPage(lastPage, mSystemSpaces, pageNum, firstBar);
			lastPage = null;
			pages.add(page);
			mBarPageMap.putThingAt(page.getNumber(), page.getFirstBar());

			pageNum++;
			firstBar = page.getLastSystemSpaceId() + 1;

		} while (firstBar < mSystemSpaces.size());
	}

	/**
	 * Copies mPages up to and including the first page whose last system has an id of at least
	 * lastSystemSpace. That page is then cut back to the systems before lastSystemSpace.
	 */
	private ArrayList<Page> getExistingPages(ArrayList<SystemSpace> total,
			int lastSystemSpace) {
		ArrayList<Page> pages;
		if (mPages != null) {
			pages = new ArrayList<Page>();
			for (Page page : mPages) {
				pages.add(page);
				if (page.getLastSystem().getId() >= lastSystemSpace) {
					break;
				}
			}
			Page last = pages.get(pages.size() - 1);
			setSystemSpacesForLastPage(last, total, lastSystemSpace);
		}
		else
		{
			pages = new ArrayList<Page>();
		}
		return pages;
	}

	private void setSystemSpacesForLastPage(Page lastPage,
			ArrayList<SystemSpace> total, int lastSystemSpace) {
		int start = lastPage.getFirstSystemSpaceId();
		// subList throws IllegalArgumentException when start is greater than lastSystemSpace. It
		// is rethrown with the indexes and sizes involved.
		try {
			lastPage.mSystemSpaces = new ArrayList<SystemSpace>(total.subList(
					start, lastSystemSpace));
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException(String.format(
					"start %d, lastSystemSpace %d, length %d page %d page length %d",
					start, lastSystemSpace, total.size(), lastPage.mNumber, lastPage.mSystemSpaces.size()), e);
		}
		// The page's height is recomputed from the systems it keeps, so createPage can continue
		// from it.
		int height = 0;
		for (SystemSpace space : lastPage.mSystemSpaces) {
			height += space.getHeight();
		}
		lastPage.mHeight = height;
	}

	public int getPageNumForBar(int barNum) {
		return mBarPageMap.getThingAt(barNum);
	}

	/**
	 * Continues filling lastPage from its current height when it is given. Otherwise it makes a
	 * new page, a TitlePage for page 0. Systems are added from index firstBar until one no longer
	 * fits in the page's systems height.
	 */
	protected Page createPage(Page lastPage, ArrayList<SystemSpace> spaces,
			int pageNum, int firstBar) {
		int height = 0;
		Page page = lastPage;
		if (lastPage == null) {
			if (pageNum == 0) {
				page = new TitlePage(mScore, pageNum);
			} else {
				page = new Page(mScore, pageNum);
			}
		}
		else
		{
			height = lastPage.mHeight;
		}
		for (int i = firstBar; i < spaces.size()
				&& height < page.getTotalHeight(); i++) {
			SystemSpace space = spaces.get(i);

			if (space.getHeight() + height > page.getSystemsHeight()) {
				// A system too tall for an empty page would otherwise never be placed. The systems
				// height is raised to that system's height and i-- retries it. For example, a
				// fresh page with systems height 1000 and a first system of height 1200 becomes
				// 1200 high, and the system is then added.
				if (i == firstBar) {
					page.setSystemsHeight(space.getHeight());
					i--;
				} else {
					break;
				}
			} else {

				page.getSystemSpaces().add(space);
				height += space.getHeight();
			}
		}
		page.mHeight = height;
		return page;
	}

	// systemSpaces is a list of system spaces, up to the first BarColumn
	// that needs to be included in a new system.
	// barColumns is the entire list of barColumns.
	protected ArrayList<SystemSpace> createNewSystems(
			ArrayList<SystemSpace> systemSpaces, ArrayList<BarColumn> barColumns) {
		ArrayList<SystemSpace> newSystemSpaces = new ArrayList<SystemSpace>();
		int firstNewBarColumn = 0;
		// The new systems start at the bar column after the last kept system's end bar. Their ids
		// continue from the last kept id.
		if (systemSpaces.size() > 0) {
			firstNewBarColumn = systemSpaces.get(systemSpaces.size() - 1)
					.getEndBar() + 1;
		}
		if (firstNewBarColumn < barColumns.size()) {
			int spaceId = 0;
			if (systemSpaces.size() > 0) {
				spaceId = systemSpaces.get(systemSpaces.size() - 1).getId() + 1;
			}
			SystemGeographyDirectory.getInstance().clear(spaceId);
			ArrayList<BarColumnRange> ranges = findRanges(barColumns,
					firstNewBarColumn);
			for (BarColumnRange range : ranges) {
				SystemSpace newSpace = new SystemSpace(mScore, range.mStart,
						range.mEnd, range.getScale(), spaceId, range.mPreStaveSpace);

				newSystemSpaces.add(newSpace);
				spaceId++;
			}
		}
		return newSystemSpaces;
	}

	/**
	 * Each pass makes one system's range and PreStaveSpace. The pre-stave symbols are built in
	 * their first form only when the range starts at column 0. The loop stops once a range ends at
	 * the bar number of the final column, so barColumns must not be empty.
	 */
	protected ArrayList<BarColumnRange> findRanges(
			ArrayList<BarColumn> barColumns, int firstNewBarColumn) {
		ArrayList<BarColumnRange> ranges = new ArrayList<BarColumnRange>();
		
		int lastBarColumn = barColumns.get(barColumns.size() - 1).getBarNum();
		int firstBarColumn = firstNewBarColumn;
		BarColumnRange range;

		do {
			PreStaveSpace prestaves = new PreStaveSpace(firstBarColumn == 0, mScore.getStaves());
			int pixelsToFill = findSpaceToFill(barColumns,
					firstBarColumn, prestaves);
			range = findRange(barColumns, firstBarColumn,
					pixelsToFill);
			range.mPreStaveSpace = prestaves;
			ranges.add(range);
			firstBarColumn = range.mEnd + 1;
		} while (range.mEnd != lastBarColumn);

		return ranges;
	}

	protected int findSpaceToFill(ArrayList<BarColumn> barColumns,
			int firstBarColumn, PreStaveSpace prestaves) {
		BarColumn first = barColumns.get(firstBarColumn);
		int startSpace = SystemSpace.getStaveStartSpace(first);
		// Returns the fixed total of 2606 minus the stave start space and the pre-stave width.
		return 2606 - (startSpace + prestaves.getWidth());
	}

	/**
	 * Adds column widths from first. Each column is tested with its width as the range's last
	 * column (second argument true), but added with its width as a middle column. If the loop
	 * finishes without breaking, i is the final column, which is then included.
	 */
	protected BarColumnRange findRange(ArrayList<BarColumn> barColumns,
			int first, int maxPixels) {
		int width = 0;
		int i;
		for (i = first; i < barColumns.size() - 1; i++) {
			int thisWidth = barColumns.get(i).getWidth(width == 0, true);
			if (width + thisWidth > maxPixels) {
				// shift picks the nearer fit. With width 900, thisWidth 300 and maxPixels 1000,
				// the range would be 200 over or 100 under. It returns -1, so the range ends at
				// the previous column.
				i += shift(width, width + thisWidth, maxPixels);
				break;
			} else {
				width += barColumns.get(i).getWidth(width == 0, false);
			}
		}

		int last = barColumns.get(i).getBarNum();

		BarColumnRange range = new BarColumnRange(first, last, maxPixels,
				barColumns);
		return range;
	}

	private int shift(int width, int overWidth, int maxPixels) {
		int shortBy = overWidth - maxPixels;
		int overBy = maxPixels - width;
		if (overBy < shortBy) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * One system's span of bar columns: its start and end, the pixels it must fill, its natural
	 * width from findWidth, and its PreStaveSpace.
	 */
	protected static class BarColumnRange {
		public int mStart;
		public int mEnd;
		public int mSpaceToFill;
		public int mWidth;
		public PreStaveSpace mPreStaveSpace;
		
		public BarColumnRange(int first, int last, int pixels,
				ArrayList<BarColumn> barColumns) {
			super();
			mStart = first;
			mEnd = last;
			mSpaceToFill = pixels;
			mWidth = findWidth(barColumns);
		}
		
		/**
		 * Stretches or squeezes the range to its space, limited to between 0.2 and 2.0. For
		 * example, 2000 pixels to fill over a width of 1600 gives 1.25, while 5000 over 1000 is
		 * capped at 2.0.
		 */
		public float getScale()
		{
			float res = (float)mSpaceToFill/(float)mWidth;
			if (res > 2.0f)
			{
				res = 2.0f;
			}
			else if (res < 0.2f)
			{
				res  = 0.2f;
			}
			return res;
		}

		/**
		 * Counts the start and end columns with their edge widths, matching how findRange tested
		 * the last column.
		 */
		private int findWidth(ArrayList<BarColumn> barColumns) {
			int width = 0;
			for (int i = mStart; i <= mEnd; i++) {
				BarColumn column = barColumns.get(i);
				width += column.getWidth(i == mStart, i == mEnd);
			}
			return width;
		}

	}

}
