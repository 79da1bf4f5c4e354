/*
 * Starts the app unpaid, with the welcome fragment showing. Picking Save from the menu must send a
 * purchase request through an intent sender and show no dialog under the "MainScreen" tag.
 */
package com.pelvidex.passacaglia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.pelvidex.passacaglia.layout.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

  @Test
  public void unpaidSaveStartsThePurchaseInstead() {
    MainScreen activity = Launcher.start();
    assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("WELCOME"));

    Launcher.menu(activity, R.id.action_save);

    assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
    assertNull(Launcher.dialog(activity, "MainScreen"));
  }
}
