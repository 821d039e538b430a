// Part of the stand-in for XPopup (com.lxj.xpopup, a popup library not served here): the options
// XPopup.Builder collects for one popup. The app's dialogs read autoDismiss through popupInfo.
package com.lxj.xpopup.core;

public class PopupInfo {

    /** Largest content size in px; 0 means no limit. */
    public int maxWidth;
    public int maxHeight;
    /** Drop the inflated content on dismiss, so a later show inflates and initialises it again. */
    public boolean isDestroyOnDismiss;
    /** Read by the dialogs: whether a confirm tap also closes the popup. */
    public boolean autoDismiss = true;
    /** Dark status bar icons while the popup is up. */
    public boolean isLightStatusBar;
    /** Keep the popup clear of the navigation bar; false lets the shade cover it. */
    public boolean hasNavigationBar = true;
    /** A tap on the shade outside the content closes the popup. */
    public boolean dismissOnTouchOutside = true;
}
