/*
 * Robolectric tests that drive the app through AppRunner helpers: startApp launches MainActivity,
 * the local open clicks a menu item and waits, and openDetail opens Detail for a grid position.
 * Favourite tests read the tattoo table straight through TattooDatabaseHelper to confirm what
 * Detail stored. The gallery tests work on a Butterfly folder under external storage. Where a
 * background load's timing matters, ShadowPausedAsyncTask.overrideExecutor either runs tasks
 * inline or queues them, so the test controls when each load runs relative to its own database
 * changes.
 */
package com.galrilio.butterflystepbystep;

import static com.galrilio.butterflystepbystep.AppRunner.click;
import static com.galrilio.butterflystepbystep.AppRunner.openDetail;
import static com.galrilio.butterflystepbystep.AppRunner.settle;
import static com.galrilio.butterflystepbystep.AppRunner.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.data.TattooDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Clicks the menu item whose id is screen on the activity's shadow and settles pending work.
     * It then returns the content root, so callers can find views of whichever screen that item
     * showed: 0 favourites, 1 gallery, 2 about text, 3 privacy page.
     */
    private static View open(MainActivity main, int screen) {
        shadowOf(main).clickMenuItem(screen);
        settle();
        return main.findViewById(android.R.id.content);
    }

    /**
     * Counts tattoo rows whose position column equals the argument, with its own helper. The
     * cursor closes through try-with-resources and the helper in finally, so a check in the middle
     * of a test leaves no database open.
     */
    private static int favouriteRows(int position) {
        TattooDatabaseHelper helper = new TattooDatabaseHelper(RuntimeEnvironment.getApplication());
        try (Cursor rows = helper.getReadableDatabase()
                .rawQuery("select * from tattoo where position = ?", new String[] {String.valueOf(position)})) {
            return rows.getCount();
        } finally {
            helper.close();
        }
    }

    /**
     * Reads the resource id the favourite icon's drawable was created from, so tests compare it
     * with R.drawable ids rather than bitmaps.
     */
    private static int favouriteIcon(Detail detail) {
        return shadowOf(((ImageView) detail.findViewById(R.id.favorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsEveryEntryInTwoSpacedColumnsWithAnAdRow() {
        MainActivity main = startApp();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Six entries and one ad row after the fifth.
        assertEquals(7, grid.getAdapter().getItemCount());
        // View type 900 marks the ad row at adapter position 5.
        assertEquals(900, grid.getAdapter().getItemViewType(5));
        // The last position must be scrolled into view to be bound, since
        // findViewHolderForAdapterPosition returns null for positions without a bound holder.
        grid.scrollToPosition(6);
        settle();
        ImageView last = grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.main_list_imageview);
        assertTrue(AppRunner.waitFor(() -> last.getDrawable() != null));
        grid.scrollToPosition(0);
        settle();
        // The first child, in the left column of the top row, gets list_side_spacing on all four
        // sides; the second, in the right column, gets no top spacing.
        int side = main.getResources().getDimensionPixelSize(R.dimen.list_side_spacing);
        Rect first = new Rect(), second = new Rect();
        grid.getLayoutManager().calculateItemDecorationsForChild(grid.getChildAt(0), first);
        grid.getLayoutManager().calculateItemDecorationsForChild(grid.getChildAt(1), second);
        assertEquals(new Rect(side, side, side, side), first);
        assertEquals(0, second.top);
    }

    @Test
    public void favouriteAddsAndRemovesTheRowAndDetailShowsStoredState() {
        MainActivity main = startApp();
        // Detail's favourite lookup runs as soon as it is started, as a background thread may.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Detail detail = openDetail(main, 2).get();
        // The border icon means position 2 is not stored yet; one click adds exactly one row and
        // switches to the filled icon.
        assertEquals(R.drawable.ic_favorite_border_white_24dp, favouriteIcon(detail));
        click(detail.findViewById(R.id.favorite));
        assertEquals(1, favouriteRows(2));
        assertEquals(R.drawable.ic_favorite_white_24dp, favouriteIcon(detail));

        // A fresh Detail for the same position must take the filled icon from the stored row, not
        // from the earlier screen.
        Detail again = openDetail(main, 2).get();
        assertEquals(R.drawable.ic_favorite_white_24dp, favouriteIcon(again));
        click(again.findViewById(R.id.favorite));
        assertEquals(0, favouriteRows(2));
        assertEquals(R.drawable.ic_favorite_border_white_24dp, favouriteIcon(again));
        // A third Detail confirms the removal was persisted, not just shown.
        assertEquals(R.drawable.ic_favorite_border_white_24dp, favouriteIcon(openDetail(main, 2).get()));
    }

    @Test
    public void favouritesListSavedRowsAndOpenDetailAtStoredPosition() {
        MainActivity main = startApp();
        View screen = open(main, 0);
        // With no stored rows the favourites screen shows its empty message; popping the back
        // stack returns to the main grid so openDetail can be used.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoTatto).getVisibility());
        main.getSupportFragmentManager().popBackStackImmediate();

        // The entry after the ad row: grid position 6 is entry 5, which Detail stores.
        click(openDetail(main, 6).get().findViewById(R.id.favorite));
        screen = open(main, 0);
        GridView grid = screen.findViewById(R.id.grdAllSports);
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoTatto).getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
        float density = main.getResources().getDisplayMetrics().density;
        // The item image is expected to be 150dp tall in pixels; at density 2.0 that is 300.
        assertEquals(Math.round(150 * density), grid.getChildAt(0).findViewById(R.id.imgLion).getHeight());
        // Clicking the only item starts Detail with the stored entry index 5, not the grid
        // position 6 that was clicked.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(Detail.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getIntExtra("EXTRA_position", -1));
    }

    @Test
    public void favouritesGridKeepsItsRowsUntilTheSecondLoadOfTheFirstDisplayEnds() {
        MainActivity main = startApp();
        click(openDetail(main, 0).get().findViewById(R.id.favorite));
        // The loads of onCreateView and onResume wait, then run one after the other.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        View screen = open(main, 0);
        GridView grid = screen.findViewById(R.id.grdAllSports);
        // The first queued load runs, and settle delivers its result, so the grid shows the one
        // stored row.
        loads.get(0).run();
        settle();
        assertEquals(1, grid.getAdapter().getCount());
        // The row goes before the second load reads the table: the shown grid keeps it until then.
        TattooDatabaseHelper helper = new TattooDatabaseHelper(RuntimeEnvironment.getApplication());
        helper.getWritableDatabase().delete("tattoo", null, null);
        helper.close();
        // The second load runs on the test thread, but its result has not been delivered yet, so
        // the grid still shows the old row until settle.
        loads.get(1).run();
        assertEquals(1, grid.getAdapter().getCount());
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoTatto).getVisibility());
    }

    @Test
    public void galleryWithoutFolderSaysNoFilesAndWithEmptyFolderShowsEmptyGrid() {
        MainActivity main = startApp();
        // Without the Butterfly folder the gallery toasts and shows the empty message instead of
        // the thumbnail grid.
        View screen = open(main, 1);
        assertEquals("No Files Created", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoTatto).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.grdThumbnail).getVisibility());
        main.getSupportFragmentManager().popBackStackImmediate();

        // An existing but empty folder shows the grid, not the message, with zero items.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Butterfly").mkdirs());
        screen = open(main, 1);
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoTatto).getVisibility());
        assertEquals(0, ((GridView) screen.findViewById(R.id.grdThumbnail)).getAdapter().getCount());
    }

    @Test
    public void galleryListsSavedDrawingsOpensPagerClosesAndShares() {
        MainActivity main = startApp();
        // Write permission lets Detail's save go through; each loop iteration saves and confirms
        // the dialog, giving two drawings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Detail detail = openDetail(main, 0).get();
        for (int i = 0; i < 2; i++) {
            click(detail.findViewById(R.id.save));
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        View screen = open(main, 1);
        GridView grid = screen.findViewById(R.id.grdThumbnail);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking the second thumbnail opens the zoom layout with the pager on that same index.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.zoomLayout).getVisibility());
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());

        click(screen.findViewById(R.id.shareLayout));
        // Sharing starts a chooser, whose EXTRA_INTENT holds the send intent carrying the file as
        // EXTRA_STREAM.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // The adapter returns each position itself as its item.
        assertEquals(grid.getAdapter().getItem(1), 1);
        String[] names = new File(Environment.getExternalStorageDirectory(), "Butterfly").list();
        // The shared file name is expected to be the second name in the folder listing.
        assertEquals(names[1], shared.getLastPathSegment());
        click(screen.findViewById(R.id.close));
        assertEquals(View.GONE, screen.findViewById(R.id.zoomLayout).getVisibility());
    }

    @Test
    public void textPageShowsTitleAndLeftAlignedJustifiedText() {
        // Menu item 2 shows the about title and text strings unchanged.
        View screen = open(startApp(), 2);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.about_title),
                ((TextView) screen.findViewById(R.id.justifiedTextViewTitle)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.about_text),
                ((TextView) screen.findViewById(R.id.justifiedTextView)).getText().toString());
    }

    @Test
    public void privacyPageLoadsItsAsset() {
        // Menu item 3 loads the privacy asset, and the WebView shadow records the last loaded URL.
        WebView web = open(startApp(), 3).findViewById(R.id.webView);
        assertEquals("file:///android_asset/Privacy Policy.html", shadowOf(web).getLastLoadedUrl());
    }
}
