/*
 * Provides three operator debug subcommands under one root literal. "plan" reports the city
 * region, the generation status, the district, the road surface and the plot at the caller's
 * position. "locate" searches for a city whose terrain check accepts it and prints clickable
 * coordinates for it. "visualize" sends marker particles to the calling player. Each command
 * builds a fresh CityRegionPlanner from the level and keeps no state between calls. "plan" and
 * "visualize" pick the city to show the same way: the city covering the position if there is one,
 * otherwise the region plan for that block.
 */
package me.lanralio.overgrowth.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;
import java.util.Optional;

import me.lanralio.overgrowth.world.OverGrowthWorldgen;
import me.lanralio.overgrowth.world.building.BuildingStyleSelector;
import me.lanralio.overgrowth.world.city.ProceduralCityPlan;
import me.lanralio.overgrowth.world.city.ProceduralCityPlanner;
import me.lanralio.overgrowth.world.city.UrbanRoadSegment;
import me.lanralio.overgrowth.world.plot.CityPlot;
import me.lanralio.overgrowth.world.region.CityDistrict;
import me.lanralio.overgrowth.world.region.CityLocator;
import me.lanralio.overgrowth.world.region.CityPlanningSettings;
import me.lanralio.overgrowth.world.region.CityRegionPlan;
import me.lanralio.overgrowth.world.region.CityRegionPlanner;
import me.lanralio.overgrowth.world.road.RoadCell;
import me.lanralio.overgrowth.world.terrain.CityTerrainEligibility;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;

public final class PlanDebugCommands {
    /**
     * Half-width of the square around the player that is used both for the district sample grid
     * and for culling plots in renderPlots.
     */
    private static final int DISTRICT_SAMPLE_RADIUS = 128;
    /**
     * Grid spacing for district samples. With a radius of 128 the aligned span is 256 to 287
     * blocks, so each axis always gets 9 samples and the grid has 81 markers.
     */
    private static final int DISTRICT_SAMPLE_STEP = 32;
    /**
     * The boundary outline gets 96 points, so the angle steps by 3.75 degrees between points.
     */
    private static final int CITY_CIRCLE_SAMPLES = 96;
    /**
     * Blocks added above the sampled surface height when building the suggested teleport command.
     */
    private static final int TELEPORT_CLEARANCE = 120;

    /**
     * Only static members, so the class is never instantiated.
     */
    private PlanDebugCommands() {
    }

