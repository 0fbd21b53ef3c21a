/*
 * Holds process-wide language codes: translation defaults to en to pa, and applyLocale sets
 * selectedLanguage.
 */
package com.telmevio.punjabicameraorvoicetranslator;

import android.app.Application;

public class TranslatorApplication extends Application {
    public static String sourceLanguage = "en";
    public static String targetLanguage = "pa";
    public static String selectedLanguage = "";
}
