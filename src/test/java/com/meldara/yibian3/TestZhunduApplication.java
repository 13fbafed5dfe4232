/*
 * Sets up Fresco so it runs on the JVM under Robolectric: library loading in test mode, image
 * memory kept in Java buffers and native code turned off. Fresco is shut down when the application
 * terminates.
 */
package com.meldara.yibian3;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs this in place of ZhunduApplication. The one host adjustment: Fresco's native
 * libraries are Android builds that can't load on the JVM.
 */
public class TestZhunduApplication extends ZhunduApplication {
    @Override
    protected void initFresco() {
        SoLoader.setInTestMode();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build());
    }

    @Override
    public void onTerminate() {
        // Shut down before the superclass finishes terminating, so Fresco's global state does not
        // outlive this application.
        Fresco.shutDown();
        super.onTerminate();
    }
}
