/*
 * ObjectBox entity for one saved bookmark: a book name and a page number, with a database id and a
 * last-update time that callers set. BookMarkCursor reads these getters when storing and writes
 * the assigned id back through setId.
 */
package app.selrotra.sim.maktaba.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity()
public class BookMark {
    /**
     * Zero until the first put, which stores the bookmark as new and assigns the id.
     */
    @Id
    private long id;
    private long lastUpdateTimeStamp;
    private String bookName;
    private int bookPage;

    public BookMark() {
    }

    /**
     * Leaves id and lastUpdateTimeStamp at zero.
     */
    public BookMark(String bookName, int bookPage) {
        this.bookName = bookName;
        this.bookPage = bookPage;
    }

    @Override
    public String toString() {
        return "BookMark{" +
                "id=" + id +
                ", bookName='" + bookName + '\'' +
                ", bookPage=" + bookPage +
                '}';
    }

    public long getId() {
        return this.id;
    }

    public String getBookName() {
        return this.bookName;
    }

    public int getBookPage() {
        return this.bookPage;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastUpdateTimeStamp(long lastUpdateTimeStamp) {
        this.lastUpdateTimeStamp = lastUpdateTimeStamp;
    }

    public long getLastUpdateTimeStamp() {
        return lastUpdateTimeStamp;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookPage(int bookPage) {
        this.bookPage = bookPage;
    }
}
