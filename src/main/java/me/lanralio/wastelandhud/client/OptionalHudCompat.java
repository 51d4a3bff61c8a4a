/*
 * Reads HUD data from three optional mods through reflection and draws a search bar, a tutorial
 * panel and a day badge from it. Each mod's presence is checked once by id when the class loads.
 * On first use, each state method builds its reflective accessor, reads the foreign values into an
 * immutable record, and caches that record per player and tick value. drawSearch takes a
 * SearchState from its caller, while drawDayBadge fetches its own DayState. All caches and
 * accessors are static and shared by every caller, and any reflective failure becomes a null state
 * rather than an exception.
 */
package me.lanralio.wastelandhud.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.fml.ModList;

public final class OptionalHudCompat {
    /**
     * Colour arguments for frame's edge strips (BORDER) and inner lines (METAL), and for the
     * tutorial and day badge text (TEXT).
     */
    private static final int BORDER = 0xFF436E43;
    private static final int METAL = 0xFF254C2A;
    private static final int TEXT = 0xFFB9EDA9;

    /**
     * Fixed at class load, so a mod's presence is never rechecked; when false, the matching state
     * method returns null before touching reflection.
     */
    private static final boolean SEARCH_LOADED = ModList.get().isLoaded("containersearching");
    private static final boolean DAY_LOADED = ModList.get().isLoaded("zcdaycounter");
    private static final boolean DIFFICULTY_LOADED = ModList.get().isLoaded("zombielands_zh");
    /**
     * Each accessor is built at most once. The matching resolved flag is set before construction,
     * so a failed lookup leaves the accessor null for the rest of the session and that state
     * method keeps returning null.
     */
    private static SearchAccess searchAccess;
    private static DayAccess dayAccess;
    private static DifficultyAccess difficultyAccess;
    private static boolean searchResolved;
    private static boolean dayResolved;
    private static boolean difficultyResolved;
    /**
     * Player and tick value of the last computation for each state; the tick fields start at -1 so
     * the first call never matches.
     */
    private static net.minecraft.client.player.LocalPlayer searchPlayer;
    private static net.minecraft.client.player.LocalPlayer dayPlayer;
    private static net.minecraft.client.player.LocalPlayer difficultyPlayer;
    private static int searchTick = -1;
    private static int dayTick = -1;
    private static int difficultyTick = -1;
    private static SearchState cachedSearch;
    private static DayState cachedDay;
    private static DifficultyState cachedDifficulty;

    private OptionalHudCompat() {
    }

