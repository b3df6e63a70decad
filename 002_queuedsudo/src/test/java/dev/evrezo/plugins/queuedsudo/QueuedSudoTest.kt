/*
 * JUnit tests for the queued sudo plug-in. Each test builds a server in a temporary folder, types
 * console lines into it and checks the captured output. start seeds groups.yml with one group,
 * Lobby, covering the world lobby, unless the test wrote its own file first; it then builds the
 * server and types "world lobby". type clears the buffer before each batch, so an assertion sees
 * only that batch's output. stop runs after each test, and one test also calls it midway to
 * restart on the same folder.
 */
package dev.evrezo.plugins.queuedsudo

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.util.UUID
import org.bukkit.Server
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** Q1–Q7: lines typed into the stand-in server, which loads the plug-in from the classpath. */
class QueuedSudoTest {

    @TempDir
    lateinit var dir: File
    private val out = ByteArrayOutputStream()
    private lateinit var server: Server
    private val data get() = File(dir, "plugins/QueuedSudo")

    /** Starts with the group Lobby, of the world lobby, unless groups.yml is there. */
    private fun start(vararg lines: String): String {
        // takeUnless makes the chain null when the file exists, so a test's own groups.yml is
        // kept; the seeded group has a fixed UUID and is written in Bukkit's serialized form, with
        // == naming WorldGroup.
        File(data, "groups.yml").takeUnless { it.exists() }?.apply { parentFile.mkdirs() }?.writeText("groups:\n" +
            "- ==: ${WorldGroup::class.java.name}\n  uuid: ${UUID(0, 1)}\n  name: Lobby\n  material: GRASS\n  worlds: [lobby]\n")
        server = Server(File(dir, "plugins"), javaClass.classLoader, PrintStream(out, true))
        return type("world lobby", *lines)
    }

    private fun type(vararg lines: String): String {
        out.reset()
        lines.forEach(server::type)
        return out.toString()
    }

    /**
     * Each text must appear in the output, and the whole output is the failure message, so a
     * failed check shows what was printed.
     */
    private fun String.has(vararg texts: String) = texts.forEach { assertTrue(it in this, this) }

    @AfterEach
    fun stop() = server.stop()

    @Test
    fun `Q1 Q3 queued commands survive a restart and run once`() {
        // Made before start so the restart check below can see shutdown remove it.
        File(data, "menus").mkdirs()
        // The player joins and quits, so all three commands are queued for someone offline: one
        // plain, one with op (-o) and one as the console (-c).
        start("join Bob", "quit Bob", "qs Bob --group Lobby --executable hi", "qs Bob --group Lobby -o --executable /qs",
            "qs Bob --group Lobby -c --executable \"qs Bob\"")
            .has("Queued hi for Bob.", "Queued /qs for Bob, to run with op.", "Queued qs Bob for Bob, to run as the console.")
        stop()
        // Waits up to 50 × 100 ms for the menus folder to disappear after shutdown, then requires
        // it gone.
        repeat(50) { if (File(data, "menus").exists()) Thread.sleep(100) }
        assertFalse(File(data, "menus").exists())
        // After the restart, joining alone must not run the queued commands; they wait until the
        // player enters a world of the group.
        assertFalse("<Bob> hi" in start("join Bob"))
        // Entering lobby runs all three stored commands: the chat line, /qs opening the menu with
        // op, and the console's qs Bob, which fails with a usage message.
        type("goto Bob lobby").has("<Bob> hi", "[Bob] opens \"World groups\"", "Console runs qs Bob for Bob.", "Correct usage")
        // Leaving and re-entering prints nothing, so each queued command ran once and was then
        // dropped.
        assertEquals("", type("goto Bob world", "goto Bob lobby"))
    }

    @Test
    fun `Q2 runs as the console before op, with op given back, or as the player`() {
        // The player is already in a world of the group, so the commands below run at once instead
        // of waiting.
        start("join Bob", "goto Bob lobby")
        // Given both -c and -o, the command runs as the console.
        type("qs Bob --group Lobby -c -o --executable \"qs Bob\"")
            .has("Console runs qs Bob for Bob.", "[console] Correct usage", "Ran qs Bob for Bob as the console.")
        // --group lobby still finds the group named Lobby.
        type("qs Bob --group lobby --op --executable /qs").has("[Bob] opens \"World groups\"", "Ran /qs as Bob with op.")
        // The player's own /qs is refused afterwards, so the op given for the previous command was
        // taken back.
        type("chat Bob /qs", "qs Bob --group Lobby --executable hello")
            .has("[Bob] You don't have permission", "[Bob] <Bob> hello", "Ran hello as Bob.")
    }

    @Test
    fun `Q4 refusals`() {
        // One player gets only the admin permission and the other gets op, to test the refusals
        // for sudoing yourself and for sudoing an operator.
        start("join Al", "perm Al queued-sudo.admin", "join Olga", "op Olga")
        type("qs Nobody --group Lobby --executable x").has("No player named Nobody")
        type("chat Al /qs Al --group Lobby --executable x").has("[Al] You may not sudo yourself.")
        type("chat Olga /qs Olga --group Lobby --executable x").has("Olga is an operator")
        // Two commands that each lack one required option print six console lines between them.
        assertEquals(6, type("qs Al --group Lobby", "qs Al --executable x").lines().count { "[console]" in it })
        type("qs Al --group Nope --executable x").has("No group named Nope.")
        type("qs Al hello").has("Correct usage")
    }

    @Test
    fun `Q5 the group menu`() {
        start("join Ann", "op Ann")
        // Slot 49 of the main menu is the New group button and slot 10 of the group pane is the
        // name sign; the chat line after it becomes the name and is not broadcast.
        val named = type("chat Ann /qs", "click Ann 49", "click Ann 10", "chat Ann Castle")
        named.has("0: Lobby | Worlds: lobby", "Type the group's name", "opens \"Group Castle\"")
        assertFalse("<Ann>" in named)
        // Slot 12 opens the symbol picker, 53 turns to its second page and 0 picks the first item
        // there; 14 opens the worlds list, 0 toggles the first world, 49 goes back to the group
        // pane and 16 back to the main menu.
        type("click Ann 12", "click Ann 53", "click Ann 0", "click Ann 14", "click Ann 0", "click Ann 49", "click Ann 16")
            .has("53: Next page", "45: Previous page", "1: Castle | Worlds: world")
        val group = CoreManager.allGroups.first { it.name == "Castle" }
        // The first item on page two is at index 45 of the material list, because each page holds
        // 45.
        assertEquals(CoreManager.allDisplayableMaterials.elementAt(45), group.symbol)
    }

    @Test
    fun `Q6 reload`() {
        start("join Bob")
        // messages.yml is edited and groups.yml emptied on disk; after reload the edited text must
        // show and Lobby must be gone.
        File(data, "messages.yml").apply { writeText(readText().replace("Reloaded groups.yml and", "Read")) }
        File(data, "groups.yml").writeText("groups: []\n")
        type("qs reload", "qs Bob --group Lobby --executable x").has("Read messages.yml.", "No group named Lobby.")
    }

    @Test
    fun `Q7 a missing message restores the bundled file`() {
        // A messages.yml with only one key makes startup report the missing message and write the
        // bundled file back, which then holds unknown-player.
        File(data, "messages.yml").apply { parentFile.mkdirs() }.writeText("reloaded: x\n")
        start("qs Nobody --group a --executable b").has("messages.yml lacked a message", "No player named Nobody")
        assertTrue("unknown-player" in File(data, "messages.yml").readText())
    }
}
