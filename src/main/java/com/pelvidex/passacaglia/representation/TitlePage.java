/*
 * Draws a first page that reserves a title block above the systems, holding the title, an optional
 * subtitle and the composer, then draws the usual page. getStartSystems recomputes the reserved
 * height on each call (208, or 272 with a subtitle). The systems height, total height and padding
 * are all derived from it.
 */
package com.pelvidex.passacaglia.representation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.pelvidex.passacaglia.heirarchy.Score;

public class TitlePage extends Page
{
  int mTitleSectionSize;

  public TitlePage(Score score, int number)
  {
    super(score, number);
  }

  @Override
  public int getStartSystems()
  {
    mTitleSectionSize = 208;
    if (!mScore.getSubtitle().isEmpty())
    {
      mTitleSectionSize += 64;
    }
    return mTitleSectionSize;
  }

  @Override
  public int getSystemsHeight()
  {
    // Keeps mTotalHeight equal to the title block plus the systems height, the inverse of
    // setSystemsHeight.
    return mTotalHeight - getStartSystems();
  }

  @Override
  public void setSystemsHeight(int height)
  {
    mTotalHeight = getStartSystems() + height;
  }

  @Override
  public int getPadding()
  {
    return super.getPadding() + getStartSystems();
  }

  @Override
  public void draw(Canvas canvas)
  {
    drawTitleSection(canvas);
    super.draw(canvas);
  }

  /**
   * The title is centred at x 1344 and the composer right-aligned at 2688, both on baseline 80;
   * mTitleSectionSize ends at 208, or 272 with a subtitle, the same as getStartSystems.
   */
  private void drawTitleSection(Canvas canvas)
  {
    TextPaint p = new TextPaint();
    p.setAntiAlias(true);
    p.setTextSize(80.0F);
    p.setTextAlign(Paint.Align.CENTER);
    canvas.drawText(mScore.getTitle(), 1344.0F, 80.0F, p);
    mTitleSectionSize = 80;

    if (!mScore.getSubtitle().isEmpty())
    {
      p.setTextSize(64.0F);
      canvas.drawText(mScore.getSubtitle(), 1344.0F, mTitleSectionSize + 64, p);
      mTitleSectionSize += 64;
    }
    p.setTextSize(64.0F);
    p.setTextAlign(Paint.Align.RIGHT);
    canvas.drawText(mScore.getComposer(), 2688.0F, 80.0F, p);
    mTitleSectionSize += 128;
  }
}
