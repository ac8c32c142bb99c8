package com.fenvidor.comic.fresco;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Gives Fresco's bitmap memory cache the limits that ImageLoadManager works out from its share of the
 * image memory budget. Fresco asks again from time to time, so a changed share takes effect.
 */
public class FrescoBitmapMemoryCacheSupplier implements Supplier<MemoryCacheParams> {

    @Override
    public MemoryCacheParams get() {
        // Not cached here, so a changed share in ImageLoadManager reaches Fresco on its next
        // request.
        return ImageLoadManager.getInstance().getFrescoMemoryCacheParams();
    }
}
