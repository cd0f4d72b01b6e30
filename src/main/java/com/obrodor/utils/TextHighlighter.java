/*
 * Colours each occurrence of one or several words in main_orange and returns the spanned text;
 * both entry points share mark, which adds one span per match.
 */
package com.obrodor.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.obrodor.R;
import com.obrodor.lib.C;

import java.util.List;

/**
 * Colours words inside a text in the highlight colour (the one StringUtil.getHighLightString uses).
 */
public class TextHighlighter {

    /**
     * Every occurrence of each word is coloured.
     */
    public static CharSequence highlight(String text, List<String> words) {
        SpannableString span = new SpannableString(text);
        for (String word : words) {
            mark(span, text, word);
        }
        return span;
    }

    public static SpannableString highlightKeyword(String text, String word) {
        SpannableString span = new SpannableString(text);
        mark(span, text, word);
        return span;
    }

    private static void mark(SpannableString span, String text, String word) {
        // An empty word would be found at the same index forever, so it is skipped, as is a null
        // one.
        if (word == null || word.length() == 0) {
            return;
        }
        int color = C.get().getResources().getColor(R.color.main_orange);
        // The search resumes after the end of each match, so matches never overlap: "aa" in "aaa"
        // colours only the first two characters.
        for (int start = text.indexOf(word); start >= 0; start = text.indexOf(word, start + word.length())) {
            span.setSpan(new ForegroundColorSpan(color), start, start + word.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
