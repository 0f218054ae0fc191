/*
 * Picks the help content for the running device. forCurrentDevice asks a fixed series of
 * DeviceCheck predicates and routes the first match to one of eight private builders, and falls
 * back to the default builder when none match. Each builder fills a new HelpContent through its
 * setters on its first call, stores it in its own static field, and returns that same instance on
 * every later call. The two shared-step-guide predicates both route to one builder and so share
 * one cached object. The returned objects are shared and mutable, so callers must treat them as
 * read-only.
 */
package app.help;

import device.DeviceCheck;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated directly. All of
 * its state lives in the static cache fields next to each builder.
 */
public abstract class HelpContentProvider {

    // Checks run in priority order; the first matching device family picks the content.
    public static HelpContent forCurrentDevice() {
        // Order decides the outcome when a device satisfies several predicates: the earliest true
        // branch wins. For example, a device for which both isStepGuideDevice and
        // isVideoGuideDevice return true receives step guide content, and the video check is never
        // consulted. Reordering these tests changes which content such a device sees.
        if (DeviceCheck.isPriorityStepGuideDevice()) {
            return buildPriorityStepGuideContent();
        }
        if (DeviceCheck.isStepGuideDevice()) {
            return buildStepGuideContent();
        }
        // This copy check runs before the shared check. Both produce equal field values, but a
        // device caught here receives the object held in cachedSharedStepGuideCopyContent, not the
        // one in cachedSharedStepGuideContent.
        if (DeviceCheck.isSharedStepGuideCopyDevice()) {
            return buildSharedStepGuideCopyContent();
        }
        if (DeviceCheck.isSharedStepGuideDevice()) {
            return buildSharedStepGuideContent();
        }
        // Routes to the same builder as isSharedStepGuideDevice, so devices matched by either
        // predicate receive the very same cached object. A change made through a setter on it is
        // seen by both.
        if (DeviceCheck.isOtherSharedStepGuideDevice()) {
            return buildSharedStepGuideContent();
        }
        if (DeviceCheck.isVideoGuideDevice()) {
            return buildVideoGuideContent();
        }
        if (DeviceCheck.isBasicGuideDevice()) {
            return buildBasicGuideContent();
        }
        // This check comes after every guide check, so a device that also matches any earlier
        // predicate never reaches this content.
        if (DeviceCheck.isChineseBrandDevice()) {
            return buildChineseBrandContent();
        }
        // Reached only when every predicate above returns false. The result is never null, because
        // each builder returns either its cached object or a newly constructed one.
        return buildDefaultContent();
    }

    /**
     * Null until the first default build. Nothing in this class clears it, so the first built
     * instance is reused for as long as the class stays loaded.
     */
    private static HelpContent cachedDefaultContent = null;

