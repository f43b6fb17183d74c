// Stand-in for the antui UI kit's AUTitleBar: the plain Android RelativeLayout.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.widget.RelativeLayout;

public class AUTitleBar extends RelativeLayout {
    public AUTitleBar(Context context) {
        super(context);
    }
}
