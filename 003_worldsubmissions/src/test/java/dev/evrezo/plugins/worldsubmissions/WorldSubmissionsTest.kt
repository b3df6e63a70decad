/*
 * JUnit tests for the submissions plug-in. Each test builds a server in a temporary folder, types
 * console lines into it, and checks the captured output and the plug-in's state. start writes the
 * bundled config.yml with update checking off unless the test wrote its own, and returns the
 * startup output along with its lines. type clears the buffer before each later batch. submission
 * is the most recently created submission; newSubmission creates one through the menu, leaving its
 * creator standing in it.
 */
package dev.evrezo.plugins.worldsubmissions

import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.net.InetSocketAddress
import java.util.UUID
import org.bukkit.Bukkit
import org.bukkit.Server
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** W1–W19: lines typed into the stand-in server, which loads the plug-in from the classpath. */
class WorldSubmissionsTest {

    @TempDir
    lateinit var dir: File
    private val out = ByteArrayOutputStream()
    private lateinit var server: Server
    private val data get() = File(dir, "plugins/WorldSubmissions")
    /**
     * last() throws while no submission exists, so it is read only after one has been made.
     */
    private val submission get() = CoreManager.allWorlds.last()

    /** Starts with update checking off unless config.yml is there. */
    private fun start(vararg lines: String): String {
        // The bundled config is copied with only the update-checking value flipped, so every other
        // default still applies.
        File(data, "config.yml").takeUnless { it.exists() }?.apply { parentFile.mkdirs() }
            ?.writeText(config("update-checking: true", "update-checking: false"))
        out.reset()
        server = Server(File(dir, "plugins"), javaClass.classLoader, PrintStream(out, true))
        // reset = false keeps the startup output in the result; the buffer was already cleared
        // above.
        return type(*lines, reset = false)
    }

    private fun config(from: String, to: String) = javaClass.getResource("/config.yml")!!.readText().replace(from, to)

    private fun type(vararg lines: String, reset: Boolean = true): String {
        if (reset) out.reset()
        lines.forEach(server::type)
        return out.toString()
    }

    private fun String.has(vararg texts: String) = texts.forEach { assertTrue(it in this, this) }

    /**
     * Polls up to 100 × 50 ms for the text to appear, then asserts it, failing with the whole
     * output.
     */
    private fun waitFor(text: String) = repeat(100) { if (text !in out.toString()) Thread.sleep(50) }.also { out.toString().has(text) }

    /**
     * Splitting gives one more piece than there are matches, e.g. "a,b,a" split on "a" gives 3
     * pieces, so 2 matches.
     */
    private fun String.count(text: String) = split(text).size - 1

    private fun player(name: String) = Bukkit.getPlayerExact(name)!!

    /** Alice makes a submission from the menu and stands in it; the name of its world. */
    private fun newSubmission(): String {
        // Slot 11 of the main menu opens the player's worlds, and slot 49 there creates a
        // submission and teleports the player into it.
        type("join Alice", "chat Alice /submissions", "click Alice 11", "click Alice 49")
        return submission.worldName
    }

    @AfterEach
    fun stop() = server.stop()

