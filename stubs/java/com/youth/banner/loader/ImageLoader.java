/*
 * Replacement for the banner library's image loader base (com.youth.banner), which no registry
 * serves: the banner asks it for one image view per image and to show a path in it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
