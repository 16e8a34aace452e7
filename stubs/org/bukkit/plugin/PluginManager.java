// Stand-in for the Bukkit server: loads the plugin, and passes events to the listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();

	/**
	 * Reads plugin.yml from the classpath and creates its main class, with the data folder
	 * plugins/NAME relative to the working directory.
	 */
	public JavaPlugin loadPlugin() throws Exception {
		try (InputStream yml = PluginManager.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			if (yml == null)
				throw new IllegalStateException("No plugin.yml on the classpath");
			PluginDescriptionFile description = new PluginDescriptionFile(yml);
			JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
			plugin.init(description, new File("plugins", description.getName()));
			plugins.add(plugin);
			return plugin;
		}
	}

	public void enablePlugin(JavaPlugin plugin) {
		Bukkit.getLogger().info("[" + plugin.getDescription().getName() + "] Enabling " + plugin.getDescription().getName()
				+ " v" + plugin.getDescription().getVersion());
		plugin.onEnable();
	}

	public void disablePlugin(JavaPlugin plugin) {
		Bukkit.getLogger().info("[" + plugin.getDescription().getName() + "] Disabling " + plugin.getDescription().getName()
				+ " v" + plugin.getDescription().getVersion());
		plugin.onDisable();
	}

	public JavaPlugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins) {
			if (plugin.getDescription().getName().equals(name))
				return plugin;
		}
		return null;
	}

	public JavaPlugin[] getPlugins() {
		return plugins.toArray(new JavaPlugin[plugins.size()]);
	}

	/**
	 * The plugin argument is ignored, unlike Bukkit, which refuses a disabled plugin; only public
	 * methods are found, and priority and ignoreCancelled are not read.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1)
				handlers.put(m, listener);
		}
	}

	/** Each handler whose parameter type accepts the event gets it */
	public void callEvent(Event event) {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (!handler.getKey().getParameterTypes()[0].isInstance(event))
				continue;
			try {
				handler.getKey().invoke(handler.getValue(), event);
			} catch (InvocationTargetException e) {
				Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + ": " + e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
