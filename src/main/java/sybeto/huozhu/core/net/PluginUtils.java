/*
 * PluginUtils keeps each LoadedPlugin in a HashMap by name, so every later request returns the
 * same instance. loadPlugin runs synchronously on the caller's thread: it starts progress, looks
 * up or creates the plug-in under "sybeto.huozhu." plus the name, ends progress, and then hands
 * the plug-in over.
 */
package sybeto.huozhu.core.net;

import android.content.Context;

import com.didi.virtualapk.internal.LoadedPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands another plug-in of the host (named like "plugin_wallet") to the caller, loading it once.
 */
public class PluginUtils {

    public interface LoadPlugin {
        void plugin(LoadedPlugin plugin);

        void onProgressStart();

        void onProgressEnd();
    }

    private static final PluginUtils instance = new PluginUtils();
    private final Map<String, LoadedPlugin> plugins = new HashMap<>();

    public static PluginUtils get() {
        return instance;
    }

    public void loadPlugin(Context context, String name, LoadPlugin loadPlugin) {
        loadPlugin.onProgressStart();
        LoadedPlugin plugin = plugins.get(name);
        if (plugin == null) {
            plugin = new LoadedPlugin(context, "sybeto.huozhu." + name);
            plugins.put(name, plugin);
        }
        loadPlugin.onProgressEnd();
        loadPlugin.plugin(plugin);
    }
}
