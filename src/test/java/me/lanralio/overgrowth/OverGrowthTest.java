/*
 * Checks the city mod's wiring in a simulated game: feature and config registration, the "plan",
 * "locate" and "visualize" commands, and the client hook that picks the world type on the
 * create-world screen. The tests plan cities with their own CityRegionPlanner built from SEED, the
 * same seed given to each Game, and compare the result with what the commands print or with the
 * blocks that chunks generate. A mismatch between those planners shows up as a wrong region, plot
 * or teleport target. The world-type test changes a static client config value and sets it back to
 * false when it is done.
 */
package me.lanralio.overgrowth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;

import example.Game;
import me.lanralio.overgrowth.config.CityWorldDefaultsConfig;
import me.lanralio.overgrowth.config.OverGrowthLootConfig;
import me.lanralio.overgrowth.mixin.CreateWorldScreenMixin;
import me.lanralio.overgrowth.world.OverGrowthWorldgen;
import me.lanralio.overgrowth.world.city.ProceduralCityPlanner;
import me.lanralio.overgrowth.world.plot.CityPlot;
import me.lanralio.overgrowth.world.region.CityLocator;
import me.lanralio.overgrowth.world.region.CityRegionPlan;
import me.lanralio.overgrowth.world.region.CityRegionPlanner;
import me.lanralio.overgrowth.world.road.CityRoadFeature;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationContext;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class OverGrowthTest {
    private static final long SEED = 20240601L;

    /**
     * The filter accepts any city; orElseThrow fails the test if the locator finds none near the
     * player.
     */
    private static CityRegionPlan nearestCity(ServerPlayer player) {
        return new CityLocator().locate(new CityRegionPlanner(SEED), player.m_20183_().m_123341_(), player.m_20183_().m_123343_(),
                city -> true).orElseThrow();
    }

    private static List<String> run(Game game, ServerPlayer player, String command) {
        // Clearing first means the list returned holds only this command's messages.
        player.told().clear();
        game.run(player, command);
        return player.told().stream().map(Component::getString).toList();
    }

    @Test
    void startingTheModRegistersItsFeatureConfigsAndCommand() {
        // loadMods returns the loaded mods keyed by mod id.
        FMLJavaModLoadingContext mod = Game.loadMods(true).get(OverGrowth.MOD_ID);
        assertNotNull(mod);
        assertTrue(ForgeRegistries.FEATURES.getValue(new ResourceLocation("zombielands_cities:city_roads")) instanceof CityRoadFeature);
        assertSame(OverGrowthWorldgen.CITY_ROADS.get(),
                ForgeRegistries.FEATURES.getValue(new ResourceLocation("zombielands_cities:city_roads")));
        // Common comes before client; the get(0) and get(1) checks below rely on that order.
        assertEquals(List.of(ModConfig.Type.COMMON, ModConfig.Type.CLIENT), mod.configs().stream().map(ModConfig::getType).toList());
        assertSame(OverGrowthLootConfig.SPEC, mod.configs().get(0).getSpec());
        assertSame(CityWorldDefaultsConfig.SPEC, mod.configs().get(1).getSpec());
        assertEquals("zombielands_cities-common.toml", mod.configs().get(0).getFileName());

        Game game = new Game("zombielands_cities:apocalyptic", SEED);
        ServerPlayer player = game.login("Builder", true);
        // The command returns 1 on success.
        assertEquals(1, game.run(player, "zombielands_cities plan"));
    }

    @Test
    void planReportsTheRegionTheLocationAndThePlotUnderTheCaller() {
        Game.loadMods(true);
        Game game = new Game("zombielands_cities:apocalyptic", SEED);
        ServerPlayer player = game.login("Planner", true);
        CityRegionPlan city = nearestCity(player);
        CityPlot plot = new ProceduralCityPlanner().plan(city).plots().get(0);
        // The player is centred on the first plot's centre block at height 80, so every report
        // line describes that plot.
        player.m_7678_(plot.centerX() + 0.5, 80, plot.centerZ() + 0.5, 0, 0);

        List<String> told = run(game, player, "zombielands_cities plan");
        // The output has four lines: region, city acceptance, location and plot; startsWith leaves
        // the rest of each line free.
        assertEquals(4, told.size(), told.toString());
        assertTrue(told.get(0).startsWith("Region " + city.key().x() + ", " + city.key().z() + ": city true, centre " + city.centerX() + ", " + city.centerZ()), told.get(0));
        assertTrue(told.get(1).startsWith("City accepted: 0 of 49"), told.get(1));
        assertTrue(told.get(2).startsWith("At " + plot.centerX() + ", " + plot.centerZ() + ": district "), told.get(2));
        // The stable id is printed unsigned, so a negative long appears as a large positive
        // number.
        assertTrue(told.get(3).startsWith("Plot " + Long.toUnsignedString(plot.stableId()) + ": "
                + plot.buildingCategory().name().toLowerCase()), told.get(3));
    }

    @Test
    void aPlayerMovedToACityStandsOnTheCityThatItsChunksGenerate() {
        Game.loadMods(true);
        Game game = new Game("zombielands_cities:apocalyptic", SEED);
        ServerPlayer player = game.login("Traveller", true);
        CityRegionPlan city = nearestCity(player);
        game.teleport(player, city.centerX(), city.centerZ());
        BlockState ground = game.overworld.m_8055_(player.m_20183_().m_7495_());
        // The block under the player's feet after the teleport must fail both checks; its state is
        // printed if the test fails.
        assertFalse(ground.m_60713_(Blocks.f_50440_) || ground.m_60795_(), ground.toString());
    }

    @Test
    void locateFindsACityInTheCityWorldOnly() {
        Game.loadMods(true);
        Game game = new Game("zombielands_cities:apocalyptic", SEED);
        ServerPlayer player = game.login("Scout", true);
        CityRegionPlan city = nearestCity(player);
        assertEquals(1, game.run(player, "zombielands_cities locate"));
        MutableComponent found = (MutableComponent) player.told().get(0);
        assertEquals("command.zombielands_cities.locate.found", found.key());
        MutableComponent coordinates = (MutableComponent) found.args()[0];
        // The found message's first argument is the coordinates component, and clicking it
        // suggests a teleport to the city centre at height 184.
        assertEquals(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tp @s " + city.centerX() + " 184 " + city.centerZ()),
                coordinates.m_7383_().clickEvent());

        Game normal = new Game("minecraft:normal", SEED);
        ServerPlayer other = normal.login("Scout", true);
        // In a world without cities the command returns 0 and prints an explanation.
        assertEquals(0, normal.run(other, "zombielands_cities locate"));
        assertEquals(List.of("Cities are not generated in this dimension"), run(normal, other, "zombielands_cities locate"));
    }

    @Test
    void theCreateWorldScreenOpensOnTheCityWorldTypeOnlyWhenTheClientConfigSaysSo() throws ReflectiveOperationException {
        Game.loadMods(true);
        // The mixin handler is private, so it is looked up by name and made accessible before
        // being invoked.
        Method handler = CreateWorldScreenMixin.class.getDeclaredMethod("zombielands_cities$selectCityWorldType",
                Minecraft.class, Screen.class, CallbackInfo.class);
        handler.setAccessible(true);
        WorldPreset apocalyptic = new WorldPreset();
        // Each pass builds new registries, UI state and client, so nothing chosen in the off pass
        // carries into the on pass.
        for (boolean on : new boolean[]{false, true}) {
            CityWorldDefaultsConfig.DEFAULT_CITY_WORLD_TYPE.set(on);
            RegistryAccess registries = new RegistryAccess();
            registries.m_175515_(Registries.f_256729_).register(new ResourceLocation("zombielands_cities", "apocalyptic"), apocalyptic);
            WorldCreationUiState state = new WorldCreationUiState(new WorldCreationContext(registries));
            Minecraft minecraft = new Minecraft();
            minecraft.m_91152_(new CreateWorldScreen(state));
            handler.invoke(null, minecraft, null, new CallbackInfo("openFresh", false));
            // The city preset is selected only when the config is on; otherwise no world type is
            // chosen.
            assertSame(on ? apocalyptic : null, state.worldType() == null ? null : state.worldType().preset().m_203334_());
        }
        // The config value is static, so it is reset to keep later tests on the default.
        CityWorldDefaultsConfig.DEFAULT_CITY_WORLD_TYPE.set(false);
    }

    @Test
    void visualizeSendsParticlesToThePlayerAndOnlyOperatorsMayPlan() {
        Game.loadMods(true);
        Game game = new Game("zombielands_cities:apocalyptic", SEED);
        ServerPlayer player = game.login("Viewer", true);
        assertEquals(1, game.run(player, "zombielands_cities visualize"));
        // More than 100 particles reach the player.
        assertTrue(player.particles().size() > 100, "particles: " + player.particles().size());

        ServerPlayer guest = game.login("Guest", false);
        // The false flag logs the guest in without operator rights, so "plan" is reported as an
        // unknown command and the details follow in further messages.
        assertEquals(List.of("Unknown or incomplete command, see below for error"), run(game, guest, "zombielands_cities plan"));
        assertFalse(guest.told().isEmpty());
    }
}
