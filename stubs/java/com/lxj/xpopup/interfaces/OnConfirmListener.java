// Stands in for XPopup's OnConfirmListener (com.lxj.xpopup, a popup library not served here),
// written from the app's dialogs, which call it when their confirm button is tapped.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {

    void onConfirm();
}
