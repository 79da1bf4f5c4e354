/*
 * Text symbol for expression events, drawn with its own paint in a font bundled in the assets.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.event.ExpressionEvent;

public class ExpressionSymbol extends TextSymbol
{
	public ExpressionSymbol(int xPos, int yPos, ExpressionEvent expressionEvent)
	{
		super(xPos, yPos, expressionEvent);
	}
	
	@Override
	protected Paint getPaint()
	{
		// Each call builds a new black, antialiased, left-aligned fill paint at text size 64 and
		// loads expression.ttf from the assets again.
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(64);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.createFromAsset(ContextHolder.getContext().getAssets(), "expression.ttf"));
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT);
		return paint;
	}

}
