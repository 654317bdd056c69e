/*
 * Lets Glide treat a GifDecoder as its own model. The loader wraps the decoder in a fetcher that
 * returns the same instance, with nothing to fetch, clean up or cancel. The fetcher's id is the
 * decoder's current frame index, so the id changes as the decoder moves through frames.
 */
package app.gif.decode;

import com.bumptech.glide.Priority;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * 直接把传入的解码器作为数据返回
 */
public class GifDecoderModelLoader implements ModelLoader<GifDecoder, GifDecoder> {


    // 构建数据获取器
    @Override
    public DataFetcher<GifDecoder> getResourceFetcher(GifDecoder gifDecoder, int width, int height) {
        // width and height do not affect the fetcher.
        return new GifDecoderFetcher(gifDecoder);
    }


    // 数据获取器，直接返回解码器
    public static class GifDecoderFetcher implements DataFetcher<GifDecoder> {

        public final GifDecoder gifDecoder;       // 解码器对象

        public GifDecoderFetcher(GifDecoder gifDecoder) {
            this.gifDecoder = gifDecoder;
        }

        @Override
        public GifDecoder loadData(Priority priority) {
            return gifDecoder;
        }

        @Override
        public void cleanup() {
        }

        @Override
        public String getId() {
            // Frame indexes 0 and 5 give ids "0" and "5". Two decoders at the same frame index
            // produce the same id.
            return String.valueOf(gifDecoder.getCurrentFrameIndex());
        }

        @Override
        public void cancel() {
        }
    }
}
