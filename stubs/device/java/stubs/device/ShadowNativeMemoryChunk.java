/*
 * Device stand-in: the native memory of Fresco's image pipeline. On a device, fetched image bytes
 * live in memory that libimagepipeline.so allocates; the host has no such library, so here each
 * chunk is a Java byte array. Pointers are the chunk's number in the high 32 bits and the offset in
 * the low ones, so the pipeline's pointer arithmetic (base + offset) works unchanged.
 */
package stubs.device;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {

    private static final Map<Long, byte[]> CHUNKS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    /** The native library is not loaded: the methods below stand in for it. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        long chunk = NEXT.getAndIncrement();
        CHUNKS.put(chunk, new byte[size]);
        return chunk << 32;
    }

    @Implementation
    protected static void nativeFree(long address) {
        CHUNKS.remove(address >>> 32);
    }

    /**
     * Here a range past the chunk, or a freed chunk, throws an exception. The native copies read
     * and write such memory unchecked.
     */
    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        System.arraycopy(CHUNKS.get(address >>> 32), offsetOf(address), array, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        System.arraycopy(array, offset, CHUNKS.get(address >>> 32), offsetOf(address), count);
    }

    @Implementation
    protected static void nativeMemcpy(long destination, long source, int count) {
        System.arraycopy(CHUNKS.get(source >>> 32), offsetOf(source), CHUNKS.get(destination >>> 32), offsetOf(destination), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        return CHUNKS.get(address >>> 32)[offsetOf(address)];
    }

    private static int offsetOf(long address) {
        return (int) (address & 0xffffffffL);
    }
}
