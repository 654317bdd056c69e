/*
 * Finds the ZIP End of Central Directory by scanning the file's tail backwards and takes the
 * central directory offset from it. It then reads the 24-byte footer just before that offset to
 * check the magic and get the block size. findApkSigningBlock returns the whole block and its
 * offset, and findIdValues walks the block's entries from byte 8 up to the footer into an
 * insertion-ordered map. All reads go through read(), which fills a little-endian heap buffer, and
 * each bad size or missing marker throws SignatureNotFoundException.
 */
package apk.signing.block.payload.util;

import android.util.Pair;

import com.galderel.kkw.sdk.walle.SignatureNotFoundException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the APK Signing Block (the block before the ZIP central directory, magic
 * "APK Sig Block 42") and reads its length-prefixed id-value pairs.
 */
public class ApkSigningBlockUtil {
    /**
     * The record is 22 bytes and may be followed by a comment of up to 0xffff bytes, which bounds
     * how far back the scan looks.
     */
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * The magic's two halves, read as little-endian longs at footer offsets 8 and 16.
     */
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;

    /** The whole signing block and its offset in the file. */
    public static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel channel) throws IOException, SignatureNotFoundException {
        long centralDirOffset = findCentralDirOffset(channel);
        // The smallest block is 32 bytes: an 8-byte size field plus the 24-byte footer.
        if (centralDirOffset < 32) {
            throw new SignatureNotFoundException("APK too small for APK Signing Block");
        }
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new SignatureNotFoundException("No APK Signing Block before ZIP Central Directory");
        }
        long sizeInFooter = footer.getLong(0);
        // The footer's size leaves out the leading 8-byte size field; for example, a size of 4088
        // gives a 4096-byte block starting 4096 bytes before the central directory.
        long total = sizeInFooter + 8;
        long blockOffset = centralDirOffset - total;
        // The size must cover at least the footer, fit in one int-sized buffer and not reach
        // before the start of the file.
        if (sizeInFooter < 24 || total > Integer.MAX_VALUE || blockOffset < 0) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + sizeInFooter);
        }
        ByteBuffer block = read(channel, blockOffset, (int) total);
        // The leading size field must repeat the footer's size.
        if (block.getLong(0) != sizeInFooter) {
            throw new SignatureNotFoundException("APK Signing Block sizes do not match");
        }
        return Pair.create(block, blockOffset);
    }

    /** The id-value pairs of a signing block, each value a heap buffer. */
    public static Map<Integer, ByteBuffer> findIdValues(ByteBuffer apkSigningBlock) throws SignatureNotFoundException {
        // duplicate leaves the caller's position and limit alone; the new limit cuts off the
        // 24-byte footer so that only entries are walked.
        ByteBuffer pairs = apkSigningBlock.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        pairs.position(8);
        pairs.limit(apkSigningBlock.capacity() - 24);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        while (pairs.hasRemaining()) {
            if (pairs.remaining() < 8) {
                throw new SignatureNotFoundException("Insufficient data to read size of APK Signing Block entry");
            }
            long length = pairs.getLong();
            // The length counts the 4-byte id, so a length under 4 has no room for an id, and one
            // over remaining would run into the footer.
            if (length < 4 || length > pairs.remaining()) {
                throw new SignatureNotFoundException("APK Signing Block entry size out of range: " + length);
            }
            int id = pairs.getInt();
            byte[] value = new byte[(int) length - 4];
            pairs.get(value);
            // A repeated id overwrites the earlier value but keeps its first place in the order.
            idValues.put(id, ByteBuffer.wrap(value));
        }
        return idValues;
    }

    private static long findCentralDirOffset(FileChannel channel) throws IOException, SignatureNotFoundException {
        long size = channel.size();
        if (size < EOCD_SIZE) {
            throw new SignatureNotFoundException("Not a ZIP file");
        }
        // Reads at most 22 + 65535 bytes from the end, or the whole file if it is smaller.
        int tail = (int) Math.min(size, EOCD_SIZE + 0xffff);
        ByteBuffer buffer = read(channel, size - tail, tail);
        // A candidate counts only if its comment length (offset 20) equals the bytes after the
        // record, which skips signature bytes inside a comment; for example, with a tail of 100
        // and i = 78 the length must be 0.
        for (int i = tail - EOCD_SIZE; i >= 0; i--) {
            if (buffer.getInt(i) == EOCD_SIGNATURE && (buffer.getShort(i + 20) & 0xffff) == tail - EOCD_SIZE - i) {
                // The offset is an unsigned 32-bit value, masked into a long.
                return buffer.getInt(i + 16) & 0xffffffffL;
            }
        }
        throw new SignatureNotFoundException("No ZIP End of Central Directory");
    }

    private static ByteBuffer read(FileChannel channel, long position, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(position);
        // One read may fill only part of the buffer, so it loops; at end of file it stops and
        // leaves the buffer short.
        while (buffer.hasRemaining() && channel.read(buffer) >= 0) {
        }
        buffer.flip();
        return buffer;
    }
}
