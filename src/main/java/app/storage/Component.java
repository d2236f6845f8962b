/*
 * Marker interface whose nested Reader parses an F from a Buffer and reports a level.
 */
package app.storage;

import com.hierynomus.protocol.commons.buffer.Buffer;

public interface Component {
    public static interface
    Reader<F extends Component> {
        int level();
        F parse(Buffer<?> buffer) throws Buffer.BufferException;}
}
