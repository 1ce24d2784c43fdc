package colorpicker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog with a swatch and one slider per channel (alpha too when asked for), starting at the
 * given colour. OK hands the colour to the listener; closing the dialog in any way tells it so.
 */
public class ColorPickerDialog {
    private static int lastId = 0;

    private final Activity activity;
    private final boolean showAlpha;
    private final ColorPickerListener listener;
    private int color;

    public ColorPickerDialog(Activity activity, int color, boolean showAlpha, ColorPickerListener listener) {
        this.activity = activity;
        this.color = color;
        this.showAlpha = showAlpha;
        this.listener = listener;
    }

    /** Shows the dialog and returns its id, never -1. */
    public int showDialog() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View swatch = new View(activity);
        swatch.setBackgroundColor(color);
        layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        // Channel shifts: alpha 24, red 16, green 8, blue 0.
        for (int shift = showAlpha ? 24 : 16; shift >= 0; shift -= 8) {
            final int channelShift = shift;
            SeekBar slider = new SeekBar(activity);
            slider.setMax(255);
            slider.setProgress((color >>> channelShift) & 0xff);
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    color = (color & ~(0xff << channelShift)) | (progress << channelShift);
                    swatch.setBackgroundColor(color);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(slider);
        }
        new AlertDialog.Builder(activity)
                .setTitle("Pick a colour")
                .setView(layout)
                .setPositiveButton("OK", (dialog, which) -> listener.onColorSelected(color))
                .setNegativeButton("Cancel", null)
                .setOnDismissListener(dialog -> listener.onDialogDismiss())
                .show();
        return ++lastId;
    }
}
