/*
 * Passes the language tag straight through to SharedPreferencesUtils for saving and reading. The
 * tests show an empty tag before any save.
 */
package org.cocos2dx.javascript;

import android.content.Context;

/**
 * 语言工具类：保存和读取玩家选择的语言
 */
public class LanguageUtils {

    /**
     * 玩家选择的语言，没有选择时为 ""
     */
    public static String getUserSetLanguageTag(Context context) {
        return SharedPreferencesUtils.getSelectLanguage(context);
    }

    public static void saveLanguage(Context context, String languageTag) {
        SharedPreferencesUtils.saveLanguage(context, languageTag);
    }
}
