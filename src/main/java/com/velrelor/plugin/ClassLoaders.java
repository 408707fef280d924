package com.velrelor.plugin;

import java.util.ArrayList;

/**
 * Creates a {@link ClassLoader} that contains other class loaders. Just like a {@link ClassLoader}
 * has a parent class loader, several other class loaders can be chained to a base class loader.
 * Classes not found by the parent are looked up in the added class loaders in turn.
 */
class ClassLoaders extends ClassLoader {

    /**
     * The field is static, so every ClassLoaders instance shares one list of loaders. Adding a
     * loader to one instance affects all of them.
     */
    private static ArrayList<ClassLoader> sLoaders = new ArrayList<>();

    public ClassLoaders(ClassLoader parent) {
        super(parent);
    }

    /**
     * Adds a class loader to the list of loaders.
     *
     * @param classLoader The class loader to add.
     */
    public void addLoader(ClassLoader classLoader) {
        // The list itself serves as the lock, so adding and removing cannot interleave with a
        // findClass iteration.
        synchronized (sLoaders) {
            sLoaders.add(classLoader);
        }
    }

    /**
     * Removes a class loader from the list of loaders.
     *
     * @param classLoader The class loader to remove.
     */
    public void removeLoader(ClassLoader classLoader) {
        synchronized (sLoaders) {
            // Removes only the first matching occurrence; a loader added twice stays once.
            sLoaders.remove(classLoader);
        }
    }

    /**
     * Loads a class with the given name.
     *
     * @param name    The class name.
     * @param resolve If the class is to resolve.
     * @return The class.
     * @throws ClassNotFoundException If the class cannot be found at all.
     */
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Asks the parent first, then the already loaded classes
        Class<?> c = null;
        try {
            // The parent wins over all added loaders. Only names the parent cannot supply reach
            // findLoadedClass and then findClass.
            c = getParent().loadClass(name);
        } catch (ClassNotFoundException e) {
            c = findLoadedClass(name);
        }

        if (c == null) {
            // The resolve flag is ignored. If no added loader knows the name, a
            // ClassNotFoundException is thrown.
            c = findClass(name);
            if (c == null) {
                throw new ClassNotFoundException(name);
            }
        }
        return c;
    }

    /**
     * Attempts to find a class by name by asking each added class loader in turn.
     *
     * @param name The class name.
     * @return The class, or null if none of the loaders has it.
     * @throws ClassNotFoundException If the class could not be found.
     */
    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        Class<?> clazz = null;
        synchronized (sLoaders) {
            // Loaders are asked in the order they were added; the first match wins. Holding the
            // lock during each loadClass call blocks addLoader and removeLoader until the search
            // ends.
            for (ClassLoader loader : sLoaders) {
                try {
                    clazz = loader.loadClass(name);
                    if (clazz != null) {
                        break;
                    }
                } catch (ClassNotFoundException e) {
                    // Ignored, try the next class loader
                }
            }
        }
        return clazz;
    }

}
