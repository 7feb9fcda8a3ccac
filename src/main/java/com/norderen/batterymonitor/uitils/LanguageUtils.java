/*
 * Keeps two static lists of language entries. setLanguage builds the list of six languages on its
 * first call and returns that same list afterwards, and setEnternalLanguage points the second list
 * at it.
 */
package com.norderen.batterymonitor.uitils;

import com.norderen.batterymonitor.dao.LanguageEntity;

import java.util.ArrayList;
import java.util.List;

public class LanguageUtils {
    private static List<LanguageEntity> languageEntities;
    private static List<LanguageEntity> enternalLanguageEntities;

    public static List<LanguageEntity> getLanguage() {
        return languageEntities;
    }

    public static List<LanguageEntity> getEnternalLanguage() {
        return enternalLanguageEntities;
    }

    /**
     * Shares the list reference rather than copying it, and stores null if setLanguage has not run
     * yet.
     */
    public static List<LanguageEntity> setEnternalLanguage() {
        enternalLanguageEntities = getLanguage();
        return enternalLanguageEntities;
    }

    public static List<LanguageEntity> setLanguage() {
        // Built once; later calls return the existing list unchanged. Each entry carries a name, a
        // second label and a language code such as zh or en.
        if(languageEntities == null) {
            languageEntities = new ArrayList<>();
            languageEntities.add(new LanguageEntity(null, "简体中文", "简体中文", "zh"));
            languageEntities.add(new LanguageEntity(null, "English", "英语", "en"));
            languageEntities.add(new LanguageEntity(null, "Français", "法语", "fr"));
            languageEntities.add(new LanguageEntity(null, "русский", "俄语", "ru"));
            languageEntities.add(new LanguageEntity(null, "عربي", "阿拉伯语", "ar"));
            languageEntities.add(new LanguageEntity(null, "El español","西班牙语", "es"));
        }
        return languageEntities;
    }


}