    /**
     * The requires predicate sits on the root literal, so its m_6761_(2) check gates all three
     * subcommands. Each subcommand's result (1 or 0) becomes the command's return value.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("zombielands_cities")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("plan").executes(context -> describe(context.getSource())))
                .then(Commands.m_82127_("locate").executes(context -> locate(context.getSource())))
                .then(Commands.m_82127_("visualize")
                        .executes(context -> visualize(context.getSource()))));
    }

    /**
     * Always returns 1. Missing data shows up as message variants, not as a failure: with no city,
     * the road falls back to RoadCell.NONE and the no_plot line is sent.
     */
    private static int describe(CommandSourceStack source) {
        BlockPos position = BlockPos.m_274446_(source.m_81371_());
        CityRegionPlanner planner = new CityRegionPlanner(source.m_81372_().m_7328_());
        CityRegionPlan localPlan = planner.planForBlock(position.m_123341_(), position.m_123343_());
        // cityAt is tried first because a city from a neighbouring region can reach over this
        // block. Only if none is found does the block's own region plan apply.
        CityRegionPlan relevantPlan = planner.cityAt(position.m_123341_(), position.m_123343_())
                .orElse(localPlan);
        CityDistrict district = planner.districtAt(position.m_123341_(), position.m_123343_());
        // The full city plan is rebuilt on every call, and only when the chosen region actually
        // has a city.
        ProceduralCityPlan city = relevantPlan.hasCity() ? new ProceduralCityPlanner().plan(relevantPlan) : null;
        RoadCell road = city == null ? RoadCell.NONE : city.roadAt(position.m_123341_(), position.m_123343_());
        // Takes the first plot in list order whose contains test matches. If plots overlapped,
        // only that first one would be reported.
        Optional<CityPlot> plot = city == null ? Optional.empty()
                : city.plots().stream().filter(candidate -> candidate.contains(position.m_123341_(), position.m_123343_())).findFirst();

        // The identity seed is printed unsigned, so a negative long shows as its large positive
        // two's-complement value.
        source.m_288197_(() -> Component.m_237110_("command.zombielands_cities.plan.region",
                relevantPlan.key().x(), relevantPlan.key().z(), relevantPlan.hasCity(),
                relevantPlan.centerX(), relevantPlan.centerZ(), relevantPlan.radius(),
                Long.toUnsignedString(relevantPlan.identitySeed())), false);
        // The status lines come between the region line and the location line, so the chat output
        // follows that order.
        sendGenerationStatus(source, relevantPlan);
        source.m_288197_(() -> Component.m_237110_("command.zombielands_cities.plan.location",
                position.m_123341_(), position.m_123343_(), district.name().toLowerCase(Locale.ROOT),
                road.surface().name().toLowerCase(Locale.ROOT)), false);
        // The style name is derived from the plot's category and stable id through
        // BuildingStyleSelector, so the same plot always reports the same style.
        plot.ifPresentOrElse(cityPlot -> source.m_288197_(() -> Component.m_237110_(
                        "command.zombielands_cities.plan.plot",
                        Long.toUnsignedString(cityPlot.stableId()),
                        cityPlot.buildingCategory().name().toLowerCase(Locale.ROOT),
                        new BuildingStyleSelector().select(cityPlot.buildingCategory(), cityPlot.stableId()).name()
                                .toLowerCase(Locale.ROOT),
                        cityPlot.facing().name().toLowerCase(Locale.ROOT), cityPlot.width(), cityPlot.depth()),
                false), () -> source.m_288197_(() -> Component.m_237115_(
                "command.zombielands_cities.plan.no_plot"), false));
        return 1;
    }

