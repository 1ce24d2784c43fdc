package model;

/**
 * One entry of assets/json1.json: a title, the main image and the step images, as file names.
 */
public class StepInfo {
    private String title;
    private String mainImage;
    private String[] steps;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String[] getSteps() {
        return steps;
    }

    public void setStepImages(String[] steps) {
        this.steps = steps;
    }
}