    /**
     * Null results are cached like real ones, so a failure is not retried until the player or tick
     * value changes. A cancelled flag is cleared in the foreign mod once it is more than 1500 ms
     * old: with cancelledAt 10000 and now 11600, 1600 > 1500, so clear is invoked and the state
     * reports cancelled false.
     */
    public static SearchState searchState() {
        if (!SEARCH_LOADED) {
            return null;
        }
        net.minecraft.client.player.LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return null;
        }
        // Reuse the result for the rest of the tick unless a timed state may need to expire
        if (player == searchPlayer && player.f_19797_ == searchTick
                && (cachedSearch == null || !cachedSearch.cancelled() && !cachedSearch.tutorial())) {
            return cachedSearch;
        }
        // The cache keys are updated and the old result dropped before any reflection, so a throw
        // below still leaves a null result cached for this tick.
        searchPlayer = player;
        searchTick = player.f_19797_;
        cachedSearch = null;
        if (!searchResolved) {
            searchResolved = true;
            try {
                searchAccess = new SearchAccess();
            } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                searchAccess = null;
            }
        }
        if (searchAccess == null) {
            return null;
        }
        // Each getter is invoked with a null receiver, so the lookups in SearchAccess must resolve
        // to static methods; a mismatched return type fails the cast and is caught below.
        try {
            boolean active = (boolean) searchAccess.active.invoke(null);
            boolean cancelled = (boolean) searchAccess.cancelled.invoke(null);
            long cancelledAt = (long) searchAccess.cancelledAt.invoke(null);
            long tutorialAt = (long) searchAccess.tutorialAt.invoke(null);
            String message = (String) searchAccess.message.invoke(null);
            // A null or blank message falls back to the fixed label.
            if (message == null || message.isBlank()) {
                message = "SEARCHING";
            }
            long now = System.currentTimeMillis();
            // now < cancelledAt also clears, so a clock that moved backwards cannot keep the
            // cancelled state alive.
            if (cancelled && (now < cancelledAt || now - cancelledAt > 1500L)) {
                searchAccess.clear.invoke(null);
                cancelled = false;
            }
            // The tutorial shows for an inclusive 8000 ms window, and tutorialAt of 0 or less
            // means it is never shown. With tutorialAt 5000, now 13000 gives 8000 ≤ 8000 and shows
            // it, while now 13001 hides it.
            boolean tutorial = tutorialAt > 0L && now >= tutorialAt && now - tutorialAt <= 8000L;
            cachedSearch = new SearchState(active, cancelled, tutorial, message);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            cachedSearch = null;
        }
        return cachedSearch;
    }

    /**
     * Returns null when HudConfig.DAY_COUNTER is off, the mod is absent, there is no player, the
     * accessor failed, or the foreign hudEnabled returns false. Otherwise the result is animated
     * while animation() is non-null, hidden but not animated in NEW_DAYS_ONLY mode, and visible in
     * any other mode. As with the search cache, an animated result is recomputed on every call
     * within a tick.
     */
    public static DayState dayState() {
        if (!HudConfig.DAY_COUNTER.get() || !DAY_LOADED) {
            return null;
        }
        net.minecraft.client.player.LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return null;
        }
        if (player == dayPlayer && player.f_19797_ == dayTick
                && (cachedDay == null || !cachedDay.animated())) {
            return cachedDay;
        }
        dayPlayer = player;
        dayTick = player.f_19797_;
        cachedDay = null;
        if (!dayResolved) {
            dayResolved = true;
            try {
                dayAccess = new DayAccess();
            } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                dayAccess = null;
            }
        }
        if (dayAccess == null) {
            return null;
        }
        try {
            if (!(boolean) dayAccess.enabled.invoke(null)) {
                cachedDay = null;
                return cachedDay;
            }
            // currentDay is read as any Number and widened to long, so either an int or a long
            // return works.
            long day = ((Number) dayAccess.currentDay.invoke(null)).longValue();
            Object animation = dayAccess.animation.invoke(null);
            if (animation == null) {
                // The mode is compared by constant name; a non-enum return fails the cast and is
                // caught, giving null.
                Enum<?> mode = (Enum<?>) dayAccess.displayMode.invoke(null);
                if (mode.name().equals("NEW_DAYS_ONLY")) {
                    cachedDay = new DayState(day, false, false);
                } else {
                    cachedDay = new DayState(day, true, false);
                }
            } else {
                cachedDay = new DayState(day, true, true);
            }
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            cachedDay = null;
        }
        return cachedDay;
    }

    /**
     * Draws nothing unless the day state is visible and not animated. Panel width is at least 69
     * and at least the label width plus 18, capped at width − 8: a label 40 wide gives max(69, 58)
     * = 69, which becomes min(42, 69) = 42 on a screen 50 wide. The label is centred both ways,
     * with one extra pixel downward.
     */
    public static void drawDayBadge(GuiGraphics graphics, int width) {
        DayState state = dayState();
        if (state == null || !state.visible() || state.animated()) {
            return;
        }
        String label = "DAY " + state.day();
        int panelWidth = Math.min(width - 8, Math.max(69, Minecraft.m_91087_().f_91062_.m_92895_(label) + 18));
        int x = 4;
        int y = HudRenderer.TOP_BADGE_Y;
        HudRenderer.frame(graphics, x, y, panelWidth, HudRenderer.TOP_BADGE_HEIGHT);
        int textWidth = Minecraft.m_91087_().f_91062_.m_92895_(label);
        int textY = y + (HudRenderer.TOP_BADGE_HEIGHT - Minecraft.m_91087_().f_91062_.f_92710_) / 2 + 1;
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, label, x + (panelWidth - textWidth) / 2, textY, TEXT, false);
    }

    /**
     * Needs both f_91073_ and the player, because the difficulty lookup takes f_91073_.m_46468_()
     * as its long argument. Unlike the other two states, a cached result is always reused within
     * the same tick value. The label joins the stripped prefix, or "DIFFICULTY" when the prefix is
     * null or blank, with the number: prefix "  Threat " and 3 give "Threat 3".
     */
    public static DifficultyState difficultyState() {
        if (!DIFFICULTY_LOADED) {
            return null;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        net.minecraft.client.player.LocalPlayer player = minecraft.f_91074_;
        if (minecraft.f_91073_ == null || player == null) {
            return null;
        }
        if (player == difficultyPlayer && player.f_19797_ == difficultyTick) {
            return cachedDifficulty;
        }
        difficultyPlayer = player;
        difficultyTick = player.f_19797_;
        cachedDifficulty = null;
        if (!difficultyResolved) {
            difficultyResolved = true;
            try {
                difficultyAccess = new DifficultyAccess();
            } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                difficultyAccess = null;
            }
        }
        if (difficultyAccess == null) {
            return null;
        }
        try {
            // enabled and prefix are read as fields of the object returned by snapshot, not of the
            // config class.
            Object draft = difficultyAccess.snapshot.invoke(null);
            if (!difficultyAccess.enabled.getBoolean(draft)) {
                cachedDifficulty = null;
                return cachedDifficulty;
            }
            String prefix = (String) difficultyAccess.prefix.get(draft);
            int difficulty = (int) difficultyAccess.difficulty.invoke(null, minecraft.f_91073_.m_46468_());
            String label = (prefix == null || prefix.isBlank() ? "DIFFICULTY" : prefix.strip()) + " " + difficulty;
            cachedDifficulty = new DifficultyState(label);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            cachedDifficulty = null;
        }
        return cachedDifficulty;
    }

    /**
     * Draws nothing when the state is null or all three flags are false. The 253-wide tutorial
     * panel sits above the bar position at height − 96 and can show alone; the bar follows only
     * when active or cancelled. Bar width is max(116, message width + 37) capped at width − 8: a
     * 100-wide message gives 137, reduced to 112 on a 120-wide screen, which leaves 80 for the
     * shortened message.
     */
    public static void drawSearch(GuiGraphics graphics, int width, int height, SearchState state) {
        if (state == null || !state.active && !state.cancelled && !state.tutorial) {
            return;
        }
        int x = width / 2;
        int y = height - 96;

        if (state.tutorial) {
            int tutorialWidth = 253;
            frame(graphics, x - tutorialWidth / 2, y - 31, tutorialWidth, 27);
            graphics.m_280137_(Minecraft.m_91087_().f_91062_,
                    "SNEAK + USE: QUIET SEARCH", x, y - 27, TEXT);
            graphics.m_280137_(Minecraft.m_91087_().f_91062_,
                    "USE: FAST SEARCH", x, y - 16, TEXT);
        }

        if (!state.active && !state.cancelled) {
            return;
        }

        int barWidth = Math.min(width - 8, Math.max(116,
                Minecraft.m_91087_().f_91062_.m_92895_(state.message) + 37));
        frame(graphics, x - barWidth / 2, y, barWidth, 27);
        // Cancelled takes precedence over active for both the square and the text colour.
        int color = state.cancelled ? 0xFFE0C973 : 0xFF8CE08A;
        // The 7-by-7 square spans offsets 8 to 15 from the bar's left edge, and the text starts at
        // 21, so the two never overlap.
        graphics.m_280509_(x - barWidth / 2 + 8, y + 8, x - barWidth / 2 + 15, y + 15, color);
        String displayMessage = Minecraft.m_91087_().f_91062_.m_92834_(
                state.message, Math.max(0, barWidth - 32));
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, displayMessage, x - barWidth / 2 + 21, y + 9,
                color, false);
    }

    /**
     * The first call spans the whole rectangle, and the next four are 2-pixel strips along each
     * edge. The last two are 1-pixel lines inset 4 pixels from the sides and 3 pixels from the top
     * and bottom.
     */
    private static void frame(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.m_280509_(x, y, x + width, y + height, 0xE80B1C10);
        graphics.m_280509_(x, y, x + width, y + 2, BORDER);
        graphics.m_280509_(x, y + height - 2, x + width, y + height, BORDER);
        graphics.m_280509_(x, y, x + 2, y + height, BORDER);
        graphics.m_280509_(x + width - 2, y, x + width, y + height, BORDER);
        graphics.m_280509_(x + 4, y + 3, x + width - 4, y + 4, METAL);
        graphics.m_280509_(x + 4, y + height - 4, x + width - 4, y + height - 3, METAL);
    }

    /**
     * active and cancelled are the foreign mod's flags after expiry; tutorial is computed from the
     * shown-at time.
     */
    public record SearchState(boolean active, boolean cancelled, boolean tutorial, String message) {
    }

    /**
     * visible false means the display mode hides the badge; animated marks a running animation,
     * during which drawDayBadge draws nothing.
     */
    public record DayState(long day, boolean visible, boolean animated) {
    }

    public record DifficultyState(String label) {
    }

    /**
     * Looks up six public methods by name on one class; any missing name throws, and the caller's
     * catch leaves the accessor null.
     */
    private static final class SearchAccess {
        private final Method active;
        private final Method cancelled;
        private final Method cancelledAt;
        private final Method tutorialAt;
        private final Method message;
        private final Method clear;

        private SearchAccess() throws ReflectiveOperationException {
            Class<?> type = Class.forName("me.lanralio.ContainerSearching.ClientSearchHudState");
            active = type.getMethod("isActive");
            cancelled = type.getMethod("isCancelled");
            cancelledAt = type.getMethod("getCancelledAtMillis");
            tutorialAt = type.getMethod("getTutorialShownAtMillis");
            message = type.getMethod("getMessage");
            clear = type.getMethod("clear");
        }
    }

    /**
     * currentDay and animation are found with getDeclaredMethod and made accessible, so they may
     * be non-public. A failure in setAccessible is a RuntimeException and is also caught by the
     * caller.
     */
    private static final class DayAccess {
        private final Method enabled;
        private final Method currentDay;
        private final Method animation;
        private final Method displayMode;

        private DayAccess() throws ReflectiveOperationException {
            Class<?> config = Class.forName("me.lanralio.zcdaycounter.config.ClientConfig");
            Class<?> counter = Class.forName("me.lanralio.zcdaycounter.client.DayCounterClient");
            enabled = config.getMethod("hudEnabled");
            currentDay = counter.getDeclaredMethod("currentDay");
            currentDay.setAccessible(true);
            animation = counter.getDeclaredMethod("animation");
            animation.setAccessible(true);
            displayMode = config.getMethod("displayMode");
        }
    }

    /**
     * enabled and prefix are public fields of the nested Draft class. difficulty is looked up with
     * a primitive long parameter, so only that exact signature matches.
     */
    private static final class DifficultyAccess {
        private final Method snapshot;
        private final Field enabled;
        private final Field prefix;
        private final Method difficulty;

        private DifficultyAccess() throws ReflectiveOperationException {
            Class<?> config = Class.forName("me.lanralio.zombielands_zh.config.ClientConfig");
            Class<?> draft = Class.forName("me.lanralio.zombielands_zh.config.ClientConfig$Draft");
            Class<?> state = Class.forName("me.lanralio.zombielands_zh.client.ClientGameplayState");
            snapshot = config.getMethod("snapshot");
            enabled = draft.getField("enabled");
            prefix = draft.getField("prefix");
            difficulty = state.getMethod("difficulty", long.class);
        }
    }
}
