package app.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import sending.ActionLog;
import app.logging.ActionLogger;
import sending.AttachmentCallback;

import app.compose.attach.AutomationBase;
import app.compose.attach.ResultCallback;
import app.compose.attach.SelectionState;
import app.forwarding.MessageForwarder;
import app.forwarding.PostItem;
import app.forwarding.SchedulerConfig;
import app.prefs.SettingStore;
import app.util2.PermissionUtils2;
import app.util2.Logger;
import app.util2.PhoneNumbers;
import app.util2.StringUtils;

import app.recipients.ContactEntry;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.scheduler.base.AutomationService;

import java.util.List;
import java.util.Locale;

import device.DeviceCheck;

public abstract class WhatsAppAutomator extends AutomationBase {
    public WhatsAppAutomator(AccessibilityService service, String pkg) {
        super(service, pkg);
        // The registered name must match the action string checked in onPopupEvent.
        eventRegistry.registerAction("whatsappAutomationPopupEvent");
    }

    // Confirms an alert dialog by pressing its positive button
    private boolean confirmAlertDialog() {
        AccessibilityNodeInfo okButton;
        try {
            // A dialog is recognised by the app's alertTitle id. Its positive button is
            // android:id/button1. get(0) on an empty list throws and gives false.
            List<AccessibilityNodeInfo> alertTitle = getRootNode().findAccessibilityNodeInfosByViewId(packageName + ":id/alertTitle");
            okButton = null;
            if (alertTitle != null && !alertTitle.isEmpty()) {
                okButton = getRootNode().findAccessibilityNodeInfosByViewId("android:id/button1").get(0); // OK button
            }
            if (okButton == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        boolean clicked = clickNode(okButton);
        recycleNode(okButton);
        return clicked;
    }

    private boolean tapPoint(Point centerPoint) {
        GestureDescription.Builder gestureBuilder = new GestureDescription.Builder();
        Path clickPath = new Path();
        clickPath.moveTo(centerPoint.x, centerPoint.y);
        // A single-point stroke that starts at 0 and lasts 1 ms acts as a tap. dispatchGesture
        // reports whether the gesture was dispatched, not whether it completed.
        gestureBuilder.addStroke(new GestureDescription.StrokeDescription(clickPath, 0, 1));

        GestureDescription gesture = gestureBuilder.build();
        return service.dispatchGesture(gesture, null, null);
    }

    @Override
    protected boolean tapNodeCenter(AccessibilityNodeInfo node) {
        // Falls back to a gesture at the center of the node's screen bounds when the base tap
        // fails.
        boolean success = super.tapNodeCenter(node);
        if (!success) {
            Rect bounds = new Rect();
            node.getBoundsInScreen(bounds);
            Point center = new Point(bounds.centerX(), bounds.centerY());
            success = tapPoint(center);
        }
        return success;
    }

    private class AttachmentSender implements Runnable {
        ActionLog log;
        PostItem request;
        AttachmentCallback session;
        List<ContactEntry> contacts;
        boolean singleMode;
        int index, sentCount;
        ResultCallback callback;
        ContactEntry contact;
        String caption;
        boolean captionMode;
        final SchedulerConfig settings;

        public AttachmentSender(PostItem request, boolean singleMode, int index, int sentCount, ResultCallback callback) {
            this.request = request;
            this.session = request.getCallback();
            this.contacts = request.getRecipients();
            this.singleMode = singleMode;
            this.index = index;
            this.sentCount = sentCount;
            this.callback = callback;
            // Requires at least index + 1 recipients. This throws in the constructor, outside
            // run()'s catch.
            this.contact = contacts.get(index);
            this.caption = request.getResolvedText();
            this.captionMode = request.hasSingleAttachment();
            // Settings are reloaded for every runnable, that is, once per contact.
            this.settings = SchedulerConfig.load(request.getContext());
        }

        @Override
        public void run() {
            try {
                if (!singleMode) {
                    log = ActionLogger.startAction(session, System.currentTimeMillis(), contact.getDisplayName(), contact.getName());
                    String name = contact.getDisplayName();
                    // The ellipsis check reads the identifier, while the search types the display
                    // name.
                    boolean isTextTrimmed = StringUtils.hasEllipsis(StringUtils.cleanText(contact.getIdentifier()));
                    log("Sending to contact: " + name);
                    if (!TextUtils.isEmpty(name)) {
                        // Uses the shorter visibility wait (limit 2 instead of 10) because the app
                        // should already be open here.
                        waitWhatsAppVisibleShort(visible -> {
                            if (visible) {
                                openSearchView(name, isTextTrimmed);
                            } else {
                                log("WhatsApp vot visible");
                                ActionLogger.logStep(log, System.currentTimeMillis(), true, 18, null);
                                nextContact();
                            }
                        });
                    } else {
                        ActionLogger.logStep(log, System.currentTimeMillis(), true, 15, null);
                        nextContact();
                    }
                } else {
                    log = ActionLogger.startAction(session, System.currentTimeMillis(), contact.getPhoneNumber(), contact.getName());
                    // In single mode the contact counts as sent before any step runs. This makes
                    // sentCount 1 on the first contact, which checkEntryEdit tests.
                    sentCount++;
                    if (!request.hasAttachmentsAndUris()) {
                        openMenuSearch();
                    } else {
                        // With attachments, the dialog's ScrollView button is pressed first, and
                        // the menu search follows whether or not it was clicked.
                        waitAndClickNode(WhatsAppAutomator.this::findScrollViewButton, "ShareButton", 200, 2, clicked -> openMenuSearch());
                    }
                }
            } catch (Exception e) {
                // Any exception in the step goes to the home screen and reports code 8. The
                // callback may be null.
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                if (callback != null)
                    callback.onResult(new SelectionState(8));
            }
        }

        private void openMenuSearch() {
            waitForNode(500, WhatsAppAutomator.this::findSearchMenuItem, "MenuSearchButton", 200, 3, node -> {
                if (node != null) {
                    // A found search menu item only confirms the home screen. The chat itself is
                    // opened through the wa.me link, and a chooser may appear.
                    openChatLink(contact.getPhoneNumber(), caption);
                    pause(1000);
                    chooseWhatsAppInChooser(true);
                    // Passing true makes the last contact take the direct send-button path in
                    // advanceOrFinish.
                    advanceOrFinish(true);
                } else {
                    advanceOrFinish(false);
                }
            });
        }

        private void openSearchView(String name, boolean isTextTrimmed) {
            // The first lookup passes zero initial and limit. The fallback below uses the
            // configured values after pressing the search button.
            waitForNode(settings.findSearchView.count, () -> findSearchInput(false), "SearchView", 0, 0, node -> onSearchButtonFound(name, isTextTrimmed, node));
        }

        private void onSearchButtonFound(String name, boolean isTextTrimmed, AccessibilityNodeInfo node) {
            if (node != null) {
                openContactSearch(node, name, isTextTrimmed, log);
            } else {
                // The search field was not visible, so the search button is pressed first. The
                // view lookup runs whether or not the press succeeded.
                waitForCondition(settings.findSearchButton.count, WhatsAppAutomator.this::clickSearchButton, "SearchButton", settings.findSearchButton.initial, settings.findSearchButton.limit, clicked -> {
                    waitForNode(settings.findSearchView.count, () -> findSearchInput(false), "SearchView", settings.findSearchView.initial, settings.findSearchView.limit, searchView -> {
                        if (searchView != null) {
                            openContactSearch(searchView, name, isTextTrimmed, log);
                        } else {
                            ActionLogger.logStep(log, System.currentTimeMillis(), true, 3, "SearchView not found, SearchButton " + (clicked ? "found & clicked" : "not found & clicked"));
                            nextContact();
                        }
                    });
                });
            }
        }

        private void openContactSearch(AccessibilityNodeInfo node, String name, boolean isTextTrimmed, ActionLog contactLog) {
            enterSearchText(node, name, settings.typingDelay.count, () -> searchContact(name, isTextTrimmed, contactLog));
        }

        private void searchContact(String name, boolean isTextTrimmed, ActionLog log) {
            waitForCondition(settings.chatOpen.count, () -> matchContact(name, isTextTrimmed, log), "Contact: " + name, settings.chatOpen.initial, settings.chatOpen.limit, isContactFound -> {
                // This is a two-stage match. The first pass reads the unscrolled list; the
                // fallback scrolls once and reads again.
                if (isContactFound || findAndSelectContact(name, isTextTrimmed, true, false, log, settings)) {
                    sentCount++;
                    ActionLogger.logStep(log, System.currentTimeMillis(), false, -1, null);
                } else {
                    ActionLogger.logStep(log, System.currentTimeMillis(), true, 6, null);
                }
                nextContact();
            });
        }

        private void nextContact() {
            advanceOrFinish(false);
        }

        private void advanceOrFinish(boolean itemSent) {
            // Any contact before the last advances. Only the last contact runs the send sequence
            // below.
            if (index < contacts.size() - 1) {
                runAfter(null, new AttachmentSender(request, singleMode, ++index, sentCount, callback));
            } else {
                log("TOTAL CONTACTS FOUND : " + sentCount);
                log("TOTAL CONTACTS FOUND : " + sentCount);
                log("TOTAL CONTACTS FOUND : " + sentCount);
                log("TOTAL CONTACTS FOUND : " + sentCount);
                waitWhatsAppVisibleShort(visible -> {
                    if (visible) {
                        log("Moving onto SendButton");
                        // Attachments not already sent go through the send-press flows. Otherwise
                        // a single send press plus an optional dialog confirmation follows.
                        if (!itemSent && request.hasAttachmentsAndUris()) {
                            if (singleMode) {
                                if (request.allAudio()) {
                                    checkEntryEdit(true, true);
                                } else {
                                    if (!request.isStarred()) {
                                        sendOnceSingleMode();
                                    } else {
                                        if (!captionMode) {
                                            sendOnceSingleMode();
                                        } else {
                                            waitForNode(settings.pickerScan.count, WhatsAppAutomator.this::findCaptionNode, "CaptionEditText", settings.pickerScan.initial, settings.pickerScan.limit, node -> {
                                                if (node != null) {
                                                    enterText(node, caption, this::sendOnceSingleMode);
                                                } else {
                                                    ActionLogger.logStep(log, System.currentTimeMillis(), true, 17, null);
                                                    sendOnceSingleMode();
                                                }
                                            });
                                        }
                                    }
                                }
                            } else {
                                // The first of two send presses uses the archiveScan timings, and
                                // the second uses channelScan. A failed first press is logged but
                                // does not stop the flow.
                                waitForCondition(settings.archiveScan.count, WhatsAppAutomator.this::clickSendButton, "SendButton [ Twice ] [1]", settings.archiveScan.initial, settings.archiveScan.limit, success -> {
                                    if (!success) {
                                        ActionLogger.logStep(log, System.currentTimeMillis(), true, 5, null);
                                    }
                                    if (!request.isStarred()) {
                                        sendOnceOrTwice(success);
                                    } else {
                                        // Caption mode waits with the pickerScan timings and other
                                        // modes with captionWait. Without caption mode, a visible
                                        // caption field means a second press is due; its absence
                                        // finishes on the first press result.
                                        waitForNode((captionMode ? settings.pickerScan : settings.captionWait).count, WhatsAppAutomator.this::findCaptionNode, "CaptionEditText", (captionMode ? settings.pickerScan : settings.captionWait).initial, (captionMode ? settings.pickerScan : settings.captionWait).limit, node -> {
                                            if (captionMode) {
                                                if (node != null) {
                                                    enterText(node, caption, () -> sendOnceOrTwice(success));
                                                } else {
                                                    ActionLogger.logStep(log, System.currentTimeMillis(), true, 17, null);
                                                    sendOnceOrTwice(success);
                                                }
                                            } else if (node != null) {
                                                sendOnceOrTwice(success);
                                            } else {
                                                checkEntryEdit(success, true);
                                            }
                                        });
                                    }
                                });
                            }
                        } else {
                            waitAndClick(settings.archiveScan.count, WhatsAppAutomator.this::findSendButton, "SendButton", settings.archiveScan.initial, settings.archiveScan.limit, success -> {
                                // A confirmed dialog needs one more send press. Without a dialog,
                                // the result of the single press is final.
                                waitForCondition(200, WhatsAppAutomator.this::confirmAlertDialog, "HandleShareDialog", 200, 0, confirmed -> {
                                    if (confirmed) {
                                        waitForCondition(settings.channelScan.count, WhatsAppAutomator.this::clickSendButton, "SendButton [ Twice ] [2]", settings.channelScan.initial, settings.channelScan.limit, result -> {
                                            if (!result) {
                                                ActionLogger.logStep(log, System.currentTimeMillis(), true, 16, null);
                                            }
                                            checkEntryEdit(success, result);
                                        });
                                    } else {
                                        finishResult(success);
                                    }
                                });
                            });
                        }
                    } else {
                        log("WhatsApp vot visible");
                        ActionLogger.logStep(log, System.currentTimeMillis(), true, 18, null);
                        reportResult(false);
                    }
                });
            }
        }

        /**
         * In request single mode one press is enough. Otherwise a second press follows only if the
         * first succeeded.
         */
        private void sendOnceOrTwice(boolean sent) {
            if (request.allAudio()) {
                checkEntryEdit(sent, true);
            } else {
                if (sent) {
                    waitForCondition(settings.channelScan.count, WhatsAppAutomator.this::clickSendButton, "SendButton [ Twice ] [2]", settings.channelScan.initial, settings.channelScan.limit, result -> {
                        if (!result) {
                            ActionLogger.logStep(log, System.currentTimeMillis(), true, 16, null);
                        }
                        checkEntryEdit(sent, result);
                    });
                } else {
                    finishResult(false);
                }
            }
        }

        private void sendOnceSingleMode() {
            waitForCondition(settings.archiveScan.count, WhatsAppAutomator.this::clickSendButton, "SendButton [ Once - SingleMode ]", settings.archiveScan.initial, settings.archiveScan.limit, result -> {
                if (!result) {
                    ActionLogger.logStep(log, System.currentTimeMillis(), true, 5, null);
                }
                checkEntryEdit(result, true);
            });
        }

        private void checkEntryEdit(boolean itemSent, boolean result) {
            // For the first contact, the run waits for the chat entry field. Post flows finish at
            // once. Any other flow waits for the home tab layout. In every case the wait only
            // paces the run, and the result is reported whether or not the node appears.
            if (sentCount == 1) {
                waitForNode(settings.sendWait.count, WhatsAppAutomator.this::findEntryField, "EntryEditText", settings.sendWait.initial, settings.sendWait.limit, node -> {
                    if (result) {
                        ActionLogger.logStep(log, System.currentTimeMillis(), false, -1, null);
                    }
                    finishCombined(itemSent, result);
                    recycleNode(node);
                });
            } else {
                if (request.isHighlighted()) {
                    if (result) {
                        ActionLogger.logStep(log, System.currentTimeMillis(), false, -1, null);
                    }
                    finishCombined(itemSent, result);
                } else {
                    waitForNode(settings.retryWait.count, WhatsAppAutomator.this::findHomeTabLayout, "HomeTabLayout", settings.retryWait.initial, settings.retryWait.limit, node -> {
                        if (result) {
                            ActionLogger.logStep(log, System.currentTimeMillis(), false, -1, null);
                        }
                        finishCombined(itemSent, result);
                        recycleNode(node);
                    });
                }
            }
        }

        private boolean matchContact(String name, boolean isTextTrimmed, ActionLog log) {
            return findAndSelectContact(name, isTextTrimmed, false, false, log, settings);
        }

        private void finishCombined(boolean itemSent, boolean result) {
            // Success needs both the item-sent flag and the latest send press to be true.
            finishResult(itemSent && result);
        }

        private void finishResult(boolean result) {
            reportResult(result);
        }

        private void reportResult(boolean result) {
            SelectionState resultData;
            // With zero matches, not-single mode reports code 6, which takes precedence over the
            // send result. total always carries sentCount.
            if (!singleMode && sentCount == 0) {
                log("Unable to match any contact");
                resultData = new SelectionState(6);
            } else if (!result) {
                log("Unable to find and click sendButton");
                resultData = new SelectionState(5);
            } else {
                resultData = new SelectionState(true);
            }
            resultData.total = sentCount;
            if (callback != null) {
                callback.onResult(resultData);
            }
        }
    }

    private class ContactListSender implements Runnable {
        ActionLog log;
        AttachmentCallback session;
        List<ContactEntry> contacts;
        String text;
        int index, matchCount;
        ResultCallback callback;
        String currentContact;
        final SchedulerConfig settings;

        public ContactListSender(AttachmentCallback session, List<ContactEntry> contacts, String text, int index, int matchCount, ResultCallback callback) {
            this.session = session;
            this.contacts = contacts;
            this.text = text;
            this.index = index;
            this.matchCount = matchCount;
            this.callback = callback;
            // An index past the list leaves currentContact null rather than throwing in the
            // constructor.
            this.currentContact = contacts.size() > index ? contacts.get(index).getIdentifier() : null;
            this.settings = SchedulerConfig.load(MyApplication.getInstance());
        }

        @Override
        public void run() {
            try {
                String contact = StringUtils.cleanText(currentContact);
                boolean isTextTrimmed = false;
                // A trailing ellipsis is removed and remembered, so matching accepts prefix
                // matches against longer names.
                if (StringUtils.hasEllipsis(contact)) {
                    contact = StringUtils.removeEllipsis(contact);
                    isTextTrimmed = true;
                }
                contact = StringUtils.sanitizeText(contact);
                log("Sending to contact: " + contact);
                final String contactId = contact;
                final boolean finalIsTextTrimmed = isTextTrimmed;
                this.log = ActionLogger.startAction(session, System.currentTimeMillis(), currentContact, contact);
                if (!TextUtils.isEmpty(contact)) {
                    waitForCondition(settings.findSearchButton.count, WhatsAppAutomator.this::clickSearchButton, "SearchButton", settings.findSearchButton.initial, settings.findSearchButton.limit, isClicked -> {
                        waitForNode(settings.findSearchView.count, () -> findSearchInput(true), "SearchView", settings.findSearchView.initial, settings.findSearchView.limit, node -> {
                            if (node != null) {
                                enterText(node, contactId, () -> {
                                    waitForCondition(settings.chatOpen.count, () -> matchContact(contactId, finalIsTextTrimmed), "Contact: " + contactId, settings.chatOpen.initial, settings.chatOpen.limit, success -> {
                                        if (success || findAndSelectContact(contactId, finalIsTextTrimmed, true, true, log, settings)) {
                                            matchCount++;
                                        } else {
                                            ActionLogger.logStep(log, System.currentTimeMillis(), true, 6, null);
                                        }
                                        waitForNode(settings.sendWait.count, WhatsAppAutomator.this::findEntryField, "EntryEditText", settings.sendWait.initial, settings.sendWait.limit, entryNode -> {
                                            if (entryNode != null) {
                                                enterText(entryNode, text, this::nextContact);
                                            } else {
                                                ActionLogger.logStep(log, System.currentTimeMillis(), true, 17, null);
                                                nextContact();
                                            }
                                        });
                                    });
                                });
                            } else {
                                ActionLogger.logStep(log, System.currentTimeMillis(), true, 3, "SearchView not found, SearchButton " + (isClicked ? "found & clicked" : "not found & clicked"));
                                nextContact();
                            }
                        });
                    });
                } else {
                    ActionLogger.logStep(log, System.currentTimeMillis(), true, 15, null);
                    nextContact();
                }
            } catch (Exception e) {
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                if (callback != null)
                    callback.onResult(new SelectionState(8));
            }
        }

        private void nextContact() {
            // Each contact gets a fresh runnable with the next index and the running count. For a
            // list of 3, indices 0 and 1 advance, and index 2 goes on to send.
            if (index < contacts.size() - 1) {
                runAfter(null, new ContactListSender(session, contacts, text, ++index, matchCount, callback));
            } else {
                log("TOTAL CONTACTS FOUND : " + matchCount);
                log("TOTAL CONTACTS FOUND : " + matchCount);
                log("TOTAL CONTACTS FOUND : " + matchCount);
                log("TOTAL CONTACTS FOUND : " + matchCount);

                log("Moving onto SendButton");
                // Send is pressed once, after every contact has had its text entered. matchCount
                // is carried from one runnable to the next through the constructor.
                waitAndClick(settings.communityScan.count, WhatsAppAutomator.this::findSendButton, "SendButton", settings.communityScan.initial, settings.communityScan.limit, result -> {
                    finishSending(result);
                });
            }
        }

        private void finishSending(boolean result) {
            SelectionState resultData;
            if (matchCount == 0) {
                log("Unable to match any contact");
                resultData = new SelectionState(6);
            } else if (!result) {
                log("Unable to find and click sendButton");
                ActionLogger.logStep(log, System.currentTimeMillis(), true, 5, null);
                resultData = new SelectionState(5);
            } else {
                ActionLogger.logStep(log, System.currentTimeMillis(), false, -1, null);
                resultData = new SelectionState(true);
            }
            resultData.total = matchCount;
            if (callback != null)
                callback.onResult(resultData);
        }

        private boolean matchContact(String name, boolean isTextTrimmed) {
            return findAndSelectContact(name, isTextTrimmed, false, true, log, settings);
        }
    }

    private class SingleContactSender implements Runnable {
        ActionLog log;
        AttachmentCallback session;
        List<ContactEntry> contacts;
        String text;
        int index, matchCount;
        ResultCallback callback;
        ContactEntry contact;
        final SchedulerConfig settings;

        public SingleContactSender(AttachmentCallback session, List<ContactEntry> contacts, String text, int index, int matchCount, ResultCallback callback) {
            this.session = session;
            this.contacts = contacts;
            this.text = text;
            this.index = index;
            this.matchCount = matchCount;
            this.callback = callback;
            this.contact = contacts.get(index);
            this.settings = SchedulerConfig.load(MyApplication.getInstance());
        }

        @Override
        public void run() {
            try {
                String entry = contact.getName();
                log("Sending to contact: " + entry);
                log = ActionLogger.startAction(session, System.currentTimeMillis(), contact.getIdentifier(), contact.getName());
                // Counted before the entry field is found, so a missing field still counts toward
                // the total.
                matchCount++;
                waitForNode(settings.sendWait.count, WhatsAppAutomator.this::findEntryField, "EntryEditText", settings.sendWait.initial, settings.sendWait.limit, node -> {
                    if (node != null) {
                        enterText(node, text, this::nextContact);
                    } else {
                        ActionLogger.logStep(log, System.currentTimeMillis(), true, 17, null);
                        nextContact();
                    }
                });
            } catch (Exception e) {
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                if (callback != null)
                    callback.onResult(new SelectionState(8));
            }
        }

        private void nextContact() {
            if (index < contacts.size() - 1) {
                runAfter(null, new SingleContactSender(session, contacts, text, ++index, matchCount, callback));
            } else {
                log("TOTAL CONTACTS FOUND : " + matchCount);
                log("TOTAL CONTACTS FOUND : " + matchCount);
                log("TOTAL CONTACTS FOUND : " + matchCount);
                log("TOTAL CONTACTS FOUND : " + matchCount);

                log("Moving onto SendButton");
                // As in the list flow, send is pressed once after the last contact. matchCount
                // counts every contact reached here, not a search match.
                waitAndClick(settings.archiveScan.count, WhatsAppAutomator.this::findSendButton, "SendButton", settings.archiveScan.initial, settings.archiveScan.limit, result -> {
                    finishSending(result);
                });
            }
        }

        private void finishSending(boolean result) {
            SelectionState resultData;
            if (matchCount == 0) {
                log("Unable to match any contact");
                resultData = new SelectionState(6);
            } else if (!result) {
                log("Unable to find and click sendButton");
                ActionLogger.logStep(log, System.currentTimeMillis(), true, 5, null);
                resultData = new SelectionState(5);
            } else {
                ActionLogger.logStep(log, System.currentTimeMillis(), false, -1, null);
                resultData = new SelectionState(true);
            }
            resultData.total = matchCount;
            if (callback != null)
                callback.onResult(resultData);
        }
    }

    private class PollSender implements Runnable {
        ActionLog log;
        AttachmentCallback session;
        List<ContactEntry> contacts;
        String text;
        List<String> options;
        int index, matchCount;
        ResultCallback callback;
        boolean multipleAnswers;
        String currentContact;
        final SchedulerConfig settings;

        public PollSender(AttachmentCallback session, List<ContactEntry> contacts, String text, List<String> options, boolean multipleAnswers, int index, int matchCount, ResultCallback callback) {
            this.session = session;
            this.contacts = contacts;
            this.text = text;
            this.options = options;
            this.index = index;
            this.matchCount = matchCount;
            this.callback = callback;
            this.multipleAnswers = multipleAnswers;
            this.currentContact = contacts.size() > index ? contacts.get(index).getIdentifier() : null;
            this.settings = SchedulerConfig.load(MyApplication.getInstance());
        }

        @Override
        public void run() {
            try {
                String contact = StringUtils.cleanText(currentContact);
                boolean isTextTrimmed = StringUtils.hasEllipsis(contact);
                if (isTextTrimmed) {
                    contact = StringUtils.removeEllipsis(contact);
                }
                contact = StringUtils.sanitizeText(contact);
                log("Sending to contact: " + contact);
                final String contactId = contact;
                final boolean finalIsTextTrimmed = isTextTrimmed;
                this.log = ActionLogger.startAction(session, System.currentTimeMillis(), currentContact, contact);
                if (!TextUtils.isEmpty(contact)) {
                    waitForCondition(settings.findSearchButton.count, WhatsAppAutomator.this::clickSearchButton, "SearchButton", settings.findSearchButton.initial, settings.findSearchButton.limit, isClicked -> {
                        waitForNode(settings.findSearchView.count, () -> findSearchInput(true), "SearchView", settings.findSearchView.initial, settings.findSearchView.limit, node -> {
                            if (node != null) {
                                enterText(node, contactId, () -> {
                                    waitForCondition(settings.chatOpen.count, () -> matchContact(contactId, finalIsTextTrimmed), "Contact: " + contactId, settings.chatOpen.initial, settings.chatOpen.limit, success -> {
                                        if (success || findAndSelectContact(contactId, finalIsTextTrimmed, true, true, log, settings)) {
                                            matchCount++;
                                        } else {
                                            ActionLogger.logStep(log, System.currentTimeMillis(), true, 6, null);
                                        }
                                        openPollComposer();
                                    });
                                });
                            } else {
                                ActionLogger.logStep(log, System.currentTimeMillis(), true, 3, "SearchView not found, SearchButton " + (isClicked ? "found & clicked" : "not found & clicked"));
                                nextContact();
                            }
                        });
                    });
                } else {
                    ActionLogger.logStep(log, System.currentTimeMillis(), true, 15, null);
                    nextContact();
                }
            } catch (Exception e) {
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                if (callback != null)
                    callback.onResult(new SelectionState(8));
            }
        }

        private void nextContact() {
            if (index < contacts.size() - 1) {
                runAfter(null, new PollSender(session, contacts, text, options, multipleAnswers, ++index, matchCount, callback));
            } else {
                log("TOTAL CONTACTS FOUND : " + matchCount);
                log("TOTAL CONTACTS FOUND : " + matchCount);
                log("TOTAL CONTACTS FOUND : " + matchCount);
                log("TOTAL CONTACTS FOUND : " + matchCount);

                log("Moving onto SendButton");
                // The create button is pressed once, after the last contact. Earlier contacts only
                // fill the poll form and move on.
                waitForCondition(settings.archiveScan.count, WhatsAppAutomator.this::clickPollCreateButton, "SendButton", settings.archiveScan.initial, settings.archiveScan.limit, result -> {
                    finishSending(result);
                });
            }
        }

        // Attach menu -> poll -> question -> answer mode -> options
        private void openPollComposer() {
            waitForCondition(settings.attachButton.count, WhatsAppAutomator.this::clickAttachButton, "AttachButton", settings.attachButton.initial, settings.attachButton.limit, attached -> {
                if (attached) {
                    waitForCondition(settings.pollButton.count, WhatsAppAutomator.this::clickPollHolder, "PollButton", settings.pollButton.initial, settings.pollButton.limit, pollOpened -> {
                        if (pollOpened) {
                            waitForNode(settings.pollQuestion.count, WhatsAppAutomator.this::findPollQuestionField, "QuestionEditText", settings.pollQuestion.initial, settings.pollQuestion.limit, node -> {
                                if (node != null) {
                                    enterText(node, text, this::setAnswerMode);
                                } else {
                                    ActionLogger.logStep(log, System.currentTimeMillis(), true, 32, null);
                                    nextContact();
                                }
                            });
                        } else {
                            ActionLogger.logStep(log, System.currentTimeMillis(), true, 31, null);
                            nextContact();
                        }
                    });
                } else {
                    ActionLogger.logStep(log, System.currentTimeMillis(), true, 30, null);
                    nextContact();
                }
            });
        }

        private void setAnswerMode() {
            // The switch is clicked only when multiple answers are not wanted. Its click result is
            // ignored, and option filling starts either way.
            if (!multipleAnswers) {
                waitForCondition(settings.multipleAnswersSwitch.count, WhatsAppAutomator.this::clickMultipleAnswersSwitch, "MultipleAnswersSwitch", settings.multipleAnswersSwitch.initial, settings.multipleAnswersSwitch.limit, switched -> fillOption(0));
            } else {
                fillOption(0);
            }
        }

        private void fillOption(int optionIndex) {
            // Recursion ends when optionIndex equals the option count. An empty option list goes
            // straight to the next contact.
            if (optionIndex == options.size()) {
                nextContact();
            } else {
                waitForNode(settings.pollOption.count, () -> findPollOptionField(optionIndex), "OptionEditText", settings.pollOption.initial, settings.pollOption.limit, node -> {
                    if (node != null) {
                        enterText(node, options.get(optionIndex), () -> fillOption(optionIndex + 1));
                    } else {
                        ActionLogger.logStep(log, System.currentTimeMillis(), true, 33, null);
                        nextContact();
                    }
                });
            }
        }

        private boolean matchContact(String name, boolean isTextTrimmed) {
            return findAndSelectContact(name, isTextTrimmed, false, true, log, settings);
        }

        private void finishSending(boolean result) {
            SelectionState resultData;
            if (matchCount == 0) {
                log("Unable to match any contact");
                resultData = new SelectionState(6);
            } else if (!result) {
                log("Unable to find and click sendButton");
                ActionLogger.logStep(log, System.currentTimeMillis(), true, 5, null);
                resultData = new SelectionState(5);
            } else {
                ActionLogger.logStep(log, System.currentTimeMillis(), false, -1, null);
                resultData = new SelectionState(true);
            }
            resultData.total = matchCount;
            if (callback != null)
                callback.onResult(resultData);
        }
    }

    private boolean isStandardWhatsApp() {
        // Only the exact package counts as standard. Any other package is logged as Business.
        return packageName.equals("com.whatsapp");
    }

    private class StatusSender implements Runnable {
        AttachmentCallback session;
        ResultCallback callback;
        ActionLog log;
        boolean statusFound;
        final SchedulerConfig settings;

        public StatusSender(AttachmentCallback session, ResultCallback callback) {
            this.session = session;
            this.callback = callback;
            this.settings = SchedulerConfig.load(MyApplication.getInstance());
        }

        @Override
        public void run() {
            try {
                log("Sending to status");
                log = ActionLogger.startAction(session, System.currentTimeMillis(), "WhatsApp Status", "WhatsApp Status");
                selectStatus(0);
            } catch (Exception e) {
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                if (callback != null)
                    callback.onResult(new SelectionState(8));
            }
        }

        private void selectStatus(int attempt) {
            waitForCondition(settings.menuOpen.count, this::selectStatusFromList, "Status", settings.menuOpen.initial, settings.menuOpen.limit, found -> {
                statusFound = found;
                if (!found) {
                    ActionLogger.logStep(log, System.currentTimeMillis(), true, 6, null);
                }
                pressSendButton(attempt);
            });
        }

        // A failed first send press selects the status row once more
        private void pressSendButton(int attempt) {
            log("Moving onto SendButton");
            waitForCondition(settings.archiveScan.count, WhatsAppAutomator.this::clickSendButton, "SendButton [ Twice ] [1]", settings.archiveScan.initial, settings.archiveScan.limit, success -> {
                if (!success) {
                    ActionLogger.logStep(log, System.currentTimeMillis(), true, 5, null);
                    if (attempt == 0) {
                        selectStatus(1);
                    } else {
                        finishStatus(false);
                    }
                } else {
                    waitForCondition(settings.channelScan.count, WhatsAppAutomator.this::clickSendButton, "SendButton [ Twice ] [2]", settings.channelScan.initial, settings.channelScan.limit, result -> {
                        if (!result) {
                            ActionLogger.logStep(log, System.currentTimeMillis(), true, 16, null);
                        }
                        finishStatus(result);
                    });
                }
            });
        }

        private boolean selectStatusFromList() {
            return selectStatusRow(settings);
        }

        private void finishStatus(boolean result) {
            SelectionState resultData;
            if (!statusFound) {
                log("Unable to find status row");
                resultData = new SelectionState(6);
            } else if (!result) {
                log("Unable to find and click sendButton");
                resultData = new SelectionState(5);
            } else {
                resultData = new SelectionState(true);
            }
            // A status send targets exactly one row, so total is 1 when it was found and 0
            // otherwise.
            resultData.total = statusFound ? 1 : 0;
            if (callback != null)
                callback.onResult(resultData);
        }
    }

    public void sendStatusMessage(PostItem request, ResultCallback callback) {
        boolean isAttachment = request.hasAttachmentsAndUris();
        log("Message has attachment=" + isAttachment);
        // With 10, activation makes up to 11 attempts before giving up.
        final int retryCount = 10;
        log("Calling Activate WhatsApp with retryCount=" + retryCount);
        activateWhatsApp(request, false, result -> {
            onActivatedSendStatus(request, callback, result);
        }, retryCount);
    }

    private void onActivatedSendStatus(PostItem request, ResultCallback callback, SelectionState result) {
        if (result.enabled) {
            log("WhatsApp activation successful, sending to status");
            startStatusSend(request, finalResult -> closeAppAndReportAfterSingle(request, callback, finalResult));
        } else {
            if (isStandardWhatsApp()) {
                log("WhatsApp activation failed, returning");
            } else {
                log("WhatsApp Business activation failed, returning");
            }
            callback.onResult(result);
        }
    }

    private void closeAppAndReportAfterSingle(PostItem request, ResultCallback callback, SelectionState result) {
        // On failure, or when close-after-send is set, the run backs out of the app and returns
        // home before reporting.
        if (!result.enabled || request.isPersistUris()) {
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
        }
        callback.onResult(result);
    }

    public void sendContactsMessage(PostItem request, ResultCallback callback) {
        boolean isAttachment = request.hasAttachmentsAndUris();
        log("Message has attachment=" + isAttachment);
        final int retryCount = 10;
        log("Calling Activate WhatsApp with retryCount=" + retryCount);
        activateWhatsApp(request, false, result -> {
            onActivatedSendContacts(request, callback, result);
        }, retryCount);
    }

    private void onActivatedSendContacts(PostItem request, ResultCallback callback, SelectionState result) {
        if (result.enabled) {
            startContactListSend(request, finalResult -> closeAppAndReport(request, callback, finalResult));
        } else {
            if (isStandardWhatsApp()) {
                log("WhatsApp activation failed, returning");
            } else {
                log("WhatsApp Business activation failed, returning");
            }
            callback.onResult(result);
        }
    }

    private void closeAppAndReport(PostItem request, ResultCallback callback, SelectionState result) {
        if (!result.enabled || request.isPersistUris()) {
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
        }
        callback.onResult(result);
    }

    public void sendPollMessage(PostItem request, ResultCallback callback) {
        boolean isAttachment = request.hasAttachmentsAndUris();
        log("Message has attachment=" + isAttachment);
        final int retryCount = 10;
        log("Calling Activate WhatsApp with retryCount=" + retryCount);
        activateWhatsApp(request, false, result -> {
            sendPollAfterActivation(request, callback, result);
        }, retryCount);
    }

    private void sendPollAfterActivation(PostItem request, ResultCallback callback, SelectionState result) {
        if (result.enabled) {
            startPollSend(request, finalResult -> closeAppAndReportAfterPoll(request, callback, finalResult));
        } else {
            if (isStandardWhatsApp()) {
                log("WhatsApp activation failed, returning");
            } else {
                log("WhatsApp Business activation failed, returning");
            }
            callback.onResult(result);
        }
    }

    private void closeAppAndReportAfterPoll(PostItem request, ResultCallback callback, SelectionState result) {
        if (!result.enabled || request.isPersistUris()) {
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
        }
        callback.onResult(result);
    }

    public void sendSingleContactMessage(PostItem request, ResultCallback callback) {
        boolean isAttachment = request.hasAttachmentsAndUris();
        log("Message has attachment=" + isAttachment);
        final int retryCount = 10;
        log("Calling Activate WhatsApp with retryCount=" + retryCount);
        activateWhatsApp(request, false, result -> {
            onActivatedSendSingleContact(request, callback, result);
        }, retryCount);
    }

    private void onActivatedSendSingleContact(PostItem request, ResultCallback callback, SelectionState result) {
        if (result.enabled) {
            startSingleContactSend(request, finalResult -> closeAppAndReportAfterContact(request, callback, finalResult));
        } else {
            if (isStandardWhatsApp()) {
                log("WhatsApp activation failed, returning");
            } else {
                log("WhatsApp Business activation failed, returning");
            }
            callback.onResult(result);
        }
    }

    private void closeAppAndReportAfterContact(PostItem request, ResultCallback callback, SelectionState result) {
        if (!result.enabled || request.isPersistUris()) {
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
        }
        callback.onResult(result);
    }

    public void sendAttachmentMessage(PostItem request, boolean isAttachment, ResultCallback callback) {
        log("Message has attachment=" + request.hasAttachmentsAndUris());
        final int retryCount = 10;
        log("Calling Activate WhatsApp with retryCount=" + retryCount);
        activateWhatsApp(request, isAttachment, result -> {
            sendAttachmentAfterActivation(request, isAttachment, callback, result);
        }, retryCount);
    }

    private void sendAttachmentAfterActivation(PostItem request, boolean isAttachment, ResultCallback callback, SelectionState result) {
        if (result.enabled) {
            startAttachmentSend(request, isAttachment, finalResult -> closeAppAndReportAfterShare(request, callback, finalResult));
        } else {
            if (isStandardWhatsApp()) {
                log("WhatsApp activation failed, returning");
            } else {
                log("WhatsApp Business activation failed, returning");
            }
            callback.onResult(result);
        }
    }

    private void closeAppAndReportAfterShare(PostItem request, ResultCallback callback, SelectionState result) {
        if (!result.enabled || request.isPersistUris()) {
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
        }
        callback.onResult(result);
    }

    // Picks the wanted WhatsApp copy in the system (or MIUI) app chooser
    public void chooseWhatsAppInChooser(boolean verifyAgain) {
        try {
            int packageNo = MessageForwarder.getPackageKind(packageName);
            boolean intentSelectionSettings = SettingStore.isDualWhatsappSelectionInverted();
            AccessibilityNodeInfo appNode = null;
            if (DeviceCheck.isMiui()) {
                if (packageNo == 0) {
                    // The securitycore chooser exposes the two copies as app1 and app2, and the
                    // inversion setting swaps them. get(0) on an empty result throws into the
                    // outer catch.
                    appNode = getRootNode().findAccessibilityNodeInfosByViewId(!intentSelectionSettings ? "com.miui.securitycore:id/app1" : "com.miui.securitycore:id/app2").get(0);
                    if (appNode != null) {
                        Logger.d(TAG, "app 1 clicked");
                        appNode.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    }
                } else {
                    appNode = getRootNode().findAccessibilityNodeInfosByViewId(intentSelectionSettings ? "com.miui.securitycore:id/app1" : "com.miui.securitycore:id/app2").get(0);
                    if (appNode != null) {
                        Logger.d(TAG, "app 2 clicked");
                        appNode.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    }
                }
            } else {
                List<AccessibilityNodeInfo> appTextNodes = getRootNode().findAccessibilityNodeInfosByViewId("android:id/text1");
                Logger.d(TAG, "android:id/text1 >> nodes size: " + appTextNodes.size());
                if (appTextNodes.isEmpty()) {
                    appTextNodes = getRootNode().findAccessibilityNodeInfosByViewId("com.android.intentresolver:id/text1");
                    Logger.d(TAG, "com.android.intentresolver:id/text1 >> nodes size: " + appTextNodes.size());
                }
                // With the inversion setting on, packageNo 0 maps to row 1 and any other packageNo
                // maps to row 0. With it off, packageNo is the row itself. For example, packageNo
                // 1 picks row 1 normally and row 0 when inverted. An index past the list throws,
                // the outer catch swallows it, and nothing is picked.
                int nodeIndex = intentSelectionSettings ? packageNo == 0 ? 1 : 0 : packageNo;
                // A single chooser row is clicked whatever packageNo or the inversion setting say.
                if (appTextNodes.size() == 1) {
                    appNode = appTextNodes.get(0);
                    if (appNode != null && appNode.getParent().isClickable()) {
                        Logger.d(TAG, "App #" + (packageNo + 1) + " clicked");
                        appNode.getParent().performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        // The short pause lets the one-time confirmation button appear before it
                        // is looked up.
                        pause(50);
                        List<AccessibilityNodeInfo> buttonTexts = getRootNode().findAccessibilityNodeInfosByViewId("android:id/button_once");
                        if (!buttonTexts.isEmpty() && buttonTexts.get(0).isClickable()) {
                            buttonTexts.get(0).performAction(AccessibilityNodeInfo.ACTION_CLICK);
                            // The nested call passes false, so the chooser is re-checked at most
                            // once, one second after the first pick.
                            if (verifyAgain) {
                                pause(1000);
                                chooseWhatsAppInChooser(false);
                            }
                        }
                    }
                }
                if (appTextNodes.size() > 1) {
                    appNode = appTextNodes.get(nodeIndex);
                    if (appNode != null && appNode.getParent().isClickable()) {
                        Logger.d(TAG, "App #" + (packageNo + 1) + " clicked");
                        appNode.getParent().performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        pause(50);
                        List<AccessibilityNodeInfo> buttonTexts = getRootNode().findAccessibilityNodeInfosByViewId("android:id/button_once");
                        if (!buttonTexts.isEmpty() && buttonTexts.get(0).isClickable()) {
                            buttonTexts.get(0).performAction(AccessibilityNodeInfo.ACTION_CLICK);
                            if (verifyAgain) {
                                pause(1000);
                                chooseWhatsAppInChooser(false);
                            }
                        }
                    }
                }
            }
            if (appNode != null) {
                pause(200);
                recycleNode(appNode);
            }
        } catch (Exception e) {
        }
    }

    private void openAfterUnlock(PostItem request, boolean isAttachment, ResultCallback callback) {
        // The launch is queued first. One second later the chooser is handled, and then visibility
        // is polled. Code 7 travels with the visible flag.
        runAfter(null, () -> launchWhatsApp(request, isAttachment));
        runAfter(1000, () -> {
            chooseWhatsAppInChooser(true);
            waitWhatsAppVisible(visible -> callback.onResult(new SelectionState(visible, 7)));
        });
    }

    private void launchWhatsApp(PostItem request, boolean isAttachment) {
        startWhatsAppIntent(request, isAttachment, false);
    }

    public boolean clickSearchButton() {
        AccessibilityNodeInfo clickNode = findSearchMenuItem();
        if (clickNode != null) {
            boolean searchClicked = clickNode(clickNode);
            recycleNode(clickNode);
            return searchClicked;
        }
        return false;
    }

    private boolean clickSendButton() {
        AccessibilityNodeInfo sendNode = null;
        try {
            sendNode = findSendButton();
        } catch (Exception ignored) {
        }
        boolean sendClicked;
        if (sendNode != null) {
            sendClicked = clickNode(sendNode);
            recycleNode(sendNode);
        } else {
            sendClicked = false;
        }
        // The dialog confirmation is only started here. The method returns the click result
        // without waiting for it.
        if (sendClicked) {
            waitForCondition(200, this::confirmAlertDialog, "HandleShareDialog", 200, 0, success -> {
            });
        }
        return sendClicked;
    }

    public AccessibilityNodeInfo findSearchMenuItem() {
        AccessibilityNodeInfo node = null;
        try {
            // The legacy menu item id is tried first, then the search bar id. Both fall back to
            // null when the list is empty.
            node = getRootNode().findAccessibilityNodeInfosByViewId(packageName + ":id/menuitem_search").get(0);
        } catch (Exception ignored) {
        }
        if (node == null) {
            try {
                node = getRootNode().findAccessibilityNodeInfosByViewId(packageName + ":id/my_search_bar").get(0);
            } catch (Exception e) {
            }
        }
        return node;
    }

    @Override
    public void onPopupEvent(Intent intent, String action) {
        super.onPopupEvent(intent, action);
        if ("whatsappAutomationPopupEvent".equals(action)) {
            // Null initial and limit are passed, so the base wait decides the timing. The click
            // result is ignored.
            waitAndClickNode(this::findScrollViewButton, "OKButton", null, null, success -> {
            });
        }
    }

    private void startStatusSend(PostItem request, ResultCallback callback) {
        log("Total numbers to send to: 1 --> Status");
        // A status send always has exactly one target, whatever the recipient list holds.
        runAfter(null, new StatusSender(request.getCallback(), callback));
    }

    private void startContactListSend(PostItem request, ResultCallback callback) {
        log("Total numbers to send to: " + request.getRecipients().size());
        runAfter(null, new ContactListSender(request.getCallback(), request.getRecipients(), request.getResolvedText(), 0, 0, callback));
    }

    private void startPollSend(PostItem request, ResultCallback callback) {
        log("Total numbers to send to: " + request.getRecipients().size());
        runAfter(null, new PollSender(request.getCallback(), request.getRecipients(), request.getResolvedText(), request.getExtraItems(), request.isReady(), 0, 0, callback));
    }

    private void startSingleContactSend(PostItem request, ResultCallback callback) {
        log("Total numbers to send to: " + request.getRecipients().size());
        runAfter(null, new SingleContactSender(request.getCallback(), request.getRecipients(), request.getResolvedText(), 0, 0, callback));
    }

    private void startAttachmentSend(PostItem request, boolean isAttachment, ResultCallback callback) {
        log("Total numbers to send to: " + request.getRecipients().size());
        runAfter(null, new AttachmentSender(request, isAttachment, 0, 0, callback));
    }

    private void activateWhatsApp(PostItem request, boolean isAttachment, ResultCallback callback, int retryCount) {
        log("Checking WhatsApp sending pre-conditions");
        // The install check runs on every retry round and comes before the count check, so an
        // uninstalled package always yields code 2, whatever count is left.
        if (!MessageForwarder.isPackageInstalled(request.getContext(), packageName)) {
            callback.onResult(new SelectionState(false, 2));
            log("WhatsApp not installed, returning");
            return;
        }
        // Only reached when a caller passes a negative count, because the retry below never
        // recurses past 0.
        if (retryCount < 0) {
            callback.onResult(new SelectionState(false, 1));
            return;
        }
        log("retryCount left=" + retryCount);
        wakeAndUnlock(request, isAttachment, result -> {
            // Recursion stops once retryCount reaches 0, so a failed result at that point goes to
            // the caller as is. Starting from 10 gives at most 11 wake-and-open rounds (10, 9, …,
            // 0).
            if (!result.enabled && retryCount != 0) {
                activateWhatsApp(request, isAttachment, callback, retryCount - 1);
            } else {
                callback.onResult(result);
            }
        });
    }

    private void wakeAndUnlock(PostItem request, boolean isAttachment, ResultCallback callback) {
        log("Waking up device");
        PermissionUtils2.acquireWakeLock(request.getContext());
        log("Checking for keyguard lock status");
        // Unlocking escalates in one-second steps: KeyguardManager, then the UnlockScreen
        // activity, then AutomationService.unlockScreen, and finally code 1 if the device is still
        // locked.
        if (!PermissionUtils2.isKeyguardLocked(request.getContext())) {
            log("keyguard is unlocked");
            openAfterUnlock(request, isAttachment, callback);
        } else {
            log("keyguard is locked, unlocking using KeyguardManager to unlock");
            unlockWithKeyguardManager();
            runAfter(1000, () -> checkKeyguardManagerUnlock(request, isAttachment, callback));
        }
    }

    private void checkKeyguardManagerUnlock(PostItem request, boolean isAttachment, ResultCallback callback) {
        if (!PermissionUtils2.isKeyguardLocked(request.getContext())) {
            log("Keyguard unlock using KeyguardManager successful!");
            openAfterUnlock(request, isAttachment, callback);
        } else {
            log("Keyguard unlock using KeyguardManager failed, trying again using UnlockScreen");
            log("Starting UnlockScreen activity");
            startUnlockScreen();
            runAfter(1000, () -> checkUnlockScreen(request, isAttachment, callback));
        }
    }

    private void checkUnlockScreen(PostItem request, boolean isAttachment, ResultCallback callback) {
        if (!PermissionUtils2.isKeyguardLocked(request.getContext())) {
            log("Keyguard unlock using UnlockScreen successful!");
            openAfterUnlock(request, isAttachment, callback);
        } else {
            AutomationService.unlockScreen();
            runAfter(1000, () -> checkUnlockScreenAgain(request, isAttachment, callback));
        }
    }

    private void checkUnlockScreenAgain(PostItem request, boolean isAttachment, ResultCallback callback) {
        if (!PermissionUtils2.isKeyguardLocked(request.getContext())) {
            log("Keyguard unlock using UnlockScreen successful!");
            openAfterUnlock(request, isAttachment, callback);
        } else {
            log("Keyguard unlock using UnlockScreen failed!");
            callback.onResult(new SelectionState(false, 1));
        }
    }

    private void startWhatsAppIntent(PostItem request, boolean isAttachment, boolean isRetry) {
        log("Opening WhatsApp");
        // The action is chosen by request.hasAttachmentsAndUris(), while the jid extra depends on the
        // isAttachment argument.
        Intent intent = new Intent(request.hasAttachmentsAndUris() ? "android.intent.action.SEND_MULTIPLE" : "android.intent.action.SEND");
        boolean sendToJid = isAttachment && !request.allDocuments();
        if (request.hasUrl()) {
            // Link messages use the first recipient's identifier as the URI and replace the share
            // intent entirely.
            Uri uri = Uri.parse(request.getRecipients().get(0).getIdentifier());
            intent = new Intent("android.intent.action.VIEW", uri);
            intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (!request.isKindFour() && !request.isKindThree()) {
            if (!sendToJid) {
                intent.setPackage(packageName);
            } else {
                intent.setPackage(packageName);
                intent.putExtra("jid",
                        PhoneNumberUtils.stripSeparators(!request.getRecipients().isEmpty() ? request.getRecipients().get(0).getPhoneNumber() : null)
                        + "@s.whatsapp.net");
            }
            if (!TextUtils.isEmpty(request.getResolvedText())) {
                intent.putExtra("android.intent.extra.TEXT", request.getResolvedText());
                intent.setType("text/plain");
            }
            if (request.hasAttachmentsAndUris()) {
                try {
                    intent.setType("application/pdf/*|image|video/*");
                    intent.putExtra("android.intent.extra.STREAM", request.getUris());
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (request.hasSingleAttachment()) {
                        Attach attach = request.getAttachments().get(0);
                        Logger.d(TAG, "Att. mimetype: " + attach.getMimeType());
                        String mimeType = request.getAttachments().get(0).getMimeType();
                        intent.setType(mimeType == null ? "*/*" : mimeType);
                    }
                } catch (Exception e) {
                    // A failure while adding attachment extras shows a long toast, and the intent
                    // is still launched.
                    Toast.makeText(service, 2131951899, Toast.LENGTH_LONG).show();
                }
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            // Opening the app without sharing uses its launch intent. When that is null, nothing
            // is started.
            intent = service.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        if (intent != null) {
            try {
                service.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // One retry on a launch failure. The retry passes isRetry true so it cannot
                // recurse again.
                if (!isRetry) {
                    startWhatsAppIntent(request, isAttachment, true);
                }
            }
        }
    }

    private void openChatLink(String phoneNumber, String text) {
        // Locale.US keeps the format locale-independent. The text is URI-encoded, so "hi there" is
        // sent as "hi%20there".
        Uri uri = Uri.parse(String.format(Locale.US, "https://wa.me/%s?text=%s", phoneNumber, Uri.encode(text)));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            // The link is started only if some activity resolves it, so a missing handler is
            // silently skipped.
            if (intent.resolveActivity(service.getPackageManager()) != null) {
                service.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void waitWhatsAppVisible(BooleanCallback callback) {
        // Same interval as the short wait but a limit of 10, used right after launching the app.
        pollWhatsAppVisible(callback, 200, 10);
    }

    private void pollWhatsAppVisible(BooleanCallback callback, int initial, int limit) {
        waitForCondition(200, this::isWhatsAppVisible, "isWhatsAppVisible", initial, limit, callback);
    }

    private void waitWhatsAppVisibleShort(BooleanCallback callback) {
        pollWhatsAppVisible(callback, 200, 2);
    }

    private boolean isWhatsAppVisible() {
        AccessibilityNodeInfo rootInActiveWindow = service.getRootInActiveWindow();
        // The root of the active window is recycled on both paths. Only an exact package-name
        // match counts as visible.
        if (rootInActiveWindow != null && rootInActiveWindow.getPackageName().toString().equals(packageName)) {
            log("WhatsApp found");
            recycleNode(rootInActiveWindow);
            return true;
        }
        recycleNode(rootInActiveWindow);
        log("WhatsApp not found");
        return false;
    }

    // The last button inside the dialog's ScrollView
    private AccessibilityNodeInfo findScrollViewButton() {
        AccessibilityNodeInfo root = getRootNode();
        AccessibilityNodeInfo button = null;
        try {
            // The ScrollView is expected as the root's second child. With exactly two children the
            // second is also the last, so both branches pick the last child. The pick is returned
            // only when its class is Button.
            if (root.getChildCount() >= 2) {
                AccessibilityNodeInfo scrollView = root.getChild(1);
                if (scrollView.getClassName().equals(ScrollView.class.getName())) {
                    AccessibilityNodeInfo candidate;
                    if (scrollView.getChildCount() == 2) {
                        candidate = scrollView.getChild(1);
                    } else if (scrollView.getChildCount() > 0) {
                        candidate = scrollView.getChild(scrollView.getChildCount() - 1);
                    } else {
                        return button;
                    }
                    if (Button.class.getName().equals(String.valueOf(candidate.getClassName()))) {
                        button = candidate;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return button;
    }

    private boolean clickAttachButton() {
        AccessibilityNodeInfo node;
        try {
            List<AccessibilityNodeInfo> nodes = getRootNode().findAccessibilityNodeInfosByViewId(packageName + ":id/input_attach_button");
            node = nodes != null && !nodes.isEmpty() ? nodes.get(0) : null;
            if (node == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        boolean clicked = clickNode(node);
        recycleNode(node);
        return clicked;
    }

    private boolean clickMultipleAnswersSwitch() {
        AccessibilityNodeInfo node;
        try {
            List<AccessibilityNodeInfo> nodes = getRootNode().findAccessibilityNodeInfosByViewId(packageName + ":id/single_option_control_switch");
            node = nodes != null && !nodes.isEmpty() ? nodes.get(0) : null;
            if (node == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        boolean clicked = clickNode(node);
        recycleNode(node);
        return clicked;
    }

    private boolean clickPollHolder() {
        AccessibilityNodeInfo node;
        try {
            List<AccessibilityNodeInfo> nodes = getRootNode().findAccessibilityNodeInfosByViewId(packageName + ":id/pickfiletype_poll_holder");
            node = nodes != null && !nodes.isEmpty() ? nodes.get(0) : null;
            if (node == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        boolean clicked = clickNode(node);
        recycleNode(node);
        return clicked;
    }

    private boolean clickPollCreateButton() {
        AccessibilityNodeInfo node;
        try {
            List<AccessibilityNodeInfo> nodes = getRootNode().findAccessibilityNodeInfosByViewId(packageName + ":id/poll_create_button");
            node = nodes != null && !nodes.isEmpty() ? nodes.get(0) : null;
            if (node == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        boolean clicked = clickNode(node);
        recycleNode(node);
        return clicked;
    }

    private boolean findAndSelectContact(String name, boolean isTextTrimmed, boolean scrollFirst, boolean useResultList, ActionLog log, SchedulerConfig settings) {
        // When settings is null, null count, initial and limit are passed on to findNodeWithRetry.
        Integer count = settings != null ? settings.contactList.count : null;
        AccessibilityNodeInfo list = findNodeWithRetry(count, () -> findResultListByFlag(useResultList), "ContactList",
                settings != null ? settings.contactList.initial : null, settings != null ? settings.contactList.limit : null);
        boolean found = false;
        if (list != null) {
            // Used on the fallback pass: the list is scrolled forward once and given a second
            // before its rows are read.
            if (scrollFirst) {
                log("Failed to find contact using search, now scrolling the list to find match");
                list.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
                pause(1000);
            }
            // The first row that matches is clicked and the scan stops. A row holding an
            // inviteNewContactList node is skipped even when its text matches.
            for (int i = 0; i < list.getChildCount(); i++) {
                AccessibilityNodeInfo child = list.getChild(i);
                if (child != null) {
                    // Rows are refreshed so the text compared is the current one after typing or
                    // scrolling.
                    child.refresh();
                    if (nodeMatchesContact(child, name, isTextTrimmed)
                            && child.findAccessibilityNodeInfosByViewId(packageName + ":id/inviteNewContactList").isEmpty()) {
                        clickNode(child);
                        found = true;
                    }
                }
                recycleNode(child);
                if (found) {
                    break;
                }
            }
        } else {
            ActionLogger.logStep(log, System.currentTimeMillis(), true, 4, null);
        }
        recycleNode(list);
        return found;
    }

    // Clicks the first row of the list, which is the status entry
    private boolean selectStatusRow(SchedulerConfig settings) {
        Integer count = settings != null ? settings.contactList.count : null;
        AccessibilityNodeInfo list = findNodeWithRetry(count, () -> findResultListByFlag(false), "ContactList",
                settings != null ? settings.contactList.initial : null, settings != null ? settings.contactList.limit : null);
        boolean found = false;
        if (list != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                AccessibilityNodeInfo child = list.getChild(i);
                if (child != null) {
                    child.refresh();
                    clickNode(child);
                    found = true;
                }
                recycleNode(child);
                if (found) {
                    break;
                }
            }
        }
        recycleNode(list);
        return found;
    }

    private AccessibilityNodeInfo findCaptionNode() {
        AccessibilityNodeInfo node = null;
        try {
            node = getRootNode().findAccessibilityNodeInfosByViewId(packageName + ":id/caption").get(0);
        } catch (Exception ignored) {
        }
        return node;
    }

    private AccessibilityNodeInfo findResultListByFlag(boolean useResultList) {
        AccessibilityNodeInfo node = null;
        try {
            node = getActiveRoot(true)
                    .findAccessibilityNodeInfosByViewId(useResultList ? packageName + ":id/result_list" : "android:id/list").get(0);
        } catch (Exception ignored) {
        }
        return node;
    }

    private AccessibilityNodeInfo findEntryField() {
        AccessibilityNodeInfo node = null;
        try {
            node = getRootNode().findAccessibilityNodeInfosByViewId(packageName + ":id/entry").get(0);
        } catch (Exception ignored) {
        }
        return node;
    }

    private AccessibilityNodeInfo findHomeTabLayout() {
        AccessibilityNodeInfo node = null;
        try {
            node = getActiveRoot(true).findAccessibilityNodeInfosByViewId(packageName + ":id/home_tab_layout").get(0);
        } catch (Exception ignored) {
        }
        return node;
    }

    private AccessibilityNodeInfo findPollOptionField(int index) {
        AccessibilityNodeInfo node = null;
        try {
            // Option fields are matched by position among all poll option edit texts. An index
            // past the list throws and yields null.
            node = getRootNode().findAccessibilityNodeInfosByViewId(packageName + ":id/poll_option_edit_text").get(index);
        } catch (Exception ignored) {
        }
        return node;
    }

    private AccessibilityNodeInfo findPollQuestionField() {
        AccessibilityNodeInfo node = null;
        try {
            node = getRootNode().findAccessibilityNodeInfosByViewId(packageName + ":id/poll_question_edit_text").get(0);
        } catch (Exception ignored) {
        }
        return node;
    }

    private AccessibilityNodeInfo findSearchInput(boolean unused) {
        try {
            // The search_input id is tried first, then the search_src_text id.
            AccessibilityNodeInfo node = getRootNode().findAccessibilityNodeInfosByViewId(packageName + ":id/search_input").get(0);
            if (node != null) {
                return node;
            }
        } catch (Exception ignored) {
        }
        try {
            return getRootNode().findAccessibilityNodeInfosByViewId(packageName + ":id/search_src_text").get(0);
        } catch (Exception e) {
            return null;
        }
    }

    private AccessibilityNodeInfo findSendButton() {
        try {
            // The send id is tried first, then send_old.
            AccessibilityNodeInfo node = getRootNode().findAccessibilityNodeInfosByViewId(packageName + ":id/send").get(0);
            if (node != null) {
                return node;
            }
        } catch (Exception ignored) {
        }
        try {
            return getRootNode().findAccessibilityNodeInfosByViewId(packageName + ":id/send_old").get(0);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean isContactMatch(String searchKey, String target, boolean isTextTrimmed) {
        log(String.format("Contact match check, searchKey=%s, target=%s, isTextTrimmed=%b", searchKey, target, isTextTrimmed));
        String cleaned = StringUtils.sanitizeText(StringUtils.cleanText(target));
        boolean isTargetTrimmed = StringUtils.hasEllipsis(cleaned);
        if (isTargetTrimmed) {
            cleaned = StringUtils.removeEllipsis(cleaned);
        }
        log(String.format("isTargetTrimmed=%b, target=%s", isTargetTrimmed, cleaned));
        // An untrimmed target shorter than the key can never match, so this returns before the
        // phone-number comparison below is tried.
        if (cleaned.length() < searchKey.length() && !isTargetTrimmed) {
            log(String.format("searchKey=%s, target=%s are not a match", searchKey, cleaned));
            return false;
        }
        // Equal text matches case-insensitively. The two prefix rules below use startsWith, which
        // is case-sensitive.
        if (cleaned.equalsIgnoreCase(searchKey)) {
            log(String.format("searchKey=%s, target=%s are a match!!!", searchKey, cleaned));
            return true;
        }
        // The key came from an ellipsized name, so a longer target that starts with it counts. For
        // example, key "Ann" with target "Annabel" matches.
        if (isTextTrimmed && cleaned.length() > searchKey.length() && cleaned.startsWith(searchKey)) {
            log(String.format("searchKey=%s, target=%s are a match!!!", searchKey, cleaned));
            return true;
        }
        // The shown target was ellipsized, so a longer key that starts with it counts. For
        // example, target "Anna…" becomes "Anna", and key "Annabel" matches it.
        if (isTargetTrimmed && searchKey.length() > cleaned.length() && searchKey.startsWith(cleaned)) {
            log(String.format("searchKey=%s, target=%s are a match!!!", searchKey, cleaned));
            return true;
        }
        // Both strings must be valid numbers before their normalized forms are compared. An
        // invalid side never matches here.
        if (PhoneNumbers.matchesPhonePattern(cleaned) && PhoneNumbers.matchesPhonePattern(searchKey) && PhoneNumberUtils.normalizeNumber(cleaned).equals(PhoneNumberUtils.normalizeNumber(searchKey))) {
            log(String.format("searchKey=%s, target=%s are a match!!!", searchKey, cleaned));
            return true;
        }
        log(String.format("searchKey=%s, target=%s are not a match", searchKey, cleaned));
        return false;
    }

    private boolean nodeMatchesContact(AccessibilityNodeInfo node, String searchKey, boolean isTextTrimmed) {
        if (node == null) {
            return false;
        }
        // Only direct children of the row are checked. For each child, the content description is
        // checked before the text.
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) {
                if (child.getContentDescription() != null && isContactMatch(searchKey, child.getContentDescription().toString(), isTextTrimmed)) {
                    return true;
                }
                if (child.getText() != null && isContactMatch(searchKey, child.getText().toString(), isTextTrimmed)) {
                    return true;
                }
                recycleNode(child);
            }
        }
        return false;
    }
}
