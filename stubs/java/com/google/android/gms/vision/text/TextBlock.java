// Replacement for Google Play services vision's TextBlock: one block of recognized text; getValue() is its text.
package com.google.android.gms.vision.text;

public class TextBlock {
    private final String text;

    TextBlock(String text) {
        this.text = text;
    }

    public String getValue() {
        return text;
    }
}
