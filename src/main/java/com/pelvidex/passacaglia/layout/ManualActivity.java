/*
 * Displays the bundled HTML manual from the app's assets in a WebView, forcing landscape under the
 * same scaler rule as the main screen.
 */
package com.pelvidex.passacaglia.layout;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.scaler.FormFactorScaler;

public class ManualActivity extends Activity
{
   private WebView mWebView;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual);

        if (!FormFactorScaler.getInstance().portraitAllowed())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }


        mWebView = (WebView)findViewById(R.id.webview);

        mWebView.loadUrl("file:///android_asset/manual.html");
    }

}
