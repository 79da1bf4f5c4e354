/*
 * Holds one shared set of display measurements and turns them into size-dependent choices for
 * layouts, dialogs, gestures and the default instrument. init reads the screen size, visible
 * window frame, density, orientation and physical diagonal from an activity, and the other methods
 * never write those fields, so init has to run first; before it does every field is zero and each
 * diagonal test takes its small-screen branch. The dialog and start-transformation methods check
 * the orientation of the passed context at call time, while the layout-weight methods use the
 * orientation cached by init.
 */
package com.pelvidex.passacaglia.scaler;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.pelvidex.passacaglia.Instrument;

/**
 * Stand alone singleton for finer control over scaling across form factors
 */
public class FormFactorScaler
{
  /**
   * Created eagerly when the class loads, so getInstance never returns null, but the measurements
   * stay zero until init is called.
   */
  private static FormFactorScaler INSTANCE = new FormFactorScaler();
  private int mScreenWidth;
  private int mScreenHeight;
  /**
   * Height over width in pixels, e.g. 1920 / 1080 ≈ 1.78 for a portrait phone.
   */
  private float mRatio;
  /**
   * Size of the decor view's visible display frame, the part of the window not covered by system
   * decorations; the dialog sizes are fractions of it.
   */
  private float mWindowWidth;
  private float mWindowHeight;
  private float mDensity;
  /**
   * Physical diagonal in inches, the value behind the 6.0, 6.5 and 7.0 thresholds below.
   */
  private double mScreenInches;
  /**
   * Orientation at the time of init; it is not refreshed on rotation unless init is called again.
   */
  private int mOrientation;

  public static FormFactorScaler getInstance()
  {
    return INSTANCE;
  }

  private FormFactorScaler()
  {

  }

  /**
   * Must be initialised with context of startup activity (must be activity!)
   * @param context
   */
  public void init(Activity context)
  {
    Point size = new Point();
    // getSize reports the display in its current orientation, so width and height swap when init
    // runs in landscape.
    context.getWindowManager().getDefaultDisplay().getSize(size);
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    mDensity = metrics.densityDpi;
    mScreenWidth = size.x;
    mScreenHeight = size.y;
    mRatio = (float)mScreenHeight / (float)mScreenWidth;
    Rect rectangle = new Rect();
    Window window = context.getWindow();
    window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
    mWindowWidth = rectangle.width();
    mWindowHeight = rectangle.height();
    // Each side in inches is pixels over dots per inch on that axis; e.g. 1080 / 400 = 2.7 and
    // 1920 / 400 = 4.8 give a diagonal of sqrt(7.29 + 23.04) ≈ 5.51 inches.
    double wi = metrics.widthPixels / metrics.xdpi;
    double hi = metrics.heightPixels / metrics.ydpi;
    double x = Math.pow(wi, 2);
    double y = Math.pow(hi, 2);
    mScreenInches = Math.sqrt(x+y);
    mOrientation = context.getResources().getConfiguration().orientation;
    Log.d("IWRI","IOI");


  }


  public Instrument getInstrumentForSize()
  {
    if (mScreenInches < 6.0)
    {
      return Instrument.getInstrumentByName("Violin");
    }
    return Instrument.getInstrumentByName("Acoustic Grand Piano");

  }

  public float acceptableDragForNotePress()
  {
    // Compares raw pixels rather than inches, so the same phone can fall on either side of 1000
    // depending on the orientation it had when init ran.
    if (mScreenWidth > 1000)
    {
      return 8.0f;
    }
    return 1.5f;

  }

