/*
 * A template base for the screens: subclasses answer the abstract questions, and onCreate uses the
 * answers in a fixed order, content view first, then toolbar, then Up arrow. An Up press in
 * onOptionsItemSelected asks NavigationHelper for a parent class, built from the names the
 * subclass returns. closeQuietly is shared with the background image loader.
 */
package com.mivorio.dev649829.app696300;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the app's screens. Each gives its layout in setContentView(); the toolbar becomes the
 * action bar when isToolbarEnabled(), with an Up arrow when isParentReachable().
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Finds a screen's parent: the first class that getParentClassNamesArray() names, when it
     * loads and is not the screen itself.
     */
    public static class NavigationHelper {
        public boolean isParentReachable(MivorioActivity activity, String style) {
            return getParentClass(activity) != null;
        }

        Class<?> getParentClass(MivorioActivity activity) {
            String[] names = activity.getParentClassNamesArray();
            if (names == null || names.length == 0) {
                return null;
            }
            try {
                Class<?> parent = Class.forName(names[0]);
                // A screen that names its own class as parent gets null, so Up never restarts the
                // same screen; a name that fails to load also gives null.
                return parent == activity.getClass() ? null : parent;
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    }

    private static final NavigationHelper navigationHelper = new NavigationHelper();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById below, because the toolbar lives in the subclass's layout.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            if (isParentReachable()) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /** Closes stream, if one was opened, logging a failure to close. */
    protected static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        // Null when there is no action bar, as when isToolbarEnabled() is false under a theme
        // without one; the title is then left unset.
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A detail screen goes back to the screen that opened it; the others go to the parent.
            Class<?> parent = navigationHelper.getParentClass(this);
            // If the parent is already running in this task, CLEAR_TOP closes every screen above
            // it, so repeated Up presses don't pile copies onto the back stack.
            if (!isDetailActivity() && parent != null) {
                startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
            // finish runs in both branches, so Up on a detail screen, or on one with no parent,
            // simply returns to whatever lies below it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
