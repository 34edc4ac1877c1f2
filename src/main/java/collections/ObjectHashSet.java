package collections;

/*
 * Open-addressing hash set, linear probe, backshift delete.
 */
public final class ObjectHashSet<T> {
    /**
     * Size is the number of elements currently in the hash set.
     */
    public int size;

    /**
     * Mask is the length of the table minus 1.
     */
    public int mask;

    /**
     * Threshold is the max size the hash set can get before a re-size
     * of the array is caused.
     */
    public int threshold;

    /**
     * Table holds all the keys.
     */
    public T[] table;

    @SuppressWarnings("unchecked")
    public ObjectHashSet() {
        // 32 - numberOfLeadingZeros(15) = 32 - 28 = 4, so capacity = 16, mask = 15 and threshold =
        // 12.
        final int capacity = 1 << (32 - Integer.numberOfLeadingZeros(15));
        this.mask = capacity - 1;
        this.threshold = (int) ((float) capacity * 0.75F);
        this.table = (T[]) new Object[capacity];
    }

    /**
     * A null key throws NullPointerException at hashCode.
     */
    public void add(Object key) {
        final Object[] t = table;
        final int mask = this.mask;
        // spread the hash code: multiply by 0x9E3779B9, then fold in the high bits
        int h = key.hashCode() * 0x9E3779B9;
        // Masking is a valid modulus only because the capacity is always a power of two.
        int i = (h ^ (h >>> 16)) & mask;
        Object cur = t[i];

        if (cur != null) {
            // In use.
            if (cur.equals(key)) {
                return;
            }

            // Resizing at 75% load keeps an empty slot in the table, so this linear probe always
            // ends.
            do {
                i = (i + 1) & mask; // Modulus mask.
                cur = t[i];

                if (cur == null) {
                    break;
                }

                if (cur.equals(key)) {
                    return;
                }
            } while (true);
        }

        t[i] = (T) key;
        size++;

        // With 16 slots, the 12th insert doubles the table to 32 slots and the threshold to 24.
        if (size >= threshold) { // time to resize
            final Object[] ot = table;
            int length = ot.length;
            int newLength = length << 1;
            final int newMask = newLength - 1;

            Object[] newTable = new Object[newLength];

            // Scanning down from the end and counting down size stops once every element has
            // moved.
            for (int l = size; l != 0; --l) {
                // Find the next non-empty position.
                Object tmp;
                do {
                    tmp = ot[--length];
                } while (tmp == null);

                h = tmp.hashCode() * 0x9E3779B9;
                i = (h ^ (h >>> 16)) & newMask;
                // The keys are already distinct, so re-insertion only needs an empty slot and no
                // equals check.
                if (newTable[i] == null) {
                    newTable[i] = ot[length];
                    continue;
                }

                // Find the next empty position.
                do {
                    i = (i + 1) & newMask; // Modulus mask.
                } while (newTable[i] != null);

                newTable[i] = ot[length];
            }

            this.mask = newMask;
            threshold = (int) ((float) newLength * 0.75F);
            table = (T[]) newTable;
        }
    }

    /**
     * Here r is the occupied slot to clear, and mask and t must be this set's current ones. Later
     * entries in the probe chain shift back, so lookups never stop early at a hole.
     */
    public void removeAndShift(int r, int mask, Object[] t) {
        size--;
        int w, l;

        for (l = r + 1; ; l++) {
            l &= mask;
            Object cur = t[l];
            if (null == cur) {
                t[r] = null;
                return;
            }

            int h = cur.hashCode() * 0x9E3779B9;
            w = (h ^ (h >>> 16)) & mask;
            // The entry at l may fill hole r only if its home slot w does not lie cyclically in
            // (r, l].
            if (r <= l) {
                if (r >= w || w > l) {
                    t[r] = cur;
                    r = l;
                }
            } else {
                if (r >= w && w > l) {
                    t[r] = cur;
                    r = l;
                }
            }
        }
    }
}
