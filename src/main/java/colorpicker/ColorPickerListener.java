package colorpicker;

/** Hears the colour picker. */
public interface ColorPickerListener {
    void onColorSelected(int color);

    void onDialogDismiss();
}
