/*
 * Defines the fixed dimensions used to lay out and draw notation in one unscaled coordinate space,
 * plus a small amount of shared mutable state. Most sizes derive from BLOCK_HEIGHT, an eighth of
 * the stave height, so changing STAVE_HEIGHT resizes stems, rests, slurs, clefs and text boxes
 * together, while literal values such as TADPOLE_WIDTH stay fixed. Static translation and
 * transformation fields are open to every caller, and a static list collects coloured rectangles
 * that putArrow and putArrowHorizontal add, drawArrows paints and clearArrows empties.
 */
package com.pelvidex.passacaglia.scaler;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;

/**
 * Class to hold all scale information
 */
public class Scaler
{
  /**
   * All these values are compile-time constants, so declaration order does not matter and classes
   * that use them get them inlined.
   */
  public static final int STAVE_FULL_HEIGHT = 320;
  public static final int STAVE_HEIGHT = 128;
  public static final int STAVE_WIDTH = 2606;
  public static final int MINI_BEAM_WIDTH = 24;
  public static final int SYSTEM_BREAK = 80;
  public static final int BLOCKS_PER_STAVE = 8;
  public static final int LINE_WIDTH = 4;
  /**
   * With STAVE_HEIGHT 128 this is 16, making BLOCK_WIDTH 32 and BAR_DEFAULT_WIDTH 224.
   */
  public static final int BLOCK_HEIGHT = STAVE_HEIGHT / 8;
  public static final int BLOCK_WIDTH = BLOCK_HEIGHT*2;
  public static final int BAR_DEFAULT_WIDTH = BLOCK_WIDTH * 7;
  /**
   * 16 * 6.625 = 106, against 80 for the multi-voice and grace-note stems.
   */
  public static final int STEM_HEIGHT = (int) (BLOCK_HEIGHT * 6.625f);
  public static final int STEM_HEIGHT_MULTI_VOICE = (int) (BLOCK_HEIGHT * 5f);
  public static final int STEM_HEIGHT_GRACE_NOTE = (int) (BLOCK_HEIGHT * 5f);
  /**
   * 16 * 0.75 = 12.
   */
  public static final int STEM_START_UP = (int) (BLOCK_HEIGHT * 0.75f);
  /**
   * Works out to -32 and 144, the second beyond the 128-unit stave height.
   */
  public static final int REST_POS_VOICE_0 = BLOCK_HEIGHT * -2;
  public static final int REST_POS_VOICE_1 = BLOCK_HEIGHT * 9;
  /**
   * A range of 0.2 to 2, narrower at the top than the 0.2 to 3 of MIN_TRANSFORMATION and
   * MAX_TRANSFORMATION.
   */
  public static final float sMinScale = 0.2f;
  public static final float sMaxScale = 2f;
  public static final int STEM_WIDTH = 4;
  public static final int TAIL_OFFSET_TOP = (int) (BLOCK_HEIGHT * 0.25f);
  public static final int TAIL_GAP = BLOCK_HEIGHT;
  public static final int BEAM_HEIGHT = 12;
  public static final int BEAM_GAP = 4;
  public static final int TADPOLE_WIDTH = 37;
  public static final int DOT_WIDTH = 8;
  public static final int BARLINE_WIDTH = 4;
  public static final int BARLINE_WIDTH_THICK = 8;
  public static final int REPEAT_BARLINE_WIDTH = 20;
  public static final int FINAL_BARLINE_WIDTH = 20;
  public static final int DOUBLE_BARLINE_WIDTH = (int) (BARLINE_WIDTH*4f);
  public static final int TIME_SIGNATURE_WIDTH = 64;
  public static final int REPEAT_DOT_WIDTH = 12;
  public static final int LEDGER_WIDTH = 51;
  public static final int REST_WIDTH = 32;
  public static final int REST_OFFSET = BLOCK_HEIGHT;
  /**
   * TADPOLE_WIDTH plus three stem widths: 37 + 12 = 49.
   */
  public static final int CHORD_MIN_WIDTH = TADPOLE_WIDTH+(int)(STEM_WIDTH*3f);
  public static final int FIRST_NOTE_MARGIN = BLOCK_HEIGHT;
  public static final int SLUR_HEIGHT = (int)(BLOCK_HEIGHT * 4f);
  public static final int SLUR_OVERHANG_LEFT = (int)(BLOCK_HEIGHT * 2f);
  public static final int SLUR_OVERHANG_RIGHT = (int)(BLOCK_HEIGHT * 3f);
  public static final int SLUR_STROKE_WIDTH = 3;
  public static final int ORNAMENT_HEIGHT = (int) (BLOCK_HEIGHT * 3f);
  public static final int TRILL_HEIGHT = (int) (BLOCK_HEIGHT * 2f);
  public static final int TRILL_WIDTH = (int) (BLOCK_HEIGHT * 2f);
  public static final int ARPEGGIO_HEIGHT = (int) (BLOCK_HEIGHT * 2f);
  public static final int ARPEGGIO_WIDTH = (int) (BLOCK_HEIGHT * 2f);
  public static final int DYNAMIC_HEIGHT = (int) (BLOCK_HEIGHT * 4f);
  public static final int DYNAMIC_WIDTH = (int) (BLOCK_HEIGHT * 4f);
  public static final int SYSTEM_OFFSET = (int)(BLOCK_HEIGHT * 2f);
  /**
   * 48 and 96 units, with STAVE_MID_LINE at 64, half the stave height.
   */
  public static final int STAVE_OUTER_SURROUND = BLOCK_HEIGHT * 3;
  public static final int STAVE_INNER_SURROUND = BLOCK_HEIGHT * 6;
  public static final int STAVE_MID_LINE = BLOCK_HEIGHT * 4;
  public static final int TEXT_HEIGHT = (int)(BLOCK_HEIGHT * 3.5f);
  public static final int TEXT_OFFSET = BLOCK_HEIGHT * 3;
  public static final int PEDAL_MARK_HEIGHT = (int) (BLOCK_HEIGHT * 2.5f);
  public static final int PEDAL_LINE_WIDTH = 6;
  public static final int NAVIGATION_HEIGHT = BLOCK_HEIGHT*6;
  public static final int NAVIGATION_WIDTH = 64;
  public static final int HAIRPIN_HEIGHT = BLOCK_HEIGHT * 2;
  public static final int HAIRPIN_OFFSET = BLOCK_HEIGHT * 2;
  public static final int HAIRPIN_STROKE_WIDTH = 4;
  public static final int BARLINE_GAP = (int)(BLOCK_HEIGHT*0.5f);
  public static final float MIN_TRANSFORMATION = 0.2f;
  public static final float MAX_TRANSFORMATION = 3f;
  /**
   * Going from 0.2 to 3 by 0.05 takes 56 steps.
   */
  public static final float SCALE_STEP = 0.05f;
  public static final int FERMATA_HEIGHT = (int) (BLOCK_HEIGHT * 2f);
  public static final int OCTAVE_HEIGHT = (int) (BLOCK_HEIGHT * 2.5f);
  public static final int PAGE_HEIGHT = 4300;
  public static final int PAGE_WIDTH = 2688;
  public static final int PAGE_TOPMARGIN = 40;
  public static final int TITLE_TOPMARGIN = 40;
  public static final int TITLE_SECTION = 96;
  public static final int PAGE_END_MARGIN = 50;
  public static final int TITLE_TEXT_HEIGHT = 80;
  public static final int COMPOSER_TEXT_HEIGHT = 64;
  public static final int SUBTITLE_TEXT_HEIGHT = 64;
  public static final int CHORD_TEXT_HEIGHT = 80;
  public static final int EXPRESSION_TEXT_HEIGHT = 64;
  public static final int SEGMENT_WIDTH = 56;
  public static final int SEGMENT_PAD = 6;
  public static final int TITLE_BOTTOM_MARGIN = 128;
  public static final float GRACE_SIZE = 0.8f;
  public static final int SEGMENT_LINE_WIDTH = 2;
  public static final int TUPLET_HEIGHT = (int) (BLOCK_HEIGHT * 3f);
  public static final int TUPLET_BRACKET_HEIGHT = BLOCK_HEIGHT;
  public static final int TUPLET_BRACKET_STROKE_WIDTH = 4;
  /**
   * 15 blocks, or 240 units.
   */
  public static final int TEXT_WIDTH = BLOCK_HEIGHT * 15;
  public static final int CANCELLATION_OFFSET = 28;
  public static final int DOT_OFFSET = BLOCK_HEIGHT / 2;
  public static final int TEXT_BUFFER = BLOCK_HEIGHT;
  public static final int LEDGER_OFFSET = (int)(BLOCK_HEIGHT*0.5f);
  public static final int EXPRESSION_STROKE_WIDTH = 4;
  public static final int STAVE_SYMBOL_DIVIDER = 8;
  public static final int ACCIDENTAL_WIDTH = 28;
  public static final int ACCIDENTAL_OFFSET = 28;
  public static final int SLASH_HEIGHT = BLOCK_HEIGHT*3;
  public static final int SLASH_WIDTH = BLOCK_HEIGHT*2;
  public static final int SLASH_OFFSET = BLOCK_HEIGHT;

