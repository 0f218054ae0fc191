/*
 * Picks one of several prebuilt onboarding guides by running an ordered series of device checks,
 * then shows the chosen guide. forDevice tests DeviceCheck predicates one after another and hands
 * off to a private builder. Each builder makes GuideStep objects from string and drawable resource
 * ids, optional links and images, and places them into named slots of a Guide. It then caches that
 * Guide in a static field, so later calls return the same instance without rebuilding. Two
 * builders store another builder's result, so several device branches share one Guide object.
 * Being abstract, the class cannot be instantiated directly, and all access goes through static
 * methods.
 */
package app.guide;

import android.content.Context;
import io.zenbedor.app.R;
import ob.DeviceCheck;

/**
 * A provider class that creates {@link Guide} objects for different devices.
 */
public abstract class GuideProvider {

    /**
     * Lazily filled caches, one per builder method. Each starts null and is assigned once its
     * builder first completes. guideJ and guideK end up referencing the same objects as guideN and
     * defaultGuide, so those pairs are aliases, not copies. No locking surrounds these fields, so
     * two threads calling a builder for the first time at once could each build a Guide, with the
     * later assignment replacing the earlier one.
     */
    private static Guide
            guideD, guideE, guideF, guideG, guideH, guideI,
            guideJ, guideK, guideL, guideM, guideN;

    /**
     * Cache for the fallback guide. createGuideK also stores and returns this same object, so the
     * else branch and the K branch of forDevice share one instance.
     */
    private static Guide defaultGuide;

    /**
     * Returns the Guide for the current device. It tests DeviceCheck predicates in a fixed order
     * and takes the first that returns true; later checks are not evaluated. A device that
     * satisfies several checks gets the earliest match. For example, one that reports both
     * foldable and tablet receives guide H and never guide D. When no check passes, the default
     * guide is returned. The result is never null, because every builder returns either a freshly
     * built Guide or a cached one.
     */
    public static Guide forDevice() {
        // The third and fourth checks both call createGuideN, and the smartphone branch reaches
        // the same object through createGuideJ, so three branches yield one instance. The watch
        // check only decides when every check above it, including the smartphone test, was false.
        if(DeviceCheck.isFoldable()) { return createGuideH(); }
        else if(DeviceCheck.isTablet()) { return createGuideD(); }
        else if(DeviceCheck.isChromebook()) { return createGuideN(); }
        else if(DeviceCheck.isChineseDevice()) { return createGuideN(); }
        else if(DeviceCheck.isSmartphone()) { return createGuideJ(); }
        else if(DeviceCheck.isSamsung()) { return createGuideM(); }
        else if(DeviceCheck.isWatch()) { return createGuideG(); }
        else if(DeviceCheck.isPixel()) { return createGuideK(); }
        else if(DeviceCheck.isOppo()) { return createGuideF(); }
        else if(DeviceCheck.isXiaomi()) { return createGuideI(); }
        else if(DeviceCheck.isVivo()) { return createGuideE(); }
        else if(DeviceCheck.isGalaxyTab()) { return createGuideL(); }
        else { return createDefaultGuide(); }
    }

    /**
     * Chooses the guide for this device and calls its show method with the given context and false
     * as the second argument, returning show's boolean result unchanged. Each call re-runs the
     * whole DeviceCheck chain, but the Guide itself comes from the cache after the first build.
     */
    public static boolean showGuide(Context context) {
        return forDevice().show(context, false);
    }