    private static HelpContent buildDefaultContent() {
        // Memo check: on the second and later calls the stored object is returned without
        // rebuilding. Two calls that both reach the default therefore return the same reference.
        if (cachedDefaultContent != null) {
            return cachedDefaultContent;
        }
        HelpContent content = new HelpContent();
        // The default leaves hintRes and the tutorial title, text and button unset, so those read
        // as 0 on the returned object.
        content.setImageRes(2131952159);
        content.setImageAltRes(2131952151);
        content.setTitleRes(2131952259);
        content.setSummaryRes(2131952270);
        content.setPrimaryTitleRes(2131952189);
        content.setPrimaryTextRes(2131952182);
        content.setPrimaryButtonRes(2131952175);
        content.setWhatsAppTitleRes(2131952252);
        content.setWhatsAppTextRes(2131952245);
        content.setWhatsAppButtonRes(2131952238);
        content.setScreenLockTitleRes(2131952231);
        content.setScreenLockTextRes(2131952224);
        content.setScreenLockButtonRes(2131952217);
        content.setHelpTitleRes(2131952210);
        content.setHelpTextRes(2131952203);
        content.setHelpButtonRes(2131952196);
        content.setReviewTitleRes(2131952381);
        content.setReviewTextRes(2131952374);
        content.setReviewButtonRes(2131952367);
        // Primary, tutorial, help and review all hold one video link here. Only the whatsApp and
        // screenLock fields carry article links, and those two links are the same strings in every
        // builder of this class.
        content.setPrimaryVideoUrl("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        content.setTutorialVideoUrl("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        content.setWhatsAppArticleUrl("https://support.example/hc/articles/important-whatsapp-scheduling-requirements");
        content.setScreenLockArticleUrl("https://support.example/hc/articles/avoid-failure-with-ask-me-before-sending-and-screen-lock");
        content.setHelpVideoUrl("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        content.setReviewVideoUrl("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        // The cache field is assigned only after every setter has run, so within one thread a
        // later call never sees a half-filled object.
        cachedDefaultContent = content;
        return content;
    }

    private static HelpContent cachedStepGuideContent = null;
    /**
     * Unlike the default, this builder also sets hintRes and the tutorial trio, so every field of
     * its instance is populated. It has its own cache field and is reached when isStepGuideDevice
     * is the first true predicate.
     */
    private static HelpContent buildStepGuideContent() {
        if (cachedStepGuideContent != null) {
            return cachedStepGuideContent;
        }
        HelpContent content = new HelpContent();
        content.setImageRes(2131952160);
        content.setImageAltRes(2131952152);
        content.setTitleRes(2131952260);
        content.setSummaryRes(2131952271);
        // The hint and the three tutorial values that follow are the fields that separate the
        // fully populated builders from the default-shaped ones.
        content.setHintRes(2131952267);
        content.setPrimaryTitleRes(2131952190);
        content.setPrimaryTextRes(2131952183);
        content.setPrimaryButtonRes(2131952176);
        content.setTutorialTitleRes(2131952172);
        content.setTutorialTextRes(2131952169);
        content.setTutorialButtonRes(2131952166);
        content.setWhatsAppTitleRes(2131952253);
        content.setWhatsAppTextRes(2131952246);
        content.setWhatsAppButtonRes(2131952239);
        content.setScreenLockTitleRes(2131952232);
        content.setScreenLockTextRes(2131952225);
        content.setScreenLockButtonRes(2131952218);
        content.setHelpTitleRes(2131952211);
        content.setHelpTextRes(2131952204);
        content.setHelpButtonRes(2131952197);
        content.setReviewTitleRes(2131952382);
        content.setReviewTextRes(2131952375);
        content.setReviewButtonRes(2131952368);
        content.setPrimaryVideoUrl("https://www.youtube.com/watch?v=1-XhnmIzoMg&t=9s");
        content.setTutorialVideoUrl("https://www.youtube.com/watch?v=1-XhnmIzoMg&t=9s");
        content.setWhatsAppArticleUrl("https://support.example/hc/articles/important-whatsapp-scheduling-requirements");
        content.setScreenLockArticleUrl("https://support.example/hc/articles/avoid-failure-with-ask-me-before-sending-and-screen-lock");
        content.setHelpVideoUrl("https://www.youtube.com/watch?v=1-XhnmIzoMg&t=9s");
        content.setReviewVideoUrl("https://www.youtube.com/watch?v=1-XhnmIzoMg&t=9s");
        cachedStepGuideContent = content;
        return content;
    }

    private static HelpContent cachedChineseBrandContent = null;
    /**
     * Fills the same fields as the default, with its own int values, and leaves the hint and
     * tutorial trio at 0. Its primary, tutorial, help and review links all point to one support
     * article rather than a video, while the whatsApp and screenLock links match the other
     * builders.
     */
    private static HelpContent buildChineseBrandContent() {
        if (cachedChineseBrandContent != null) {
            return cachedChineseBrandContent;
        }
        HelpContent content = new HelpContent();
        content.setImageRes(2131952161);
        content.setImageAltRes(2131952153);
        content.setTitleRes(2131952261);
        content.setSummaryRes(2131952272);
        content.setPrimaryTitleRes(2131952191);
        content.setPrimaryTextRes(2131952184);
        content.setPrimaryButtonRes(2131952177);
        content.setWhatsAppTitleRes(2131952254);
        content.setWhatsAppTextRes(2131952247);
        content.setWhatsAppButtonRes(2131952240);
        content.setScreenLockTitleRes(2131952233);
        content.setScreenLockTextRes(2131952226);
        content.setScreenLockButtonRes(2131952219);
        content.setHelpTitleRes(2131952212);
        content.setHelpTextRes(2131952205);
        content.setHelpButtonRes(2131952198);
        content.setReviewTitleRes(2131952383);
        content.setReviewTextRes(2131952376);
        content.setReviewButtonRes(2131952369);
        // Four of the six links share this single article string, so every button that opens one
        // of those four links opens the same page on this content.
        content.setPrimaryVideoUrl("https://support.example/hc/articles/not-working-on-xiaomi-huawei-oppo-vivo-and-other-chinese-devices");
        content.setTutorialVideoUrl("https://support.example/hc/articles/not-working-on-xiaomi-huawei-oppo-vivo-and-other-chinese-devices");
        content.setWhatsAppArticleUrl("https://support.example/hc/articles/important-whatsapp-scheduling-requirements");
        content.setScreenLockArticleUrl("https://support.example/hc/articles/avoid-failure-with-ask-me-before-sending-and-screen-lock");
        content.setHelpVideoUrl("https://support.example/hc/articles/not-working-on-xiaomi-huawei-oppo-vivo-and-other-chinese-devices");
        content.setReviewVideoUrl("https://support.example/hc/articles/not-working-on-xiaomi-huawei-oppo-vivo-and-other-chinese-devices");
        cachedChineseBrandContent = content;
        return content;
    }

    private static HelpContent cachedVideoGuideContent = null;
    /**
     * Same shape as the default, with no hint or tutorial values, but with its own int values and
     * one video link shared by the primary, tutorial, help and review fields.
     */
    private static HelpContent buildVideoGuideContent() {
        if (cachedVideoGuideContent != null) {
            return cachedVideoGuideContent;
        }
        HelpContent content = new HelpContent();
        content.setImageRes(2131952162);
        content.setImageAltRes(2131952154);
        content.setTitleRes(2131952262);
        content.setSummaryRes(2131952273);
        content.setPrimaryTitleRes(2131952192);
        content.setPrimaryTextRes(2131952185);
        content.setPrimaryButtonRes(2131952178);
        content.setWhatsAppTitleRes(2131952255);
        content.setWhatsAppTextRes(2131952248);
        content.setWhatsAppButtonRes(2131952241);
        content.setScreenLockTitleRes(2131952234);
        content.setScreenLockTextRes(2131952227);
        content.setScreenLockButtonRes(2131952220);
        content.setHelpTitleRes(2131952213);
        content.setHelpTextRes(2131952206);
        content.setHelpButtonRes(2131952199);
        content.setReviewTitleRes(2131952384);
        content.setReviewTextRes(2131952377);
        content.setReviewButtonRes(2131952370);
        content.setPrimaryVideoUrl("https://www.youtube.com/watch?v=Is3ZO2KgZA8&t=3s");
        content.setTutorialVideoUrl("https://www.youtube.com/watch?v=Is3ZO2KgZA8&t=3s");
        content.setWhatsAppArticleUrl("https://support.example/hc/articles/important-whatsapp-scheduling-requirements");
        content.setScreenLockArticleUrl("https://support.example/hc/articles/avoid-failure-with-ask-me-before-sending-and-screen-lock");
        content.setHelpVideoUrl("https://www.youtube.com/watch?v=Is3ZO2KgZA8&t=3s");
        content.setReviewVideoUrl("https://www.youtube.com/watch?v=Is3ZO2KgZA8&t=3s");
        cachedVideoGuideContent = content;
        return content;
    }

    private static HelpContent cachedPriorityStepGuideContent = null;
    /**
     * Reached by the first check in forCurrentDevice, so any device matching
     * isPriorityStepGuideDevice gets this content regardless of the other predicates. It is fully
     * populated, including hint and tutorial values.
     */
    private static HelpContent buildPriorityStepGuideContent() {
        if (cachedPriorityStepGuideContent != null) {
            return cachedPriorityStepGuideContent;
        }
        HelpContent content = new HelpContent();
        content.setImageRes(2131952163);
        content.setImageAltRes(2131952155);
        content.setTitleRes(2131952263);
        content.setSummaryRes(2131952274);
        content.setHintRes(2131952268);
        content.setPrimaryTitleRes(2131952193);
        content.setPrimaryTextRes(2131952186);
        content.setPrimaryButtonRes(2131952179);
        content.setTutorialTitleRes(2131952173);
        content.setTutorialTextRes(2131952170);
        content.setTutorialButtonRes(2131952167);
        content.setWhatsAppTitleRes(2131952256);
        content.setWhatsAppTextRes(2131952249);
        content.setWhatsAppButtonRes(2131952242);
        content.setScreenLockTitleRes(2131952235);
        content.setScreenLockTextRes(2131952228);
        content.setScreenLockButtonRes(2131952221);
        content.setHelpTitleRes(2131952214);
        content.setHelpTextRes(2131952207);
        content.setHelpButtonRes(2131952200);
        content.setReviewTitleRes(2131952385);
        content.setReviewTextRes(2131952378);
        content.setReviewButtonRes(2131952371);
        content.setPrimaryVideoUrl("https://www.youtube.com/watch?v=Du9AaOTLm5Q&t=4s");
        content.setTutorialVideoUrl("https://www.youtube.com/watch?v=Du9AaOTLm5Q&t=4s");
        content.setWhatsAppArticleUrl("https://support.example/hc/articles/important-whatsapp-scheduling-requirements");
        content.setScreenLockArticleUrl("https://support.example/hc/articles/avoid-failure-with-ask-me-before-sending-and-screen-lock");
        content.setHelpVideoUrl("https://www.youtube.com/watch?v=Du9AaOTLm5Q&t=4s");
        content.setReviewVideoUrl("https://www.youtube.com/watch?v=Du9AaOTLm5Q&t=4s");
        cachedPriorityStepGuideContent = content;
        return content;
    }

    private static HelpContent cachedSharedStepGuideContent = null;
    /**
     * Serves both isSharedStepGuideDevice and isOtherSharedStepGuideDevice, so the single instance
     * cached here is handed to both device families.
     */
    private static HelpContent buildSharedStepGuideContent() {
        if (cachedSharedStepGuideContent != null) {
            return cachedSharedStepGuideContent;
        }
        HelpContent content = new HelpContent();
        content.setImageRes(2131952165);
        content.setImageAltRes(2131952158);
        content.setTitleRes(2131952264);
        content.setSummaryRes(2131952276);
        content.setHintRes(2131952269);
        content.setPrimaryTitleRes(2131952195);
        content.setPrimaryTextRes(2131952188);
        content.setPrimaryButtonRes(2131952181);
        content.setTutorialTitleRes(2131952174);
        content.setTutorialTextRes(2131952171);
        content.setTutorialButtonRes(2131952168);
        content.setWhatsAppTitleRes(2131952258);
        content.setWhatsAppTextRes(2131952251);
        content.setWhatsAppButtonRes(2131952244);
        content.setScreenLockTitleRes(2131952237);
        content.setScreenLockTextRes(2131952230);
        content.setScreenLockButtonRes(2131952223);
        content.setHelpTitleRes(2131952216);
        content.setHelpTextRes(2131952209);
        content.setHelpButtonRes(2131952202);
        content.setReviewTitleRes(2131952387);
        content.setReviewTextRes(2131952380);
        content.setReviewButtonRes(2131952373);
        content.setPrimaryVideoUrl("https://www.youtube.com/watch?v=z9Fux_yY0Og&t=33s");
        content.setTutorialVideoUrl("https://www.youtube.com/watch?v=z9Fux_yY0Og&t=33s");
        content.setWhatsAppArticleUrl("https://support.example/hc/articles/important-whatsapp-scheduling-requirements");
        content.setScreenLockArticleUrl("https://support.example/hc/articles/avoid-failure-with-ask-me-before-sending-and-screen-lock");
        content.setHelpVideoUrl("https://www.youtube.com/watch?v=z9Fux_yY0Og&t=33s");
        content.setReviewVideoUrl("https://www.youtube.com/watch?v=z9Fux_yY0Og&t=33s");
        cachedSharedStepGuideContent = content;
        return content;
    }

    private static HelpContent cachedBasicGuideContent = null;
    /**
     * Uses int values distinct from the default's, but stores the same video link as the default
     * in its primary, tutorial, help and review fields. As with the default, the hint and tutorial
     * values stay 0.
     */
    private static HelpContent buildBasicGuideContent() {
        if (cachedBasicGuideContent != null) {
            return cachedBasicGuideContent;
        }
        HelpContent content = new HelpContent();
        content.setImageRes(2131952164);
        content.setImageAltRes(2131952157);
        content.setTitleRes(2131952265);
        content.setSummaryRes(2131952275);
        content.setPrimaryTitleRes(2131952194);
        content.setPrimaryTextRes(2131952187);
        content.setPrimaryButtonRes(2131952180);
        content.setWhatsAppTitleRes(2131952257);
        content.setWhatsAppTextRes(2131952250);
        content.setWhatsAppButtonRes(2131952243);
        content.setScreenLockTitleRes(2131952236);
        content.setScreenLockTextRes(2131952229);
        content.setScreenLockButtonRes(2131952222);
        content.setHelpTitleRes(2131952215);
        content.setHelpTextRes(2131952208);
        content.setHelpButtonRes(2131952201);
        content.setReviewTitleRes(2131952386);
        content.setReviewTextRes(2131952379);
        content.setReviewButtonRes(2131952372);
        content.setPrimaryVideoUrl("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        content.setTutorialVideoUrl("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        content.setWhatsAppArticleUrl("https://support.example/hc/articles/important-whatsapp-scheduling-requirements");
        content.setScreenLockArticleUrl("https://support.example/hc/articles/avoid-failure-with-ask-me-before-sending-and-screen-lock");
        content.setHelpVideoUrl("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        content.setReviewVideoUrl("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        cachedBasicGuideContent = content;
        return content;
    }

    // Same values as the shared step guide, but cached separately.
    private static HelpContent cachedSharedStepGuideCopyContent = null;
    /**
     * Builds an instance that is equal, field by field, to the one from
     * buildSharedStepGuideContent, yet distinct by reference. A setter call on one of the two
     * therefore does not show through the other.
     */
    private static HelpContent buildSharedStepGuideCopyContent() {
        if (cachedSharedStepGuideCopyContent != null) {
            return cachedSharedStepGuideCopyContent;
        }
        HelpContent content = new HelpContent();
        content.setImageRes(2131952165);
        content.setImageAltRes(2131952158);
        content.setTitleRes(2131952264);
        content.setSummaryRes(2131952276);
        content.setHintRes(2131952269);
        content.setPrimaryTitleRes(2131952195);
        content.setPrimaryTextRes(2131952188);
        content.setPrimaryButtonRes(2131952181);
        content.setTutorialTitleRes(2131952174);
        content.setTutorialTextRes(2131952171);
        content.setTutorialButtonRes(2131952168);
        content.setWhatsAppTitleRes(2131952258);
        content.setWhatsAppTextRes(2131952251);
        content.setWhatsAppButtonRes(2131952244);
        content.setScreenLockTitleRes(2131952237);
        content.setScreenLockTextRes(2131952230);
        content.setScreenLockButtonRes(2131952223);
        content.setHelpTitleRes(2131952216);
        content.setHelpTextRes(2131952209);
        content.setHelpButtonRes(2131952202);
        content.setReviewTitleRes(2131952387);
        content.setReviewTextRes(2131952380);
        content.setReviewButtonRes(2131952373);
        content.setPrimaryVideoUrl("https://www.youtube.com/watch?v=z9Fux_yY0Og&t=33s");
        content.setTutorialVideoUrl("https://www.youtube.com/watch?v=z9Fux_yY0Og&t=33s");
        content.setWhatsAppArticleUrl("https://support.example/hc/articles/important-whatsapp-scheduling-requirements");
        content.setScreenLockArticleUrl("https://support.example/hc/articles/avoid-failure-with-ask-me-before-sending-and-screen-lock");
        content.setHelpVideoUrl("https://www.youtube.com/watch?v=z9Fux_yY0Og&t=33s");
        content.setReviewVideoUrl("https://www.youtube.com/watch?v=z9Fux_yY0Og&t=33s");
        cachedSharedStepGuideCopyContent = content;
        return content;
    }
}
