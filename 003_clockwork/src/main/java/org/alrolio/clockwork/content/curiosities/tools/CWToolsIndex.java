/*
 * Declares the mod's tool and curiosity items through the shared Registrate. Each item is a static
 * ItemEntry, built in declaration order when the class is first initialized. Every entry sets its
 * properties and lists the item in the base creative tab. Other code reads the registered items
 * through get(), as the client renderer setup does.
 */
package org.alrolio.clockwork.content.curiosities.tools;

import com.tterrag.registrate.util.entry.ItemEntry;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.EitherHolder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.JukeboxPlayable;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tiers;

import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.ClockworkRegistrate;
import org.alrolio.clockwork.content.curiosities.tools.drill.HandheldDrillItem;
import org.alrolio.clockwork.content.curiosities.tools.gravitron.CreativeGravitronItem;
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronItem;
import org.alrolio.clockwork.content.curiosities.tools.saw.HandheldSawItem;
import org.alrolio.clockwork.content.curiosities.tools.screwdriver.ScrewdriverItem;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandItem;
import org.alrolio.clockwork.index.CWCreativeTabs;

public final class CWToolsIndex {
    private static final ClockworkRegistrate REGISTRATE = ClockworkMod.REGISTRATE;
    
    /**
     * This is only a key to the jukebox song in the vs_clockwork namespace. The song is not built
     * here, and the disc below refers to it by this id.
     */
    private static final ResourceKey<JukeboxSong> WANDERLUST_SONG = ResourceKey.create(Registries.JUKEBOX_SONG, ResourceLocation.fromNamespaceAndPath("vs_clockwork", "wanderlust"));
    
    public static final ItemEntry<WanderwandItem> WANDERWAND = REGISTRATE
        .item("wanderwand", WanderwandItem::new)
        .properties(p -> p.stacksTo(1).rarity(Rarity.UNCOMMON))
        .tab(CWCreativeTabs.baseKey())
        .register();
    
    /**
     * A plain Item with no behaviour of its own, which stacks to one like the finished wand.
     */
    public static final ItemEntry<Item> INCOMPLETE_WANDERWAND = REGISTRATE
        .item("incomplete_wanderwand", Item::new)
        .properties(p -> p.stacksTo(1).rarity(Rarity.UNCOMMON))
        .tab(CWCreativeTabs.baseKey())
        .register();
    
    public static final ItemEntry<GravitronItem> GRAVITRON = REGISTRATE
        .item("gravitron", GravitronItem::new)
        .properties(p -> p.stacksTo(1).rarity(Rarity.UNCOMMON))
        .tab(CWCreativeTabs.baseKey())
        .register();
    
    /**
     * Set up the same way as the gravitron, but with Rarity.RARE, which changes the colour of its
     * name.
     */
    public static final ItemEntry<CreativeGravitronItem> CREATIVE_GRAVITRON = REGISTRATE
        .item("creative_gravitron", CreativeGravitronItem::new)
        .properties(p -> p.stacksTo(1).rarity(Rarity.RARE))
        .tab(CWCreativeTabs.baseKey())
        .register();
    
    public static final ItemEntry<ScrewdriverItem> SCREWDRIVER = REGISTRATE
        .item("screwdriver", ScrewdriverItem::new)
        .properties(p -> p.stacksTo(1))
        .tab(CWCreativeTabs.baseKey())
        .register();
    
    /**
     * The Netherite tier supplies mining speed and level. The attribute call adds 2.0 plus the
     * tier's 4.0 attack bonus to the player's base 1, giving 7 damage, and 4 - 2.8 gives 1.2
     * swings per second.
     */
    public static final ItemEntry<HandheldDrillItem> HANDHELD_DRILL = REGISTRATE
        .item("handheld_drill", p -> new HandheldDrillItem(Tiers.NETHERITE, p))
        .properties(p -> p.stacksTo(1).durability(2048).attributes(DiggerItem.createAttributes(Tiers.NETHERITE, 2.0F, -2.8F)))
        .tab(CWCreativeTabs.baseKey())
        .register();
    
    /**
     * Set up the same way as the drill, but 5.0 and -3.0 give 10 attack damage and 1.0 swing per
     * second.
     */
    public static final ItemEntry<HandheldSawItem> HANDHELD_SAW = REGISTRATE
        .item("handheld_saw", p -> new HandheldSawItem(Tiers.NETHERITE, p))
        .properties(p -> p.stacksTo(1).durability(2048).attributes(DiggerItem.createAttributes(Tiers.NETHERITE, 5.0F, -3.0F)))
        .tab(CWCreativeTabs.baseKey())
        .register();
    
    public static final ItemEntry<Item> WANDERLITE_CUBE = REGISTRATE
        .item("wanderlite_cube", Item::new)
        .tab(CWCreativeTabs.baseKey())
        .register();
    
    public static final ItemEntry<Item> WANDERLITE_MATRIX = REGISTRATE
        .item("wanderlite_matrix", Item::new)
        .tab(CWCreativeTabs.baseKey())
        .register();
    
    /**
     * An unstackable epic disc whose JUKEBOX_PLAYABLE component points at WANDERLUST_SONG; the
     * true flag shows the song in its tooltip.
     */
    public static final ItemEntry<Item> MUSIC_DISC_WANDERLUST = REGISTRATE
        .item("music_disc_wanderlust", Item::new)
        .properties(p -> p.stacksTo(1).rarity(Rarity.EPIC).component(DataComponents.JUKEBOX_PLAYABLE, new JukeboxPlayable(new EitherHolder<JukeboxSong>(WANDERLUST_SONG), true)))
        .tab(CWCreativeTabs.baseKey())
        .register();
    
    private CWToolsIndex() {}
    /**
     * Has no body; calling it only makes Java initialize the class, which runs every registration
     * above.
     */
    public static void register(){}
}
