/*
 * Picks an onboarding video address for a device brand, using a Portuguese set when the current
 * app language resolves to PT_PORTUGAL and a default set otherwise. getVideoUrl is the entry
 * point, the two switch methods hold the tables, and brands lists all ten constants.
 */
package app.onboarding;

import app.util2.LocaleUtils;

import io.zenbedor.app.data.reloaded.entities.Language;

import java.util.ArrayList;

public enum DeviceBrand {
    SAMSUNG, XIAOMI, POCO, ONE_PLUS, OPPO, HUAWEI, MOTOROLA, REDMI, VIVO, PIXEL;

    /**
     * A raw, publicly mutable list filled by an anonymous subclass's instance initializer, in the
     * same order as values(), so brands.get(i) matches ordinal i unless a caller changes the list.
     */
    public static ArrayList brands = new ArrayList(){
        {
            add(SAMSUNG);
            add(XIAOMI);
            add(POCO);
            add(ONE_PLUS);
            add(OPPO);
            add(HUAWEI);
            add(MOTOROLA);
            add(REDMI);
            add(VIVO);
            add(PIXEL);


        }
    };

    public static String getVideoUrl(DeviceBrand deviceBrand){
        Language language = Language.fromValue(LocaleUtils.getCurrentLanguage());
        String url = null;
        // For every other language url stays null here, which sends it to the default table below.
        if(Language.PT_PORTUGAL == language){
            url = getPortugueseVideoUrl(deviceBrand);
        }

        if(url == null){
            url = getDefaultVideoUrl(deviceBrand);
        }

        return url;
    }

    public static String getDefaultVideoUrl(DeviceBrand deviceBrand){

        // XIAOMI, POCO and REDMI share one video, and SAMSUNG has no case so it takes the default
        // branch; a null brand throws NullPointerException at the switch.
        switch (deviceBrand){
            case XIAOMI:
            case POCO:
            case REDMI:
                return "https://youtu.be/1MwgFmAipwE";
            case VIVO:
                return "https://youtu.be/zk7HzMriZo8";
            case ONE_PLUS:
                return "https://youtu.be/J9jju92QBWU";
            case OPPO:
                return "https://youtu.be/AqczsyRCing";
            case HUAWEI:
                return "https://youtu.be/IUpE2JspABU";
            case MOTOROLA:
                return "https://youtu.be/DwK80S9WjQE";
            case PIXEL:
                return "https://youtu.be/21l8FHwDnR0";

            default:
                return "https://youtu.be/7591yjyIdRA";
        }

    }


    public static String getPortugueseVideoUrl(DeviceBrand deviceBrand){
        switch (deviceBrand){
            case XIAOMI:
            case POCO:
            case REDMI:
                return "https://youtu.be/K8BkvpfJ5hg";
            case VIVO:
                return "https://youtu.be/GZKs4bK9kHY";
            case ONE_PLUS:
                return "https://youtu.be/N5sqzYBL-d0";
            case OPPO:
                return "https://youtu.be/pqu5VsI0Ydc";
            case HUAWEI:
                return "https://youtu.be/IWqrN1bGViE";
            case MOTOROLA:
                return "https://youtu.be/RxyhVwHF21M";
            case PIXEL:
                return "https://youtu.be/PwyBvoWRgUM";
            default:
                return "https://youtu.be/NV2W17ElbKg";
        }
    }
}
