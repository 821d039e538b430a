/*
 * Centered popup that shows only the dialog_loading layout. setShadowBgColor turns a color
 * resource into a color and passes it to XPopup's static setter, not to a field of this instance.
 */
package com.calvedor.tool.view.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calvedor.tool.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

public class LoadingDialog extends CenterPopupView {

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
    }

    /**
     * Returns this so the call can be chained while building the popup.
     */
    public LoadingDialog setShadowBgColor(int shadowColor) {
        XPopup.setShadowBgColor(ContextCompat.getColor(getContext(), shadowColor));
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_loading;
    }

}
