/*
 * Reads raw id-value entries from an APK's V2 signing block and decodes them as UTF-8 strings. get
 * opens the file read-only, locates the signing block and maps its entries by id, then copies out
 * the requested entry. Every I/O failure and the absence of a V2 block are swallowed and reported
 * as null.
 */
package com.galderel.kkw.sdk.walle;

import apk.signing.block.payload.util.ApkSigningBlockUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

/**
 * Payload读取器
 */
public final class PayloadReader {

    /**
     * 读id-value数据
     *
     * @param file V2签名的APK
     * @param id   id
     * @return value
     */
    public static byte[] get(File file, int id) {
        Map<Integer, ByteBuffer> values = null;
        RandomAccessFile apkFile = null;
        try {
            apkFile = new RandomAccessFile(file, "r");
            FileChannel channel = null;
            try {
                channel = apkFile.getChannel();
                // V2编码
                ByteBuffer apkSigningBlock = (ByteBuffer) ApkSigningBlockUtil.findApkSigningBlock(channel).first;
                values = ApkSigningBlockUtil.findIdValues(apkSigningBlock);
            } catch (SignatureNotFoundException ignored) {
                // V1编码
            } finally {
                // The channel is closed in its own finally, and the file is closed in the outer
                // one, so both are released whether or not the read succeeds.
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (IOException ignored) {
            // 掩盖并返回空
        } finally {
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException ignored) {
                }
            }
        }

        if (values == null) {
            return null;
        }

        byte[] result = null;
        ByteBuffer value = values.get(id);
        if (value != null) {
            // Copies only the bytes between position and limit, offset into the backing array. For
            // example, an array offset of 0, a position of 8 and a limit of 20 yield 12 bytes.
            result = Arrays.copyOfRange(value.array(), value.arrayOffset() + value.position(), value.arrayOffset() + value.limit());
        }
        return result;
    }

    /**
     * 读字符串
     *
     * @param file V2签名的APK
     * @param id   字符串ID
     * @return 字符串
     */
    public static String getString(File file, int id) {
        byte[] value = get(file, id);
        if (value == null) {
            return null;
        }
        try {
            // Returns null when the id is absent or the file is unreadable, so a null here does
            // not mean an empty value.
            return new String(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
