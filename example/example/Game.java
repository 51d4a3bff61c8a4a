// The stand-in game: it does Forge's and Minecraft's part that starts the mods, and no more. It builds each @Mod
// class named in META-INF/mods.toml, fills the deferred registers, loads the configs, starts a server with one
// overworld made from a world preset (flat ground, then the features the mods' biome modifiers add around spawn),
// logs one player in, runs ticks and commands as that player, and prints what the player was told.
package example;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import top.theillusivec4.curios.api.CuriosApi;

public final class Game {
    private static final Path CONFIG = Paths.get("run", "config");
    private static final int FEATURE_RADIUS_CHUNKS = 2;
    private static Map<String, FMLJavaModLoadingContext> mods;

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel overworld;
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    public Client client;
    private final List<Feature<?>> features;
    private final Set<ChunkPos> generated = new HashSet<>();
    /** The players' saved Forge data by name, as in the world's player files: loaded at login, saved at logout. */
    public final Map<String, CompoundTag> playerData = new HashMap<>();

    /** Starts a server whose overworld comes from the given world preset. */
    public Game(String preset, long seed) {
        // The vanilla presets are not in the mods' data: their overworld has the vanilla overworld type.
        Path presetFile = location(preset, "worldgen/world_preset");
        ResourceLocation typeId = new ResourceLocation(Files.exists(presetFile) ? json(presetFile).getAsJsonObject("dimensions")
                .getAsJsonObject("minecraft:overworld").get("type").getAsString() : "minecraft:overworld");
        Path typeFile = location(typeId.toString(), "dimension_type");
        JsonObject type = Files.exists(typeFile) ? json(typeFile)
                : JsonParser.parseString("{min_y:-64,height:384,has_skylight:true}").getAsJsonObject();
        Holder<DimensionType> dimensionType = Holder.of(ResourceKey.m_135785_(Registries.f_256787_, typeId),
                new DimensionType(type.get("min_y").getAsInt(), type.get("height").getAsInt(),
                        type.get("has_skylight").getAsBoolean()), Set.of());
        Holder<Biome> plains = Holder.of(ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("worldgen/biome")),
                new ResourceLocation("plains")), new Biome(), Set.of(new TagKey<>(new ResourceLocation("is_overworld"))));
        ChunkGenerator generator = new ChunkGenerator(new BiomeSource((x, z) -> plains), (x, z) -> 64, 63);
        overworld = new ServerLevel(server, dimensionType, generator, seed);
        features = biomeModifierFeatures(plains);
        generateAround(new BlockPos(0, 0, 0));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    /** As the game generates the chunks that come near a player: the features on each chunk around pos not generated yet. */
    public void generateAround(BlockPos pos) {
        ChunkPos centre = new ChunkPos(pos);
        for (int chunkX = centre.f_45578_ - FEATURE_RADIUS_CHUNKS; chunkX <= centre.f_45578_ + FEATURE_RADIUS_CHUNKS; chunkX++) {
            for (int chunkZ = centre.f_45579_ - FEATURE_RADIUS_CHUNKS; chunkZ <= centre.f_45579_ + FEATURE_RADIUS_CHUNKS; chunkZ++) {
                ChunkPos chunk = new ChunkPos(chunkX, chunkZ);
                if (generated.add(chunk)) {
                    features.forEach(feature -> place(feature, chunk));
                }
            }
        }
    }

    /** Moves the player onto the surface at x, z, the chunks around it generated first. */
    public void teleport(ServerPlayer player, int x, int z) {
        generateAround(new BlockPos(x, 0, z));
        player.m_7678_(x + 0.5, overworld.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z + 0.5, 0.0F, 0.0F);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void place(Feature feature, ChunkPos chunk) {
        feature.m_142674_(new FeaturePlaceContext<>(new WorldGenRegion(overworld), overworld.m_7726_().m_8481_(),
                new BlockPos(chunk.m_45604_(), 0, chunk.m_45605_())));
    }

    /** The features that forge:add_features biome modifiers add to a biome, by way of their placed and configured features. */
    private static List<Feature<?>> biomeModifierFeatures(Holder<Biome> biome) {
        List<Feature<?>> features = new ArrayList<>();
        for (Path file : dataFiles("forge/biome_modifier")) {
            JsonObject modifier = json(file);
            TagKey<Biome> biomes = new TagKey<>(new ResourceLocation(modifier.get("biomes").getAsString().substring(1)));
            if (!modifier.get("type").getAsString().equals("forge:add_features") || !biome.m_203656_(biomes)) {
                continue;
            }
            String placed = modifier.get("features").getAsString();
            String configured = json(location(placed, "worldgen/placed_feature")).get("feature").getAsString();
            String type = json(location(configured, "worldgen/configured_feature")).get("type").getAsString();
            features.add(ForgeRegistries.FEATURES.getValue(new ResourceLocation(type)));
        }
        return features;
    }

    /** Loads the mods once in this process, as the given dist: registries and configs are global, as in the game. */
    public static synchronized Map<String, FMLJavaModLoadingContext> loadMods(boolean client) {
        if (mods != null) {
            return mods;
        }
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        mods = new LinkedHashMap<>();
        try {
            List<String> modIds = new ArrayList<>();
            for (String table : Files.readString(root().resolve("META-INF/mods.toml")).split("\\[\\[")) {
                Matcher modId = Pattern.compile("modId\\s*=\\s*\"([a-z0-9_]+)\"").matcher(table);
                if (table.startsWith("mods]]") && modId.find()) {
                    modIds.add(modId.group(1));
                }
            }
            Map<String, Class<?>> modClasses = new LinkedHashMap<>();
            List<Class<?>> subscribers = new ArrayList<>();
            try (Stream<Path> classes = Files.walk(root())) {
                for (Path file : classes.filter(path -> path.toString().endsWith(".class")).toList()) {
                    String name = root().relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                    Class<?> type = Class.forName(name, false, Game.class.getClassLoader());
                    if (type.isAnnotationPresent(Mod.class)) {
                        modClasses.put(type.getAnnotation(Mod.class).value(), type);
                    } else if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                        subscribers.add(type);
                    }
                }
            }
            loadLanguage();
            // The game's bootstrap registers the vanilla blocks and items before any mod.
            MethodHandles.lookup().ensureInitialized(Blocks.class);
            MethodHandles.lookup().ensureInitialized(Items.class);
            // The other mods that stand in for this project's dependencies (the guns mod) come first, as Forge
            // orders mods after those they depend on.
            for (Map.Entry<String, Class<?>> mod : modClasses.entrySet()) {
                if (!modIds.contains(mod.getKey())) {
                    construct(mod.getKey(), mod.getValue(), subscribers);
                }
            }
            for (String modId : modIds) {
                if (modClasses.containsKey(modId)) {
                    construct(modId, modClasses.get(modId), subscribers);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (IForgeRegistry<?> registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.FEATURES,
                ForgeRegistries.SOUND_EVENTS, ForgeRegistries.MOB_EFFECTS)) {
            mods.values().forEach(mod -> mod.getModEventBus().post(new RegisterEvent(registry)));
        }
        for (FMLJavaModLoadingContext mod : mods.values()) {
            for (ModConfig config : mod.configs()) {
                config.getSpec().load(CONFIG.resolve(config.getFileName()));
                mod.getModEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
        loadCurioSlots();
        if (client) {
            Client.setup(mods.values());
        }
        return mods;
    }

    private static void construct(String modId, Class<?> modClass, List<Class<?>> subscribers) throws ReflectiveOperationException {
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
        mods.put(modId, context);
        ModList.get().add(modId);
        FMLJavaModLoadingContext.setActive(context);
        Constructor<?> constructor = modClass.getDeclaredConstructors()[0];
        constructor.newInstance(constructor.getParameterCount() == 0 ? new Object[0] : new Object[]{context});
        for (Class<?> subscriber : subscribers) {
            Mod.EventBusSubscriber marker = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (marker.modid().equals(modId) && List.of(marker.value()).contains(FMLEnvironment.dist)) {
                (marker.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(subscriber);
            }
        }
        FMLJavaModLoadingContext.setActive(null);
    }

    /** Curios' part: the slot groups that data/<ns>/curios/entities give players, sized by curios/slots. */
    private static void loadCurioSlots() {
        for (Path file : dataFiles("curios/entities")) {
            JsonObject assignment = json(file);
            if (assignment.get("entities").toString().contains("player")) {
                for (var slot : assignment.getAsJsonArray("slots")) {
                    Path type = file.getParent().resolveSibling("slots/" + slot.getAsString() + ".json");
                    CuriosApi.addPlayerSlot(slot.getAsString(), Files.exists(type) ? json(type).get("size").getAsInt() : 1);
                }
            }
        }
    }

    /** The files in data/<ns>/<folder> of every namespace, in name order within each. */
    private static List<Path> dataFiles(String folder) {
        List<Path> found = new ArrayList<>();
        try (Stream<Path> namespaces = Files.list(root().resolve("data"))) {
            for (Path namespace : namespaces.toList()) {
                Path directory = namespace.resolve(folder);
                if (Files.isDirectory(directory)) {
                    try (Stream<Path> files = Files.list(directory)) {
                        files.sorted().forEach(found::add);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    private static void loadLanguage() throws IOException {
        try (Stream<Path> files = Files.list(root().resolve("assets"))) {
            for (Path namespace : files.toList()) {
                Path lang = namespace.resolve("lang/en_us.json");
                if (Files.exists(lang)) {
                    try (Reader reader = Files.newBufferedReader(lang)) {
                        Map<String, String> entries = new Gson().fromJson(reader, Map.class);
                        Language.m_128107_().putAll(entries);
                    }
                }
            }
        }
    }

    /** Logs a player in at the world spawn, with no client attached. */
    public ServerPlayer login(String name, boolean operator) {
        return login(name, operator, false);
    }

    /** Logs in the player of this process's client: the client joins before the login event, as in the game. */
    public ServerPlayer joinAsClient(String name) {
        return login(name, true, true);
    }

    private ServerPlayer login(String name, boolean operator, boolean withClient) {
        ServerPlayer player = new ServerPlayer(server, overworld, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        player.m_7678_(0.5, overworld.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0.5, 0.0F, 0.0F);
        CompoundTag saved = playerData.getOrDefault(name, new CompoundTag());
        saved.m_128431_().forEach(key -> player.getPersistentData().m_128365_(key, saved.m_128423_(key).m_6426_()));
        if (operator) {
            server.m_6846_().op(player.m_20148_());
        }
        server.m_6846_().m_11314_().add(player);
        overworld.m_7967_(player);
        if (withClient) {
            client = new Client(player);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.m_6846_().m_11314_().remove(player);
        overworld.entities().remove(player);
        playerData.put(player.m_36316_().getName(), player.getPersistentData().m_6426_());
    }

    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            SimpleChannel.deliverToServer();
            for (TickEvent.Phase phase : TickEvent.Phase.values()) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(phase));
                MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, phase, overworld));
                for (ServerPlayer player : server.m_6846_().m_11314_()) {
                    MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(LogicalSide.SERVER, phase, player));
                }
            }
            server.m_6846_().m_11314_().forEach(CuriosApi::tick);
            overworld.tick();
            if (client != null) {
                client.tick();
            }
        }
    }

    /** The player right-clicks with what is in the hand: unless Forge's event is canceled, the item's use. */
    public void use(ServerPlayer player, InteractionHand hand) {
        if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand))) {
            player.m_21008_(hand, player.m_21120_(hand).m_41720_().m_7203_(overworld, player, hand).object());
        }
    }

    /** The player right-clicks a block: unless Forge's event is canceled, the block's use. */
    public void use(ServerPlayer player, BlockPos pos) {
        if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos))) {
            BlockState state = overworld.m_8055_(pos);
            state.m_60734_().m_6227_(state, overworld, pos, player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        }
    }

    /** The player takes each stack of the container at pos into the first empty slots of the inventory, as shift-clicks do. */
    public List<ItemStack> takeAll(ServerPlayer player, BlockPos pos) {
        List<ItemStack> taken = new ArrayList<>();
        if (overworld.m_7702_(pos) instanceof Container container) {
            for (int slot = 0, free = 0; slot < container.m_6643_(); slot++) {
                while (free < 36 && !player.m_150109_().m_8020_(free).m_41619_()) {
                    free++;
                }
                if (!container.m_8020_(slot).m_41619_() && free < 36) {
                    taken.add(container.m_8020_(slot));
                    player.m_150109_().m_6836_(free, container.m_8020_(slot));
                    container.m_6836_(slot, ItemStack.f_41583_);
                }
            }
        }
        return taken;
    }

    /** Runs a command as the player, as typed in chat without the slash; a syntax error is told to the player. */
    public int run(ServerPlayer player, String command) {
        try {
            return commands.execute(command, player.m_20203_());
        } catch (CommandSyntaxException e) {
            player.m_213846_(Component.m_237113_(e.getMessage()).m_130940_(ChatFormatting.RED));
            return 0;
        }
    }

    private static Path root() {
        try {
            return Paths.get(Game.class.getResource("/META-INF/mods.toml").toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Path location(String id, String folder) {
        ResourceLocation location = new ResourceLocation(id);
        return root().resolve("data/" + location.m_135827_() + "/" + folder + "/" + location.m_135815_() + ".json");
    }

    private static JsonObject json(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Arguments: [--client] [--preset id] [--seed n] [--data key=int (the player's saved data)]..., then what the player does, in order: --ticks n, --data key=int (set now), --hold item
     * (into the main hand), --use (right-click), --open x y z (right-click a block, then take what it holds), --tp x z (onto the surface there), --press key (a key mapping's name, client), --config modid (the
     * mod's config screen, as the mods list opens it, client), --edit label=text and --click label (on the open screen), --render (one frame of the fog, the HUD and the open screen, client), or a command
     * to run (one argument each, without the slash).
     */
    public static void main(String[] args) {
        boolean client = false;
        String preset = "minecraft:normal";
        long seed = 0L;
        CompoundTag saved = new CompoundTag();
        int first = 0;
        for (; first < args.length && List.of("--client", "--preset", "--seed", "--data").contains(args[first]); first++) {
            switch (args[first]) {
                case "--client" -> client = true;
                case "--preset" -> preset = args[++first];
                case "--seed" -> seed = Long.parseLong(args[++first]);
                default -> {
                    String[] entry = args[++first].split("=");
                    saved.m_128405_(entry[0], Integer.parseInt(entry[1]));
                }
            }
        }
        System.out.println("Mods loaded: " + String.join(", ", loadMods(client).keySet()));
        Game game = new Game(preset, seed);
        game.playerData.put("Player", saved);
        System.out.println("World: " + preset + ", dimension type " + game.overworld.m_204156_().m_203334_()
                + ", seed " + seed);
        ServerPlayer player = client ? game.joinAsClient("Player") : game.login("Player", true);
        System.out.println("Player logged in at " + player.m_20183_());
        print(player);
        for (int i = first; i < args.length; i++) {
            switch (args[i]) {
                case "--ticks" -> game.tick(Integer.parseInt(args[++i]));
                case "--hold" -> {
                    player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(args[++i]))));
                    System.out.println("Holding " + player.m_21205_());
                }
                case "--use" -> game.use(player, InteractionHand.MAIN_HAND);
                case "--data" -> {
                    String[] entry = args[++i].split("=");
                    player.getPersistentData().m_128405_(entry[0], Integer.parseInt(entry[1]));
                }
                case "--open" -> {
                    BlockPos pos = new BlockPos(Integer.parseInt(args[++i]), Integer.parseInt(args[++i]), Integer.parseInt(args[++i]));
                    game.use(player, pos);
                    System.out.println("Opened " + game.overworld.m_8055_(pos) + " at " + pos + ", took " + game.takeAll(player, pos));
                }
                case "--tp" -> {
                    game.teleport(player, Integer.parseInt(args[++i]), Integer.parseInt(args[++i]));
                    System.out.println("Player at " + player.m_20183_() + " on " + game.overworld.m_8055_(player.m_20183_().m_7495_()));
                }
                case "--press" -> game.client.press(args[++i]);
                case "--config" -> game.client.minecraft.m_91152_(mods.get(args[++i])
                        .extensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).screenFunction().apply(null));
                case "--edit" -> {
                    String[] entry = args[++i].split("=", 2);
                    game.client.edit(entry[0], entry[1]);
                }
                case "--click" -> game.client.click(args[++i]);
                case "--render" -> game.client.render().drawn().stream()
                        .filter(line -> line.startsWith("text") || line.startsWith("blit") || line.startsWith("overlay")
                                || line.startsWith("fog") || line.startsWith("render"))
                        .forEach(line -> System.out.println("  " + line));
                default -> {
                    System.out.println("> /" + args[i]);
                    game.run(player, args[i]);
                }
            }
            print(player);
            if (game.client != null) {
                print(game.client.minecraft.f_91074_);
            }
        }
    }

    private static void print(Player player) {
        player.told().forEach(message -> System.out.println("  " + message.getString()));
        player.told().clear();
    }
}
