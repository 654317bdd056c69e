/*
 * Glide resource decoder that turns a GifDecoder into its next frame, wrapped as a bitmap resource
 * backed by the given BitmapPool.
 */
package app.gif.decode;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 把解码器的下一帧解码为 Bitmap 资源
 */
public class GifFrameResourceDecoder implements ResourceDecoder<GifDecoder, Bitmap> {

    public final BitmapPool bitmapPool;

    public GifFrameResourceDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<Bitmap> decode(GifDecoder source, int width, int height) {
        // Each decode call advances the decoder by one frame through getNextFrame, and width and
        // height are not applied. A null frame makes BitmapResource.obtain return null.
        return BitmapResource.obtain(source.getNextFrame(), bitmapPool);
    }

    @Override
    public String getId() {
        // This fixed id becomes part of Glide's cache keys, so changing it changes those keys.
        return "GifFrameResourceDecoder.com.bumptech.glide.load.resource.gif";
    }
}
