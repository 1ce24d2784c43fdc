/*
 * Holds one favourite entry's fields as plain strings, filled through setters; only position and
 * the main image have getters, so those two are the values other code can read back from an item.
 */
package app.data;

/**
 * One row of table tattoo: a favourite entry.
 */
public class TattooItem {
    private String title;
    private String step;
    private String position;
    private String level;
    private String mainImage;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }
}
