/*
 * Provides a shared InputFilter array, for use with setFilters on text fields, that strips
 * emoji-like symbols, and a builder preloaded with a message for simple alert dialogs.
 */
package com.selbenia.shop.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/** Plain message dialogs, and an input filter that keeps emoji out of text fields. */
public class DialogUtils {
    public static InputFilter[] emojiFilters = {new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            // Walks by code point, not by char, so a surrogate pair is judged as one character and
            // is kept or dropped whole.
            for (int i = start; i < end; ) {
                int cp = Character.codePointAt(source, i);
                int type = Character.getType(cp);
                if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                    kept.appendCodePoint(cp);
                }
                i += Character.charCount(cp);
            }
            // Returning null tells the framework to accept the input unchanged; only when
            // something was dropped is the shortened text returned.
            return kept.length() == end - start ? null : kept;
        }
    }};

    public static AlertDialog.Builder getAlertDialog(Context context, String message) {
        return new AlertDialog.Builder(context).setMessage(message);
    }
}
