/*
 * Describes each permission type as an icon, a title, a summary and a description drawn from help
 * content. Text is resolved through the application instance's string resources, so these calls
 * need that instance to exist. permissionList fixes a display order, and fromIndex turns a
 * position in that list back into a type.
 */
package app.onboarding;

import androidx.annotation.DrawableRes;

import app.help.HelpContent;

import io.zenbedor.app.MyApplication;

import java.util.ArrayList;

public enum PermissionType {
    STORAGE_PERMISSION, NOTIFICATION_PERMISSION, ACCESSIBILITY_PERMISSION,
    APPEAR_ON_TOP_PERMISSION, CONTACTS_PERMISSION, LOCATION_PERMISSION,
    BATTERY_OPTIMIZATION, AUTO_START_PERMISSION;

    /**
     * Holds seven of the eight constants: STORAGE_PERMISSION is left out, so no index reaches it
     * and list positions differ from ordinal().
     */
    public static ArrayList permissionList = new ArrayList(){
        {
            add(NOTIFICATION_PERMISSION);
            add(ACCESSIBILITY_PERMISSION);
            add(APPEAR_ON_TOP_PERMISSION);
            add(CONTACTS_PERMISSION);
            add(LOCATION_PERMISSION);
            add(BATTERY_OPTIMIZATION);
            add(AUTO_START_PERMISSION);

        }
    };

    /**
     * Returns a drawable resource id. Every constant has a case, so no constant reaches the 0
     * default, and a null argument throws NullPointerException at the switch.
     */
    public static @DrawableRes int getIconRes(PermissionType permissionType){
        switch(permissionType){
            case AUTO_START_PERMISSION:
                return 2131231253;
            case BATTERY_OPTIMIZATION:
                return 2131231254;
            case NOTIFICATION_PERMISSION:
                return 2131231257;
            case ACCESSIBILITY_PERMISSION:
                return 2131231251;
            case APPEAR_ON_TOP_PERMISSION:
                return 2131231252;
            case STORAGE_PERMISSION:
                return 2131231258;
            case LOCATION_PERMISSION:
                return 2131231256;
            case CONTACTS_PERMISSION:
                return 2131231255;

            default:
                return 0;
        }


    }

    /**
     * Each case resolves its own string id through the application instance. Every constant has a
     * case, so the null default is reached by none of them.
     */
    public static String getTitle(PermissionType permissionType){
        switch(permissionType){
            case AUTO_START_PERMISSION:
                return MyApplication.getInstance().getString(2131952868);
            case BATTERY_OPTIMIZATION:
                return MyApplication.getInstance().getString(2131952872);
            case NOTIFICATION_PERMISSION:
                return MyApplication.getInstance().getString(2131952879);
            case ACCESSIBILITY_PERMISSION:
                return MyApplication.getInstance().getString(2131952866);
            case APPEAR_ON_TOP_PERMISSION:
                return MyApplication.getInstance().getString(2131952875);
            case STORAGE_PERMISSION:
                return MyApplication.getInstance().getString(2131952881);
            case LOCATION_PERMISSION:
                return MyApplication.getInstance().getString(2131952877);
            case CONTACTS_PERMISSION:
                return MyApplication.getInstance().getString(2131952870);


            default:
                return null;
        }
    }

    /**
     * Uses the same case layout as getTitle with a separate string id per type, so adding a
     * constant means adding a case to each of these switches.
     */
    public static String getSummary(PermissionType permissionType){
        switch(permissionType){
            case AUTO_START_PERMISSION:
                return MyApplication.getInstance().getString(2131952869);
            case BATTERY_OPTIMIZATION:
                return MyApplication.getInstance().getString(2131952873);
            case NOTIFICATION_PERMISSION:
                return MyApplication.getInstance().getString(2131952880);
            case ACCESSIBILITY_PERMISSION:
                return MyApplication.getInstance().getString(2131952867);
            case APPEAR_ON_TOP_PERMISSION:
                return MyApplication.getInstance().getString(2131952876);
            case STORAGE_PERMISSION:
                return MyApplication.getInstance().getString(2131952882);
            case LOCATION_PERMISSION:
                return MyApplication.getInstance().getString(2131952878);
            case CONTACTS_PERMISSION:
                return MyApplication.getInstance().getString(2131952871);


            default:
                return null;
        }
    }

    /**
     * Indexes permissionList, not values(): fromIndex(0) gives NOTIFICATION_PERMISSION although
     * STORAGE_PERMISSION has ordinal 0, and an index outside 0..6 throws
     * IndexOutOfBoundsException. The cast is needed because the list is raw.
     */
    public static PermissionType fromIndex(int index){
        return (PermissionType)permissionList.get(index);
    }

    /**
     * Each type reads a different HelpContent resource: image, summary, image alt or hint.
     * helpContent is dereferenced only for those four types, so it may be null for the rest. Of
     * those, APPEAR_ON_TOP gets a fixed string and STORAGE, CONTACTS and LOCATION get null.
     */
    public static String getDescription(PermissionType permissionType, HelpContent helpContent) {
        switch(permissionType){
            case BATTERY_OPTIMIZATION:
                // The id passed to getString comes from helpContent, so an id of zero or one with
                // no matching string there makes getString throw Resources.NotFoundException.
                return MyApplication.getInstance().getString(helpContent.getImageRes());
            case APPEAR_ON_TOP_PERMISSION:
                return MyApplication.getInstance().getString(2131952874);
            case ACCESSIBILITY_PERMISSION:
                return MyApplication.getInstance().getString(helpContent.getSummaryRes());
            case NOTIFICATION_PERMISSION:
                return MyApplication.getInstance().getString(helpContent.getImageAltRes());
            case AUTO_START_PERMISSION:
                // A hint id of 0 means none, so AUTO_START falls back to the same fixed string
                // that APPEAR_ON_TOP uses.
                if(helpContent.getHintRes()!=0){
                    return MyApplication.getInstance().getString(helpContent.getHintRes());
                }
                return MyApplication.getInstance().getString(2131952874);
            default:
                return null;
        }
    }
}
