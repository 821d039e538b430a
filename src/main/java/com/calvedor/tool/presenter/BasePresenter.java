/*
 * Base for presenters that hold their screen's context weakly, so the presenter does not keep it
 * alive, and hand it out only while ContextUtil judges it valid.
 */
package com.calvedor.tool.presenter;

import android.content.Context;

import com.calvedor.tool.util.ContextUtil;

import java.lang.ref.WeakReference;

public class BasePresenter<T extends Context> {
    protected WeakReference<T> wRefContext;

    protected BasePresenter(T context) {
        wRefContext = new WeakReference<>(context);
    }

    protected T getContext() {
        if (wRefContext == null) {
            return null;
        }

        T context = wRefContext.get();
        return ContextUtil.checkContextValid(context) ? context : null;
    }

    protected boolean checkContextValid() {
        if (wRefContext==null) {
            return false;
        }

        T context = wRefContext.get();
        return ContextUtil.checkContextValid(context);
    }

    /**
     * After release both accessors report no context, even if the referent still exists.
     */
    public void release() {
        if (wRefContext!=null) {
            wRefContext.clear();
            wRefContext = null;
        }
    }
}
