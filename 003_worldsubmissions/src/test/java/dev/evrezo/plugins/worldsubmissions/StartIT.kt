/*
 * Integration test that runs the built server jar as a separate Java process, with every plug-in
 * jar from ../target/plugins, and feeds console lines to its input. It first checks that the
 * server jar holds no Kotlin classes, so the Kotlin runtime has to come from a plug-in. The output
 * must then show Kotlin enabling, both plug-in menus opening for an operator, and WorldSubmissions
 * disabling.
 */
package dev.evrezo.plugins.worldsubmissions

import java.io.File
import java.util.jar.JarFile
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** K1: the README's start command, its server jar holding no Kotlin, runs 002 and 003 on 001's jar. */
class StartIT {

    @TempDir
    lateinit var dir: File

    @Test
    fun `K1 the plug-ins run on the Kotlin of 001's jar`() {
        val server = File("../stubs/bukkit/target/bukkit.jar").absoluteFile
        assertNull(JarFile(server).getEntry("kotlin/Unit.class"))
        File("../target/plugins").listFiles { file -> file.extension == "jar" }!!.forEach { it.copyTo(File(dir, "plugins/${it.name}")) }
        // Update checking is set off in WorldSubmissions' config.yml before the server starts.
        File(dir, "plugins/WorldSubmissions/config.yml").apply { parentFile.mkdirs() }.writeText("update-checking: false\n")
        val java = ProcessHandle.current().info().command().get()
        // The server runs on the executable of the current JVM, and stderr is merged into stdout
        // so a single read gets all output.
        val process = ProcessBuilder(java, "-jar", server.path, "plugins").directory(dir).redirectErrorStream(true).start()
        process.outputStream.bufferedWriter().use { it.write("join Ann\nop Ann\nchat Ann /qs\nchat Ann /submissions\nstop\n") }
        // readText blocks until the process closes its output, which the final stop line brings
        // about.
        val output = process.inputStream.bufferedReader().readText()
        listOf("Enabling Kotlin", "[Ann] opens \"World groups\"", "[Ann] opens \"Submissions\"", "Disabling WorldSubmissions")
            .forEach { assertTrue(it in output, output) }
    }
}
