package cn.sinata.zbuser.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner images through Fresco: each image view shows the placeholder until its URL has loaded.
 */
public class FrescoImageLoader extends ImageLoader {
    private final Drawable placeholder;

    public FrescoImageLoader(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public ImageView createImageView(Context context) {
        SimpleDraweeView view = new SimpleDraweeView(context);
        // A drawable draws for one view at a time, so each view gets its own copy.
        Drawable.ConstantState state = placeholder.getConstantState();
        // With no constant state, every view shares this one placeholder.
        view.getHierarchy().setPlaceholderImage(state != null ? state.newDrawable() : placeholder);
        return view;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ((SimpleDraweeView) imageView).setImageURI(Uri.parse(String.valueOf(path)));
    }
}
