/*
 * Checks that the Kotlin plug-in loads and that its own class loader serves the Kotlin standard
 * library.
 */
package dev.evrezo.plugins.bungee;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import net.md_5.bungee.api.plugin.Plugin;
import org.junit.jupiter.api.Test;

class ProxyExampleTest {

    /** K2: 001's jar is enabled by BungeeCord's PluginManager and Kotlin resolves through it. */
    @Test
    void enablesKotlinRuntimePlugin() throws Exception {
        Plugin plugin = ProxyExample.start(new File("../../target/plugins")).getPlugin("Kotlin");
        assertEquals("dev.evrezo.plugins.kotlin.KotlinBungeeJVM", plugin.getClass().getName());
        ClassLoader loader = plugin.getClass().getClassLoader();
        assertEquals(loader, loader.loadClass("kotlin.collections.CollectionsKt").getClassLoader());
    }
}
