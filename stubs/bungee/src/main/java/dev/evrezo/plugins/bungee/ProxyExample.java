// Stand-in for the BungeeCord proxy: a Mockito mock of ProxyServer, driving bungeecord-api's own
// PluginManager over a plug-in folder.
package dev.evrezo.plugins.bungee;

import java.io.File;
import java.util.logging.Logger;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import org.mockito.Mockito;

public final class ProxyExample {

    public static PluginManager start(File folder) {
        // Every ProxyServer method not stubbed below returns Mockito's default, such as null,
        // unlike a running proxy.
        ProxyServer proxy = Mockito.mock(ProxyServer.class);
        Mockito.when(proxy.getLogger()).thenReturn(Logger.getLogger("Proxy"));
        Mockito.when(proxy.getPluginsFolder()).thenReturn(folder);
        ProxyServer.setInstance(proxy);
        PluginManager manager = new PluginManager(proxy);
        Mockito.when(proxy.getPluginManager()).thenReturn(manager);
        manager.detectPlugins(folder);
        manager.loadPlugins();
        manager.enablePlugins();
        return manager;
    }

    public static void main(String[] args) {
        for (Plugin plugin : start(new File(args.length > 0 ? args[0] : "target/plugins")).getPlugins())
            System.out.println("Enabled " + plugin.getDescription().getName() + " " + plugin.getClass().getName());
    }
}