  public float getStartTransformation(Context context)
  {
    // Screens under 7 inches start at 1.0; larger ones start at 0.6 in landscape and 0.5 in
    // portrait, judged by the context's orientation now.
    if (mScreenInches < 7.0)
    {
      return 1.0f;
    }
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      return 0.6f;
    }
    return 0.5f;
  }

  public float getDialogHeight(Context context)
  {
    // e.g. a visible frame 1000 pixels tall gives 700 in landscape and 500 in portrait.
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      return mWindowHeight * 0.7f;
    }
    return mWindowHeight * 0.5f;
  }

  public float getDialogWidth(Context context)
  {
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      return mWindowWidth * 0.5f;
    }
    return mWindowHeight * 0.8f;
  }

  public float getLoadDialogWidth(Context context)
  {
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      return mWindowWidth * 0.2f;
    }
    return mWindowHeight * 0.4f;
  }

  public float getLoadDialogHeight(Context context)
  {
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      if (mScreenInches < 7.0) {
        return mWindowHeight * 0.9f;
      }
      return mWindowHeight * 0.5f;
    }
    return mWindowHeight * 0.4f;
  }

  public float getTaskbarLayoutWeightAdjustment()
  {
    // Factor by case: landscape under 7 inches 1, landscape from 7 inches 0.5, portrait under 7
    // inches 1.5, portrait from 7 inches 1.
    if (mOrientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      if (mScreenInches < 7.0) {
        return 1f;
      }
      return 0.5f;
    }
    if (mScreenInches < 7.0) {
      return 1.5f;
    }
    return 1.0f;
  }

  public float getTopBarLayoutWeightAdjustment()
  {
    if (mScreenInches < 7.0) {
      return 1;
    }

    if (mOrientation == Configuration.ORIENTATION_LANDSCAPE)
    {
        return 0.5f;
    }
    return 1;
   }

  public float getSidebarLayoutWeightAdjustment()
  {
    if (mScreenInches < 7.0)
    {
      if (mOrientation == Configuration.ORIENTATION_LANDSCAPE)
      {
        return 1.0f;
      }
      return 1.5f;
    }
    return 0.7f;
  }

  /**
   * Multiplies the view's current weight, so repeated calls compound: weight 2 with factor 1.5
   * becomes 3, then 4.5. The existing params must be LinearLayout.LayoutParams or the cast throws
   * ClassCastException, and the replacement keeps only width, a zero height and the weight,
   * dropping any margins or gravity.
   */
  public void adjustWeightHorizontal(View view)
  {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
    view.setLayoutParams(new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT, 0,
      params.weight * getTaskbarLayoutWeightAdjustment()));
  }

  /**
   * Sets a fixed pixel height, truncating the float, with no weight.
   */
  public void adjustDialogHeight(View view)
  {
    view.setLayoutParams(new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT, (int)getDialogHeight(view.getContext())));
  }

  public void adjustTopBarWeightHorizontal(View view)
  {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
    view.setLayoutParams(new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT, 0, params.weight * getTopBarLayoutWeightAdjustment()));
  }
  /**
   * Takes the base weight as an argument, so repeating a call with the same value gives the same
   * result instead of compounding.
   */
  public void adjustWeightHorizontal(View view, float weight)
  {
    view.setLayoutParams(new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT, 0, weight * getTaskbarLayoutWeightAdjustment()));
  }

  /**
   * Width 0 and full height, so the weight sizes the view along a horizontal LinearLayout; it
   * compounds on repeat calls like adjustWeightHorizontal.
   */
  public void adjustWeightVertical(View view)
  {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
    view.setLayoutParams(new LinearLayout.LayoutParams(
      0, LinearLayout.LayoutParams.MATCH_PARENT, params.weight * getSidebarLayoutWeightAdjustment()));
  }

  public int getCellsPerRow()
  {
    if (mScreenInches < 7.0)
    {
      return 7;
    }
    return 9;
  }

  public boolean portraitAllowed()
  {
    // Unlike the other diagonal tests this one includes its boundary: exactly 6.5 inches allows
    // portrait.
    return mScreenInches >= 6.5;
  }

  public int getSwipeVelocityThreshold()
  {

    // Under 7 inches the threshold is four times that of larger screens.
    if (mScreenInches < 7.0)
    {
      return 12000;
    }
    return 3000;
  }



}
