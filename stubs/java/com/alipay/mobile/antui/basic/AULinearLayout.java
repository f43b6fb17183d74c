// Stand-in for the antui UI kit's AULinearLayout: the plain Android LinearLayout.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.widget.LinearLayout;

public class AULinearLayout extends LinearLayout {
    public AULinearLayout(Context context) {
        super(context);
    }
}
