package com.velrelor.old.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * An ArrayList that keeps itself sorted through sortedAdd; ListListener is the callback set of
 * its observers.
 */
public class ObservableArrayList<E> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    public interface ListListener<E> {
        void onChange(Collection<E> sender, int index, E newItem, E oldItem);

        void onInsert(Collection<E> sender, int newIndex, E newItem);

        void onInsertAll(Collection<E> sender, int newIndex, Collection<? extends E> newItems);

        void onAdd(Collection<E> sender, E newItem);

        void onAddAll(Collection<E> sender, Collection<? extends E> newItems);

        void onClear();

        void onRemove(Collection<E> sender, E removedItem);

        void onRemoveAll(Collection<E> sender, Collection<?> removedItems);
    }

    /** Inserts item before the first element that sorts after it, keeping a sorted list sorted. */
    public void sortedAdd(E item, Comparator<? super E> comparator) {
        int index = Collections.binarySearch(this, item, comparator);
        if (index < 0) {
            index = -index - 1;
        } else {
            while (index < size() && comparator.compare(get(index), item) == 0) {
                index++;
            }
        }
        add(index, item);
    }
}
