/*
 * Runs a step-by-step drawing screen. It shows one step image of the item picked by list position,
 * lets the user draw over it, drag or pinch it, and save or share the composed canvas. onCreate
 * sets the content view, takes the step list from StepListFragment.items and calls bindViews.
 * bindViews finds the views, reads the tutorial flags from the "Follow" preferences, starts a
 * background favourite lookup, loads step 0 and wires every handler through setupListeners. The
 * handlers share state through drawMode, touchMode, panelState, toolsToggleCount and menuStage:
 * drawMode decides which of stepImage and drawingView is visible, and touchMode picks drag or
 * pinch in onTouch.
 */
package com.galrilio.butterflystepbystep;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import colorpicker.ColorPickerDialog;
import colorpicker.ColorPickerListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.sdsmdg.harjot.crollerTest.Croller;

import model.StepInfo;

import app.data.TattooDatabaseHelper;
import app.data.TattooItem;

import app.nativeads.NativeAdLoader;

import steps.StepListFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Serves as the touch listener that the move and zoom buttons attach to stepImage, and as the
 * colour picker's callback, which receives the chosen colour and dismissal events.
 */
public class Detail extends AppCompatActivity implements View.OnTouchListener, ColorPickerListener {
    TextView tvUnlockLink;
    TextView tvInstruction;
    TextView tvTitle;
    TextView tvLabelTwo;
    TextView tvLabelThree;
    TextView tvLabelFour;
    TextView tvLabelFive;
    TextView tvLabelSix;
    TextView tvStepCounter;
    TextView tvLabelTen;
    ImageView favoriteButton;
    ImageView toggleToolsButton;
    ImageView toolsButton;
    ImageView drawButton;
    ImageView colorButton;
    ImageView penButton;
    ImageView moveButton;
    ImageView zoomButton;
    ImageView undoButton;
    ImageView redoButton;
    ImageView prevStepButton;
    ImageView nextStepButton;
    ImageView overlayView;
    ImageView stepImage;
    ImageView brushPreview;
    ImageView modeIndicator;
    ImageView closeToolsButton;
    ImageView mainImage;
    ImageView introImage;
    ImageView optionImageTwo;
    ImageView optionImageThree;
    ImageView optionImage;
    RelativeLayout toggleBarButton;
    RelativeLayout collapseArea;
    RelativeLayout panelD;
    RelativeLayout newDrawingButton;
    RelativeLayout saveButton;
    RelativeLayout shareButton;
    RelativeLayout canvasContainer;
    RelativeLayout brushMenuPanel;
    RelativeLayout brushMenuBackdrop;
    RelativeLayout fillToggleButton;
    RelativeLayout hintOverlay;
    LinearLayout toolsPanel;
    LinearLayout menusPanel;
    /**
     * The drawing layer over the step image. Handlers switch its visibility and its drawingEnabled
     * flag and forward undo, redo, erase and startNew to it.
     */
    private DrawinggView drawingView;
    Croller brushSizeSlider;

    /**
     * Holds rows of the tattoo table for the current position. LoadTattoosTask refills it, and
     * whether it is empty decides the favourite icon and favoriteState when the screen opens.
     */
    ArrayList<TattooItem> savedTattoos;
    Typeface headingFont, bodyFont;
    String currentCategory;
    /**
     * Step file names of the current item. loadStep drops the last four characters of each name
     * before looking up the drawable resource.
     */
    String[] stepImageNames;
    SQLiteDatabase database;
    Cursor cursor = null;
    TattooDatabaseHelper dbHelper;
    String tattooTitle;
    String tattooStep;
    String tattooPosition;
    String tattooLevel;
    String tattooMainImage;
    /**
     * The same list object as StepListFragment.items, assigned in onCreate before bindViews.
     * loadStep and the step buttons index it with selectedPosition.
     */
    ArrayList<StepInfo> tattooCategories;
    SharedPreferences prefs;
    /**
     * For panelState, 1 means the tools panel is closed and 2 means it is open. toggleBarButton
     * opens the panel when the value is 1 and closes it otherwise, and collapseArea and
     * toggleToolsButton lower the value.
     */
    int defaultState = 0, panelState = 1;
    int selectedPosition;
    /**
     * When toolsToggleCount is 1, the menus panel with undo and redo is hidden, and 2 means it is
     * shown. When favoriteState is 1, the item is not a favourite, so a tap inserts a row; when it
     * is 2, a tap deletes the row.
     */
    int toolsToggleCount = 1, favoriteState = 1;
    /**
     * drawMode is only ever 0, 1 or -1 once fillToggleButton returns. At 0 both layers show, at 1
     * only the drawing layer shows, and at -1 only the step image shows. menuStage runs 1 to 7 for
     * the tools tour and 8 to 12 for the menus tour.
     */
    int drawMode = 0, menuStage = 1;
    Integer brushSize = 5, lastBrushSize = 1;
    int stepIndex;
    String instructionText;
    /**
     * drawMatrix is the matrix shown on stepImage. savedMatrix snapshots it when a gesture starts,
     * so each move event reapplies the whole offset or scale from that snapshot instead of
     * compounding it.
     */
    private Matrix drawMatrix = new Matrix(), savedMatrix = new Matrix();
    /**
     * touchMode 1 drags and 2 pinches or rotates. A finger lift resets it to 0, after which move
     * events change nothing until the move or zoom button is tapped again.
     */
    private int touchMode = 0;
    private PointF startPoint = new PointF(), midPoint = new PointF();
    /**
     * Finger spacing and angle recorded when a second finger lands; later move events compare
     * against them.
     */
    private float oldDistance = 1, oldAngle = 0, newAngle = 0;
    /**
     * Set only between a second finger landing and the next lift or new first touch. Rotation is
     * applied only while it is non-null.
     */
    private float[] lastPointers = null;

    /**
     * A dialogId of -1 means no colour picker is open. Both values go into the instance state, so
     * a picker that was open when the activity was recreated is shown again, seeded with the last
     * chosen colour.
     */
    private int dialogId = -1, backgroundColor = 0xff000000;
    boolean hasChanges = false;
    Integer brushSizeValue;
    /**
     * Copies of the "appName" and "menu" preferences. An empty string means that half of the
     * tutorial has not been finished or dismissed yet.
     */
    String selectedAppName, selectedMenu;
    RelativeLayout adLayout;

    private NativeAdLoader adManager;

