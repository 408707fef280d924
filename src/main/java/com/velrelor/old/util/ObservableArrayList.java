package com.velrelor.old.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An ArrayList that tells its listeners about each change made through it.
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

    private final List<ListListener<E>> mListeners = new ArrayList<ListListener<E>>();

    public ObservableArrayList() {
        super();
    }

    public void addListener(ListListener<E> listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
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

    @Override
    public boolean add(E item) {
        boolean added = super.add(item);
        for (ListListener<E> l : mListeners) {
            l.onAdd(this, item);
        }
        return added;
    }

    @Override
    public void add(int index, E item) {
        super.add(index, item);
        for (ListListener<E> l : mListeners) {
            l.onInsert(this, index, item);
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> items) {
        boolean changed = super.addAll(items);
        if (changed) {
            for (ListListener<E> l : mListeners) {
                l.onAddAll(this, items);
            }
        }
        return changed;
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> items) {
        boolean changed = super.addAll(index, items);
        if (changed) {
            for (ListListener<E> l : mListeners) {
                l.onInsertAll(this, index, items);
            }
        }
        return changed;
    }

    @Override
    public E set(int index, E item) {
        E old = super.set(index, item);
        for (ListListener<E> l : mListeners) {
            l.onChange(this, index, item, old);
        }
        return old;
    }

    @Override
    public void clear() {
        super.clear();
        for (ListListener<E> l : mListeners) {
            l.onClear();
        }
    }

    @Override
    public E remove(int index) {
        E old = super.remove(index);
        for (ListListener<E> l : mListeners) {
            l.onRemove(this, old);
        }
        return old;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean remove(Object item) {
        boolean removed = super.remove(item);
        if (removed) {
            for (ListListener<E> l : mListeners) {
                l.onRemove(this, (E) item);
            }
        }
        return removed;
    }

    @Override
    public boolean removeAll(Collection<?> items) {
        boolean changed = super.removeAll(items);
        if (changed) {
            for (ListListener<E> l : mListeners) {
                l.onRemoveAll(this, items);
            }
        }
        return changed;
    }
}
