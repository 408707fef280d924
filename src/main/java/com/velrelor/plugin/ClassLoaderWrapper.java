package com.velrelor.plugin;

import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.lang.reflect.Field;

/**
 * A class loader wrapper works on the inverse hierarchy that the
 * {@link ClassLoaders} class loaders does: A 'wrapped' class loader is always
 * available, if a super class loader can be found and if a wrapped class loader
 * exists.<br>
 * 
 * This is especially useful for plug-ins: The plug-in may access both, the
 * 'normal' classes from its context and the classes from the hosting context.
 * Contexts of other plug-ins cannot be accessed though.
 */
final class ClassLoaderWrapper extends ClassLoader {

	private final ClassLoader mLoader;

	private DexFile mDexs[];

	/**
	 * Creates a new instance.
	 * 
	 * @param loaderToWrap
	 *            The class loader to wrap.
	 * @param parentLoader
	 *            The parent class loader.
	 */
	public ClassLoaderWrapper(ClassLoader loaderToWrap, ClassLoader parentLoader) {
		// The parent is searched first; the wrapped loader is only used for names the parent
		// cannot supply.
		super(parentLoader);
		mLoader = loaderToWrap;
	}

	/**
	 * Loads a class with the given name.
	 * 
	 * @param name
	 *            The class name.
	 * @param resolve
	 *            If the class is to resolve.
	 * @return The class.
	 * @exception ClassNotFoundException
	 *                If the class cannot be found at all.
	 */
	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		// Asks the parent first, then the already loaded classes
		Class<?> c = null;
		try {
			// Asking the parent first means host classes take precedence over same-named classes
			// in the wrapped loader.
			c = getParent().loadClass(name);
		} catch (ClassNotFoundException e) {
			c = findLoadedClass(name);
		}

		if (c == null) {
			// The resolve flag is never used; classes are returned unresolved.
			c = findClass(name);
		}
		return c;
	}

	/**
	 * Finds a class by name. This is implemented by querying the 'hidden'
	 * method loadClassBinaryName() if the underlying class loader is a
	 * PathClassLoader. If the query does not succeed, it will ask the
	 * classloader.
	 * 
	 * @param name
	 *            The class name in binary format.
	 * @return The class.
	 * @throws ClassNotFoundException
	 *             If the class could not be found.
	 */
	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		Class<?> clazz = null;
		// For a PathClassLoader, classes are defined through its dex files with this wrapper as
		// the defining loader. Their own dependencies then resolve through this wrapper, and so
		// through the parent first.
		if (mLoader instanceof PathClassLoader) {
			clazz = loadClassBinaryName(name);
		}
		if (clazz == null) {
			// Falls back to the wrapped loader, which throws ClassNotFoundException if the class
			// is absent there too.
			clazz = mLoader.loadClass(name);
		}
		return clazz;
	}

	/**
	 * Loads a class from a Dalvik class name instead of Java class name.
	 * 
	 * @param name
	 *            The class to load, in Dalvik name.
	 * @return The class.
	 */
	private Class<?> loadClassBinaryName(String name) {
		Class<?> clazz = null;
		DexFile dexs[] = ensureDexs();
		if (dexs != null) {
			// Stops at the first dex file that defines the class; null entries are skipped.
			for (int i = 0; i < dexs.length && clazz == null; i++) {
				if (dexs[i] != null) {
					clazz = dexs[i].loadClassBinaryName(name, this, null);
				}
			}
		}
		return clazz;
	}

	/**
	 * Returns the array of DexFiles that builds up the PathClassLoader that is
	 * wrapped.
	 * 
	 * @return The DexFiles. May be null if they cannot be read.
	 */
	private DexFile[] ensureDexs() {
		// Reads the private mDexs field of PathClassLoader by reflection and caches it. On failure
		// it stays null and is retried on every call.
		if (mDexs == null) {
			Class<PathClassLoader> clazz = PathClassLoader.class;
			try {
				Field field = clazz.getDeclaredField("mDexs"); //$NON-NLS-1$
				field.setAccessible(true);
				mDexs = (DexFile[]) field.get(mLoader);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mDexs;
	}

}
