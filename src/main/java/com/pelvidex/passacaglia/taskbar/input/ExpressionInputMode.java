/*
 * Adds a text expression at the pressed segment, using the text currently in the edit field along
 * with the up/down row's flag.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.Expression;
import com.pelvidex.passacaglia.address.EventAddress;

import java.util.ArrayList;

public class ExpressionInputMode extends TextInputSubMode {

  UpDownInputMode mUpDownInputMode = new UpDownInputMode();

  public ExpressionInputMode() {
   mSubModes.add(mUpDownInputMode);
    // Starts the up/down row on its second entry, as DynamicInputMode does.
    mUpDownInputMode.setInitialSelected(1);
  }

  @Override public void onPress(EventAddress eventAddress) {
    String expr = mEditText.getText().toString();
    sDispatcher.addExpression(eventAddress, expr, mUpDownInputMode.getUp());
  }

  @Override protected ArrayList<String> getTexts() {
    ArrayList<String> texts = new ArrayList<String>();
    // The offered texts are the names from Expression.getExpressions(), in that order.
    for ( Expression expression : Expression.getExpressions()) {
      texts.add(expression.getName());
    }
    return texts;
  }

  public EventAddress.Granularity getGranularity() {
    return EventAddress.Granularity.SEGMENT;
  }
}
