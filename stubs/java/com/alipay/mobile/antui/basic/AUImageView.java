// Stand-in for the antui UI kit's AUImageView: the plain Android ImageView.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.widget.ImageView;

public class AUImageView extends ImageView {
    public AUImageView(Context context) {
        super(context);
    }
}
