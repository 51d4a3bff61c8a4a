// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.loot.LootTable, read from the mods' data
// (data/<namespace>/loot_tables/<path>.json): pools with rolls, weighted item entries and the set_count and set_nbt
// functions. An unknown table is empty, as in the game.
package net.minecraft.world.level.storage.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootTable {
    private final JsonArray pools;

    private LootTable(JsonArray pools) {
        this.pools = pools;
    }

    public static LootTable load(ResourceLocation id) {
        String path = "/data/" + id.m_135827_() + "/loot_tables/" + id.m_135815_() + ".json";
        try (InputStream in = LootTable.class.getResourceAsStream(path)) {
            return new LootTable(in == null ? new JsonArray()
                    : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("pools"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** fill: rolls each pool with a random of this seed and puts each stack in a random empty slot */
    public void fill(Container container, long seed) {
        Random random = new Random(seed);
        List<ItemStack> stacks = new ArrayList<>();
        for (JsonElement element : pools) {
            JsonObject pool = element.getAsJsonObject();
            JsonArray entries = pool.getAsJsonArray("entries");
            int total = 0;
            for (JsonElement entry : entries) {
                total += weight(entry);
            }
            // Pool and entry conditions are not checked here; Minecraft skips a pool or entry
            // whose conditions fail.
            for (int roll = number(pool.get("rolls"), random); roll > 0 && total > 0; roll--) {
                int pick = random.nextInt(total);
                for (JsonElement entry : entries) {
                    pick -= weight(entry);
                    if (pick < 0) {
                        stacks.add(stack(entry.getAsJsonObject(), random));
                        break;
                    }
                }
            }
        }
        List<Integer> empty = new ArrayList<>();
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            if (container.m_8020_(slot).m_41619_()) {
                empty.add(slot);
            }
        }
        Collections.shuffle(empty, random);
        stacks.removeIf(ItemStack::m_41619_);
        // Stacks go into slots whole; Minecraft also splits larger stacks across spare empty slots
        // and logs when items overflow.
        for (int i = 0; i < Math.min(stacks.size(), empty.size()); i++) {
            container.m_6836_(empty.get(i), stacks.get(i));
        }
        container.m_6596_();
    }

    private static int weight(JsonElement entry) {
        JsonElement weight = entry.getAsJsonObject().get("weight");
        return weight == null ? 1 : weight.getAsInt();
    }

    /** A whole number or a number provider: constant, or uniform between min and max. */
    private static int number(JsonElement value, Random random) {
        if (value.isJsonPrimitive()) {
            return value.getAsInt();
        }
        JsonObject provider = value.getAsJsonObject();
        if (provider.has("value")) {
            return provider.get("value").getAsInt();
        }
        int min = provider.get("min").getAsInt();
        return min + random.nextInt(provider.get("max").getAsInt() - min + 1);
    }

    private static ItemStack stack(JsonObject entry, Random random) {
        // Any entry type other than an item yields nothing here, unlike tag or nested table
        // entries in Minecraft.
        if (!"minecraft:item".equals(entry.get("type").getAsString())) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString())));
        for (JsonElement element : entry.has("functions") ? entry.getAsJsonArray("functions") : new JsonArray()) {
            JsonObject function = element.getAsJsonObject();
            switch (function.get("function").getAsString()) {
                case "minecraft:set_count" -> stack.m_41764_(number(function.get("count"), random));
                case "minecraft:set_nbt" -> merge(stack.m_41784_(), JsonParser.parseString(function.get("tag").getAsString()).getAsJsonObject());
                // Other functions, such as enchant_randomly, are skipped; Minecraft applies them.
                default -> {
                }
            }
        }
        return stack;
    }

    /** The SNBT of set_nbt, read as lenient JSON: strings, numbers, booleans and nested compounds. */
    private static void merge(CompoundTag tag, JsonObject snbt) {
        for (Map.Entry<String, JsonElement> entry : snbt.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonObject()) {
                CompoundTag inner = new CompoundTag();
                merge(inner, value.getAsJsonObject());
                tag.m_128365_(entry.getKey(), inner);
            } else if (value.getAsJsonPrimitive().isBoolean()) {
                tag.m_128379_(entry.getKey(), value.getAsBoolean());
            } else if (value.getAsJsonPrimitive().isNumber()) {
                // Every number becomes an int tag, where Minecraft's SNBT keeps suffixed types
                // such as byte or double.
                tag.m_128405_(entry.getKey(), value.getAsInt());
            } else {
                tag.m_128359_(entry.getKey(), value.getAsString());
            }
        }
    }
}
