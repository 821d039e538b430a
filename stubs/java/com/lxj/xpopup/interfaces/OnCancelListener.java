// Stands in for XPopup's OnCancelListener (com.lxj.xpopup, a popup library not served here),
// written from the app's dialogs, which call it when their cancel button is tapped.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {

    void onCancel();
}
