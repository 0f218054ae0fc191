/*
 * Holds the timing and batch-size parameters for the forwarding scheduler as Delays triples. Each
 * instance starts from the field defaults, and load overwrites some of them from stored settings
 * and from the sending speed. Callers read the public fields directly, so any value that load
 * leaves untouched keeps its default below.
 */
package app.forwarding;

import android.content.Context;

import app.prefs.RingtoneSettings;
import app.prefs.SettingStore;

public class SchedulerConfig {
    /**
     * Groups three numbers for each step. load changes initial and limit only for the two search
     * steps, and changes count only for the steps chosen by speed.
     */
    public static class Delays {
        public Integer count;
        public Integer initial;
        public Integer limit;

        public Delays(Integer initial, Integer limit, Integer count) {
            this.initial = initial;
            this.limit = limit;
            this.count = count;
        }
    }

    /**
     * This default holds only until load runs, which replaces it with the stored setting.
     */
    public Integer maxContactsPerBatch = 5;
    public Delays findSearchButton = new Delays(200, 10, 0);
    public Delays findSearchView = new Delays(200, 10, 0);
    public Delays contactList = new Delays(500, 5, 0);
    public Delays chatOpen = new Delays(1000, 5, 0);
    public Delays menuOpen = new Delays(1000, 5, 500);
    public Delays archiveScan = new Delays(500, 5, 500);
    public Delays channelScan = new Delays(500, 15, 500);
    public Delays communityScan = new Delays(2000, 5, 500);
    public Delays pickerScan = new Delays(500, 5, 0);
    public Delays typingDelay = new Delays(200, 3, 0);
    public Delays sendWait = new Delays(500, 3, 0);
    public Delays retryWait = new Delays(500, 3, 0);
    public Delays captionWait = new Delays(0, 0, 500);
    public Delays attachButton = new Delays(500, 2, 2000);
    public Delays pollButton = new Delays(500, 2, 500);
    public Delays pollQuestion = new Delays(500, 2, 2000);
    public Delays multipleAnswersSwitch = new Delays(500, 2, 200);
    public Delays pollOption = new Delays(500, 2, 2000);

    /**
     * Private, so instances come only from load.
     */
    private SchedulerConfig() {

    }

    public static SchedulerConfig load(Context context) {
        SchedulerConfig config = new SchedulerConfig();
        config.maxContactsPerBatch = RingtoneSettings.getOptionalIntValue(context, "KEY_SCHEDULER_MAX_CONTACT_PER_BATCH_IN_WA");

        // The configured wait times are turned into a number of attempts at a 200 ms interval
        Integer searchButtonWaitTimeOut = RingtoneSettings.getOptionalIntValue(context, "KEY_SCHEDULER_MAX_WAIT_TIME_FOR_FIND_SEARCH_BUTTON_IN_WA");
        // When the timeout setting is absent, both interval and attempts become null and replace
        // the field defaults of 200 and 10.
        Integer buttonInterval = searchButtonWaitTimeOut != null ? 200 : null;
        // A timeout of 3 gives 3 * 1000 / 200 - 1 = 14 attempts.
        Integer buttonAttempts = searchButtonWaitTimeOut != null ? searchButtonWaitTimeOut * 1000 / buttonInterval - 1 : null;
        Integer searchViewWaitTimeOut = RingtoneSettings.getOptionalIntValue(context, "KEY_SCHEDULER_MAX_WAIT_TIME_FOR_FIND_SEARCH_VIEW_IN_WA");
        Integer viewInterval = searchViewWaitTimeOut != null ? 200 : null;
        Integer viewAttempts = searchViewWaitTimeOut != null ? searchViewWaitTimeOut * 1000 / viewInterval - 1 : null;
        config.findSearchButton.initial = buttonInterval;
        config.findSearchButton.limit = buttonAttempts;
        config.findSearchView.initial = viewInterval;
        config.findSearchView.limit = viewAttempts;
        // Speeds 0, 1 and 2 each set their own counts. Any other value leaves every count at its
        // field default.
        int speed = SettingStore.getSendingSpeed();
        if (speed == 0) {
            config.findSearchButton.count = 5000;
            config.findSearchView.count = 5000;
            // contactList is changed only at speed 0. Otherwise it keeps its default of 0.
            config.contactList.count = 5000;
            config.chatOpen.count = 5000;
            config.menuOpen.count = 5000;
        } else if (speed == 1) {
            config.findSearchButton.count = 200;
            config.findSearchView.count = 200;
            config.chatOpen.count = 200;
            config.menuOpen.count = 1000;
        }
        // Speed 2 zeroes the search and chat-open counts and sets menuOpen to 500, which is its
        // default value.
        if (speed == 2) {
            config.findSearchButton.count = 0;
            config.findSearchView.count = 0;
            config.chatOpen.count = 0;
            config.menuOpen.count = 500;
        }
        return config;
    }
}
