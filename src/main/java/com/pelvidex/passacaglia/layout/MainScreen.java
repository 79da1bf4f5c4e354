/*
 * Hosts the score editor: it wires the score view, the side and bottom taskbars and the top menu
 * fragments together, routes menu commands and toolbar buttons to ScoreFragment, and gates saving,
 * loading and exporting behind an in-app purchase. A BillingService is created and bound in
 * onStart and unbound in onStop, and onResume relies on it to choose between autosaving and
 * securing the window, so lifecycle order matters. The billing delegates call back into the
 * activity, either launching the purchase flow, whose result returns through onActivityResult, or
 * showing a welcome dialog to unpaid users. A VIEW intent imports a score at startup, and a
 * successful save may lead to a weekly rating prompt.
 */
package com.pelvidex.passacaglia.layout;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.billing.BillingService;
import com.pelvidex.passacaglia.representation.Representation;
import com.pelvidex.passacaglia.scaler.FormFactorScaler;
import com.pelvidex.passacaglia.store.AutoSaver;
import com.pelvidex.passacaglia.store.Loader;
import com.pelvidex.passacaglia.taskbar.InputBottomFragment;
import com.pelvidex.passacaglia.taskbar.InputSideFragment;
import com.pelvidex.passacaglia.taskbar.TaskbarMode;
import com.pelvidex.passacaglia.taskbar.TaskbarState;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.Date;

