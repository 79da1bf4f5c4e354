/*
 * Lists the dynamic markings and maps each to drawing data and playback data. Static lookups give
 * a drawable resource id, a height and a top offset; instance methods give a playback volume and
 * the letter text.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.R;

public enum DynamicType
{
  PIANO,
  MEZZO_PIANO,
  PIANISSIMO,
  PIANISSIMO_MOLTO,
  FORTE,
  MEZZO_FORTE,
  FORTISSIMO,
  FORTISSIMO_MOLTO,
  SFORZANDO,
  SFORZANDO_NOZED,
  FORTE_PIANO;

  /**
   * Every constant has a case, so -1 is only returned for a constant with no case here; a null
   * argument throws NullPointerException at the switch.
   */
  public static int getImage(DynamicType dynamicType)
  {
    switch (dynamicType)
    {
      case PIANO:
        return R.drawable.piano;
      case MEZZO_PIANO:
        return R.drawable.mezzo_piano;
      case PIANISSIMO:
        return R.drawable.pianissimo;
      case PIANISSIMO_MOLTO:
        return R.drawable.pianissimo_molto;
      case FORTISSIMO:
        return R.drawable.fortissimo;
      case FORTISSIMO_MOLTO:
        return R.drawable.fortissimo_molto;
      case MEZZO_FORTE:
        return R.drawable.mezzo_forte;
      case FORTE:
        return R.drawable.forte;
      case SFORZANDO:
        return R.drawable.sforzando;
      case SFORZANDO_NOZED:
        return R.drawable.sforzando_nozed;
      case FORTE_PIANO:
        return R.drawable.fortepiano;
    }

    return -1;
  }

  /**
   * The four piano-family markings are 48 high; every other type is 64.
   */
  public static int getHeight(DynamicType dynamicType)
  {
    switch (dynamicType)
    {
      case PIANO:
        return 48;
      case MEZZO_PIANO:
        return 48;
      case PIANISSIMO:
        return 48;
      case PIANISSIMO_MOLTO:
        return 48;
      default:
        return 64;
    }
  }

  /**
   * The piano-family markings are offset 12 from the top; every other type sits at 0.
   */
  public static int getTop(DynamicType dynamicType)
  {
    switch (dynamicType)
    {
      case PIANO:
        return 12;
      case MEZZO_PIANO:
        return 12;
      case PIANISSIMO:
        return 12;
      case PIANISSIMO_MOLTO:
        return 12;
      default:
        return 0;
    }
  }

  /**
   * SFORZANDO, SFORZANDO_NOZED and FORTE_PIANO have no case, so they keep the starting 40, the
   * same as PIANO; the values with a case range from 30 to 80.
   */
  public int getVolume()
  {
    int volume = 40;
    switch (this)
    {
      case PIANO:
        volume = 40;
        break;
      case MEZZO_PIANO:
        volume = 45;
        break;
      case PIANISSIMO:
        volume = 35;
        break;
      case PIANISSIMO_MOLTO:
        volume = 30;
        break;
      case FORTE:
        volume = 60;
        break;
      case MEZZO_FORTE:
        volume = 50;
        break;
      case FORTISSIMO:
        volume = 70;
        break;
      case FORTISSIMO_MOLTO:
        volume = 80;
        break;
    }
    return volume;
  }

  /**
   * The two sforzando types and FORTE_PIANO fall to the default and return an empty string.
   */
  public String getLetters()
  {
    switch (this)
    {
      case PIANO:
        return "p";
      case FORTE:
        return "f";
      case MEZZO_PIANO:
        return "mp";
      case PIANISSIMO:
        return "pp";
      case PIANISSIMO_MOLTO:
        return "ppp";
      case MEZZO_FORTE:
        return "mf";
      case FORTISSIMO:
        return "ff";
      case FORTISSIMO_MOLTO:
        return "fff";
      default:
        return "";
    }
  }

}