    /**
     * Returns 0 with an error message when generation is off in this level or when no city is
     * found, and returns 1 after printing a result.
     */
    private static int locate(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        if (!generationEnabled(level)) {
            source.m_81352_(Component.m_237115_("command.zombielands_cities.locate.disabled"));
            return 0;
        }
        BlockPos position = BlockPos.m_274446_(source.m_81371_());
        CityRegionPlanner planner = new CityRegionPlanner(level.m_7328_());
        CityTerrainEligibility terrainEligibility = new CityTerrainEligibility();
        Optional<CityRegionPlan> result = new CityLocator().locate(
                planner, position.m_123341_(), position.m_123343_(),
                cityCandidate -> terrainEligibility.assessCity(level, cityCandidate).accepted());
        if (result.isEmpty()) {
            source.m_81352_(Component.m_237115_("command.zombielands_cities.locate.not_found"));
            return 0;
        }
        CityRegionPlan city = result.get();
        // The height is queried from the generator at the city centre with the WORLD_SURFACE_WG
        // heightmap type, not from placed blocks. This lets the height be found for a city that
        // has not been generated yet.
        int surfaceY = level.m_7726_().m_8481_().m_214096_(
                city.centerX(), city.centerZ(), Heightmap.Types.WORLD_SURFACE_WG,
                level, level.m_7726_().m_214994_());
        // Teleport well above the surface, but never past the build limit.
        int teleportY = Math.min(level.m_151558_() - 2, surfaceY + TELEPORT_CLEARANCE);
        // Rounded straight-line distance to the centre. For example, a squared distance of 2500
        // prints as 50.
        long distance = Math.round(Math.sqrt(city.squaredDistanceToCenter(position.m_123341_(), position.m_123343_())));
        // The command uses the raised teleportY, while the green text shows surfaceY.
        // SUGGEST_COMMAND only fills in the chat box, so the player still has to send it.
        String teleportCommand = "/tp @s " + city.centerX() + " " + teleportY + " " + city.centerZ();
        Component coordinates = Component.m_237113_(city.centerX() + ", " + surfaceY + ", " + city.centerZ())
                .m_130938_(style -> style.m_131140_(ChatFormatting.GREEN)
                        .m_131162_(true)
                        .m_131142_(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, teleportCommand))
                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                Component.m_237115_("command.zombielands_cities.locate.teleport_hint"))));
        source.m_288197_(() -> Component.m_237110_("command.zombielands_cities.locate.found",
                coordinates, distance, city.key().x(), city.key().z()), false);
        return 1;
    }

    /**
     * The order of checks decides which single message is sent. Disabled generation wins first,
     * then a region without a city. Any ocean sample then produces rejected_ocean whatever
     * accepted() says. Only with zero ocean samples does the accepted flag pick between accepted
     * and rejected_terrain.
     */
    private static void sendGenerationStatus(CommandSourceStack source, CityRegionPlan plan) {
        ServerLevel level = source.m_81372_();
        if (!generationEnabled(level)) {
            source.m_81352_(Component.m_237115_("command.zombielands_cities.plan.disabled"));
            return;
        }
        if (!plan.hasCity()) {
            source.m_288197_(() -> Component.m_237115_("command.zombielands_cities.plan.unplanned"), false);
            return;
        }
        CityTerrainEligibility.CityTerrainAssessment assessment =
                new CityTerrainEligibility().assessCity(level, plan);
        if (assessment.oceanSamples() > 0) {
            source.m_288197_(() -> Component.m_237110_("command.zombielands_cities.plan.rejected_ocean",
                    assessment.oceanSamples(), assessment.totalOceanSamples()), false);
            return;
        }
        String key = assessment.accepted()
                ? "command.zombielands_cities.plan.accepted"
                : "command.zombielands_cities.plan.rejected_terrain";
        source.m_288197_(() -> Component.m_237110_(key, assessment.oceanSamples(),
                assessment.totalOceanSamples(), assessment.relief()), false);
    }

    /**
     * Generation is treated as enabled only in levels that OverGrowthWorldgen reports as city
     * dimensions.
     */
    private static boolean generationEnabled(ServerLevel level) {
        return OverGrowthWorldgen.isCityDimension(level);
    }

    /**
     * Unlike describe, this uses the player entity's position, because the particles are sent to
     * that player. Markers are drawn one block above the player's feet. The region square always
     * uses the player's own region (localPlan), while the city layers use relevantPlan, which may
     * belong to a neighbouring region.
     */
    private static int visualize(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ServerLevel level = source.m_81372_();
        BlockPos position = player.m_20183_();
        CityRegionPlanner planner = new CityRegionPlanner(level.m_7328_());
        CityRegionPlan localPlan = planner.planForBlock(position.m_123341_(), position.m_123343_());
        CityRegionPlan relevantPlan = planner.cityAt(position.m_123341_(), position.m_123343_()).orElse(localPlan);
        double displayY = player.m_20186_() + 1.0D;
        renderRegionBoundary(level, player, planner.settings(), localPlan, displayY);
        renderDistrictSamples(level, player, planner, position, displayY);
        if (relevantPlan.hasCity()) {
            ProceduralCityPlan city = new ProceduralCityPlanner().plan(relevantPlan);
            renderCityBoundary(level, player, relevantPlan, displayY);
            renderRoads(level, player, city, displayY);
            renderPlots(level, player, city, position, displayY);
        }
        source.m_288197_(() -> Component.m_237110_("command.zombielands_cities.plan.visualized",
                String.format(Locale.ROOT, "%.1f", displayY)), false);
        return 1;
    }

    /**
     * Draws the region square with a marker every 16 blocks, from the minimum corner to minimum
     * plus regionSizeBlocks inclusive. For example, a size of 256 gives offsets 0 to 256, which is
     * 17 markers per side, and corners are drawn twice.
     */
    private static void renderRegionBoundary(
            ServerLevel level, ServerPlayer player, CityPlanningSettings settings,
            CityRegionPlan plan, double displayY) {
        int minimumX = plan.key().minimumBlockX(settings);
        int minimumZ = plan.key().minimumBlockZ(settings);
        int maximumX = minimumX + settings.regionSizeBlocks();
        int maximumZ = minimumZ + settings.regionSizeBlocks();
        for (int offset = 0; offset <= settings.regionSizeBlocks(); offset += 16) {
            send(level, player, ParticleTypes.f_175830_, minimumX + offset, displayY, minimumZ);
            send(level, player, ParticleTypes.f_175830_, minimumX + offset, displayY, maximumZ);
            send(level, player, ParticleTypes.f_175830_, minimumX, displayY, minimumZ + offset);
            send(level, player, ParticleTypes.f_175830_, maximumX, displayY, minimumZ + offset);
        }
    }

    private static void renderDistrictSamples(
            ServerLevel level, ServerPlayer player, CityRegionPlanner planner,
            BlockPos position, double displayY) {
        // Align the sample grid to the step so markers stay in place as the player moves.
        int minimumX = Math.floorDiv(position.m_123341_() - DISTRICT_SAMPLE_RADIUS,
                DISTRICT_SAMPLE_STEP) * DISTRICT_SAMPLE_STEP;
        int minimumZ = Math.floorDiv(position.m_123343_() - DISTRICT_SAMPLE_RADIUS,
                DISTRICT_SAMPLE_STEP) * DISTRICT_SAMPLE_STEP;
        // The upper bound is not aligned to the step. The loops stop at the last grid line that
        // does not pass the player position plus the radius.
        int maximumX = position.m_123341_() + DISTRICT_SAMPLE_RADIUS;
        int maximumZ = position.m_123343_() + DISTRICT_SAMPLE_RADIUS;
        for (int blockX = minimumX; blockX <= maximumX; blockX += DISTRICT_SAMPLE_STEP) {
            for (int blockZ = minimumZ; blockZ <= maximumZ; blockZ += DISTRICT_SAMPLE_STEP) {
                CityDistrict district = planner.districtAt(blockX, blockZ);
                // The 0.5 offset puts each marker in the middle of its block rather than on its
                // corner.
                send(level, player, particleFor(district), blockX + 0.5D, displayY, blockZ + 0.5D);
            }
        }
    }

    /**
     * The radius is asked for per direction through boundaryRadiusAt, so the outline follows the
     * city's real boundary shape instead of a plain circle of radius().
     */
    private static void renderCityBoundary(
            ServerLevel level, ServerPlayer player, CityRegionPlan plan, double displayY) {
        for (int sample = 0; sample < CITY_CIRCLE_SAMPLES; sample++) {
            double angle = 2.0 * Math.PI * sample / CITY_CIRCLE_SAMPLES;
            double directionX = Math.cos(angle);
            double directionZ = Math.sin(angle);
            double radius = plan.boundaryRadiusAt(directionX, directionZ);
            double blockX = plan.centerX() + directionX * radius;
            double blockZ = plan.centerZ() + directionZ * radius;
            send(level, player, ParticleTypes.f_123810_, blockX, displayY, blockZ);
        }
        // Vertical column marking the city center.
        for (int offsetY = 0; offsetY <= 24; offsetY += 3) {
            send(level, player, ParticleTypes.f_123745_,
                    plan.centerX() + 0.5D, displayY + offsetY, plan.centerZ() + 0.5D);
        }
    }

    /**
     * Places roughly one marker every 4 blocks along each segment, counting both ends. A 10-block
     * road gives ceil(2.5) = 3 steps and 4 markers. A zero-length road is raised to 1 step, so the
     * division by samples never uses zero.
     */
    private static void renderRoads(
            ServerLevel level, ServerPlayer player, ProceduralCityPlan city, double displayY) {
        for (UrbanRoadSegment road : city.roads()) {
            double deltaX = road.endX() - road.startX();
            double deltaZ = road.endZ() - road.startZ();
            int samples = Math.max(1, (int) Math.ceil(Math.sqrt(deltaX * deltaX + deltaZ * deltaZ) / 4.0D));
            for (int sample = 0; sample <= samples; sample++) {
                double progress = (double) sample / samples;
                send(level, player, ParticleTypes.f_123797_,
                        road.startX() + deltaX * progress + 0.5D, displayY,
                        road.startZ() + deltaZ * progress + 0.5D);
            }
        }
    }

    /**
     * Skips any plot whose bounding box lies wholly outside the square of plus or minus
     * DISTRICT_SAMPLE_RADIUS around the player. Plots that only partly overlap are still drawn in
     * full.
     */
    private static void renderPlots(
            ServerLevel level, ServerPlayer player, ProceduralCityPlan city,
            BlockPos position, double displayY) {
        for (CityPlot plot : city.plots()) {
            if (plot.maximumX() < position.m_123341_() - DISTRICT_SAMPLE_RADIUS
                    || plot.minimumX() > position.m_123341_() + DISTRICT_SAMPLE_RADIUS
                    || plot.maximumZ() < position.m_123343_() - DISTRICT_SAMPLE_RADIUS
                    || plot.minimumZ() > position.m_123343_() + DISTRICT_SAMPLE_RADIUS) {
                continue;
            }
            // Edges are stepped by 2 from the minimum, so the far corner can be skipped. For
            // example, x from 0 to 5 marks 0, 2 and 4, but the x = 5 edge is still covered by the
            // next loop.
            for (int blockX = plot.minimumX(); blockX <= plot.maximumX(); blockX += 2) {
                send(level, player, ParticleTypes.f_175828_, blockX + 0.5D, displayY, plot.minimumZ() + 0.5D);
                send(level, player, ParticleTypes.f_175828_, blockX + 0.5D, displayY, plot.maximumZ() + 0.5D);
            }
            for (int blockZ = plot.minimumZ(); blockZ <= plot.maximumZ(); blockZ += 2) {
                send(level, player, ParticleTypes.f_175828_, plot.minimumX() + 0.5D, displayY, blockZ + 0.5D);
                send(level, player, ParticleTypes.f_175828_, plot.maximumX() + 0.5D, displayY, blockZ + 0.5D);
            }
            // Entrances are found by testing every block of the plot, so the cost grows with plot
            // area, not with its perimeter.
            for (int blockX = plot.minimumX(); blockX <= plot.maximumX(); blockX++) {
                for (int blockZ = plot.minimumZ(); blockZ <= plot.maximumZ(); blockZ++) {
                    if (plot.isEntrance(blockX, blockZ)) {
                        send(level, player, ParticleTypes.f_123745_,
                                blockX + 0.5D, displayY + 0.5D, blockZ + 0.5D);
                    }
                }
            }
        }
    }

    /**
     * This is a switch expression over an enum with no default, so adding a CityDistrict constant
     * without a case here is a compile error.
     */
    private static ParticleOptions particleFor(CityDistrict district) {
        return switch (district) {
            case DOWNTOWN -> ParticleTypes.f_123744_;
            case COMMERCIAL -> ParticleTypes.f_123810_;
            case RESIDENTIAL -> ParticleTypes.f_123748_;
            case INDUSTRIAL -> ParticleTypes.f_123755_;
            case SUBURBAN -> ParticleTypes.f_123749_;
            case WILDERNESS -> ParticleTypes.f_123783_;
        };
    }

    /**
     * Every marker goes through this single call with the calling player passed in, a count
     * argument of 1 and zeros for the last four numbers.
     */
    private static void send(
            ServerLevel level, ServerPlayer player, ParticleOptions particle,
            double blockX, double blockY, double blockZ) {
        level.m_8624_(player, particle, true, blockX, blockY, blockZ, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }
}
