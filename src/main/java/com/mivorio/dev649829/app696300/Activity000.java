/*
 * Builds the menu list from a string array in onCreate, after the base class has set the layout
 * and toolbar, and handles taps itself. The first row opens the gallery through ActivityLauncher,
 * so that start waits on the interstitial helper. Every other row calls Market149599's runIntent.
 * The remaining overrides answer MivorioActivity's questions: a top-level screen with a toolbar
 * and no parent.
 */
package com.mivorio.dev649829.app696300;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The main menu: lists the app's items and starts the one tapped.
 */
public class Activity000 extends MivorioActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This works only because super.onCreate has already made the toolbar the action bar;
        // called earlier, setToolbarTitle would find no action bar and skip the title.
        setToolbarTitle(R.string.app_name);

        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_items)));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow R.array.activity_000_items.
        if (position == 0) {
            ActivityLauncher.start(this, new Intent(this, Gallery111941.class));
        } else {
            new Market149599().runIntent(this);
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Menu";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Empty, so NavigationHelper finds no parent and an Up press only finishes this screen.
        return new String[0];
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_000);
    }
}
