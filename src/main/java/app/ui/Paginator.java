package app.ui;

import java.util.List;

/**
 * Startindex 0.
 */
public final class Paginator {

    private final int totalSize;
    private final int pageSize;
    private final int pageCount;

    private int pageStart;
    private int pageEnd;
    private int pageIndex;
    private int currentSize;

    /**
     * Set start to 0. Set index to -1. First page number is 0.
     * @param totalSize total size of the data
     * @param pageSize size of one page
     */
    public Paginator(int totalSize, int pageSize) {
        // An empty total is allowed and gives zero pages.
        AppUtils.requireTrue(totalSize >= 0);
        AppUtils.requireTrue(pageSize > 0);
        this.totalSize = totalSize;
        this.pageSize = pageSize;
        // Ceiling division, e.g. 25 items of size 10 give 3 pages.
        pageCount = (totalSize / pageSize) + ((totalSize % pageSize) == 0 ? 0 : 1);
        currentSize = pageStart = pageEnd = 0;
        pageIndex = -1;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageStart() {
        return pageStart;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    /**
     * @return false if no other page is available
     */
    public boolean nextPage() {
        // The first call moves from index -1 to page 0; after the last page it returns false and
        // leaves state unchanged.
        final boolean hasNext = pageCount > (pageIndex + 1);

        if (hasNext) {
            ++pageIndex;
            pageStart = pageIndex * pageSize;
            // The last page is clipped, e.g. 25 items, size 10, page 2 spans 20-24 with size 5.
            pageEnd = Math.min(pageStart + pageSize, totalSize) - 1;
            currentSize = pageEnd - pageStart + 1;
        }

        return hasNext;
    }

    /**
     * @return page information as formatted string
     */
    public String describe() {
        final StringBuilder builder = new StringBuilder()
                .append("page [").append(pageIndex + 1).append('/').append(pageCount).append("]")
                .append(" - idx: [").append(pageStart).append('-').append(pageEnd).append("]")
                .append(" - size curr/max/total: [").append(currentSize).append('/')
                .append(pageSize).append('/').append(totalSize).append("]");
        return builder.toString();
    }

    /**
     * Same as describe()
     * @see #describe()
     */
    @Override
    public String toString() {
        return describe();
    }

    /**
     * Copies the current page out of the byte array. If there is only one page
     * the same byte array will be returned.
     * @param source original byte array
     * @return byte array with matching size or same array if page count <=1
     */
    public byte[] pageBytes(final byte[] source) {
        byte[] result;

        // With one page or none the source is returned as is, not copied, even before nextPage()
        // is called.
        if (pageCount <= 1) {
            result = source;
        } else {
            result = new byte[currentSize];
            System.arraycopy(source, pageStart, result, 0, result.length);
        }

        return result;
    }

    /**
     * Same as pageBytes(byte[]), but returns a view of the list.
     */
    public List pageList(final List source) {
        List result;

        if (pageCount <= 1) {
            result = source;
        } else {
            // A view backed by the source list; structural changes to the source invalidate it.
            result = source.subList(pageStart, pageEnd + 1);
        }

        return result;
    }

}