  public static final int CLEF_WIDTH = BLOCK_HEIGHT*6;
  public static final int VOLTA_HEIGHT = BLOCK_HEIGHT*2;
  /**
   * 16 blocks, or 256 units, twice STAVE_HEIGHT.
   */
  public static final int PLAYBACK_LINE_HEIGHT = BLOCK_HEIGHT*16;
  public static final int PLAYBACK_LINE_WIDTH = 4;
  public static final int GRAND_STAVE_OFFSET = BLOCK_HEIGHT;

  public static final int ARTICULATION_HEIGHT = BLOCK_HEIGHT/2;
  public static final int START_SYMBOL_OFFSET = BLOCK_HEIGHT;

  /**
   * Mutable and static, so every reader sees the last value any caller wrote; all three start at
   * zero.
   */
  public static float sTranslationX = 0;
  public static float sTranslationY = 0;
  public static float sTransformation = 0f;
  public static final int NAVIGATION_OFFSET = BLOCK_HEIGHT*2;

  /**
   * Shared by all callers and grows with each put call until clearArrows; single entries are never
   * removed.
   */
  private static ArrayList<Drawable> arrowDrawables = new ArrayList<>();

  /**
   * Return the weight of a segment of the given duration, growing linearly with it
   */
  public static float durationWeight(int duration)
  {
    float thresh = 30.0f;
    // The duration as a fraction of a semibreve, times 30, plus 1: a semibreve weighs 31, half its
    // duration weighs 16, zero duration weighs 1. The float casts keep the division from
    // truncating to 0.
    return 1f + (((float)duration/(float)TimeVal.SEMIBREVE.getDuration())*thresh);
  }
  /**
   * Adds a 6-wide, 50-tall rectangle from yPos to yPos+50, spanning xPos-2 to xPos+4, so it sits 2
   * units left and 4 right of xPos; it is only stored until drawArrows paints it.
   */
  public static void putArrow(int xPos, int yPos, int col)
  {
    ShapeDrawable arrowDrawable = new ShapeDrawable(new RectShape());
    arrowDrawable.setBounds(xPos-2, yPos, xPos+4, yPos+50);
    arrowDrawable.getPaint().setColor(col);
    arrowDrawables.add(arrowDrawable);

  }

  /**
   * A band 2000 wide and 2 tall, ending at yPos and running right from xPos.
   */
  public static void putArrowHorizontal(int xPos, int yPos, int col)
  {
    ShapeDrawable arrowDrawable = new ShapeDrawable(new RectShape());
    arrowDrawable.setBounds(xPos, yPos - 2, xPos + 2000, yPos);
    arrowDrawable.getPaint().setColor(col);
    arrowDrawables.add(arrowDrawable);

  }

  /**
   * Paints in insertion order, so later rectangles cover earlier ones; the list is kept, so each
   * call repaints everything added since the last clearArrows.
   */
  public static void drawArrows(Canvas canvas)
  {
    for (Drawable d : arrowDrawables)
    {
      d.draw(canvas);
    }
  }

  /**
   * drawArrows never empties the list, so this is the only way to start a fresh set.
   */
  public static void clearArrows()
  {
    arrowDrawables.clear();
  }
}
