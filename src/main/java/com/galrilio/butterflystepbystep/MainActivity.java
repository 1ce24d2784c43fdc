/*
 * Starts on the step list and swaps in the favourites, gallery, about or privacy screen when its
 * menu item is picked, each on the back stack so Back returns to the screen before it.
 */
package com.galrilio.butterflystepbystep;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.fragments.GalleryFragment;
import app.fragments.JustifiedTextFragment;
import app.fragments.PrivacyPolicyFragment;
import app.fragments.TattooListFragment;

import steps.StepListFragment;

/**
 * The launcher: shows the step grid, and the other screens from the options menu.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Order matters: each menu item's id is its index here, and onOptionsItemSelected maps ids 0
     * to 3 to screens in this same order.
     */
    static final String[] SCREENS = {"Favourites", "Gallery", "About", "Privacy Policy"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the shown fragment itself; replacing it
        // again would throw away the restored screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new StepListFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < SCREENS.length; i++) {
            menu.add(Menu.NONE, i, i, SCREENS[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment screen;
        switch (item.getItemId()) {
            case 0: screen = new TattooListFragment(); break;
            case 1: screen = new GalleryFragment(); break;
            case 2: screen = new JustifiedTextFragment(); break;
            case 3: screen = new PrivacyPolicyFragment(); break;
            // Ids other than 0 to 3 are left to the default handling.
            default: return super.onOptionsItemSelected(item);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, screen)
                .addToBackStack(null)
                .commit();
        return true;
    }
}
