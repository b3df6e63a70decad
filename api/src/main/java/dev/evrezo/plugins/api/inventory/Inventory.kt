package dev.evrezo.plugins.api.inventory

import dev.evrezo.plugins.api.utils.Strings.color
import java.util.UUID
import java.util.function.Consumer
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.Server
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.player.AsyncPlayerChatEvent
import org.bukkit.inventory.InventoryHolder
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.ItemMeta
import org.bukkit.plugin.java.JavaPlugin

/**
 * An item of a menu, with the action that a click on it runs.
 */
class UItemStack(material: Material, amount: Int, damage: Int, name: String) {

    val base = ItemStack(material, amount, damage.toShort())

    var action: Consumer<InventoryClickEvent>? = null
        @JvmName("assignAction") set

    init {
        meta { displayName = name.color() }
    }

    fun setAction(action: Consumer<InventoryClickEvent>?) {
        this.action = action
    }

    fun addLore(vararg lines: String) = meta { lore = (lore ?: emptyList()) + lines.map { it.color() } }

    fun setLore(index: Int, line: String) = meta {
        lore = (lore ?: emptyList()).toMutableList().apply {
            while (size <= index) add("")
            set(index, line.color())
        }
    }

    private fun meta(change: ItemMeta.() -> Unit) {
        base.itemMeta = base.itemMeta.apply(change)
    }
}

/**
 * A chest menu of items; a click runs the clicked item's action and is cancelled when it has none.
 */
open class Pane(title: String, val rows: Int = 6) : InventoryHolder {

    private val items = arrayOfNulls<UItemStack>(rows * 9)
    private val chest = Bukkit.createInventory(this, rows * 9, title.color())

    operator fun get(slot: Int) = items.getOrNull(slot)
    operator fun get(x: Int, y: Int) = get(x + 9 * y)

    operator fun set(slot: Int, stack: UItemStack?) {
        items[slot] = stack
    }

    fun update() = items.forEachIndexed { slot, stack -> chest.setItem(slot, stack?.base) }

    fun open(player: Player) {
        MenuListener.register()
        update()
        player.openInventory(chest)
    }

    override fun getInventory() = chest
}

/**
 * Panes shown one at a time, with previous and next buttons in the last row.
 */
class PagedPane {

    private val pages = mutableListOf<Pane>()

    fun append(pane: Pane) {
        pages += pane
    }

    fun open(player: Player, page: Int = 0) {
        val index = page.coerceIn(0, pages.lastIndex)
        val pane = pages[index]
        if (index > 0) pane[pane.rows * 9 - 9] = button("&ePrevious page") { open(player, index - 1) }
        if (index < pages.lastIndex) pane[pane.rows * 9 - 1] = button("&eNext page") { open(player, index + 1) }
        pane.open(player)
    }

    private fun button(name: String, open: () -> Unit) = UItemStack(Material.ARROW, 1, 0, name).apply {
        setAction {
            it.isCancelled = true
            open()
        }
    }
}

object ClickEvents {

    val CLOSE = Consumer<InventoryClickEvent> {
        it.isCancelled = true
        it.whoClicked.closeInventory()
    }

    /** Closes the menu, sends the prompt and hands the player's next chat line to the callback. */
    fun textInput(prompt: String?, callback: (String) -> Unit) = Consumer<InventoryClickEvent> {
        it.isCancelled = true
        it.whoClicked.closeInventory()
        it.whoClicked.sendMessage(prompt)
        MenuListener.inputs[it.whoClicked.uniqueId] = callback
    }
}

/**
 * Runs menu clicks and takes text input; registers itself with the plug-in that holds it.
 */
internal object MenuListener : Listener {

    val inputs = mutableMapOf<UUID, (String) -> Unit>()
    private var server: Server? = null
    private lateinit var plugin: JavaPlugin

    fun register() {
        if (server === Bukkit.getServer()) return
        server = Bukkit.getServer()
        plugin = JavaPlugin.getProvidingPlugin(javaClass)
        Bukkit.getPluginManager().registerEvents(this, plugin)
    }

    @EventHandler
    fun onClick(event: InventoryClickEvent) {
        val pane = event.inventory.holder as? Pane ?: return
        val action = pane[event.slot]?.action
        if (action == null) event.isCancelled = true else action.accept(event)
    }

    /** The line goes to the callback on the main thread and is kept out of the chat. */
    @EventHandler(priority = EventPriority.LOWEST)
    fun onChat(event: AsyncPlayerChatEvent) {
        val input = inputs.remove(event.player.uniqueId) ?: return
        event.isCancelled = true
        Bukkit.getScheduler().runTask(plugin) { input(event.message) }
    }
}
