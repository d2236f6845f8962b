package app.storage;

import app.buffer.DataBuffer;

public interface Component {
    public static interface
    Reader<F extends Component> {
        int level();
        F parse(DataBuffer<?> type) throws DataBuffer.BufferException;}
}
