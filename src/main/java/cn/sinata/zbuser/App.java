package cn.sinata.zbuser;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import cn.sinata.zbuser.utils.GaodeLocationUtil;

/**
 * Starts the image loader and the saved preferences before any screen opens.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesUtils.init(this);
        Fresco.initialize(this);
        GaodeLocationUtil.init(this);
    }
}
