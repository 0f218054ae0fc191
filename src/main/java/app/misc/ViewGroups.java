/*
 * Holds two fixed lists of form view identifiers and thin wrappers over scheduler flags kept in
 * ShowcaseStore. readOnlyViews names six views, while hiddenViews lists every ViewId constant. The
 * flag methods only read or clear stored values and keep no state here.
 */
package app.misc;

import app.prefs.ShowcaseStore;

import java.util.ArrayList;

public abstract class ViewGroups {

    /**
     * Public, static and mutable, so a change made by any caller is seen by all others; the
     * double-brace initializer creates an anonymous ArrayList subclass.
     */
    public static ArrayList<ViewId> readOnlyViews = new ArrayList<ViewId>() {{
        add(ViewId.selectButton);
        add(ViewId.phonebookButton);
        add(ViewId.captionView);
        add(ViewId.attachmentMenuButton);
        add(ViewId.dateTimeView);
        add(ViewId.askMeBeforeSendingToggle);
    }};

     public enum ViewId {
        selectButton,
        phonebookButton,
        captionView,
        attachmentMenuButton,
        dateTimeView,
         contactsButton,
         statusButton,
         broadcastListsButton,
         listsButton,
         uploadCSVButton,
         enterManuallyButton,
         templateButton,
         attachLocationButton,
         includeLocationCheckbox,
         repeatView,
         labelsView,
         askMeBeforeSendingToggle
    }

    /**
     * Lists all 17 ViewId constants, so checking against it matches every view.
     */
    public static ArrayList<ViewId> hiddenViews = new ArrayList<ViewId>() {{
        add(ViewId.contactsButton);
        add(ViewId.statusButton);
        add(ViewId.broadcastListsButton);
        add(ViewId.selectButton);
        add(ViewId.phonebookButton);
        add(ViewId.listsButton);
        add(ViewId.uploadCSVButton);
        add(ViewId.enterManuallyButton);
        add(ViewId.captionView);
        add(ViewId.templateButton);
        add(ViewId.attachLocationButton);
        add(ViewId.includeLocationCheckbox);
        add(ViewId.attachmentMenuButton);
        add(ViewId.dateTimeView);
        add(ViewId.repeatView);
        add(ViewId.labelsView);
        add(ViewId.askMeBeforeSendingToggle);
    }};

    /**
     * Clears only the main scheduler flag; isFeatureActive reads a separate flag and is
     * unaffected.
     */
    public static void disableFeatureFlag() {
        ShowcaseStore.setMainSchedulerEnabled(false);
    }

    public static boolean isFeatureEnabled() {
        return ShowcaseStore.isMainSchedulerEnabled();
    }

    /**
     * Reads a different stored flag than isFeatureEnabled.
     */
    public static boolean isFeatureActive() {
        return ShowcaseStore.isWhatsappSchedulerEnabled();
    }
}
