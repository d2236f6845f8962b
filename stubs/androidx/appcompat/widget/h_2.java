// Stand-in for the event bus's shrunk runtime (appcompat has no class of this name): a store of the
// bus's properties, read by d(key).
package androidx.appcompat.widget;

import java.util.HashMap;

public class h_2 {
    public final HashMap<String, Object> properties = new HashMap<>();

    public Object d(String key) {
        return properties.get(key);
    }
}