    /**
     * Builds the fallback guide on the first call and caches it, and later calls return the cached
     * object. Only the first, second, fourth, fifth and sixth slots of the Guide are filled. No
     * intro, third or extra step is set here.
     */
    private static Guide createDefaultGuide() {
        // Early return on a filled cache. After the first call, defaultGuide is non-null, so the
        // setters below run at most once in a single-threaded process. createGuideK relies on this
        // to hand back the very same object.
        if(defaultGuide != null) { return defaultGuide; }

        // GuideStep setters take integer ids from the generated R class, not the strings or images
        // themselves. Links, by contrast, are passed as literal strings.
        GuideStep firstStep = new GuideStep();
        firstStep.setTitleRes(R.string.log_app_title);
        firstStep.setTextRes(R.string.log_app_text);
        firstStep.setButtonRes(R.string.log_app_button);
        firstStep.setLink("https://help.example/hc/articles/360014688579");
        firstStep.setImageRes(R.drawable.ic_log_apps);

        // The second and sixth steps of this guide carry the same link string.
        GuideStep secondStep = new GuideStep();
        secondStep.setTitleRes(R.string.issues_general_title);
        secondStep.setTextRes(R.string.issues_general_text);
        secondStep.setButtonRes(R.string.issues_general_button);
        secondStep.setLink("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        secondStep.setImageRes(R.drawable.ic_general_issues);

        // This step gets no link, unlike the neighbouring steps, so it carries only title, text,
        // button and image ids.
        GuideStep fourthStep = new GuideStep();
        fourthStep.setTitleRes(R.string.ask_me_before_sending_title);
        fourthStep.setTextRes(R.string.ask_me_before_sending_text);
        fourthStep.setButtonRes(R.string.ask_me_before_sending_button);
        fourthStep.setImageRes(R.drawable.ic_ask_me_before_sending);

        GuideStep fifthStep = new GuideStep();
        fifthStep.setTitleRes(R.string.screen_lock_detect_title);
        fifthStep.setTextRes(R.string.screen_lock_detect_text);
        fifthStep.setButtonRes(R.string.screen_lock_detect_button);
        fifthStep.setLink("https://help.example/hc/articles/4407450851986-How-to-avoid-failure-when-using-Ask-me-before-sending-with-screen-lock-enabled");
        fifthStep.setImageRes(R.drawable.ic_screen_lock);

        // The sixth step is the only one here with a second set of content: an extra title id, an
        // extra text id and an extra link, alongside its main link.
        GuideStep sixthStep = new GuideStep();
        sixthStep.setTitleRes(R.string.tap_scheme_title);
        sixthStep.setTextRes(R.string.tap_scheme_text);
        sixthStep.setButtonRes(R.string.tap_scheme_button);
        sixthStep.setLink("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        sixthStep.setExtraTitleRes(R.string.tap_scheme_debug_title);
        sixthStep.setExtraTextRes(R.string.tap_scheme_debug_text);
        sixthStep.setExtraLink("https://help.example/hc/articles/11171372655772");
        sixthStep.setImageRes(R.drawable.ic_tap_scheme);

        GuideStep seventhStep = new GuideStep();
        seventhStep.setTitleRes(R.string.faq_general_title);
        seventhStep.setTextRes(R.string.faq_general_text);
        seventhStep.setButtonRes(R.string.faq_general_button);
        seventhStep.setLink("https://youtu.be/JsrHtVk3sEE?si=6U9GGuh5_cspm02o");
        seventhStep.setImageRes(R.drawable.ic_faq_thumb);

        // Steps are stored in fixed named slots on Guide rather than in a list. The slot setter
        // used, not the local variable's name, decides where Guide keeps each step.
        Guide guide = new Guide();
        guide.setFirstStep(firstStep);
        guide.setSecondStep(secondStep);
        guide.setFourthStep(fourthStep);
        guide.setFifthStep(fifthStep);
        guide.setSixthStep(sixthStep);

        // The cache is assigned only after every slot setter has run, so a cached Guide from this
        // method is always fully assembled on the thread that built it.
        defaultGuide = guide;
        return guide;
    }

    /**
     * Builds guide D, returned for the tablet branch. Its strings, links and filled slots match
     * the default guide. Only the images of the first, fourth and fifth steps switch to their
     * variants with the d suffix.
     */
    private static Guide createGuideD() {
        // Same cache-first pattern as createDefaultGuide: a non-null guideD is returned as is, and
        // none of the steps below are rebuilt.
        if(guideD != null) { return guideD; }
        GuideStep firstStep = new GuideStep();
        firstStep.setTitleRes(R.string.log_app_title);
        firstStep.setTextRes(R.string.log_app_text);
        firstStep.setButtonRes(R.string.log_app_button);
        firstStep.setLink("https://help.example/hc/articles/360014688579");
        firstStep.setImageRes(R.drawable.ic_log_apps_d);

        GuideStep secondStep = new GuideStep();
        secondStep.setTitleRes(R.string.issues_general_title);
        secondStep.setTextRes(R.string.issues_general_text);
        secondStep.setButtonRes(R.string.issues_general_button);
        secondStep.setLink("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        secondStep.setImageRes(R.drawable.ic_general_issues);

        GuideStep fourthStep = new GuideStep();
        fourthStep.setTitleRes(R.string.ask_me_before_sending_title);
        fourthStep.setTextRes(R.string.ask_me_before_sending_text);
        fourthStep.setButtonRes(R.string.ask_me_before_sending_button);
        fourthStep.setImageRes(R.drawable.ic_ask_me_before_sending_d);

        GuideStep fifthStep = new GuideStep();
        fifthStep.setTitleRes(R.string.screen_lock_detect_title);
        fifthStep.setTextRes(R.string.screen_lock_detect_text);
        fifthStep.setButtonRes(R.string.screen_lock_detect_button);
        fifthStep.setLink("https://help.example/hc/articles/4407450851986-How-to-avoid-failure-when-using-Ask-me-before-sending-with-screen-lock-enabled");
        fifthStep.setImageRes(R.drawable.ic_screen_lock_d);

        // This sixth step sets an extra title, extra text and extra link, like the other guides'
        // sixth steps.
        GuideStep sixthStep = new GuideStep();
        sixthStep.setTitleRes(R.string.tap_scheme_title);
        sixthStep.setTextRes(R.string.tap_scheme_text);
        sixthStep.setButtonRes(R.string.tap_scheme_button);
        sixthStep.setLink("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        sixthStep.setExtraTitleRes(R.string.tap_scheme_debug_title);
        sixthStep.setExtraTextRes(R.string.tap_scheme_debug_text);
        sixthStep.setExtraLink("https://help.example/hc/articles/11171372655772");
        sixthStep.setImageRes(R.drawable.ic_tap_scheme);

        GuideStep seventhStep = new GuideStep();
        seventhStep.setTitleRes(R.string.faq_general_title);
        seventhStep.setTextRes(R.string.faq_general_text);
        seventhStep.setButtonRes(R.string.faq_general_button);
        seventhStep.setLink("https://youtu.be/JsrHtVk3sEE?si=6U9GGuh5_cspm02o");
        seventhStep.setImageRes(R.drawable.ic_faq_thumb);

        // The filled slots are first, second, fourth, fifth and sixth, the same set as the default
        // guide.
        Guide guide = new Guide();
        guide.setFirstStep(firstStep);
        guide.setSecondStep(secondStep);
        guide.setFourthStep(fourthStep);
        guide.setFifthStep(fifthStep);
        guide.setSixthStep(sixthStep);

        guideD = guide;
        return guide;
    }

    /**
     * Builds guide E, reached only when every earlier check in forDevice was false. It fills eight
     * slots: intro, first through sixth, and extra. It is one of two builders, with L, that uses
     * the third slot for the step built from the leds strings.
     */
    private static Guide createGuideE() {
        // A cached guideE short-circuits the whole build below.
        if(guideE != null) { return guideE; }
        GuideStep firstStep = new GuideStep();
        firstStep.setTitleRes(R.string.log_app_title);
        firstStep.setTextRes(R.string.log_app_text);
        firstStep.setButtonRes(R.string.log_app_button);
        firstStep.setLink("https://help.example/hc/articles/360014688579");
        firstStep.setImageRes(R.drawable.ic_log_apps);

        GuideStep secondStep = new GuideStep();
        secondStep.setTitleRes(R.string.issues_general_title);
        secondStep.setTextRes(R.string.issues_general_text);
        secondStep.setButtonRes(R.string.issues_general_button);
        secondStep.setLink("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        secondStep.setImageRes(R.drawable.ic_general_issues);

        // The third step has no link set, only title, text, button and image ids.
        GuideStep thirdStep = new GuideStep();
        thirdStep.setTitleRes(R.string.leds_title);
        thirdStep.setTextRes(R.string.leds_text);
        thirdStep.setButtonRes(R.string.leds_button);
        thirdStep.setImageRes(R.drawable.ic_leds);

        GuideStep fourthStep = new GuideStep();
        fourthStep.setTitleRes(R.string.ask_me_before_sending_title);
        fourthStep.setTextRes(R.string.ask_me_before_sending_text);
        fourthStep.setButtonRes(R.string.ask_me_before_sending_button);
        fourthStep.setImageRes(R.drawable.ic_ask_me_before_sending);

        GuideStep fifthStep = new GuideStep();
        fifthStep.setTitleRes(R.string.screen_lock_detect_title);
        fifthStep.setTextRes(R.string.screen_lock_detect_text);
        fifthStep.setButtonRes(R.string.screen_lock_detect_button);
        fifthStep.setLink("https://help.example/hc/articles/4407450851986-How-to-avoid-failure-when-using-Ask-me-before-sending-with-screen-lock-enabled");
        fifthStep.setImageRes(R.drawable.ic_screen_lock);

        GuideStep sixthStep = new GuideStep();
        sixthStep.setTitleRes(R.string.tap_scheme_title);
        sixthStep.setTextRes(R.string.tap_scheme_text);
        sixthStep.setButtonRes(R.string.tap_scheme_button);
        sixthStep.setLink("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        sixthStep.setExtraTitleRes(R.string.tap_scheme_debug_title);
        sixthStep.setExtraTextRes(R.string.tap_scheme_debug_text);
        sixthStep.setExtraLink("https://help.example/hc/articles/11171372655772");
        sixthStep.setImageRes(R.drawable.ic_tap_scheme);

        GuideStep seventhStep = new GuideStep();
        seventhStep.setTitleRes(R.string.faq_general_title);
        seventhStep.setTextRes(R.string.faq_general_text);
        seventhStep.setButtonRes(R.string.faq_general_button);
        seventhStep.setLink("https://youtu.be/JsrHtVk3sEE?si=6U9GGuh5_cspm02o");
        seventhStep.setImageRes(R.drawable.ic_faq_thumb);

        // Although held in a variable named eighthStep, this step goes into the Guide's extra
        // slot, not a numbered one. It has no link.
        GuideStep eighthStep = new GuideStep();
        eighthStep.setTitleRes(R.string.extra_tips_title);
        eighthStep.setTextRes(R.string.extra_tips_text);
        eighthStep.setButtonRes(R.string.extra_tips_button);
        eighthStep.setImageRes(R.drawable.ic_more);

        // The intro step uses the generic intro strings and welcome image, and sets no link.
        GuideStep firstStepIntro = new GuideStep();
        firstStepIntro.setTitleRes(R.string.guide_intro_title);
        firstStepIntro.setTextRes(R.string.guide_intro_text);
        firstStepIntro.setButtonRes(R.string.guide_intro_button);
        firstStepIntro.setImageRes(R.drawable.ic_welcome);

        // The intro slot is set first here, but each setter writes its own slot, so the resulting
        // Guide holds the same eight steps either way.
        Guide guide = new Guide();
        guide.setIntroStep(firstStepIntro);
        guide.setFirstStep(firstStep);
        guide.setSecondStep(secondStep);
        guide.setThirdStep(thirdStep);
        guide.setFourthStep(fourthStep);
        guide.setFifthStep(fifthStep);
        guide.setSixthStep(sixthStep);
        guide.setExtraStep(eighthStep);

        guideE = guide;
        return guide;
    }

    /**
     * Builds guide F. Its layout, filled slots and images match the default guide. The difference
     * is that the second and sixth steps both point to one help-article link instead of the link
     * the default guide gives those two steps.
     */
    private static Guide createGuideF() {
        // A cached guideF is returned without rebuilding.
        if(guideF != null) { return guideF; }
        GuideStep firstStep = new GuideStep();
        firstStep.setTitleRes(R.string.log_app_title);
        firstStep.setTextRes(R.string.log_app_text);
        firstStep.setButtonRes(R.string.log_app_button);
        firstStep.setLink("https://help.example/hc/articles/360014688579");
        firstStep.setImageRes(R.drawable.ic_log_apps);

        GuideStep secondStep = new GuideStep();
        secondStep.setTitleRes(R.string.issues_general_title);
        secondStep.setTextRes(R.string.issues_general_text);
        secondStep.setButtonRes(R.string.issues_general_button);
        secondStep.setLink("https://help.example/hc/articles/360014688579-App-Is-Not-Working-Properly-on-My-Xiaomi-Huawei-Oppo-Vivo-and-Other-Chinese-Devices");
        secondStep.setImageRes(R.drawable.ic_general_issues);

        GuideStep fourthStep = new GuideStep();
        fourthStep.setTitleRes(R.string.ask_me_before_sending_title);
        fourthStep.setTextRes(R.string.ask_me_before_sending_text);
        fourthStep.setButtonRes(R.string.ask_me_before_sending_button);
        fourthStep.setImageRes(R.drawable.ic_ask_me_before_sending);

        GuideStep fifthStep = new GuideStep();
        fifthStep.setTitleRes(R.string.screen_lock_detect_title);
        fifthStep.setTextRes(R.string.screen_lock_detect_text);
        fifthStep.setButtonRes(R.string.screen_lock_detect_button);
        fifthStep.setLink("https://help.example/hc/articles/4407450851986-How-to-avoid-failure-when-using-Ask-me-before-sending-with-screen-lock-enabled");
        fifthStep.setImageRes(R.drawable.ic_screen_lock);

        // The sixth step's main link matches this guide's second step. Its extra link stays the
        // same as in every other guide.
        GuideStep sixthStep = new GuideStep();
        sixthStep.setTitleRes(R.string.tap_scheme_title);
        sixthStep.setTextRes(R.string.tap_scheme_text);
        sixthStep.setButtonRes(R.string.tap_scheme_button);
        sixthStep.setLink("https://help.example/hc/articles/360014688579-App-Is-Not-Working-Properly-on-My-Xiaomi-Huawei-Oppo-Vivo-and-Other-Chinese-Devices");
        sixthStep.setExtraTitleRes(R.string.tap_scheme_debug_title);
        sixthStep.setExtraTextRes(R.string.tap_scheme_debug_text);
        sixthStep.setExtraLink("https://help.example/hc/articles/11171372655772");
        sixthStep.setImageRes(R.drawable.ic_tap_scheme);

        GuideStep seventhStep = new GuideStep();
        seventhStep.setTitleRes(R.string.faq_general_title);
        seventhStep.setTextRes(R.string.faq_general_text);
        seventhStep.setButtonRes(R.string.faq_general_button);
        seventhStep.setLink("https://youtu.be/JsrHtVk3sEE?si=6U9GGuh5_cspm02o");
        seventhStep.setImageRes(R.drawable.ic_faq_thumb);

        // Five slots are filled, mirroring the default guide's layout.
        Guide guide = new Guide();
        guide.setFirstStep(firstStep);
        guide.setSecondStep(secondStep);
        guide.setFourthStep(fourthStep);
        guide.setFifthStep(fifthStep);
        guide.setSixthStep(sixthStep);

        guideF = guide;
        return guide;
    }

    /**
     * Builds guide G, returned for the watch branch. The second and fourth steps use the strings
     * with the watch suffix, and the first, fourth and fifth steps use image variants. The second
     * and sixth steps share a link that differs from the default guide's.
     */
    private static Guide createGuideG() {
        // A cached guideG is returned immediately.
        if(guideG != null) { return guideG; }
        GuideStep firstStep = new GuideStep();
        firstStep.setTitleRes(R.string.log_app_title);
        firstStep.setTextRes(R.string.log_app_text);
        firstStep.setButtonRes(R.string.log_app_button);
        firstStep.setLink("https://help.example/hc/articles/360014688579");
        firstStep.setImageRes(R.drawable.ic_log_apps_g);

        GuideStep secondStep = new GuideStep();
        secondStep.setTitleRes(R.string.issues_watch_title);
        secondStep.setTextRes(R.string.issues_watch_text);
        secondStep.setButtonRes(R.string.issues_watch_button);
        secondStep.setLink("https://www.youtube.com/watch?v=Is3ZO2KgZA8&t=3s");
        secondStep.setImageRes(R.drawable.ic_issues_watch);

        // The fourth step switches to the ask_me_before_sending_watch strings, and its image uses
        // the g suffix.
        GuideStep fourthStep = new GuideStep();
        fourthStep.setTitleRes(R.string.ask_me_before_sending_watch_title);
        fourthStep.setTextRes(R.string.ask_me_before_sending_watch_text);
        fourthStep.setButtonRes(R.string.ask_me_before_sending_watch_button);
        fourthStep.setImageRes(R.drawable.ic_ask_me_before_sending_g);

        GuideStep fifthStep = new GuideStep();
        fifthStep.setTitleRes(R.string.screen_lock_detect_title);
        fifthStep.setTextRes(R.string.screen_lock_detect_text);
        fifthStep.setButtonRes(R.string.screen_lock_detect_button);
        fifthStep.setLink("https://help.example/hc/articles/4407450851986-How-to-avoid-failure-when-using-Ask-me-before-sending-with-screen-lock-enabled");
        fifthStep.setImageRes(R.drawable.ic_screen_lock_watch);

        GuideStep sixthStep = new GuideStep();
        sixthStep.setTitleRes(R.string.tap_scheme_title);
        sixthStep.setTextRes(R.string.tap_scheme_text);
        sixthStep.setButtonRes(R.string.tap_scheme_button);
        sixthStep.setLink("https://www.youtube.com/watch?v=Is3ZO2KgZA8&t=3s");
        sixthStep.setExtraTitleRes(R.string.tap_scheme_debug_title);
        sixthStep.setExtraTextRes(R.string.tap_scheme_debug_text);
        sixthStep.setExtraLink("https://help.example/hc/articles/11171372655772");
        sixthStep.setImageRes(R.drawable.ic_tap_scheme);

        GuideStep seventhStep = new GuideStep();
        seventhStep.setTitleRes(R.string.faq_general_title);
        seventhStep.setTextRes(R.string.faq_general_text);
        seventhStep.setButtonRes(R.string.faq_general_button);
        seventhStep.setLink("https://youtu.be/JsrHtVk3sEE?si=6U9GGuh5_cspm02o");
        seventhStep.setImageRes(R.drawable.ic_faq_thumb);

        // The filled slots are the same five as the default guide.
        Guide guide = new Guide();
        guide.setFirstStep(firstStep);
        guide.setSecondStep(secondStep);
        guide.setFourthStep(fourthStep);
        guide.setFifthStep(fifthStep);
        guide.setSixthStep(sixthStep);

        guideG = guide;
        return guide;
    }

    /**
     * Builds guide H, the first branch tested in forDevice, so it takes priority over every other
     * match. The second step uses the chinese_notification string set and its own link, which the
     * sixth step shares. The fourth step uses the watch string variants. The first, second, fourth
     * and fifth images all use the h suffix.
     */
    private static Guide createGuideH() {
        // A cached guideH skips the build.
        if(guideH != null) { return guideH; }
        GuideStep firstStep = new GuideStep();
        firstStep.setTitleRes(R.string.log_app_title);
        firstStep.setTextRes(R.string.log_app_text);
        firstStep.setButtonRes(R.string.log_app_button);
        firstStep.setLink("https://help.example/hc/articles/360014688579");
        firstStep.setImageRes(R.drawable.ic_log_apps_h);

        GuideStep secondStep = new GuideStep();
        secondStep.setTitleRes(R.string.chinese_notification_title);
        secondStep.setTextRes(R.string.chinese_notification_text);
        secondStep.setButtonRes(R.string.chinese_notification_title);
        secondStep.setLink("https://www.youtube.com/watch?v=Du9AaOTLm5Q&t=4s");
        secondStep.setImageRes(R.drawable.ic_chinese_issues_h);

        GuideStep fourthStep = new GuideStep();
        fourthStep.setTitleRes(R.string.ask_me_before_sending_watch_title);
        fourthStep.setTextRes(R.string.ask_me_before_sending_watch_text);
        fourthStep.setButtonRes(R.string.ask_me_before_sending_watch_button);
        fourthStep.setImageRes(R.drawable.ic_ask_me_before_sending_h);

        GuideStep fifthStep = new GuideStep();
        fifthStep.setTitleRes(R.string.screen_lock_detect_title);
        fifthStep.setTextRes(R.string.screen_lock_detect_text);
        fifthStep.setButtonRes(R.string.screen_lock_detect_button);
        fifthStep.setLink("https://help.example/hc/articles/4407450851986-How-to-avoid-failure-when-using-Ask-me-before-sending-with-screen-lock-enabled");
        fifthStep.setImageRes(R.drawable.ic_screen_lock_h);

        GuideStep sixthStep = new GuideStep();
        sixthStep.setTitleRes(R.string.tap_scheme_title);
        sixthStep.setTextRes(R.string.tap_scheme_text);
        sixthStep.setButtonRes(R.string.tap_scheme_button);
        sixthStep.setLink("https://www.youtube.com/watch?v=Du9AaOTLm5Q&t=4s");
        sixthStep.setExtraTitleRes(R.string.tap_scheme_debug_title);
        sixthStep.setExtraTextRes(R.string.tap_scheme_debug_text);
        sixthStep.setExtraLink("https://help.example/hc/articles/11171372655772");
        sixthStep.setImageRes(R.drawable.ic_tap_scheme);

        GuideStep seventhStep = new GuideStep();
        seventhStep.setTitleRes(R.string.faq_general_title);
        seventhStep.setTextRes(R.string.faq_general_text);
        seventhStep.setButtonRes(R.string.faq_general_button);
        seventhStep.setLink("https://youtu.be/JsrHtVk3sEE?si=6U9GGuh5_cspm02o");
        seventhStep.setImageRes(R.drawable.ic_faq_thumb);

        // As in the default guide, five slots are filled.
        Guide guide = new Guide();
        guide.setFirstStep(firstStep);
        guide.setSecondStep(secondStep);
        guide.setFourthStep(fourthStep);
        guide.setFifthStep(fifthStep);
        guide.setSixthStep(sixthStep);

        guideH = guide;
        return guide;
    }

    /**
     * Builds guide I. Its strings and links match the default guide exactly. Only the images of
     * the first, second, fourth and fifth steps change to their variants.
     */
    private static Guide createGuideI() {
        // A cached guideI is returned unchanged.
        if(guideI != null) { return guideI; }
        GuideStep firstStep = new GuideStep();
        firstStep.setTitleRes(R.string.log_app_title);
        firstStep.setTextRes(R.string.log_app_text);
        firstStep.setButtonRes(R.string.log_app_button);
        firstStep.setLink("https://help.example/hc/articles/360014688579");
        firstStep.setImageRes(R.drawable.ic_log_apps_i);

        GuideStep secondStep = new GuideStep();
        secondStep.setTitleRes(R.string.issues_general_title);
        secondStep.setTextRes(R.string.issues_general_text);
        secondStep.setButtonRes(R.string.issues_general_button);
        secondStep.setLink("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        secondStep.setImageRes(R.drawable.ic_chinese_issues_i);

        GuideStep fourthStep = new GuideStep();
        fourthStep.setTitleRes(R.string.ask_me_before_sending_title);
        fourthStep.setTextRes(R.string.ask_me_before_sending_text);
        fourthStep.setButtonRes(R.string.ask_me_before_sending_button);
        fourthStep.setImageRes(R.drawable.ic_ask_me_before_sending_i);

        GuideStep fifthStep = new GuideStep();
        fifthStep.setTitleRes(R.string.screen_lock_detect_title);
        fifthStep.setTextRes(R.string.screen_lock_detect_text);
        fifthStep.setButtonRes(R.string.screen_lock_detect_button);
        fifthStep.setLink("https://help.example/hc/articles/4407450851986-How-to-avoid-failure-when-using-Ask-me-before-sending-with-screen-lock-enabled");
        fifthStep.setImageRes(R.drawable.ic_screen_lock_i);

        GuideStep sixthStep = new GuideStep();
        sixthStep.setTitleRes(R.string.tap_scheme_title);
        sixthStep.setTextRes(R.string.tap_scheme_text);
        sixthStep.setButtonRes(R.string.tap_scheme_button);
        sixthStep.setLink("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        sixthStep.setExtraTitleRes(R.string.tap_scheme_debug_title);
        sixthStep.setExtraTextRes(R.string.tap_scheme_debug_text);
        sixthStep.setExtraLink("https://help.example/hc/articles/11171372655772");
        sixthStep.setImageRes(R.drawable.ic_tap_scheme);

        GuideStep seventhStep = new GuideStep();
        seventhStep.setTitleRes(R.string.faq_general_title);
        seventhStep.setTextRes(R.string.faq_general_text);
        seventhStep.setButtonRes(R.string.faq_general_button);
        seventhStep.setLink("https://youtu.be/JsrHtVk3sEE?si=6U9GGuh5_cspm02o");
        seventhStep.setImageRes(R.drawable.ic_faq_thumb);

        // The slots filled match the default guide: first, second, fourth, fifth and sixth.
        Guide guide = new Guide();
        guide.setFirstStep(firstStep);
        guide.setSecondStep(secondStep);
        guide.setFourthStep(fourthStep);
        guide.setFifthStep(fifthStep);
        guide.setSixthStep(sixthStep);

        guideI = guide;
        return guide;
    }

    /**
     * Guide J has no content of its own. It stores and returns whatever createGuideN returns, so
     * guideJ and guideN reference the same Guide, and a change made through one shows in the
     * other. If this runs before createGuideN has ever been called, it also builds and caches
     * guide N as a side effect.
     */
    private static Guide createGuideJ() {
        if(guideJ != null) { return guideJ; }
        return guideJ = createGuideN();
    }

    /**
     * Guide K works the same way over the default guide. The first call to it builds and caches
     * defaultGuide if needed, and guideK then references that same object.
     */
    private static Guide createGuideK() {
        if(guideK != null) { return guideK; }
        return guideK = createDefaultGuide();
    }

    /**
     * Builds guide L, tested just before the default fallback. Like E it fills eight slots: intro,
     * first through sixth, and extra. Its intro uses the tab intro strings with its own image, and
     * its extra step uses the no_root strings.
     */
    private static Guide createGuideL() {
        // A cached guideL is returned without rebuilding.
        if(guideL != null) { return guideL; }
        GuideStep firstStep = new GuideStep();
        firstStep.setTitleRes(R.string.log_app_title);
        firstStep.setTextRes(R.string.log_app_text);
        firstStep.setButtonRes(R.string.log_app_button);
        firstStep.setLink("https://help.example/hc/articles/360014688579");
        firstStep.setImageRes(R.drawable.ic_log_apps);

        GuideStep secondStep = new GuideStep();
        secondStep.setTitleRes(R.string.issues_general_title);
        secondStep.setTextRes(R.string.issues_general_text);
        secondStep.setButtonRes(R.string.issues_general_button);
        secondStep.setLink("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        secondStep.setImageRes(R.drawable.ic_general_issues);

        GuideStep fourthStep = new GuideStep();
        fourthStep.setTitleRes(R.string.ask_me_before_sending_title);
        fourthStep.setTextRes(R.string.ask_me_before_sending_text);
        fourthStep.setButtonRes(R.string.ask_me_before_sending_button);
        fourthStep.setImageRes(R.drawable.ic_ask_me_before_sending);

        // This step is created after fourthStep, but since each step is an independent object, the
        // order of creation does not matter. The slot setter below places it third.
        GuideStep thirdStep = new GuideStep();
        thirdStep.setTitleRes(R.string.leds_title);
        thirdStep.setTextRes(R.string.leds_text);
        thirdStep.setButtonRes(R.string.leds_button);
        thirdStep.setImageRes(R.drawable.ic_leds);

        GuideStep fifthStep = new GuideStep();
        fifthStep.setTitleRes(R.string.screen_lock_detect_title);
        fifthStep.setTextRes(R.string.screen_lock_detect_text);
        fifthStep.setButtonRes(R.string.screen_lock_detect_button);
        fifthStep.setLink("https://help.example/hc/articles/4407450851986-How-to-avoid-failure-when-using-Ask-me-before-sending-with-screen-lock-enabled");
        fifthStep.setImageRes(R.drawable.ic_screen_lock);

        GuideStep sixthStep = new GuideStep();
        sixthStep.setTitleRes(R.string.tap_scheme_title);
        sixthStep.setTextRes(R.string.tap_scheme_text);
        sixthStep.setButtonRes(R.string.tap_scheme_button);
        sixthStep.setLink("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        sixthStep.setExtraTitleRes(R.string.tap_scheme_debug_title);
        sixthStep.setExtraTextRes(R.string.tap_scheme_debug_text);
        sixthStep.setExtraLink("https://help.example/hc/articles/11171372655772");
        sixthStep.setImageRes(R.drawable.ic_tap_scheme);

        GuideStep seventhStep = new GuideStep();
        seventhStep.setTitleRes(R.string.faq_general_title);
        seventhStep.setTextRes(R.string.faq_general_text);
        seventhStep.setButtonRes(R.string.faq_general_button);
        seventhStep.setLink("https://youtu.be/JsrHtVk3sEE?si=6U9GGuh5_cspm02o");
        seventhStep.setImageRes(R.drawable.ic_faq_thumb);

        // The extra step sets no button id and no link, unlike every other step in this guide, so
        // it carries only title, text and image ids.
        GuideStep eighthStep = new GuideStep();
        eighthStep.setTitleRes(R.string.no_root_title);
        eighthStep.setTextRes(R.string.no_root_text);
        eighthStep.setImageRes(R.drawable.ic_current);

        // The intro here uses the guide_intro_tab strings instead of the generic intro strings
        // used by E, and it sets no link.
        GuideStep firstStepIntro = new GuideStep();
        firstStepIntro.setTitleRes(R.string.guide_intro_tab_title);
        firstStepIntro.setTextRes(R.string.guide_intro_tab_text);
        firstStepIntro.setButtonRes(R.string.guide_intro_tab_button);
        firstStepIntro.setImageRes(R.drawable.ic_samsung_logo);

        Guide guide = new Guide();
        guide.setIntroStep(firstStepIntro);
        guide.setFirstStep(firstStep);
        guide.setSecondStep(secondStep);
        guide.setThirdStep(thirdStep);
        guide.setFourthStep(fourthStep);
        guide.setFifthStep(fifthStep);
        guide.setSixthStep(sixthStep);
        guide.setExtraStep(eighthStep);

        guideL = guide;
        return guide;
    }

    /**
     * Builds guide M. It has no intro or extra step. Its second and third steps use the
     * beta_channel and source_code strings and have no links. Its fourth step uses the watch
     * string variants. The first, second, third, fourth and fifth images use variants with the m
     * suffix.
     */
    private static Guide createGuideM() {
        // A cached guideM is returned as is.
        if(guideM != null) { return guideM; }
        GuideStep firstStep = new GuideStep();
        firstStep.setTitleRes(R.string.log_app_title);
        firstStep.setTextRes(R.string.log_app_text);
        firstStep.setButtonRes(R.string.log_app_button);
        firstStep.setLink("https://help.example/hc/articles/360014688579");
        firstStep.setImageRes(R.drawable.ic_log_apps_m);

        // The second step here sets no link, unlike the second step of most other guides.
        GuideStep secondStep = new GuideStep();
        secondStep.setTitleRes(R.string.beta_channel_title);
        secondStep.setTextRes(R.string.beta_channel_text);
        secondStep.setButtonRes(R.string.beta_channel_button);
        secondStep.setImageRes(R.drawable.ic_logging_m);

        GuideStep thirdStep = new GuideStep();
        thirdStep.setTitleRes(R.string.source_code_title);
        thirdStep.setTextRes(R.string.source_code_text);
        thirdStep.setButtonRes(R.string.source_code_button);
        thirdStep.setImageRes(R.drawable.ic_open_code_m);

        GuideStep fourthStep = new GuideStep();
        fourthStep.setTitleRes(R.string.ask_me_before_sending_watch_title);
        fourthStep.setTextRes(R.string.ask_me_before_sending_watch_text);
        fourthStep.setButtonRes(R.string.ask_me_before_sending_watch_button);
        fourthStep.setImageRes(R.drawable.ic_ask_me_before_sending_m);

        GuideStep fifthStep = new GuideStep();
        fifthStep.setTitleRes(R.string.screen_lock_detect_title);
        fifthStep.setTextRes(R.string.screen_lock_detect_text);
        fifthStep.setButtonRes(R.string.screen_lock_detect_button);
        fifthStep.setLink("https://help.example/hc/articles/4407450851986-How-to-avoid-failure-when-using-Ask-me-before-sending-with-screen-lock-enabled");
        fifthStep.setImageRes(R.drawable.ic_screen_lock_m);

        GuideStep sixthStep = new GuideStep();
        sixthStep.setTitleRes(R.string.tap_scheme_title);
        sixthStep.setTextRes(R.string.tap_scheme_text);
        sixthStep.setButtonRes(R.string.tap_scheme_button);
        sixthStep.setLink("https://www.youtube.com/watch?v=-nRPBk_3jlg&t=2s");
        sixthStep.setExtraTitleRes(R.string.tap_scheme_debug_title);
        sixthStep.setExtraTextRes(R.string.tap_scheme_debug_text);
        sixthStep.setExtraLink("https://help.example/hc/articles/11171372655772");
        sixthStep.setImageRes(R.drawable.ic_tap_scheme);

        GuideStep seventhStep = new GuideStep();
        seventhStep.setTitleRes(R.string.faq_general_title);
        seventhStep.setTextRes(R.string.faq_general_text);
        seventhStep.setButtonRes(R.string.faq_general_button);
        seventhStep.setLink("https://youtu.be/JsrHtVk3sEE?si=6U9GGuh5_cspm02o");
        seventhStep.setImageRes(R.drawable.ic_faq_thumb);

        // The fourth slot is set before the third, but each setter targets its own slot, so six
        // slots end up filled: first through sixth.
        Guide guide = new Guide();
        guide.setFirstStep(firstStep);
        guide.setSecondStep(secondStep);
        guide.setFourthStep(fourthStep);
        guide.setThirdStep(thirdStep);
        guide.setFifthStep(fifthStep);
        guide.setSixthStep(sixthStep);

        guideM = guide;
        return guide;
    }

    /**
     * Builds guide N, which three forDevice branches return, one of them through createGuideJ. It
     * fills the first, third, fourth, fifth, sixth, intro and special slots. The step built from
     * the beta_channel_n strings goes into the third slot.
     */
    private static Guide createGuideN() {
        // A cached guideN is returned immediately, and createGuideJ depends on getting this same
        // object back.
        if(guideN != null) { return guideN; }
        GuideStep firstStep = new GuideStep();
        firstStep.setTitleRes(R.string.log_app_title);
        firstStep.setTextRes(R.string.log_app_text);
        firstStep.setButtonRes(R.string.log_app_button);
        firstStep.setLink("https://help.example/hc/articles/360014688579");
        firstStep.setImageRes(R.drawable.ic_log_apps_n);

        // The link on this step is also used by the sixth step and the intro step of this guide.
        GuideStep secondStep = new GuideStep();
        secondStep.setTitleRes(R.string.beta_channel_n_title);
        secondStep.setTextRes(R.string.beta_channel_n_text);
        secondStep.setButtonRes(R.string.beta_channel_n_button);
        secondStep.setLink("https://www.youtube.com/watch?v=z9Fux_yY0Og&t=33s");
        secondStep.setImageRes(R.drawable.ic_maxio_m);

        GuideStep fourthStep = new GuideStep();
        fourthStep.setTitleRes(R.string.ask_me_before_sending_watch_title);
        fourthStep.setTextRes(R.string.ask_me_before_sending_watch_text);
        fourthStep.setButtonRes(R.string.ask_me_before_sending_watch_button);
        fourthStep.setImageRes(R.drawable.ic_ask_me_before_sending_n);

        GuideStep fifthStep = new GuideStep();
        fifthStep.setTitleRes(R.string.screen_lock_detect_title);
        fifthStep.setTextRes(R.string.screen_lock_detect_text);
        fifthStep.setButtonRes(R.string.screen_lock_detect_button);
        fifthStep.setLink("https://help.example/hc/articles/4407450851986-How-to-avoid-failure-when-using-Ask-me-before-sending-with-screen-lock-enabled");
        fifthStep.setImageRes(R.drawable.ic_screen_lock_n);

        GuideStep sixthStep = new GuideStep();
        sixthStep.setTitleRes(R.string.tap_scheme_title);
        sixthStep.setTextRes(R.string.tap_scheme_text);
        sixthStep.setButtonRes(R.string.tap_scheme_button);
        sixthStep.setLink("https://www.youtube.com/watch?v=z9Fux_yY0Og&t=33s");
        sixthStep.setExtraTitleRes(R.string.tap_scheme_debug_title);
        sixthStep.setExtraTextRes(R.string.tap_scheme_debug_text);
        sixthStep.setExtraLink("https://help.example/hc/articles/11171372655772");
        sixthStep.setImageRes(R.drawable.ic_tap_scheme);

        GuideStep seventhStep = new GuideStep();
        seventhStep.setTitleRes(R.string.faq_general_title);
        seventhStep.setTextRes(R.string.faq_general_text);
        seventhStep.setButtonRes(R.string.faq_general_button);
        seventhStep.setLink("https://youtu.be/JsrHtVk3sEE?si=6U9GGuh5_cspm02o");
        seventhStep.setImageRes(R.drawable.ic_faq_thumb);

        // The special slot is set only by this builder. This step has no link.
        GuideStep specialStep = new GuideStep();
        specialStep.setTitleRes(R.string.special_configuration_title);
        specialStep.setTextRes(R.string.special_configuration_text);
        specialStep.setButtonRes(R.string.special_configuration_button);
        specialStep.setImageRes(R.drawable.ic_maxio_guide_config);

        // Unlike the intro steps of E and L, this one carries a link, the same one used by this
        // guide's other linked steps apart from the first and fifth.
        GuideStep firstStepIntro = new GuideStep();
        firstStepIntro.setTitleRes(R.string.guide_intro_welcome_title);
        firstStepIntro.setTextRes(R.string.guide_intro_welcome_text);
        firstStepIntro.setButtonRes(R.string.guide_intro_welcome_button);
        firstStepIntro.setLink("https://www.youtube.com/watch?v=z9Fux_yY0Og&t=33s");
        firstStepIntro.setImageRes(R.drawable.ic_maxio_logo);

        Guide guide = new Guide();
        guide.setFirstStep(firstStep);
        guide.setThirdStep(secondStep);
        guide.setFourthStep(fourthStep);
        guide.setSpecialStep(specialStep);
        guide.setIntroStep(firstStepIntro);
        guide.setFifthStep(fifthStep);
        guide.setSixthStep(sixthStep);

        // After this assignment, a first call through createGuideJ stores this same object in
        // guideJ as well.
        guideN = guide;
        return guide;
    }
}
