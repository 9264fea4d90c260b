/*
 * Stand-in for the xldutils library's ImagePagerActivity (not served by any registry): pages
 * full-screen through the images of the "urls" extra with an "n/total" indicator.
 */
package com.xilada.xldutils.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.R;

import java.util.ArrayList;
import java.util.Locale;

public class ImagePagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xld_activity_image_pager);
        ArrayList<String> extra = getIntent().getStringArrayListExtra("urls");
        final ArrayList<String> urls = extra == null ? new ArrayList<String>() : extra;
        final TextView indicator = (TextView) findViewById(R.id.xld_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.xld_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                image.setImageURI(Uri.parse(Uri.decode(urls.get(position))));
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText(String.format(Locale.CHINA, "%d/%d", position + 1, urls.size()));
            }
        });
        if (!urls.isEmpty()) {
            indicator.setText(String.format(Locale.CHINA, "1/%d", urls.size()));
        }
    }
}
