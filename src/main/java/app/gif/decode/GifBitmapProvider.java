/*
 * Supplies the GIF decoder with bitmaps taken from Glide's BitmapPool and gives them back to the
 * pool afterwards.
 */
package app.gif.decode;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * 管理 Bitmap 的创建和复用
 */
public class GifBitmapProvider implements GifDecoder.BitmapProvider {

    public final BitmapPool bitmapPool;

    public GifBitmapProvider(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }


    // 创建 Bitmap 对象
    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        // getDirty may hand back a reused bitmap whose pixels still hold old image data.
        return bitmapPool.getDirty(width, height, config);
    }


    // 释放 Bitmap 对象
    @Override
    public void release(Bitmap bitmap) {
        // put returns false when the pool declines the bitmap. Recycling it then frees its memory
        // straight away.
        if (!bitmapPool.put(bitmap)) {
            bitmap.recycle();
        }
    }

}