    @Test
    fun `W1 update check, settings and data saved`() {
        // A local HTTP server on a free port answers /tags with a single tag, so the update check
        // can be pointed at it.
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/tags") { it.sendResponseHeaders(200, 0); it.responseBody.use { body -> body.write("[{\"name\":\"9.9\"}]".toByteArray()) } }
        http.start()
        // The update link in config.yml is replaced with the local server's address.
        File(data, "config.yml").apply { parentFile.mkdirs() }.writeText(config("https://api.github.com/repos/example-dev/world-submissions/tags",
            "http://127.0.0.1:${http.address.port}/tags"))
        start()
        // The version taken from the served tag is newer than the plug-in's, so startup logs a
        // warning.
        waitFor("[WorldSubmissions/WARNING] Outdated plugin? Latest retrievable: v9.9, your version: v1.0.0")
        assertTrue(File(data, "messages.yml").exists())
        val world = newSubmission()
        // After a restart with the HTTP server stopped, the check must log a failure, and the
        // submission's world must be loaded again from data.yml under the same name.
        stop()
        http.stop(0)
        start()
        waitFor("[WorldSubmissions/SEVERE] Couldn't check for updates.")
        assertEquals(world, submission.world!!.name)
    }

    @Test
    fun `W2 W4 W12 menus, help and visits`() {
        // Sent from the console without arguments, the command answers with its usage.
        start("submissions").has("[console] Correct usage: /submissions help")
        val world = newSubmission()
        assertEquals(world, player("Alice").world.name)
        // The Players list starts at slot 10 and shows each player's world count; the viewer's own
        // entry carries its own text.
        type("join Bob", "chat Bob /submissions", "click Bob 15").has("opens \"Players\"", "10: Alice |   | Worlds: 1", "Hey! It's you!")
        // The first click opens that player's worlds, and the second tries to visit one, which is
        // refused while the submission is closed.
        type("click Bob 10", "click Bob 10").has("opens \"Alice's worlds\"", "10: Alice's world", "[Bob] That submission is closed.")
        type("chat Bob /submissions visit Bob", "chat Bob /submissions visit Zed").has("to yourself", "No player Zed")
        // Once the owner opens the submission, visiting succeeds and the world item takes the
        // visitor inside.
        type("chat Alice /submissions open", "chat Bob /submissions visit Alice", "click Bob 10")
        assertEquals(world, player("Bob").world.name)
        // help from the console and ? from a player both list the home command.
        assertEquals(2, type("submissions help", "chat Bob /submissions ?").count("home [player]"))
    }

    @Test
    fun `W3 pages and filter`() {
        // Thirty players fill more than one page; 28 fit on the first, so page two starts with P28
        // in slot 10.
        start(*Array(30) { "join P$it" })
        type("chat P0 /submissions", "click P0 15", "click P0 53").has("53: Next page", "10: P28 |", "45: Previous page")
        // Slot 50 asks for search text, and P2 matches both P2 and P20.
        type("click P0 50", "chat P0 P2").has("Type the search text", "10: P2 |", "11: P20 |", "Filter: | P2")
        // A right click on slot 50 clears the filter.
        type("click P0 50 right").has("10: P0 |", "Filter: | none")
        // Slot 48 goes back to the main menu.
        type("click P0 48").has("opens \"Submissions\"")
        // Slot 49 of the list closes the inventory.
        type("click P0 15", "click P0 49")
        assertNull(player("P0").openInventory)
    }

    @Test
    fun `W5 W10 rename and submit`() {
        // Another player makes and begins submitting a world first; newSubmission then makes the
        // one that submission refers to.
        start("join Bob", "chat Bob /submissions", "click Bob 11", "click Bob 49", "chat Bob /submissions submit")
        val world = newSubmission()
        // Only My Castle is accepted; the other two names break the name rules.
        type("chat Alice /submissions name My Castle", "chat Alice /submissions name a<b", "chat Alice /submissions name ab")
            .apply { assertEquals(2, count("That name isn't allowed.")) }.has("now called My Castle")
        // A visitor in the world may neither rename it nor submit it.
        type("join Bob", "goto Bob $world", "chat Bob /submissions name Mine", "chat Bob /submissions submit", "chat Bob confirm")
            .has("[Bob] Only the owner can do this.", "[Bob] Only the owner can submit")
        // Submitting asks for confirmation; an unknown answer is rejected, and cancel leaves the
        // status unchanged.
        type("chat Alice /submissions submit", "chat Alice maybe", "chat Alice /submissions submit", "chat Alice cancel")
            .has("Type confirm", "Not an answer", "Submission cancelled.")
        assertEquals(Submission.SubmitStatus.NOT_SUBMITTED, submission.status)
        // Confirm with a capital letter is still accepted, another player is notified, and
        // renaming a pending submission is refused.
        type("chat Alice /submissions submit", "chat Alice Confirm", "chat Alice /submissions name Other")
            .has("[Bob] My Castle was submitted", "already submitted")
        assertEquals(Submission.SubmitStatus.PENDING, submission.status)
    }

    @Test
    fun `W6 W9 W15 close, kick and home`() {
        start()
        val world = newSubmission()
        // The submission is opened for visits and two players enter; one of them is then made a
        // builder directly.
        type("join Bob", "join Cy", "chat Alice /submissions open", "goto Bob $world", "goto Cy $world")
        submission.builders += player("Bob").uniqueId
        // A second open closes the submission again: the visitor is sent out and the builder
        // stays.
        type("chat Alice /submissions open").has("now closed")
        assertEquals(listOf("world", world), listOf(player("Cy").world.name, player("Bob").world.name))
        // Kicking the visitor sends them to the safe location; kicking the builder removes builder
        // status and sends them out too; a second kick finds neither.
        type("goto Cy $world", "chat Alice /submissions kick Cy", "chat Alice /submissions kick Bob", "chat Alice /submissions kick Bob")
            .has("[Cy] You were removed", "Cy was removed", "Bob was removed", "Bob is neither")
        assertEquals(listOf("world", "world"), listOf(player("Cy").world.name, player("Bob").world.name))
        // From the console, home with no player prints usage, an unknown name is refused, and a
        // known player is taken out, with both sides told.
        type("submissions home", "submissions home Zed", "submissions home Alice")
            .has("usage: /submissions home [player]", "No player Zed", "[Alice] You were taken", "[console] Alice was taken")
        assertEquals("world", player("Alice").world.name)
    }

    @Test
    fun `W7 W8 invite, accept and leave`() {
        start()
        val world = newSubmission()
        val alice = player("Alice").uniqueId
        // Accepting before any invite exists is refused.
        type("join Bob", "chat Bob /submissions accept $alice ${submission.worldUUID}").has("no pending invite from that player")
        // The accept command is cut out of the invite message, between "Type " and " to accept".
        val accept = type("chat Alice /submissions invite Bob").substringAfter("Type ").substringBefore(" to accept")
        // A world UUID that matches no submission, and arguments that are not UUIDs, each get
        // their own refusal.
        type("chat Bob /submissions accept $alice ${UUID(0, 0)}", "chat Bob /submissions accept x y")
            .has("doesn't exist", "That invite isn't valid")
        // The first accept makes the player a builder and takes them there; the second finds no
        // invite left.
        type("chat Bob $accept", "chat Bob $accept").has("[Alice] Bob now builds", "[Bob] You accepted", "from that submission")
        assertEquals(world, player("Bob").world.name)
        // The owner cannot leave; a builder can, and the owner is told.
        type("chat Alice /submissions leave", "chat Bob /submissions leave").has("can't leave", "[Bob] You left", "[Alice] Bob left")
        assertTrue(submission.builders.isEmpty())
    }

    @Test
    fun `W11 judge`() {
        start()
        val world = newSubmission()
        // Without op the judge lacks the permission; with op, a world that has not been submitted
        // is refused.
        type("join Judy", "goto Judy $world", "chat Judy /submissions judge", "op Judy", "chat Judy /submissions judge")
            .has("permission world-submissions.judge", "not waiting for grading")
        // Slot 3 of the grading pane is GREAT, the fourth Ranking.
        type("chat Alice /submissions submit", "chat Alice confirm", "chat Judy /submissions judge", "click Judy 3")
            .has("opens \"Grade Alice's world\"", "[Alice] Alice's world was graded Great.")
        assertEquals(Submission.Ranking.GREAT to Submission.SubmitStatus.GRADED, submission.score to submission.status)
    }

    @Test
    fun `W13 W14 W17 blocks, flight and world rules`() {
        // /blocks is refused outside a submission world.
        start("join Bob", "chat Bob /blocks").has("You must be in a submission world.")
        val world = newSubmission()
        // /blocks and /submissions blocks both list the allowed blocks, with STONE in slot 10.
        assertEquals(2, type("chat Alice /blocks", "chat Alice /submissions blocks").count("10: STONE"))
        // Clicking an item in the list gives nothing to the player.
        assertFalse("took" in type("click Alice 10"))
        // The owner may place STONE but not TNT, and may break blocks; a visitor may do neither.
        type("place Alice STONE", "place Alice TNT", "break Alice", "goto Bob $world", "place Bob STONE", "break Bob")
            .has("Alice placed STONE", "isn't allowed", "Alice could not place TNT", "Alice broke", "Bob could not place", "Bob could not break")
        // Flight granted inside the submission is taken away once the player moves to another
        // world.
        type("chat Alice /submissions fly").has("Flight enabled.")
        assertTrue(player("Alice").isFlying)
        type("goto Alice world")
        assertFalse(player("Alice").allowFlight)
    }

    @Test
    fun `W16 W18 W19 reload, restored messages, permissions`() {
        start("join Bob")
        // The edited messages file is read only on reload, and a player needs the reload
        // permission to trigger it.
        File(data, "messages.yml").apply { writeText(readText().replace("Reloaded messages.yml.", "Fresh.")) }
        type("chat Bob /submissions reload", "submissions reload").has("[Bob] You need the permission world-submissions.reload.", "[console] Fresh.")
        // With a one-key messages file, reload shows that key's value, other messages still work,
        // and the bundled keys are written back to the file.
        File(data, "messages.yml").writeText("messages-reloaded: x\n")
        type("submissions reload", "submissions home", "submissions fly")
            .has("[console] x", "usage: /submissions home [player]", "[console] Only players can use this command.")
        assertTrue("help-index" in File(data, "messages.yml").readText())
    }
}
