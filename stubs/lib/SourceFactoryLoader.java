// Stand-in for media3 DefaultMediaSourceFactory.DelegateFactoryLoader: the data source and the per-type factory caches.
package lib;

import java.util.HashMap;
import java.util.Map;

public final class SourceFactoryLoader {
    public SourceFactory dataSourceFactory;
    public final Map<Object, Object> suppliers = new HashMap<>();
    public final Map<Object, Object> factories = new HashMap<>();
}
