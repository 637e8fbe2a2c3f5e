// Stand-in for media3 DefaultAllocator (nothing is buffered here).
package lib;

public final class BufferAllocator {
}
