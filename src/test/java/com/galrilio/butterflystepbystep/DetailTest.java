/*
 * Robolectric tests of the Detail screen as a user reaches it: startApp and openDetail from
 * AppRunner open an entry from the grid, and click settles the main looper after each tap. They
 * cover step navigation and fitting, the drawing tools on DrawinggView, the colour picker across
 * recreation, display modes, move and zoom gestures on the step picture, the tool panels, the
 * two-stage tutorial and its Follow preferences, and saving and sharing the canvas. The helpers
 * build multi-pointer touches, find the picker's sliders and press a dialog's OK button.
 */
package com.galrilio.butterflystepbystep;

import static com.galrilio.butterflystepbystep.AppRunner.click;
import static com.galrilio.butterflystepbystep.AppRunner.openDetail;
import static com.galrilio.butterflystepbystep.AppRunner.startApp;
import static com.galrilio.butterflystepbystep.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sdsmdg.harjot.crollerTest.Croller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    private static String text(Detail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** A touch with one pointer per (x, y) pair; pointer-down/up act on the last pointer. */
    private static void touch(View view, int action, float... xy) {
        // Values are x, y pairs, one per pointer; pointer ids follow array order from 0.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // The pointer index sits in the action's upper bits: with two pointers, index 1
            // shifted by ACTION_POINTER_INDEX_SHIFT, which is 8, gives ACTION_POINTER_DOWN |
            // 0x100.
            action |= (count - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta and button state 0, x and y precision 1,
        // device, edge flags, source and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void stroke(View canvas) {
        // Down, move and up make exactly one stroke on DrawinggView.
        touch(canvas, MotionEvent.ACTION_DOWN, 10, 10);
        touch(canvas, MotionEvent.ACTION_MOVE, 50, 60);
        touch(canvas, MotionEvent.ACTION_UP, 80, 90);
    }

    private static void collectSeekBars(View view, List<SeekBar> found) {
        // Depth-first in child order, so sliders come in the order the picker adds them: alpha,
        // red, green, blue when alpha is shown.
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSeekBars(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        // Presses OK on the latest dialog and lets the main looper finish what it posted.
        click(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void tapOpensDetailAtEntryWithFirstStepFitted() {
        Detail detail = openDetail(startApp(), 1).get();
        assertEquals("Blue Morpho", text(detail, R.id.tvTitle));
        assertEquals("0/3", text(detail, R.id.tvStepCounter));
        ImageView step = detail.findViewById(R.id.background);
        assertTrue(waitFor(() -> step.getDrawable() != null));
        // The step picture's bounds as the test takes them, 96 by 128 px, mapped through the image
        // matrix: the fit shows its full height, centred both ways, within 1 px.
        RectF shown = new RectF(0, 0, 96, 128);
        step.getImageMatrix().mapRect(shown);
        assertEquals(step.getHeight(), shown.height(), 1);
        assertEquals(step.getWidth() / 2f, shown.centerX(), 1);
        assertEquals(step.getHeight() / 2f, shown.centerY(), 1);
    }

    @Test
    public void nextAndPreviousStopAtFirstAndLastStep() {
        Detail detail = openDetail(startApp(), 0).get();
        ImageView step = detail.findViewById(R.id.background);
        View next = detail.findViewById(R.id.btn_forward), previous = detail.findViewById(R.id.btn_backward);
        // Previous at step 0 stays at 0.
        click(previous);
        assertEquals("0/3", text(detail, R.id.tvStepCounter));
        assertTrue(waitFor(() -> step.getDrawable() != null));
        for (int i = 1; i <= 3; i++) {
            Drawable before = step.getDrawable();
            click(next);
            assertEquals(i + "/3", text(detail, R.id.tvStepCounter));
            // Each step swaps the drawable; waitFor allows for the image loader's own thread.
            assertTrue(waitFor(() -> step.getDrawable() != before));
        }
        // Next at the last step stays at 3/3.
        click(next);
        assertEquals("3/3", text(detail, R.id.tvStepCounter));
        click(previous);
        assertEquals("2/3", text(detail, R.id.tvStepCounter));
    }

    @Test
    public void drawingToolsPenEraserUndoRedoSizeColourAndNewDrawing() {
        ActivityController<Detail> controller = openDetail(startApp(), 0);
        Detail detail = controller.get();
        DrawinggView canvas = detail.findViewById(R.id.drawing);

        // Colour: the picker starts at black; red from its sliders, then OK.
        click(detail.findViewById(R.id.color_palette));
        List<SeekBar> sliders = new ArrayList<>();
        collectSeekBars(latestDialog().getWindow().getDecorView(), sliders);
        // Four sliders, so alpha is shown. Index 1 is red: setting it to 255 turns the starting
        // black 0xff000000 into 0xffff0000, which is Color.RED.
        assertEquals(4, sliders.size());
        sliders.get(1).setProgress(255);
        confirm();

        // Brush size: a quarter turn of the knob gives 25.
        click(detail.findViewById(R.id.crayon));
        Croller knob = detail.findViewById(R.id.brush_size_slider);
        touch(knob, MotionEvent.ACTION_DOWN, knob.getWidth(), knob.getHeight() / 2f);
        float density = detail.getResources().getDisplayMetrics().density;
        // The preview is sized in pixels: 25 dp times density, cut to an int.
        assertEquals((int) (25 * density), detail.findViewById(R.id.brush_preview).getLayoutParams().width);

        stroke(canvas);
        // The stroke read its paint at touch-down, so it has the picked colour and a 25 dp width,
        // as newPaint computes it.
        assertEquals(Color.RED, canvas.strokes.get(0).paint.getColor());
        assertEquals(25 * density, canvas.strokes.get(0).paint.getStrokeWidth(), 0.01);
        assertNull(canvas.strokes.get(0).paint.getXfermode());

        // The draw button switches to the eraser, whose strokes carry a clearing Xfermode; pen
        // switches back.
        click(detail.findViewById(R.id.draw));
        stroke(canvas);
        assertNotNull(canvas.strokes.get(1).paint.getXfermode());
        click(detail.findViewById(R.id.pen));
        stroke(canvas);
        assertNull(canvas.strokes.get(2).paint.getXfermode());

        DrawinggView.Stroke last = canvas.strokes.get(2);
        // Two undos leave the first stroke; two redos bring back stroke 1 and then stroke 2, so
        // the same last object is back at index 2.
        click(detail.findViewById(R.id.undo));
        click(detail.findViewById(R.id.undo));
        assertEquals(1, canvas.strokes.size());
        click(detail.findViewById(R.id.redo));
        click(detail.findViewById(R.id.redo));
        assertSame(last, canvas.strokes.get(2));
        // A third redo finds nothing to redo and changes nothing.
        click(detail.findViewById(R.id.redo));
        assertEquals(3, canvas.strokes.size());

        // New drawing asks for confirmation before clearing.
        click(detail.findViewById(R.id.newDrawing));
        confirm();
        assertTrue(canvas.strokes.isEmpty());
    }

    @Test
    public void colourPickerReopensAfterRecreationUntilDismissed() {
        ActivityController<Detail> controller = openDetail(startApp(), 0);
        click(controller.get().findViewById(R.id.color_palette));
        Dialog first = ShadowDialog.getLatestDialog();
        // recreate destroys and rebuilds the activity; the open picker is expected back in a new
        // dialog.
        controller.recreate();
        AppRunner.settle();
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertNotSame(first, reopened);
        assertTrue(reopened.isShowing());
        reopened.dismiss();
        AppRunner.settle();
        // Once dismissed, recreating shows no picker, so the latest dialog is still the dismissed
        // one.
        controller.recreate();
        AppRunner.settle();
        assertSame(reopened, ShadowDialog.getLatestDialog());
    }

    @Test
    public void displayModeCyclesBothDrawingOnlyStepOnly() {
        Detail detail = openDetail(startApp(), 0).get();
        View canvas = detail.findViewById(R.id.drawing), step = detail.findViewById(R.id.background);
        View toggle = detail.findViewById(R.id.fill_toggle);
        // Each row is the canvas and step visibility after one more tap: drawing only, step only,
        // then both.
        int[][] expected = {{View.VISIBLE, View.GONE}, {View.GONE, View.VISIBLE}, {View.VISIBLE, View.VISIBLE}};
        for (int[] visibility : expected) {
            click(toggle);
            assertEquals(visibility[0], canvas.getVisibility());
            assertEquals(visibility[1], step.getVisibility());
        }
    }

    @Test
    public void moveDragsAndZoomPinchesTheStepImageOneGestureEach() {
        Detail detail = openDetail(startApp(), 0).get();
        ImageView step = detail.findViewById(R.id.background);
        DrawinggView canvas = detail.findViewById(R.id.drawing);
        float[] m = new float[9], fit = new float[9];
        assertTrue(waitFor(() -> step.getDrawable() != null));
        step.getImageMatrix().getValues(fit);
        // Where the fitted picture should be after the drag of (30, 50) below.
        float x = fit[Matrix.MTRANS_X] + 30, y = fit[Matrix.MTRANS_Y] + 50, scale = fit[Matrix.MSCALE_X];

        // The drag moves the fitted picture: it keeps the fit's scale and place.
        click(detail.findViewById(R.id.move));
        // Move mode turns drawing off so the canvas leaves the touches to the step image.
        assertFalse(canvas.drawingEnabled);
        touch(step, MotionEvent.ACTION_DOWN, 10, 10);
        touch(step, MotionEvent.ACTION_MOVE, 40, 60);
        step.getImageMatrix().getValues(m);
        assertEquals(scale, m[Matrix.MSCALE_X], 0.01);
        assertEquals(x, m[Matrix.MTRANS_X], 0.01);
        assertEquals(y, m[Matrix.MTRANS_Y], 0.01);
        touch(step, MotionEvent.ACTION_UP, 40, 60);
        // Lifting ends the move gesture with the canvas visible.
        assertEquals(View.VISIBLE, canvas.getVisibility());

        click(detail.findViewById(R.id.maximize));
        // Down, then a second pointer at (200, 100): spacing 100. The move spreads them to (50,
        // 100) and (250, 100), spacing 200.
        touch(step, MotionEvent.ACTION_DOWN, 100, 100);
        touch(step, MotionEvent.ACTION_POINTER_DOWN, 100, 100, 200, 100);
        touch(step, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        step.getImageMatrix().getValues(m);
        // Twice the spacing: scale 2 about the midpoint (150, 100), after the drag.
        assertEquals(2 * scale, m[Matrix.MSCALE_X], 0.01);
        // Scaling by 2 about a point p gives t' = 2t + (1 - 2)p, so 2x - 150 and 2y - 100.
        assertEquals(2 * x - 150, m[Matrix.MTRANS_X], 0.01);
        assertEquals(2 * y - 100, m[Matrix.MTRANS_Y], 0.01);
        touch(step, MotionEvent.ACTION_POINTER_UP, 50, 100, 250, 100);

        // The gesture ended: moves do nothing until a button is tapped again.
        touch(step, MotionEvent.ACTION_MOVE, 0, 0, 400, 100);
        step.getImageMatrix().getValues(m);
        assertEquals(2 * scale, m[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void toolsAndMenusPanelsOpenAndClose() {
        Detail detail = openDetail(startApp(), 0).get();
        View menus = detail.findViewById(R.id.menuLinear), tools = detail.findViewById(R.id.mainLinear);
        View menusToggle = detail.findViewById(R.id.toggleToolsButton), toolsToggle = detail.findViewById(R.id.toggle_palette);
        // The menus toggle shows the menus panel, whose buttons include undo.
        click(menusToggle);
        assertEquals(View.VISIBLE, menus.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.undo).getVisibility());
        // The tools toggle opens and closes the tools panel; the drawer's close button closes it
        // too.
        click(toolsToggle);
        assertEquals(View.VISIBLE, tools.getVisibility());
        click(toolsToggle);
        assertEquals(View.GONE, tools.getVisibility());
        click(toolsToggle);
        click(detail.findViewById(R.id.close_tools_drawer));
        assertEquals(View.GONE, tools.getVisibility());
        click(toolsToggle);
        // Closing the menus panel closes the tools panel too.
        click(menusToggle);
        assertEquals(View.GONE, menus.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.redo).getVisibility());
        assertEquals(View.GONE, tools.getVisibility());
        // The tools panel can be opened again after the menus panel closed it.
        click(toolsToggle);
        assertEquals(View.VISIBLE, tools.getVisibility());
    }

    /** The tutorial's dimmed picture is clear at the control's centre and dimmed away from it. */
    private static void assertCircleAround(View control, ImageView hint) {
        Bitmap overlay = ((BitmapDrawable) hint.getDrawable()).getBitmap();
        int[] at = new int[2], origin = new int[2];
        control.getLocationOnScreen(at);
        hint.getLocationOnScreen(origin);
        // The control's centre in the hint's coordinates, from both screen locations; this takes
        // the overlay bitmap's pixels to match the hint view one to one.
        int x = at[0] - origin[0] + control.getWidth() / 2, y = at[1] - origin[1] + control.getHeight() / 2;
        // Alpha 0 marks the clear circle; the bitmap's centre is expected to be dimmed.
        assertEquals(0, Color.alpha(overlay.getPixel(x, y)));
        assertTrue(Color.alpha(overlay.getPixel(overlay.getWidth() / 2, overlay.getHeight() / 2)) > 0);
    }

    /**
     * Native graphics so the overlay bitmap's pixels are really drawn and can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tutorialWalksBothStagesAndFollowPreferencesKeepItHidden() {
        MainActivity main = startApp();
        Detail detail = openDetail(main, 0).get();
        View overlay = detail.findViewById(R.id.adsHintOverlay1);
        ImageView hint = detail.findViewById(R.id.mainImage);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Stage one circles the menus toggle; one tap on the hint ends it.
        assertCircleAround(detail.findViewById(R.id.toggleToolsButton), hint);
        assertEquals(detail.getString(R.string.startguide), text(detail, R.id.tvInstruction));
        click(hint);
        assertEquals(View.GONE, overlay.getVisibility());

        // Opening the menus starts stage two, circling the crayon; each tap on the hint moves on
        // through the tool texts.
        click(detail.findViewById(R.id.toggleToolsButton));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(detail.getString(R.string.unlockleaf), text(detail, R.id.tvInstruction));
        assertCircleAround(detail.findViewById(R.id.crayon), hint);
        int[] tools = {R.string.tutotailtool, R.string.draw, R.string.loadImage, R.string.instructions,
                R.string.speedOption, R.string.exitapp};
        for (int hintText : tools) {
            click(hint);
            assertEquals(detail.getString(hintText), text(detail, R.id.tvInstruction));
        }
        // Finishing the tool hints stores appName tattoo in Follow and hides the skip link.
        SharedPreferences follow = detail.getSharedPreferences("Follow", 0);
        assertEquals("tattoo", follow.getString("appName", ""));
        assertEquals(View.GONE, detail.findViewById(R.id.tvUnlockLink).getVisibility());

        // Opening the tools panel continues with the theme hint and five menu hints, then stores
        // menu.
        click(detail.findViewById(R.id.toggle_palette));
        assertEquals(detail.getString(R.string.theme), text(detail, R.id.tvInstruction));
        int[] menus = {R.string.outlinebutton, R.string.bwbutton, R.string.colorbutton,
                R.string.brightnessbutton, R.string.contrastbutton};
        for (int hintText : menus) {
            click(hint);
            assertEquals(detail.getString(hintText), text(detail, R.id.tvInstruction));
        }
        assertEquals("menu", follow.getString("menu", ""));

        // A new Detail reads Follow and shows neither stage.
        Detail again = openDetail(main, 0).get();
        assertEquals(View.GONE, again.findViewById(R.id.adsHintOverlay1).getVisibility());
        click(again.findViewById(R.id.toggleToolsButton));
        click(again.findViewById(R.id.toggle_palette));
        assertEquals(View.GONE, again.findViewById(R.id.adsHintOverlay1).getVisibility());
    }

    @Test
    public void skipLinkEndsTheTutorialItBelongsTo() {
        Detail detail = openDetail(startApp(), 0).get();
        View overlay = detail.findViewById(R.id.adsHintOverlay1), skip = detail.findViewById(R.id.tvUnlockLink);
        // The skip link shows during the menus stage; skipping stores only appName, so the tools
        // stage still runs until it is skipped too.
        click(detail.findViewById(R.id.toggleToolsButton));
        assertEquals(View.VISIBLE, skip.getVisibility());
        click(skip);
        assertEquals(View.GONE, overlay.getVisibility());
        SharedPreferences follow = detail.getSharedPreferences("Follow", 0);
        assertEquals("tattoo", follow.getString("appName", ""));
        assertEquals("", follow.getString("menu", ""));
        click(detail.findViewById(R.id.toggle_palette));
        click(skip);
        assertEquals("menu", follow.getString("menu", ""));
    }

    @Test
    public void saveAsksForPermissionThenWritesPngToAppFolder() throws Exception {
        Detail detail = openDetail(startApp(), 0).get();
        View save = detail.findViewById(R.id.save);
        // Without the write permission: a failure toast and a permission request.
        click(save);
        assertEquals("Not Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // The user dismisses the prompt: the system delivers no results.
        detail.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[0]);

        // The empty results above must not crash; with the permission granted, save asks for
        // confirmation and then writes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(save);
        confirm();
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Butterfly").listFiles();
        assertEquals(1, saved.length);
        // Editor, then 36 lowercase hex digits and dashes, the length of a printed UUID, then
        // .png.
        assertTrue(saved[0].getName().matches("Editor[-0-9a-f]{36}\\.png"));
        assertTrue(saved[0].length() > 0);

        // A file where the folder should be: nothing can be written, and the toast says so.
        File folder = saved[0].getParentFile();
        // Deletes the file and the folder and puts a plain file in the folder's place, so the
        // folder cannot be made.
        assertTrue(saved[0].delete() && folder.delete() && folder.createNewFile());
        click(save);
        confirm();
        assertEquals("Not Saved Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheCanvasThroughTheFileProvider() {
        Detail detail = openDetail(startApp(), 0).get();
        click(detail.findViewById(R.id.share));
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The FileProvider URI for the cached image; its authority is the app's package plus
        // .fileProvider.
        assertEquals(Uri.parse("content://com.galrilio.butterflystepbystep.fileProvider/images/image.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The canvas is written to images/image.png in the cache folder, the file the URI names.
        assertTrue(new File(detail.getCacheDir(), "images/image.png").length() > 0);
    }
}
