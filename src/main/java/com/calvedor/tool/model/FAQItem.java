package com.calvedor.tool.model;

/**
 * One question and its answer. Both are CharSequence so an answer built with Html.fromHtml keeps
 * its styling.
 */
public class FAQItem {

    private final CharSequence title;

    private final CharSequence content;

    public FAQItem(CharSequence title, CharSequence content) {
        this.title = title;
        this.content = content;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getContent() {
        return content;
    }
}
