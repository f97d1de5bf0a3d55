/*
 * Orders studio items, or groups of them, by createdAt according to sortMode. Modes 0 and 2 put
 * items oldest first, mode 1 orders groups by their newest item with the newest group first, and
 * any other mode puts items newest first.
 */
package app.ui;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
    public final int sortMode;

    public SortComparator(int i) {
        super();
        sortMode = i;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        switch (sortMode) {
            case 0:
                return ComparisonsKt.compareValues(((StudioItem) obj1).createdAt, ((StudioItem) obj2).createdAt);
            case 1: {
                // The groups are read in reverse, obj2 first, so the order is descending. A group
                // whose newest item is 5 against one whose newest is 9 gives compareValues(9, 5) >
                // 0, which puts the second group first. An empty group throws
                // NoSuchElementException.
                Iterator group1 = ((List) obj2).iterator();
                if (!group1.hasNext()) {
                    throw new NoSuchElementException();
                }
                Comparable maxTime1 = ((StudioItem) group1.next()).createdAt;
                while (group1.hasNext()) {
                    Comparable key1 = ((StudioItem) group1.next()).createdAt;
                    if (maxTime1.compareTo(key1) < 0)
                        maxTime1 = key1;
                }

                Iterator group2 = ((List) obj1).iterator();
                if (!group2.hasNext()) {
                    throw new NoSuchElementException();
                }
                Comparable maxTime2 = ((StudioItem) group2.next()).createdAt;
                while (group2.hasNext()) {
                    Comparable key2 = ((StudioItem) group2.next()).createdAt;
                    if (maxTime2.compareTo(key2) < 0)
                        maxTime2 = key2;
                }

                return ComparisonsKt.compareValues(maxTime1, maxTime2);
            }
            case 2:
                return ComparisonsKt.compareValues(((StudioItem) obj1).createdAt, ((StudioItem) obj2).createdAt);
            default:
                return ComparisonsKt.compareValues(((StudioItem) obj2).createdAt, ((StudioItem) obj1).createdAt);
        }
    }
}
