package app.guide;

/**
 * One step of a device guide: its title, text, main button and help link, an image, and an optional
 * second title, text and link. RequirementItemView shows a step as a requirement card.
 */
public class GuideStep {
    private int titleRes;
    private int textRes;
    private int imageRes;
    private int buttonRes;
    private String link;
    private int extraTitleRes;
    private int extraTextRes;
    private String extraLink;
    private int action3TextRes;
    private int arrayRes;

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setTextRes(int textRes) {
        this.textRes = textRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setButtonRes(int buttonRes) {
        this.buttonRes = buttonRes;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setExtraTitleRes(int extraTitleRes) {
        this.extraTitleRes = extraTitleRes;
    }

    public void setExtraTextRes(int extraTextRes) {
        this.extraTextRes = extraTextRes;
    }

    public void setExtraLink(String extraLink) {
        this.extraLink = extraLink;
    }

    public void setAction3TextRes(int action3TextRes) {
        this.action3TextRes = action3TextRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDescriptionRes() {
        return textRes;
    }

    /**
     * The main button's label; 0 when the step has none
     */
    public int getActionTextRes() {
        return buttonRes;
    }

    public String getFirstLink() {
        return link;
    }

    /**
     * The second button's label: the step's second title, which opens the second link
     */
    public int getAction2TextRes() {
        return extraTitleRes;
    }

    public String getSecondLink() {
        return extraLink;
    }

    /**
     * A label of the third button's own (the screen lock row's); 0 otherwise, and then the third
     * button opens the first link
     */
    public int getAction3TextRes() {
        return action3TextRes;
    }

    /**
     * A string array of screenshot URLs; 0 (no guide lists any)
     */
    public int getArrayRes() {
        return arrayRes;
    }
}
