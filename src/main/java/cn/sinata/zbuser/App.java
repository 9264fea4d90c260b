/*
 * Runs once per process in onCreate, before any activity, and does three things in order:
 * SharedPreferencesUtils.init, then Fresco with a pool factory whose byte buffers come from
 * HeapByteBufferFactory, then GaodeLocationUtil.init.
 */
package cn.sinata.zbuser;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;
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
        // Fresco's image bytes stay on the Java heap (see HeapByteBufferFactory).
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setPoolFactory(new PoolFactory(PoolConfig.newBuilder().build()) {
                    // One factory instance is made along with the pool factory and returned on
                    // every call, so every pooled byte buffer Fresco asks for comes from it.
                    private final PooledByteBufferFactory heap = new HeapByteBufferFactory();

                    @Override
                    public PooledByteBufferFactory getPooledByteBufferFactory() {
                        return heap;
                    }
                })
                .build());
        GaodeLocationUtil.init(this);
    }
}
