/*
 * Holds one set of help-screen content as plain mutable fields: an image pair, a title, summary
 * and hint, a title/text/button trio for each of six sections, and six String links.
 * HelpContentProvider fills one instance per device family through the setters and hands it out
 * from its caches. Nothing here checks or derives a value, so each getter returns exactly what was
 * last stored, or the Java default if nothing was.
 */
package app.help;

/**
 * There is no constructor logic. An int field that no setter touched reads as 0 and a String field
 * reads as null, and some provider builders leave the hint and tutorial fields that way.
 */
public class HelpContent {

    private int imageRes;
    private int imageAltRes;
    private int titleRes;
    private int summaryRes;
    /**
     * Set only by the builders that also fill the tutorial trio; for the other device families it
     * stays 0, so 0 here means no hint was supplied for that content.
     */
    private int hintRes;

    private int primaryTitleRes;
    private int primaryTextRes;
    private int primaryButtonRes;

    /**
     * Four of the provider builders never set this trio, so all three values stay 0 for those
     * families. A reader of this object sees 0 rather than an error when the tutorial section has
     * no content.
     */
    private int tutorialTitleRes;
    private int tutorialTextRes;
    private int tutorialButtonRes;

    private int whatsAppTitleRes;
    private int whatsAppTextRes;
    private int whatsAppButtonRes;

    private int screenLockTitleRes;
    private int screenLockTextRes;
    private int screenLockButtonRes;

    private int helpTitleRes;
    private int helpTextRes;
    private int helpButtonRes;

    private int reviewTitleRes;
    private int reviewTextRes;
    private int reviewButtonRes;

    /**
     * Every builder in HelpContentProvider sets all six links from string literals, so instances
     * it returns have no null link. A freshly constructed instance still has all six null until
     * its setters run.
     */
    private String primaryVideoUrl;
    private String tutorialVideoUrl;
    private String whatsAppArticleUrl;
    private String screenLockArticleUrl;
    private String helpVideoUrl;
    private String reviewVideoUrl;

    /**
     * Accessors are bare reads and writes with no copying or validation. Because the provider
     * caches and shares each instance, a setter called on a returned object changes what every
     * later lookup of that family returns.
     */
    public int getImageRes() { return imageRes; }
    public void setImageRes(int imageRes) { this.imageRes = imageRes; }

    public int getImageAltRes() { return imageAltRes; }
    public void setImageAltRes(int imageAltRes) { this.imageAltRes = imageAltRes; }

    public int getTitleRes() { return titleRes; }
    public void setTitleRes(int titleRes) { this.titleRes = titleRes; }

    public int getSummaryRes() { return summaryRes; }
    public void setSummaryRes(int summaryRes) { this.summaryRes = summaryRes; }

    public int getHintRes() { return hintRes; }
    public void setHintRes(int hintRes) { this.hintRes = hintRes; }

    public int getPrimaryTitleRes() { return primaryTitleRes; }
    public void setPrimaryTitleRes(int primaryTitleRes) { this.primaryTitleRes = primaryTitleRes; }

    public int getPrimaryTextRes() { return primaryTextRes; }
    public void setPrimaryTextRes(int primaryTextRes) { this.primaryTextRes = primaryTextRes; }

    public int getPrimaryButtonRes() { return primaryButtonRes; }
    public void setPrimaryButtonRes(int primaryButtonRes) { this.primaryButtonRes = primaryButtonRes; }

    public int getTutorialTitleRes() { return tutorialTitleRes; }
    public void setTutorialTitleRes(int tutorialTitleRes) { this.tutorialTitleRes = tutorialTitleRes; }

    public int getTutorialTextRes() { return tutorialTextRes; }
    public void setTutorialTextRes(int tutorialTextRes) { this.tutorialTextRes = tutorialTextRes; }

    public int getTutorialButtonRes() { return tutorialButtonRes; }
    public void setTutorialButtonRes(int tutorialButtonRes) { this.tutorialButtonRes = tutorialButtonRes; }

    public int getWhatsAppTitleRes() { return whatsAppTitleRes; }
    public void setWhatsAppTitleRes(int whatsAppTitleRes) { this.whatsAppTitleRes = whatsAppTitleRes; }

    public int getWhatsAppTextRes() { return whatsAppTextRes; }
    public void setWhatsAppTextRes(int whatsAppTextRes) { this.whatsAppTextRes = whatsAppTextRes; }

    public int getWhatsAppButtonRes() { return whatsAppButtonRes; }
    public void setWhatsAppButtonRes(int whatsAppButtonRes) { this.whatsAppButtonRes = whatsAppButtonRes; }

    public int getScreenLockTitleRes() { return screenLockTitleRes; }
    public void setScreenLockTitleRes(int screenLockTitleRes) { this.screenLockTitleRes = screenLockTitleRes; }

    public int getScreenLockTextRes() { return screenLockTextRes; }
    public void setScreenLockTextRes(int screenLockTextRes) { this.screenLockTextRes = screenLockTextRes; }

    public int getScreenLockButtonRes() { return screenLockButtonRes; }
    public void setScreenLockButtonRes(int screenLockButtonRes) { this.screenLockButtonRes = screenLockButtonRes; }

    public int getHelpTitleRes() { return helpTitleRes; }
    public void setHelpTitleRes(int helpTitleRes) { this.helpTitleRes = helpTitleRes; }

    public int getHelpTextRes() { return helpTextRes; }
    public void setHelpTextRes(int helpTextRes) { this.helpTextRes = helpTextRes; }

    public int getHelpButtonRes() { return helpButtonRes; }
    public void setHelpButtonRes(int helpButtonRes) { this.helpButtonRes = helpButtonRes; }

    public int getReviewTitleRes() { return reviewTitleRes; }
    public void setReviewTitleRes(int reviewTitleRes) { this.reviewTitleRes = reviewTitleRes; }

    public int getReviewTextRes() { return reviewTextRes; }
    public void setReviewTextRes(int reviewTextRes) { this.reviewTextRes = reviewTextRes; }

    public int getReviewButtonRes() { return reviewButtonRes; }
    public void setReviewButtonRes(int reviewButtonRes) { this.reviewButtonRes = reviewButtonRes; }

    /**
     * The link getters return the stored reference as is. In several builders the primary,
     * tutorial, help and review links hold one identical string, so callers cannot tell those
     * sections apart by link alone.
     */
    public String getPrimaryVideoUrl() { return primaryVideoUrl; }
    public void setPrimaryVideoUrl(String primaryVideoUrl) { this.primaryVideoUrl = primaryVideoUrl; }

    public String getTutorialVideoUrl() { return tutorialVideoUrl; }
    public void setTutorialVideoUrl(String tutorialVideoUrl) { this.tutorialVideoUrl = tutorialVideoUrl; }

    public String getWhatsAppArticleUrl() { return whatsAppArticleUrl; }
    public void setWhatsAppArticleUrl(String whatsAppArticleUrl) { this.whatsAppArticleUrl = whatsAppArticleUrl; }

    public String getScreenLockArticleUrl() { return screenLockArticleUrl; }
    public void setScreenLockArticleUrl(String screenLockArticleUrl) { this.screenLockArticleUrl = screenLockArticleUrl; }

    public String getHelpVideoUrl() { return helpVideoUrl; }
    public void setHelpVideoUrl(String helpVideoUrl) { this.helpVideoUrl = helpVideoUrl; }

    public String getReviewVideoUrl() { return reviewVideoUrl; }
    public void setReviewVideoUrl(String reviewVideoUrl) { this.reviewVideoUrl = reviewVideoUrl; }
}
