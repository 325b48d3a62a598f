/*
 * Stores BookMark objects through ObjectBox's native cursor: put sends the fields with property
 * ids from BookMark_ in one native call, then copies the assigned id back into the object. Factory
 * builds a cursor for a given transaction and native handle.
 */
package app.selrotra.sim.maktaba.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class BookMarkCursor extends Cursor<BookMark> {
    private static final BookMark_.BookMarkIdGetter ID_GETTER = BookMark_.__ID_GETTER;

    /**
     * The property ids of BookMark_, which must equal those in getModel, or values are stored under
     * the wrong property.
     */
    private static final int __ID_bookName = BookMark_.bookName.id;
    private static final int __ID_bookPage = BookMark_.bookPage.id;
    private final static int __ID_lastUpdateTimeStamp = BookMark_.lastUpdateTimeStamp.id;


    @Override
    public final long getId(BookMark entity) {
        return ID_GETTER.getId(entity);
    }

    public BookMarkCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BookMark_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(BookMark entity) {
        String bookName = entity.getBookName();
        // A null name gets property id 0, so nothing is written for it.
        int __id2 = bookName != null ? __ID_bookName : 0;

        // Values go in (property id, value) pairs, and pairs with id 0 fill unused slots. Both
        // flags mark this single call as the whole object.
        long __assignedId = collect313311(this.cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id2, bookName, 0, null, 0, null, 0, null, __ID_lastUpdateTimeStamp, entity.getLastUpdateTimeStamp(), __ID_bookPage, entity.getBookPage(), 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // A later put of this object then updates the same record.
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<BookMark> {
        @Override
        public Cursor<BookMark> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BookMarkCursor(tx, cursor, boxStore);
        }
    }
}
