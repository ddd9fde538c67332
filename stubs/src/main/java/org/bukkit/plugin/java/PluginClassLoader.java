// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.plugin.PluginDescriptionFile;

/** Looks in the plug-in's own jar or folder first, then asks the server's loader. */
public class PluginClassLoader extends URLClassLoader {
	final PluginDescriptionFile description;
	final File dataFolder, file;

	public PluginClassLoader(URL url, ClassLoader parent, PluginDescriptionFile description, File dataFolder, File file) {
		super(new URL[] {url}, parent);
		this.description = description;
		this.dataFolder = dataFolder;
		this.file = file;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null && !name.startsWith("java.") && !name.startsWith("org.bukkit.")) {
				try {
					c = findClass(name);
				} catch (ClassNotFoundException e) {
					c = null;
				}
			}
			if (c == null) { c = getParent().loadClass(name); }
			if (resolve) { resolveClass(c); }
			return c;
		}
	}

	@Override
	public URL getResource(String name) {
		URL u = findResource(name);
		return u != null ? u : super.getResource(name);
	}
}
