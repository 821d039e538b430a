package com.calvedor.tool.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;

/**
 * describe：Multi-paragraph text style composition builder
 */

public class TextFormatBuilder {

    /**
     * Every format call adds spans to this one builder. complete returns this same builder, so
     * format calls made after complete still change what it returned.
     */
    private SpannableStringBuilder spannableStringBuilder;

    private String text;

    public TextFormatBuilder(String text) {
        spannableStringBuilder = new SpannableStringBuilder(text);
        this.text = text;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public int length() {
        return text == null ? 0 : text.length();
    }

    /**
     * Set the color of a certain paragraph of text
     *
     * @param color  Character color
     * @param start  Starting position
     * @param length Ending position
     * @return Returns this class object
     */
    public TextFormatBuilder formatTextColor(@ColorInt int color, int start, int length) {
        // "length" is the exclusive end index handed to setSpan: start 2, length 5 covers
        // characters 2 to 4. EXCLUSIVE_INCLUSIVE means text inserted later at the range end takes
        // the style, and text inserted at the start does not.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return this;
    }

    /**
     * Set the size of text in a paragraph
     *
     * @param textSize
     * @param start  Starting position
     * @param length Ending position
     * @return Returns this class object
     */
    public TextFormatBuilder formatTextSize(@Dimension(unit = Dimension.DP) int textSize, int start, int length) {
        // true makes the size count as dp, scaled by the display density.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize, true), start, length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return this;
    }

    /**
     * Set the style of a section of text
     *
     * @param style  Paragraph Style
     * @param start  Starting position
     * @param length Ending position
     * @return Returns this class object
     */
    public TextFormatBuilder formatTextStyle(int style, int start, int length) {
        spannableStringBuilder.setSpan(new StyleSpan(style), start, length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return this;
    }

    /**
     * Insert an image into a paragraph with the given alignment
     *
     * @param drawable  Picture resources
     * @param alignment Alignment style
     * @param start     Starting position
     * @param length    Ending position
     * @return Returns this class object
     */
    public TextFormatBuilder formatInsertImage(Drawable drawable,
                                               int alignment, int start, int length) {
        // When drawn, the image replaces the characters in the range, so the range usually covers
        // a placeholder character. The drawable needs bounds set to be visible.
        spannableStringBuilder.setSpan(new ImageSpan(drawable, alignment), start, length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return this;
    }

    /**
     * Set the style of the text in a paragraph to be underlined
     * @param start     Starting position
     * @param length    Ending position
     * @return Returns this class object
     */
    public TextFormatBuilder formatTextUnderline(int start, int length) {
        spannableStringBuilder.setSpan(new UnderlineSpan(), start, length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return this;
    }

    /**
     * Set a certain section of text to be clickable and add an event to it
     * @param listener
     * @param start     Starting position
     * @param length    Ending position
     * @return Returns this class object
     */
    public TextFormatBuilder formatTextClickable(View.OnClickListener listener,
                                               int start, int length) {
        // Clicks only fire if the TextView uses a LinkMovementMethod; this builder does not set
        // one.
        spannableStringBuilder.setSpan(new Clickable(listener), start, length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return this;
    }

    /**
     * Setup Completed
     * @return SpannableStringBuilder
     */
    public SpannableStringBuilder complete() {
        return spannableStringBuilder;
    }

    /**
     * Click event
     */
    private static class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        //表示点击了这个文本后，执行OnClickListener方法
        @Override
        public void onClick(@NonNull View v) {
            // The listener must be non-null. It runs before the click highlight is cleared.
            mListener.onClick(v);

            // Clear the highlight left by the click
            if(v instanceof TextView)
                ((TextView)v).setHighlightColor(Color.TRANSPARENT);
        }

        /**
         * Left empty so the clickable text keeps its normal colour and gets no link underline.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {

        }
    }
}
