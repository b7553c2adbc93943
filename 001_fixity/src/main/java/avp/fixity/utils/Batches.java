package avp.fixity.utils;

/**
 * Splits a number of items into batches of at most size items. Indexes are 0-based and the end
 * index is inclusive: 120 items in batches of 50 give 0-49, 50-99 and 100-119. No items give no
 * batch.
 */
public class Batches {

    private final int total;
    private final int size;

    public Batches(int total, int size) {
        this.total = Math.max(total, 0);
        this.size = Math.max(size, 1);
    }

    public int getBatches() {
        return (total + size - 1) / size;
    }

    public int getBeginIndex(int batch) {
        return batch * size;
    }

    public int getEndIndex(int batch) {
        return Math.min((batch + 1) * size, total) - 1;
    }
}
