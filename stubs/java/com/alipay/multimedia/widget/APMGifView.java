// Stand-in for the multimedia kit's APMGifView: an ImageView that plays a GIF file.
package com.alipay.multimedia.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import java.io.File;

public class APMGifView extends ImageView {
    public APMGifView(Context context) {
        super(context);
    }

    public void init(String localFilePath) {
        Drawable drawable = null;
        // Below API 28 only a still first frame shows; the real view animates there too.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(localFilePath)));
            } catch (Exception ignored) {
            }
        }
        if (drawable != null) {
            setImageDrawable(drawable);
        } else {
            setImageBitmap(BitmapFactory.decodeFile(localFilePath));
        }
    }

    public void startAnimation() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }
}
