// Stand-in for media3 Timeline: the player's current item as its only window.
package lib;

public final class MediaTimeline {
    public static final class Window {
        public MediaEntry mediaItem;
    }

    private final MediaEntry item;

    MediaTimeline(MediaEntry item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public Window getWindow(int index, Window window, long defaultPositionProjectionUs) {
        window.mediaItem = item;
        return window;
    }
}