public class MainScreen extends FragmentActivity implements InputBottomFragment.TaskbarCallback,
        ScoreDialogCallback, InputModeSelectCallback, PlayFragment.MidiPlayerCallback,
        MenuItemFragment.Listener, PurchaseInitiator, AppRater {

    /**
     * Preference key holding the time of the last rating reminder in milliseconds since the epoch,
     * compared against Date.getTime(); decideShowRating treats 0 as never reminded.
     */
    public static final String RATING_LAST_REMINDER = "LastReminder";

    /**
     * Preference key set to true by rateApp; once it is true, decideShowRating returns without
     * showing anything.
     */
    public static final String RATING_OPT_OUT_KEY = "OptOut";

    /**
     * Request code passed to startIntentSenderForResult by PurchaseDelegate and matched in
     * onActivityResult to recognise the purchase result.
     */
    private static final int PURCHASE_REQUEST_CODE = 1001;

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private static final String TAG = "MainScreen";

    private ScoreFragment mScoreFragment;

    private InputBottomFragment mInputBottomFragment;

    /**
     * Whether the bars are currently hidden; the view button toggles it and hideShowTaskbar
     * applies it.
     */
    private boolean mHide = false;

    private boolean mFirstTime = false;

    /**
     * Recreated on every onStart and unbound on every onStop; it is null before the first onStart,
     * which is why initPurchase checks for null while onResume can use it directly.
     */
    private BillingService mBillingService;

    private static final String SCORE_FRAGMENT = "ScoreFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The context holder is pointed at this instance before the superclass call, and again on
        // resume and on restore, so it follows the current activity after recreation.
        ContextHolder.setContext(this);
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        // The scaler is initialised with this activity before portraitAllowed is asked, and the
        // orientation is requested before the layout is inflated.
        FormFactorScaler.getInstance().init(this);

        if (!FormFactorScaler.getInstance().portraitAllowed()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.activity_main_screen);

        mScoreFragment = (ScoreFragment)
                getSupportFragmentManager().findFragmentById(R.id.score_fragment);
        mInputBottomFragment = (InputBottomFragment) getSupportFragmentManager()
            .findFragmentById(R.id.taskbar_fragment);

        InputSideFragment inputSideFragment = (InputSideFragment)
            getSupportFragmentManager().findFragmentById(R.id.taskbar_main_fragment);


        // The side fragment supplies the initial main mode; copying it to the bottom fragment and
        // to the shared TaskbarState makes all three agree from the start, as mainModeSelected
        // keeps them agreeing later.
        mInputBottomFragment.setMainModeSelected(inputSideFragment.getMainMode());
        TaskbarState.setCurrentMode(inputSideFragment.getMainMode());

        // The escape view starts hidden and fully transparent; hideShowTaskbar shows it only while
        // the bars are hidden.
        View escapeFragment = findViewById(R.id.view_escape_fragment);
        escapeFragment.setVisibility(View.GONE);
        escapeFragment.setBackgroundColor(Color.argb(0, 0, 0, 0));

        // Runs after the fragments are looked up because a successful import calls refreshScore on
        // mScoreFragment.
        checkIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ContextHolder.setContext(this);
        initSave();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Creating the service here, before onResume, is what lets initSave in onResume call
        // mBillingService without a null check.
        startBillingService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindService(mBillingService);
    }

    private void startBillingService()
    {
        // The two delegates decide what happens after billing responds: PurchaseDelegate launches
        // the purchase flow, QueryDelegate reacts to the known purchase state.
        mBillingService = new BillingService(this,
                new PurchaseDelegate(), new QueryDelegate());
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package restricts the bind intent to the com.android.vending billing
        // service; it is both started and bound with auto-create so it runs while this activity is
        // connected.
        serviceIntent.setPackage("com.android.vending");
        startService(serviceIntent);
        bindService(serviceIntent, mBillingService, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
    }

    @Override
    public void onRestoreInstanceState(Bundle icicle) {
        ContextHolder.setContext(this);
        super.onRestoreInstanceState(icicle);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        getMenuInflater().inflate(R.menu.main_screen, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Settings returns true without doing anything, and new and edit open their dialogs. Save,
        // load and the four exports first send unpaid users to the purchase flow and stop there.
        // Any other id, apart from help, ends in the final else after its action, so the
        // superclass decides the return value; help opens the manual and keeps true.
        int id = item.getItemId();
        boolean handled = true;
        if (id != R.id.action_settings) {
            if (id == R.id.action_purchase) {
                initPurchase();
            }

            if (id == R.id.action_new) {
                new NewScoreFragment().show(getSupportFragmentManager(), TAG);
            } else if (id == R.id.action_edit){
                new EditScoreFragment().show(getSupportFragmentManager(), TAG);
            } else {
                if (id == R.id.action_save) {
                    // Unpaid users get the purchase flow instead of the save dialog, and the item
                    // counts as handled.
                    if (!mBillingService.isPaidApp()) {
                        initPurchase();
                        return true;
                    }

                    // A successful save may lead to the rating prompt; a failure is logged and
                    // shown behind the save-failure string.
                    SaveScoreFragment.ICallback callback = new SaveScoreFragment.ICallback() {
                        @Override
                        public void doCallback() {
                            decideShowRating();
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.e(TAG, "Could not save file", e);
                            showAlert(getString(R.string.save_fail)+": "+e.getMessage());
                        }
                    };
                    new SaveScoreFragment().show(callback,
                            getSupportFragmentManager(), TAG);
                }
                if (id == R.id.action_load){
                    if (!mBillingService.isPaidApp()) {
                        initPurchase();
                        return true;
                    }
                    new LoadScoreFragment().show(getSupportFragmentManager(), TAG);
                }
                if (id == R.id.action_export_jpg)
                {
                    if (!mBillingService.isPaidApp()) {
                        initPurchase();
                        return true;
                    }

                    // Export failures are shown to the user and also sent to the crash reporter by
                    // showAlert(Exception).
                    try {
                        mScoreFragment.exportJPG();
                    }
                    catch (Exception e)
                    {
                        showAlert(e);
                    }
                }
                if (id == R.id.action_export_midi)
                {
                    if (!mBillingService.isPaidApp()) {
                        initPurchase();
                        return true;
                    }

                    try {
                        mScoreFragment.exportMidi();
                    }
                    catch (Exception e)
                    {
                        showAlert(e);
                    }
                }
                if (id == R.id.action_export_save)
                {
                    if (!mBillingService.isPaidApp()) {
                        initPurchase();
                        return true;
                    }

                    try {
                        mScoreFragment.exportSave();
                    }
                    catch (Exception e)
                    {
                        showAlert(e);
                    }
                }
                if (id == R.id.action_export_pdf)
                {
                    if (!mBillingService.isPaidApp()) {
                        initPurchase();
                        return true;
                    }

                    try {
                        mScoreFragment.exportPdf();
                    }
                    catch (Exception e)
                    {
                    showAlert(e);
                    }
                }
                if (id == R.id.action_help)
                {
                    startActivity(new Intent(this, ManualActivity.class));
                }
                else
                {
                    handled = super.onOptionsItemSelected(item);
                }
            }
        }
        return handled;
    }


    /**
     * Shows the prefix and the exception message, e.g. "Could not import file: <message>", then
     * reports the exception; the empty delegate means nothing follows the report.
     */
    private void showAlert(Exception e, String s)
    {
        showAlert(s+": "+e.getMessage());
        CrashReporter.getInstance(this).reportCrash(e, new CrashReporter.CrashDelegate() {
            @Override
            public void finish() {
            }
        });
    }


    private void showAlert(final Exception e)
    {
        showAlert(e.getMessage());
        CrashReporter.getInstance(this).reportCrash(e, new CrashReporter.CrashDelegate() {
            @Override
            public void finish() {
            }
        });
    }

    /**
     * Plain error dialog with a title, icon and message but no buttons; the other showAlert
     * overloads end here.
     */
    private void showAlert(String message)
    {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }




    /**
     * Dispatches the top-bar buttons from MenuItemFragment by view id; ids not listed are ignored,
     * and only snap is followed by an explicit redraw.
     */
    public void handleMenuItemInput(int id)
    {
        switch (id)
        {
            case R.id.button_up :
                mScoreFragment.onUpDown(true);
                break;

            case R.id.button_down :
                mScoreFragment.onUpDown(false);
                break;

            case R.id.button_undo :
                mScoreFragment.undo();
                break;

            case R.id.button_redo :
                mScoreFragment.redo();
                break;

            case R.id.button_view :
                // Flips the hidden state, so repeated presses alternate between hiding and showing
                // the bars.
                mHide = mHide ? false : true;
                hideShowTaskbar(mHide);
                break;

            case R.id.button_snap :
                mScoreFragment.snap();
                redraw();
                break;

            case R.id.button_page_back :
                mScoreFragment.pageBack();
                break;

            case R.id.button_page_forward :
                mScoreFragment.pageForward();
                break;
        }

    }


    public void redraw()
    {
        mScoreFragment.redraw();
    }


    public void turnPage(int increment)
    {
        mScoreFragment.gotoPage(increment);
    }


    /**
     * Joins text and the exception message with no separator, so the text must carry its own:
     * "Bad: " and "x" give "Bad: x". Nothing is logged or reported.
     */
    public void error(String text, Exception e)
    {
        showAlert(text+e.getMessage());
    }


    public Representation getRepresentation()
    {
        return mScoreFragment.getRepresentation();
    }


    public void refreshScore()
    {
        mScoreFragment.refreshScore();
    }


    /**
     * Load failures are logged and shown behind the load-failure string, without crash reporting.
     */
    public void error(Exception e)
    {
        Log.e(TAG, "Failed loading", e);
        showAlert(getString(R.string.load_fail)+": "+e.getMessage());
    }


    /**
     * Keeps TaskbarState and the bottom fragment on the same main mode, then redraws the score for
     * the new mode.
     */
    public void mainModeSelected(TaskbarMode mode)
    {
        TaskbarState.setCurrentMode(mode);
        mInputBottomFragment.setMainModeSelected(mode);
        mScoreFragment.redraw();
    }

    public void subModeSelected(int mode)
    {
        mInputBottomFragment.setSubModeSelected(mode);
        mScoreFragment.redraw();
    }


    /**
     * play_wrapper may be absent from the layout, so it is the only view null-checked. The escape
     * view always takes the opposite visibility of the bars, and TaskbarState is marked inactive
     * while they are hidden.
     */
    private void hideShowTaskbar(boolean hide)
    {
        int visibility = hide ? View.GONE : View.VISIBLE;

        View sidebar = findViewById(R.id.sidebar_wrapper);
        View playback = findViewById(R.id.play_wrapper);
        View taskbar = findViewById(R.id.taskbar_fragment);
        View top_bar = findViewById(R.id.top_bar);

        sidebar.setVisibility(visibility);
        taskbar.setVisibility(visibility);
        if (playback != null)
        {
            playback.setVisibility(visibility);
        }
        top_bar.setVisibility(visibility);

        View escape = findViewById(R.id.view_escape_fragment);
        escape.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);


        TaskbarState.setActive(!hide);

    }


    /**
     * Paid users get autosaving; others get FLAG_SECURE on the window, which keeps its content out
     * of screenshots and non-secure displays. Called from onResume and again from QueryDelegate
     * once billing reports a paid state.
     */
    private void initSave()
    {
        if (mBillingService.isPaidApp()) {
            AutoSaver.getInstance().start();
        }
        else
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

    }


    /**
     * Does nothing when billing has not been started yet.
     */
    private void initPurchase()
    {
        if (mBillingService != null) {
            mBillingService.purchase();
        }
    }


    @Override
    public void doPurchase()
    {
        initPurchase();
    }


    /**
     * Shows the rating prompt unless the user opted out, and only when no reminder time is stored
     * or more than a week has passed: a reminder 8 days ago shows it, 3 days ago does not. This
     * method reads the reminder time but does not write it.
     */
    public void decideShowRating()
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        boolean optOut = sharedPref.getBoolean(RATING_OPT_OUT_KEY, false);
        if (!optOut)
        {
            long lastReminder = sharedPref.getLong(RATING_LAST_REMINDER, 0);
            long now = new Date().getTime();
            Log.e("WIB", "last "+lastReminder+" now "+now +" elaps "+(now-lastReminder));
            if (lastReminder == 0 || (now - lastReminder) > DateUtils.WEEK_IN_MILLIS)
            {
                new RatingFragment().show(getSupportFragmentManager(), "RATING");
            }
        }

    }


    @Override
    public boolean isPaidApp() {
        return mBillingService.isPaidApp();
    }



    @Override
    public void rateApp()
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The opt-out is stored before leaving for the store page so decideShowRating stops
        // prompting; commit writes it synchronously.
        sharedPref.edit().putBoolean(RATING_OPT_OUT_KEY, true).commit();
        Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        startActivity(rateAppIntent);
    }


    @Override
    public void dontRateApp()
    {}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a successful result for the purchase request marks the app as purchased;
        // cancellations and other request codes leave the state unchanged.
        if (requestCode == PURCHASE_REQUEST_CODE && resultCode == RESULT_OK)
        {
            mBillingService.setPurchased(true);
        }
    }


    /**
     * Billing delegate that starts the purchase by launching the pending intent for a result, so
     * the outcome arrives in onActivityResult with PURCHASE_REQUEST_CODE.
     */
    private class PurchaseDelegate implements BillingService.IBillingDelegate
    {
        @Override
        public void doIt(PendingIntent pendingIntent) {
            try {
                // Zero flag mask, flag values and extra flags leave the intent's flags unchanged.
                startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_REQUEST_CODE, new Intent(),
                        Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
            }
            catch (IntentSender.SendIntentException e) {

                // A launch failure is only shown in a dialog; the purchase state is not touched.
                SimpleDialogFragment.createBuilder(MainScreen.this, getSupportFragmentManager()).setMessage(getString(R.string.purchase_failed)+": "+e.getMessage()).show();
            }
        }
    }

    /**
     * Billing delegate run once the purchase state is known: unpaid users see the welcome dialog,
     * paid users get autosave started through initSave.
     */
    private class QueryDelegate implements BillingService.IBillingDelegate
    {
        @Override
        public void doIt(PendingIntent pendingIntent) {
            if (!mBillingService.isPaidApp()) {
                new WelcomeFragment().show(getSupportFragmentManager(), "WELCOME", MainScreen.this);
            } else {
                initSave();
            }
        }
    }

    /**
     * Imports the intent's data URI as a score only for ACTION_VIEW launches; any failure is shown
     * behind the import prefix and reported as a crash.
     */
    private void checkIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            try {
                Loader.loadScore(intent.getData());
                refreshScore();

            } catch (Exception e) {
                showAlert(e, "Could not import file");
            }
        }
    }

}