    /**
     * Asks the media scanner to index the given file so a saved PNG appears in gallery apps.
     * saveBitmap calls it right after compressing.
     */
    private void scanFile(String path) {
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(path));
        i.setData(uri);
        sendBroadcast(i);
    }

    /**
     * Averages the first two pointers. Fingers at (100, 200) and (300, 400) give (200, 300), which
     * becomes the pivot for pinch scaling.
     */
    private void computeMidpoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * atan2 gives the angle of the line from pointer 1 to pointer 0, from -180 to 180 degrees.
     * Pointer 0 at (200, 100) and pointer 1 at (100, 100) give 0; moving pointer 0 to (100, 200)
     * gives 90.
     */
    private float getRotationAngle(MotionEvent event) {
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Euclidean distance between the first two pointers, so offsets of 30 and 40 give 50. Any
     * exception, such as reading a second pointer that is absent, yields 0, which the 10-pixel
     * checks in onTouch then reject.
     */
    private float getFingerSpacing(MotionEvent event) {
        try {
            float x = event.getX(0) - event.getX(1), y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Centres the drawable and scales it to fit inside stepImage, keeping its aspect ratio. A
     * 400x300 drawable in an 800x800 view becomes 800x600, shifted down 100 px. The fit goes into
     * the field drawMatrix, so move and zoom gestures start from it.
     */
    private void fitImage(Drawable image) {
        RectF drawableRect = new RectF(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        RectF viewRect = new RectF(0, 0, stepImage.getWidth(), stepImage.getHeight());
        // CENTER scales by the smaller of the width and height ratios, so the whole drawable stays
        // visible inside the view.
        drawMatrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
        stepImage.setImageMatrix(drawMatrix);
        stepImage.requestLayout();
    }

    /**
     * Loads a banner only when the admo string resource is exactly "yes". This runs after
     * setContentView, because the container is found by id.
     */
    public void showAd() {
        if (getResources().getString(R.string.admo).equals("yes")) {
            adLayout = findViewById(R.id.adContainer);
            adManager.loadBannerAd(this, adLayout);
        }
    }

    /**
     * The image shown comes from the stepIndex field, not from the index argument, so callers must
     * update stepIndex first. The counter is reset to "0/last"; for 5 steps it reads "0/4", and
     * the step buttons overwrite it afterwards.
     */
    public void loadStep(final int selectedPosition, int index) {
        if (tattooCategories.size() > 0) {
            stepImageNames = tattooCategories.get(selectedPosition).getSteps();

            tvTitle.setText(StepListFragment.items.get(selectedPosition).getTitle());
            tvStepCounter.setText("0/" + (StepListFragment.items.get(selectedPosition).getSteps().length - 1));

            if (stepIndex < stepImageNames.length) {
                String fileNameWithExtension = stepImageNames[stepIndex];

                // Names must carry a four-character extension such as ".png", so "step_1.png"
                // becomes "step_1". A name shorter than four characters would throw here.
                String fileNameWithoutExtension = fileNameWithExtension.substring(0, fileNameWithExtension.length() - 4);

                // getIdentifier returns 0 when no drawable has that name.
                int resId = getResources().getIdentifier(fileNameWithoutExtension, "drawable", getPackageName());

                // Glide loads the resource asynchronously and caches the source data. dontAnimate
                // keeps the drawable plain, and the listener fits it once it is ready.
                Glide.with(Detail.this).load(resId).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean first) {
                        // Returning false leaves failure handling to Glide's normal path.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target,
                            boolean isFromMemoryCache, boolean isFirstResource) {
                        // Fitting here replaces any earlier drag or zoom, because drawMatrix is
                        // overwritten. Returning false still lets Glide put the drawable into
                        // stepImage.
                        fitImage(resource);
                        return false;
                    }
                }).into(stepImage);
            }
        }
    }

    /**
     * Called once from bindViews after every view is bound. Each handler reads and writes the
     * shared mode fields, so their meaning has to stay consistent across handlers.
     */
    public void setupListeners() {
        // The unlock link ends whichever tour currentCategory names by storing its preference key.
        // For any other category it returns before touching the overlay.
        tvUnlockLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor;
                if (currentCategory.equals("tools")) {
                    editor = prefs.edit();
                    editor.putString("appName", "tattoo");
                    selectedAppName = "tattoo";
                } else if (currentCategory.equals("menus")) {
                    editor = prefs.edit();
                    editor.putString("menu", "menu");
                    selectedMenu = "menu";
                } else return;
                // commit writes synchronously, so the flag is on disk before the overlay hides.
                editor.commit();
                hintOverlay.setVisibility(View.GONE);
            }
        });

        mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap advances the tutorial and highlights the next control
                switch (menuStage) {
                    // Stage 1 is the resting stage, where a tap only hides the overlay; stages 7
                    // and 12 wrap back to it.
                    case 1: {
                        hintOverlay.setVisibility(View.GONE);
                        modeIndicator.setBackgroundResource(R.drawable.temporary_drawer_ring);
                        menuStage = 2;
                        break;
                    }
                    case 2: {
                        currentCategory = "tools";
                        instructionText = getResources().getString(R.string.tutotailtool);
                        // instructionText has to be set before captureCircleBitmap runs, because
                        // that method copies it into tvInstruction.
                        mainImage.setImageBitmap(captureCircleBitmap(drawButton));
                        menuStage = 3;
                        break;
                    }
                    case 3: {
                        currentCategory = "tools";
                        instructionText = getResources().getString(R.string.draw);
                        mainImage.setImageBitmap(captureCircleBitmap(colorButton));
                        menuStage = 4;
                        break;
                    }
                    case 4: {
                        currentCategory = "tools";
                        instructionText = getResources().getString(R.string.loadImage);
                        mainImage.setImageBitmap(captureCircleBitmap(penButton));
                        menuStage = 5;
                        break;
                    }
                    case 5: {
                        currentCategory = "tools";
                        instructionText = getResources().getString(R.string.instructions);
                        mainImage.setImageBitmap(captureCircleBitmap(moveButton));
                        menuStage = 6;
                        break;
                    }
                    case 6: {
                        currentCategory = "tools";
                        instructionText = getResources().getString(R.string.speedOption);
                        mainImage.setImageBitmap(captureCircleBitmap(zoomButton));
                        menuStage = 7;
                        break;
                    }
                    // The last tools stage hides the unlock link and stores appName, so
                    // toggleToolsButton stops starting this tour.
                    case 7: {
                        currentCategory = "tools";
                        instructionText = getResources().getString(R.string.exitapp);
                        mainImage.setImageBitmap(captureCircleBitmap(toggleBarButton));
                        menuStage = 1;
                        hasChanges = true;
                        tvUnlockLink.setVisibility(View.GONE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("appName", "tattoo");
                        selectedAppName = "tattoo";
                        editor.commit();
                        break;
                    }
                    // Stages 8 to 12 are reached only after toggleBarButton sets menuStage to 8 on
                    // its first open while the menu preference is empty.
                    case 8: {
                        currentCategory = "menus";
                        instructionText = getResources().getString(R.string.outlinebutton);
                        mainImage.setImageBitmap(captureCircleBitmap(optionImageTwo));
                        menuStage = 9;
                        break;
                    }
                    case 9: {
                        currentCategory = "menus";
                        instructionText = getResources().getString(R.string.bwbutton);
                        mainImage.setImageBitmap(captureCircleBitmap(optionImageThree));
                        menuStage = 10;
                        break;
                    }
                    case 10: {
                        currentCategory = "menus";
                        instructionText = getResources().getString(R.string.colorbutton);
                        modeIndicator.setBackgroundResource(R.drawable.temporary_drawer_ring);
                        mainImage.setImageBitmap(captureCircleBitmap(optionImage));
                        menuStage = 11;
                        break;
                    }
                    case 11: {
                        currentCategory = "menus";
                        instructionText = getResources().getString(R.string.brightnessbutton);
                        modeIndicator.setBackgroundResource(R.drawable.temporary_drawer_ring_square);
                        mainImage.setImageBitmap(captureCircleBitmap(optionImage));
                        menuStage = 12;
                        break;
                    }
                    // The last menus stage stores the "menu" preference, so toggleBarButton no
                    // longer restarts this tour.
                    case 12: {
                        SharedPreferences.Editor editor;
                        currentCategory = "menus";
                        instructionText = getResources().getString(R.string.contrastbutton);
                        modeIndicator.setBackgroundResource(R.drawable.temporary_drawer_ring_circle);
                        mainImage.setImageBitmap(captureCircleBitmap(optionImage));
                        menuStage = 1;
                        tvUnlockLink.setVisibility(View.GONE);
                        editor = prefs.edit();
                        editor.putString("menu", "menu");
                        selectedMenu = "menu";
                        editor.commit();
                        break;
                    }
                }
            }
        });
        closeToolsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brushMenuPanel.setVisibility(View.GONE);
                brushMenuBackdrop.setVisibility(View.GONE);
            }
        });

        // Cycles the layer mode and changes the indicator ring to match, so a new mode needs
        // matching branches in every handler that tests drawMode.
        fillToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The increment comes first, so from 0 a tap shows the drawing layer alone, from 1
                // the step image alone, and from -1 both.
                drawMode += 1;
                if (drawMode == 0) {
                    modeIndicator.setBackgroundResource(R.drawable.temporary_drawer_ring);
                    stepImage.setVisibility(View.VISIBLE);
                } else if (drawMode == 1) {
                    modeIndicator.setBackgroundResource(R.drawable.temporary_drawer_ring_circle);
                    stepImage.setVisibility(View.GONE);
                } else if (drawMode == 2) {
                    modeIndicator.setBackgroundResource(R.drawable.temporary_drawer_ring_square);
                    drawingView.setVisibility(View.GONE);
                    stepImage.setVisibility(View.VISIBLE);
                    // The mode is stored as -1, so the next tap's increment lands on 0. The early
                    // return keeps the drawing layer hidden.
                    drawMode = -1;
                    return;
                } else {
                    return;
                }
                // Only the 0 and 1 branches reach this line, and both show the drawing layer.
                drawingView.setVisibility(View.VISIBLE);
            }
        });
        // favoriteState chooses the branch: 1 inserts a row for this position and 2 deletes the
        // rows matching it. Each tap builds a fresh helper and flips the icon afterwards.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CheckButtonB", "" + toolsToggleCount);

                if (favoriteState == 1) {
                    dbHelper = new TattooDatabaseHelper(Detail.this);

                    try {
                        // In this branch a failure to create the database becomes an Error. The
                        // delete branch only logs the same failure.
                        dbHelper.createDataBase();
                    } catch (IOException ioe) {
                        throw new Error("Unable TO Create DataBase");
                    }

                    try {
                        dbHelper.openDataBase();
                    } catch (SQLException sqle) {
                        sqle.printStackTrace();
                    }

                    database = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    // The row holds the title, the last step index (step count minus one), the
                    // main image and the position. Position is the column that the delete and load
                    // queries match on.
                    values.put("title", StepListFragment.items.get(selectedPosition).getTitle());
                    values.put("step", StepListFragment.items.get(selectedPosition).getSteps().length - 1);
                    values.put("main_img", StepListFragment.items.get(selectedPosition).getMainImage());
                    values.put("position", selectedPosition);

                    database.insert("tattoo", null, values);
                    dbHelper.close();

                    favoriteButton.setImageResource(R.drawable.ic_favorite_white_24dp);
                    favoriteState += 1;
                } else {
                    dbHelper = new TattooDatabaseHelper(Detail.this);
                    try {
                        dbHelper.createDataBase();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }

                    try {
                        dbHelper.openDataBase();
                    } catch (SQLException sqle) {
                        sqle.printStackTrace();
                    }

                    database = dbHelper.getWritableDatabase();

                    // Rows are removed by matching the position column against selectedPosition as
                    // a quoted string.
                    cursor = database.rawQuery("Delete from tattoo where position='" + selectedPosition + "';", null);
                    Log.e("delete1", "Delete from tattoo where position=" + selectedPosition + " ;", null);

                    if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                        do {
                            TattooItem tattoo = new TattooItem();
                            cursor.getString(cursor.getColumnIndex("id"));

                            tattooTitle = cursor.getString(cursor.getColumnIndex("title"));
                            tattooStep = cursor.getString(cursor.getColumnIndex("step"));
                            Log.d("viewdd", "" + cursor.getColumnIndex("step"));
                            tattooPosition = cursor.getString(cursor.getColumnIndex("position"));
                            tattooLevel = cursor.getString(cursor.getColumnIndex("level"));
                            tattooMainImage = cursor.getString(cursor.getColumnIndex("main_img"));

                            tattoo.setTitle(tattooTitle);
                            tattoo.setStep(tattooStep);
                            tattoo.setPosition(tattooPosition);
                            tattoo.setLevel(tattooLevel);
                            tattoo.setMainImage(tattooMainImage);

                            savedTattoos.add(tattoo);

                        } while (cursor.moveToNext());
                    }
                    // Closes the cursor, then the database, then the helper.
                    cursor.close();
                    database.close();
                    dbHelper.close();

                    favoriteButton.setImageResource(R.drawable.ic_favorite_border_white_24dp);
                    favoriteState -= 1;
                }
            }
        });
        // When toolsToggleCount is 1, the menus panel and the undo and redo buttons slide in;
        // otherwise they slide out. Either way the tools panel is closed at the end.
        toggleToolsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toolsToggleCount == 1) {

                    // Rotates the arrow by 180 degrees to show the open state; the closing branch
                    // turns it back to 0.
                    view.animate().rotation(180.0F).setDuration(500);

                    Animation push = AnimationUtils.loadAnimation(Detail.this, R.anim.top_to_bottom_presentation_animation);
                    push.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation anim) {
                        }

                        public void onAnimationRepeat(Animation anim) {
                        }

                        // Once the panel has slid in, it is laid out again at its current bounds.
                        // If the tools tour has not been done, the hint overlay is shown with a
                        // hole over toolsButton.
                        public void onAnimationEnd(Animation anim) {
                            menusPanel.layout(
                                    menusPanel.getLeft(),
                                    menusPanel.getTop(),
                                    menusPanel.getRight(),
                                    menusPanel.getBottom());
                            if (selectedAppName.equals("")) {
                                instructionText = getResources().getString(R.string.unlockleaf);
                                currentCategory = "tools";
                                tvUnlockLink.setVisibility(View.VISIBLE);
                                hintOverlay.setVisibility(View.VISIBLE);

                                mainImage.setImageBitmap(captureCircleBitmap(toolsButton));

                            } else {
                                hintOverlay.setVisibility(View.GONE);
                            }
                        }
                    });
                    menusPanel.startAnimation(push);

                    undoButton.startAnimation(
                            AnimationUtils.loadAnimation(Detail.this, R.anim.enter_from_right));
                    undoButton.layout(
                            undoButton.getLeft(),
                            undoButton.getTop(),
                            undoButton.getRight(),
                            undoButton.getBottom());

                    redoButton.startAnimation(
                            AnimationUtils.loadAnimation(Detail.this, R.anim.enter_from_right2));
                    redoButton.layout(
                            redoButton.getLeft(),
                            redoButton.getTop(),
                            redoButton.getRight(),
                            redoButton.getBottom());

                    undoButton.setVisibility(View.VISIBLE);
                    redoButton.setVisibility(View.VISIBLE);
                    menusPanel.setVisibility(View.VISIBLE);

                    toolsToggleCount++;

                } else {

                    view.animate().rotation(0.0F).setDuration(500);

                    Animation pushUp = AnimationUtils.loadAnimation(Detail.this, R.anim.presentation_animation_to_top);
                    Animation slideOutRight = AnimationUtils.loadAnimation(Detail.this, R.anim.exit_to_right);
                    Animation slideOutRight2 = AnimationUtils.loadAnimation(Detail.this, R.anim.exit_to_right2);
                    pushUp.setAnimationListener(new Animation.AnimationListener() {

                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            // Gives the panel empty bounds once the exit animation has finished.
                            menusPanel.layout(0, 0, 0, 0);
                        }
                    });

                    slideOutRight.setAnimationListener(new Animation.AnimationListener() {

                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            undoButton.layout(0, 0, 0, 0);
                        }
                    });

                    slideOutRight2.setAnimationListener(new Animation.AnimationListener() {

                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            redoButton.layout(0, 0, 0, 0);
                        }
                    });

                    menusPanel.startAnimation(pushUp);

                    undoButton.startAnimation(slideOutRight);
                    redoButton.startAnimation(slideOutRight2);

                    undoButton.setVisibility(View.GONE);
                    redoButton.setVisibility(View.GONE);

                    menusPanel.setVisibility(View.GONE);
                    brushMenuPanel.setVisibility(View.GONE);
                    toolsToggleCount -= 1;

                    // This branch always leaves panelState at 1: 2 becomes 1 and any other value
                    // is set to 1, matching the tools panel closed below.
                    if (panelState == 2) {
                        panelState = panelState - 1;
                    } else {
                        panelState = 1;
                    }
                }

                // Always close the tools panel as well
                Animation pushUp = AnimationUtils.loadAnimation(Detail.this, R.anim.presentation_animation_to_top);
                pushUp.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        toolsPanel.layout(0, 0, 0, 0);
                    }
                });

                toolsPanel.startAnimation(pushUp);

                // The panel is set to GONE just before the check, so the check takes its else
                // branch and turns toggleBarButton back to 0.
                toolsPanel.setVisibility(View.GONE);

                if (toolsPanel.getVisibility() == View.VISIBLE) {
                    toolsPanel.setVisibility(View.VISIBLE);
                    toggleBarButton.animate().rotation(180.0F).setDuration(500);

                } else {
                    toolsPanel.setVisibility(View.GONE);
                    toggleBarButton.animate().rotation(0.0F).setDuration(500);
                }
            }
        });

        // Opens or closes the brush panel, showing the backdrop along with it, and makes the
        // layers match drawMode. In every mode it turns drawing on.
        toolsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawMode == 0) {
                    if (brushMenuPanel.getVisibility() == View.VISIBLE) {
                        brushMenuPanel.setVisibility(View.GONE);
                    } else {
                        brushMenuBackdrop.setVisibility(View.VISIBLE);
                        brushMenuPanel.setVisibility(View.VISIBLE);
                        brushMenuPanel.bringToFront();
                    }
                    drawingView.drawingEnabled = true;
                } else if (drawMode == 1) {
                    if (brushMenuPanel.getVisibility() == View.VISIBLE) {
                        brushMenuPanel.setVisibility(View.GONE);
                    } else {
                        brushMenuBackdrop.setVisibility(View.VISIBLE);
                        brushMenuPanel.setVisibility(View.VISIBLE);
                        brushMenuPanel.bringToFront();
                    }
                    drawingView.setVisibility(View.VISIBLE);
                    stepImage.setVisibility(View.GONE);
                    drawingView.drawingEnabled = true;
                } else if (drawMode == -1) {
                    if (brushMenuPanel.getVisibility() == View.VISIBLE) {
                        brushMenuPanel.setVisibility(View.GONE);
                    } else {
                        brushMenuBackdrop.setVisibility(View.VISIBLE);
                        brushMenuPanel.setVisibility(View.VISIBLE);
                        brushMenuPanel.bringToFront();
                    }
                    stepImage.setVisibility(View.VISIBLE);
                    drawingView.setVisibility(View.GONE);
                    drawingView.drawingEnabled = true;
                }

                // Each slider change updates the label, all three size fields, the preview dot and
                // the DrawinggView brush size.
                brushSizeSlider.setOnProgressChangedListener(new Croller.onProgressChangedListener() {
                    @Override
                    public void onProgressChanged(int progress) {
                        brushSizeSlider.setLabel(String.valueOf(progress));
                        brushSize = progress;
                        lastBrushSize = brushSize;
                        brushSizeValue = brushSize;

                        // Converts dp to pixels for the round preview; 10 dp on a density-2.0
                        // screen gives a 20 px square.
                        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, brushSize, getResources().getDisplayMetrics());
                        brushPreview.getLayoutParams().height = pixel;
                        brushPreview.getLayoutParams().width = pixel;
                        brushPreview.requestLayout();

                        // The size is set on the DrawinggView class, not on the drawingView instance.
                        DrawinggView.setBrushSize(brushSizeValue);
                    }
                });
            }
        });
        // Tapping the backdrop outside the brush panel closes both.
        brushMenuBackdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brushMenuBackdrop.setVisibility(View.GONE);
                brushMenuPanel.setVisibility(View.GONE);
            }
        });

        // After making the layers match drawMode, this switches drawingView to erasing. Pen and
        // colour turn erasing off again.
        drawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawMode == 0) {
                    brushMenuPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.VISIBLE);
                } else if (drawMode == 1) {
                    brushMenuPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.VISIBLE);
                    stepImage.setVisibility(View.GONE);
                } else if (drawMode == -1) {
                    brushMenuPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.GONE);
                    stepImage.setVisibility(View.VISIBLE);
                }

                drawingView.setErase(true);
            }
        });
        // Turns erasing off, then opens the picker seeded with the last colour. The returned id is
        // kept so the picker can be shown again after recreation; onDialogDismiss clears it.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("adslog", "onClick: " + drawMode);
                if (drawMode == 0) {
                    drawingView.setErase(false);
                    brushMenuPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.VISIBLE);
                } else if (drawMode == 1) {
                    drawingView.setErase(false);
                    brushMenuPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.VISIBLE);
                    stepImage.setVisibility(View.GONE);
                } else if (drawMode == -1) {
                    drawingView.setErase(false);
                    brushMenuPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.GONE);
                    stepImage.setVisibility(View.VISIBLE);
                }

                // The picker reports back through onColorSelected and onDialogDismiss on this
                // activity.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(Detail.this, backgroundColor, true, Detail.this);
                dialogId = colorPickerDialog.showDialog();
            }
        });

        // Drawing is turned off and touchMode is set to 1, so stepImage's listener drags the
        // image. In modes 0 and -1 the drawing layer is hidden during the drag.
        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawMode == 0) {
                    drawingView.setVisibility(View.GONE);
                } else if (drawMode == 1) {
                    drawingView.setVisibility(View.VISIBLE);
                    stepImage.setVisibility(View.GONE);
                } else if (drawMode == -1) {
                    drawingView.setVisibility(View.GONE);
                    stepImage.setVisibility(View.VISIBLE);
                } else {
                    return;
                }

                drawingView.drawingEnabled = false;
                brushMenuPanel.setVisibility(View.GONE);
                touchMode = 1;
                stepImage.setOnTouchListener(Detail.this);
            }
        });
        // Turns drawing on and erasing off. The layer visibility follows the same per-mode table
        // as the other tool buttons.
        penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawMode == 0) {
                    drawingView.setVisibility(View.VISIBLE);
                } else if (drawMode == 1) {
                    drawingView.setVisibility(View.VISIBLE);
                    stepImage.setVisibility(View.GONE);
                } else if (drawMode == -1) {
                    drawingView.setVisibility(View.GONE);
                    stepImage.setVisibility(View.VISIBLE);
                } else {
                    return;
                }
                brushMenuPanel.setVisibility(View.GONE);
                drawingView.drawingEnabled = true;
                drawingView.setErase(false);
            }
        });
        // Sets touchMode 2 for pinch and rotate on stepImage. Unlike the move button, it leaves
        // drawingEnabled unchanged.
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawMode == 0) {
                    brushMenuPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.GONE);
                } else if (drawMode == 1) {
                    brushMenuPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.VISIBLE);
                    stepImage.setVisibility(View.GONE);
                } else if (drawMode == -1) {
                    brushMenuPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.GONE);
                    stepImage.setVisibility(View.VISIBLE);
                } else {
                    return;
                }
                touchMode = 2;
                stepImage.setOnTouchListener(Detail.this);
            }
        });
        // When panelState is 1, the tools panel slides down and panelState becomes 2; otherwise it
        // slides up and panelState drops by 1.
        toggleBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panelState == 1) {

                    Animation push = AnimationUtils.loadAnimation(Detail.this, R.anim.top_to_bottom_presentation_animation);
                    push.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation anim) {
                        }

                        public void onAnimationRepeat(Animation anim) {
                        }

                        public void onAnimationEnd(Animation anim) {
                            toolsPanel.layout(
                                    toolsPanel.getLeft(),
                                    toolsPanel.getTop(),
                                    toolsPanel.getRight(),
                                    toolsPanel.getBottom()
                            );
                            // On the first open with no stored "menu" flag, the menus tour starts
                            // at stage 8 with a hole over introImage.
                            if (selectedMenu.equals("")) {
                                hasChanges = true;

                                currentCategory = "menus";

                                instructionText = getResources().getString(R.string.theme);
                                hintOverlay.setVisibility(View.VISIBLE);
                                tvUnlockLink.setVisibility(View.VISIBLE);

                                // The capture is posted 100 ms later so the just-shown overlay has
                                // had a layout pass. captureCircleBitmap returns null while
                                // mainImage has no size.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        mainImage.setImageBitmap(captureCircleBitmap(introImage));
                                    }
                                }, 100);
                                menuStage = 8;
                            } else {
                                hintOverlay.setVisibility(View.GONE);
                            }
                        }
                    });
                    toolsPanel.startAnimation(push);
                    toolsPanel.setVisibility(View.VISIBLE);
                    panelState = panelState + 1;
                } else {

                    Animation pushUp = AnimationUtils.loadAnimation(Detail.this, R.anim.presentation_animation_to_top);
                    pushUp.setAnimationListener(new Animation.AnimationListener() {

                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            toolsPanel.layout(0, 0, 0, 0);
                        }
                    });

                    toolsPanel.startAnimation(pushUp);
                    toolsPanel.setVisibility(View.GONE);
                    panelState = panelState - 1;
                }

                // Makes the button's rotation match the panel's new visibility: 180 when open, 0
                // when closed.
                if (toolsPanel.getVisibility() == View.VISIBLE) {
                    toolsPanel.setVisibility(View.VISIBLE);
                    v.animate().rotation(180.0F).setDuration(500);

                } else {
                    toolsPanel.setVisibility(View.GONE);
                    v.animate().rotation(0.0F).setDuration(500);
                }
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.undo();
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.redo();
            }
        });

        // The interstitial request runs on every tap, even at the first step. The index drops only
        // while it is above 0. The counter is rewritten after loadStep, which resets it, so index
        // 2 of 5 steps shows "2/4".
        prevStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adManager.showInterstitialAd(Detail.this);
                if (tattooCategories.get(selectedPosition).getSteps().length > 0) {
                    if (stepIndex > 0) {
                        stepIndex--;
                        loadStep(selectedPosition, stepIndex);
                        tvStepCounter.setText(stepIndex + "/" + (StepListFragment.items.get(selectedPosition).getSteps().length - 1));
                    }
                }
            }
        });

        // Moves forward only while stepIndex is below the last index, which is the step count
        // minus one, so stepping never passes the last image.
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adManager.showInterstitialAd(Detail.this);
                if (tattooCategories.get(selectedPosition).getSteps().length > 0) {
                    if (stepIndex < tattooCategories.get(selectedPosition).getSteps().length - 1) {
                        stepIndex++;
                        loadStep(selectedPosition, stepIndex);
                        tvStepCounter.setText(stepIndex + "/" + (StepListFragment.items.get(selectedPosition).getSteps().length - 1));
                    }
                }
            }
        });

        // Closes the tools panel, resets toggleBarButton's rotation through the same visibility
        // check, and lowers panelState by one.
        collapseArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation pushUp = AnimationUtils.loadAnimation(Detail.this, R.anim.presentation_animation_to_top);
                pushUp.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        toolsPanel.layout(0, 0, 0, 0);
                    }
                });

                toolsPanel.startAnimation(pushUp);

                toolsPanel.setVisibility(View.GONE);

                if (toolsPanel.getVisibility() == View.VISIBLE) {
                    toolsPanel.setVisibility(View.VISIBLE);
                    toggleBarButton.animate().rotation(180.0F).setDuration(500);

                } else {
                    toolsPanel.setVisibility(View.GONE);
                    toggleBarButton.animate().rotation(0.0F).setDuration(500);
                }

                panelState = panelState - 1;
            }
        });
        // Asks for confirmation before drawingView.startNew clears the current drawing; Cancel
        // keeps it.
        newDrawingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder newDialog = new AlertDialog.Builder(Detail.this);
                newDialog.setTitle("New drawing");
                newDialog.setMessage("Start new drawing (you will lose the current drawing)?");
                newDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        drawingView.startNew();
                        dialog.dismiss();
                    }
                });
                newDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                newDialog.show();
            }
        });

        // Saving needs the write permission already granted when the tap happens. Without it the
        // tap requests the permission and shows the failure toast, and the user has to tap again
        // after granting.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(Detail.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            Detail.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                }
                if (hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder saveDialog = new AlertDialog.Builder(Detail.this);
                    saveDialog.setTitle("Save drawing");
                    saveDialog.setMessage("Save drawing to device Gallery?");
                    saveDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // The overlay is hidden while the canvas container is captured, so it
                            // is left out of the saved image, and it is shown again afterwards.
                            overlayView.setVisibility(View.GONE);
                            canvasContainer.setDrawingCacheEnabled(true);
                            // Transparent areas of the capture become white.
                            canvasContainer.setDrawingCacheBackgroundColor(Color.WHITE);

                            // Copies the drawing cache into a new bitmap, and saveBitmap's result
                            // picks the toast text.
                            Bitmap cachedBitmap = Bitmap.createBitmap(canvasContainer.getDrawingCache());
                            Toast savedToast = Toast.makeText(Detail.this, saveBitmap(cachedBitmap)
                                    ? "Saved Successfully" : "Not Saved Successfully", Toast.LENGTH_SHORT);
                            savedToast.show();
                            overlayView.setVisibility(View.VISIBLE);
                        }
                    });
                    saveDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    saveDialog.show();
                } else {
                    Toast savedToast = Toast.makeText(Detail.this,
                            "Not Saved Successfully", Toast.LENGTH_SHORT);
                    savedToast.show();
                }
            }
        });

        // Captures the canvas the same way as save, writes it to images/image.png in the cache
        // directory, overwriting the last share, and offers it through a FileProvider URI in a
        // send chooser.
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    overlayView.setVisibility(View.GONE);
                    canvasContainer.setDrawingCacheEnabled(true);
                    canvasContainer.setDrawingCacheBackgroundColor(Color.WHITE);
                    Bitmap cachedBitmap = Bitmap.createBitmap(canvasContainer.getDrawingCache());
                    overlayView.setVisibility(View.VISIBLE);

                    File imagesFolder = new File(getCacheDir(), "images");
                    imagesFolder.mkdirs();
                    // Concatenating the File with "/image.png" gives the path inside the images
                    // folder; the same path is rebuilt for getUriForFile below.
                    FileOutputStream stream = new FileOutputStream(imagesFolder + "/image.png");
                    cachedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                    // The authority string has to match the FileProvider declared for the app, or
                    // getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(Detail.this, "com.galrilio.butterflystepbystep.fileProvider", new File(imagesFolder + "/image.png"));

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/png");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share image using"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Dims the tutorial overlay and cuts a transparent circle around the given view
    Bitmap captureCircleBitmap(View view) {
        // Returns null while mainImage has not been measured, and then setImageBitmap(null) leaves
        // the overlay without a picture.
        int canvasWidth = mainImage.getWidth();
        int canvasHeight = mainImage.getHeight();

        if (canvasWidth >= 1 && canvasHeight >= 1) {

            Bitmap overlayBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);

            Canvas overlayCanvas = new Canvas(overlayBitmap);

            Paint overlayPaint = new Paint();
            overlayPaint.setColor(Color.parseColor("#99000000"));
            // The rectangle uses mainImage's bounds in its parent, which cover the whole bitmap
            // when mainImage sits at its parent's origin.
            overlayCanvas.drawRect(
                    new RectF(
                            mainImage.getLeft(),
                            mainImage.getTop(),
                            mainImage.getRight(),
                            mainImage.getBottom()),
                    overlayPaint);

            overlayPaint.setColor(Color.TRANSPARENT);
            // CLEAR mode zeroes the pixels under the circle, cutting a see-through hole in the dim
            // layer.
            overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            // Integer division halves the target width, so a 48 px wide view gives a radius of 24.
            float radius = view.getWidth() / 2;
            int[] locationOnScreen = new int[2];
            view.getLocationOnScreen(locationOnScreen);

            // The centre is in screen coordinates, so a 48x48 view at screen (100, 300) puts the
            // hole at (124, 324) in the bitmap.
            overlayCanvas.drawCircle(
                    locationOnScreen[0] + (view.getWidth() / 2),
                    locationOnScreen[1] + (view.getHeight() / 2),
                    radius, overlayPaint);
            // The caption is updated only when a bitmap is produced.
            tvInstruction.setText(instructionText);
            return overlayBitmap;
        }

        return null;
    }

    /**
     * Must run after setContentView, since every field comes from findViewById. It ends by loading
     * the first step and wiring the listeners, both of which need the fields set above.
     */
    public void bindViews() {
        tvUnlockLink = (TextView) findViewById(R.id.tvUnlockLink);
        tvInstruction = (TextView) findViewById(R.id.tvInstruction);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvLabelTwo = (TextView) findViewById(R.id.tvLabelTwo);
        tvLabelThree = (TextView) findViewById(R.id.tvLabelThree);
        tvLabelFour = (TextView) findViewById(R.id.tvLabelFour);
        tvLabelFive = (TextView) findViewById(R.id.tvLabelFive);
        tvLabelSix = (TextView) findViewById(R.id.tvLabelSix);
        tvStepCounter = (TextView) findViewById(R.id.tvStepCounter);
        tvLabelTen = (TextView) findViewById(R.id.tvLabelTen);
        favoriteButton = (ImageView) findViewById(R.id.favorite);
        toggleToolsButton = (ImageView) findViewById(R.id.toggleToolsButton);
        toolsButton = (ImageView) findViewById(R.id.crayon);
        drawButton = (ImageView) findViewById(R.id.draw);
        colorButton = (ImageView) findViewById(R.id.color_palette);
        penButton = (ImageView) findViewById(R.id.pen);
        moveButton = (ImageView) findViewById(R.id.move);
        zoomButton = (ImageView) findViewById(R.id.maximize);
        undoButton = (ImageView) findViewById(R.id.undo);
        redoButton = (ImageView) findViewById(R.id.redo);
        prevStepButton = (ImageView) findViewById(R.id.btn_backward);
        nextStepButton = (ImageView) findViewById(R.id.btn_forward);
        overlayView = (ImageView) findViewById(R.id.overlay);
        stepImage = (ImageView) findViewById(R.id.background);
        brushPreview = (ImageView) findViewById(R.id.brush_preview);
        modeIndicator = (ImageView) findViewById(R.id.mode_drawable);
        closeToolsButton = (ImageView) findViewById(R.id.close_image_tools_drawer);
        mainImage = (ImageView) findViewById(R.id.mainImage);
        introImage = (ImageView) findViewById(R.id.introImage);
        optionImageTwo = (ImageView) findViewById(R.id.optionTwo);
        optionImageThree = (ImageView) findViewById(R.id.optionThree);
        optionImage = (ImageView) findViewById(R.id.optionOne);
        toggleBarButton = (RelativeLayout) findViewById(R.id.toggle_palette);
        collapseArea = (RelativeLayout) findViewById(R.id.close_tools_drawer);
        panelD = (RelativeLayout) findViewById(R.id.panelD);
        newDrawingButton = (RelativeLayout) findViewById(R.id.newDrawing);
        saveButton = (RelativeLayout) findViewById(R.id.save);
        shareButton = (RelativeLayout) findViewById(R.id.share);
        canvasContainer = (RelativeLayout) findViewById(R.id.theme);
        brushMenuPanel = (RelativeLayout) findViewById(R.id.brush_size_container);
        brushMenuBackdrop = (RelativeLayout) findViewById(R.id.brush_size_panel_offset);
        fillToggleButton = (RelativeLayout) findViewById(R.id.fill_toggle);
        hintOverlay = (RelativeLayout) findViewById(R.id.adsHintOverlay1);
        toolsPanel = (LinearLayout) findViewById(R.id.mainLinear);
        menusPanel = (LinearLayout) findViewById(R.id.menuLinear);
        drawingView = (DrawinggView) findViewById(R.id.drawing);
        brushSizeSlider = (Croller) findViewById(R.id.brush_size_slider);

        // The default ring matches drawMode 0, which shows both layers.
        modeIndicator.setBackgroundResource(R.drawable.temporary_drawer_ring);

        headingFont = Typeface.createFromAsset(getAssets(), "font/PatuaOne-Regular.otf");
        bodyFont = Typeface.createFromAsset(getAssets(), "font/Georgia.ttf");
        tvUnlockLink.setTypeface(headingFont);
        tvInstruction.setTypeface(headingFont);
        tvTitle.setTypeface(bodyFont);
        tvLabelTwo.setTypeface(headingFont);
        tvLabelThree.setTypeface(headingFont);
        tvLabelFour.setTypeface(headingFont);
        tvLabelFive.setTypeface(headingFont);
        tvLabelSix.setTypeface(headingFont);
        tvStepCounter.setTypeface(headingFont);
        tvLabelTen.setTypeface(headingFont);

        savedTattoos = new ArrayList<>();
        // selectedPosition has to be read before the task starts, because its query filters on it;
        // a missing extra gives position 0.
        selectedPosition = getIntent().getIntExtra("EXTRA_position", 0);
        new LoadTattoosTask().execute(new String[0]);

        SpannableString unlockText = new SpannableString(getResources().getString(R.string.unlocklink));
        // Underlines the whole unlock text.
        unlockText.setSpan(new UnderlineSpan(), 0, unlockText.length(), 0);
        tvUnlockLink.setText(unlockText);
        tvUnlockLink.setVisibility(View.GONE);

        prefs = getSharedPreferences("Follow", MODE_PRIVATE);
        selectedAppName = prefs.getString("appName", "");
        selectedMenu = prefs.getString("menu", "");

        // First launch: show the tutorial overlay
        if (selectedAppName.equals("") && selectedMenu.equals("")) {
            hintOverlay.setVisibility(View.VISIBLE);
            instructionText = getResources().getString(R.string.startguide);
            // Delayed so the layout has given mainImage a size before the hole is cut.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainImage.setImageBitmap(captureCircleBitmap(toggleToolsButton));
                }
            }, 100);
        } else {
            hintOverlay.setVisibility(View.GONE);
        }

        // loadStep reads the stepIndex field, which still holds its default 0 here.
        loadStep(selectedPosition, 0);
        setupListeners();
    }

    /**
     * Reads the favourite rows for selectedPosition off the main thread. onPostExecute then sets
     * the icon and favoriteState on the UI thread.
     */
    private class LoadTattoosTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... arg0) {

            // Clearing first means a failed query leaves the list empty, so the item shows as not
            // a favourite.
            savedTattoos.clear();

            // Its own helper, database and cursor: a favourite tap uses the fields on the main
            // thread.
            TattooDatabaseHelper dbHelper = new TattooDatabaseHelper(Detail.this);

            try {
                dbHelper.createDataBase();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            try {
                dbHelper.openDataBase();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }

            SQLiteDatabase database = dbHelper.getReadableDatabase();

            try {
                // Matches the position column against selectedPosition as a quoted string, the
                // same form the delete uses.
                Cursor cursor = database.rawQuery("select * from tattoo where position='" + selectedPosition + "';", null);
                Log.d("SIZWA", "" + cursor.getCount());
                if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                    do {
                        TattooItem tattoo = new TattooItem();
                        cursor.getString(cursor.getColumnIndex("id"));
                        tattooTitle = cursor.getString(cursor.getColumnIndex("title"));
                        tattooStep = cursor.getString(cursor.getColumnIndex("step"));
                        Log.d("viewdd", "" + cursor.getColumnIndex("step"));
                        tattooPosition = cursor.getString(cursor.getColumnIndex("position"));
                        tattooLevel = cursor.getString(cursor.getColumnIndex("level"));
                        tattooMainImage = cursor.getString(cursor.getColumnIndex("main_img"));
                        tattoo.setTitle(tattooTitle);
                        tattoo.setStep(tattooStep);
                        tattoo.setPosition(tattooPosition);
                        tattoo.setLevel(tattooLevel);
                        tattoo.setMainImage(tattooMainImage);

                        savedTattoos.add(tattoo);

                    } while (cursor.moveToNext());
                }
                cursor.close();
                database.close();
                dbHelper.close();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.d("CheckB", "" + toolsToggleCount);

            // No rows means state 1, so the next tap inserts; one or more rows means state 2, so
            // the next tap deletes.
            if (savedTattoos.size() == 0) {
                favoriteButton.setImageResource(R.drawable.ic_favorite_border_white_24dp);
                favoriteState = 1;
            } else {
                favoriteButton.setImageResource(R.drawable.ic_favorite_white_24dp);
                favoriteState = 2;
            }
        }
    }

    /**
     * Writes to <external storage>/<appname>/Editor<random UUID>.png. The random name makes the
     * delete branch a rare case. Returns false when the file could not be written, and the stream
     * is closed either way.
     */
    public boolean saveBitmap(Bitmap cachedBitmap) {
        // The folder is named after the appname string, directly under the external storage root.
        final String FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.appname) + "/";
        try {
            File dir = new File(FOLDER);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String imgName = UUID.randomUUID().toString();

            File file = new File(FOLDER, "Editor" + imgName + ".png");
            String file_save_loc = file.getAbsolutePath();
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            try (FileOutputStream fout = new FileOutputStream(file)) {
                // compress reports whether encoding succeeded, and that flag becomes the return
                // value.
                boolean written = cachedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                scanFile(file_save_loc);
                fout.flush();
                return written;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Finishes the activity directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Restores the picker state before reopening it, sets the content view before showAd and
     * bindViews look up views, and assigns tattooCategories before bindViews, because loadStep
     * indexes it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            dialogId = savedInstanceState.getInt("mDialogId");
            backgroundColor = savedInstanceState.getInt("mBackgroundColor");
        }

        setContentView(R.layout.pattern_content);

        adManager = new NativeAdLoader();
        // The interstitial is loaded here so the step buttons can show it later.
        adManager.loadInterstitialAd(this, false);

        if (dialogId != -1) {
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, backgroundColor, true, this);
            dialogId = colorPickerDialog.showDialog();
        }

        showAd();

        // Load the step-by-step items into tattooCategories
        tattooCategories = StepListFragment.items;

        bindViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // A dismissed prompt delivers no results.
        int result = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
    }

    /**
     * Saves the open picker's id and the last colour so onCreate can show the picker again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mDialogId", dialogId);
        outState.putInt("mBackgroundColor", backgroundColor);
    }

    /**
     * Runs for stepImage after the move or zoom button attaches it. The scale type is set to
     * MATRIX on every event so setImageMatrix takes effect.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setAdjustViewBounds(false);

        // handle touch events here
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The snapshot and start point at the first finger are the base for every drag
                // move.
                savedMatrix.set(drawMatrix);
                startPoint.set(event.getX(), event.getY());
                lastPointers = null;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = getFingerSpacing(event);
                // A new base is taken only when the fingers are over 10 px apart, so a tiny
                // starting spacing cannot make a huge scale.
                if (oldDistance > 10f) {
                    savedMatrix.set(drawMatrix);
                    computeMidpoint(midPoint, event);
                }
                float[] pointerList = new float[4];
                pointerList[0] = event.getX(0);
                pointerList[1] = event.getX(1);
                pointerList[2] = event.getY(0);
                pointerList[3] = event.getY(1);
                // Storing the pointers allows rotation until a finger lifts.
                lastPointers = pointerList;
                oldAngle = getRotationAngle(event);
                view.setImageMatrix(drawMatrix);
                return true;

            // Ends the gesture by clearing touchMode and the pointers. It then shows the drawing
            // layer again in modes 0 and 1, after the move and zoom buttons hid it, and keeps it
            // hidden in mode -1.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                lastPointers = null;

                if (drawMode == 0) {
                    drawingView.setVisibility(View.VISIBLE);
                } else if (drawMode == 1) {
                    drawingView.setVisibility(View.VISIBLE);
                } else if (drawMode == -1) {
                    drawingView.setVisibility(View.GONE);
                } else {
                    break;
                }
                break;

            case MotionEvent.ACTION_UP:
                touchMode = 0;
                lastPointers = null;

                if (drawMode == 0) {
                    drawingView.setVisibility(View.VISIBLE);
                } else if (drawMode == 1) {
                    drawingView.setVisibility(View.VISIBLE);
                } else if (drawMode == -1) {
                    drawingView.setVisibility(View.GONE);
                } else {
                    break;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // pinch to zoom
                if (touchMode == 2) {

                    // Scale is the ratio of current to starting spacing around the start midpoint.
                    // Fingers 100 px apart that move to 150 px give 1.5x from savedMatrix, not
                    // from the previous frame.
                    float newDistance = getFingerSpacing(event);
                    if (newDistance > 10f) {
                        drawMatrix.set(savedMatrix);
                        float scale = newDistance / oldDistance;
                        drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }

                    // rotate
                    if (lastPointers != null && event.getPointerCount() == 3) {
                        newAngle = getRotationAngle(event);
                        float rotation = newAngle - oldAngle;

                        float[] dMatrixValues = new float[9];
                        drawMatrix.getValues(dMatrixValues);

                        float xTrans = dMatrixValues[Matrix.MTRANS_X];
                        float yTrans = dMatrixValues[Matrix.MTRANS_Y];
                        float currScale = dMatrixValues[Matrix.MSCALE_X];
                        // The pivot is the translation plus half the view size times the x scale.
                        // A translation of (20, 40), scale 2 and a 400x600 view give (420, 640).
                        float p1 = ((view.getWidth() / 2) * currScale);
                        float p2 = ((view.getHeight() / 2) * currScale);

                        drawMatrix.postRotate(rotation, xTrans + p1, yTrans + p2);

                    }
                } else if (touchMode == 1) {
                    // drag
                    drawMatrix.set(savedMatrix);
                    // The offset is measured from the first touch, so a touch at (100, 100) now at
                    // (130, 90) translates savedMatrix by (30, -10).
                    float newX = event.getX() - startPoint.x;
                    float newY = event.getY() - startPoint.y;
                    drawMatrix.postTranslate(newX, newY);
                    view.setImageMatrix(drawMatrix);
                    return true;
                }

                break;
        }
        // Applies the matrix for every case that did not return early.
        view.setImageMatrix(drawMatrix);
        return true; // indicate event was handled
    }

    @Override
    public void onDialogDismiss() {
        // Clearing the id stops onCreate from reopening the picker after recreation.
        dialogId = -1;
    }

    @Override
    public void onColorSelected(int color) {
        backgroundColor = color;
        // The colour is kept for the next picker and set on the DrawinggView class through a
        // static call.
        DrawinggView.setPaintColor(color);
    }
}
