/*
 * Two callbacks for the user's answer to a request to rate the app.
 */
package com.pelvidex.passacaglia.layout;

public interface AppRater
{
	public void rateApp();
	public void dontRateApp();
}
