/*
 * Decides whether a block belongs to a building's volume on a parcel and scores candidate entrance
 * positions. contains converts the block to the parcel's local lateral and depth, trims the side
 * and rear margins and the stepped front setbacks, and tests the footprint chosen by type. It then
 * applies smaller setback shapes on higher stories. Every proportion comes from unit or bounded,
 * which hash formSeed with a fixed salt, so equal seeds and parcels give equal forms; low bits of
 * formSeed pick the mirroring and wing variants.
 */
package me.lanralio.overgrowth.world.building;

import me.lanralio.overgrowth.world.plot.ParcelGeometry;

public record BuildingMassing(BuildingMassingType type, long formSeed, int podiumStories, int totalStories,
        double doorLateral) {
    /**
     * Rejects a null type, a negative podium count, fewer than one story, or a doorLateral outside
     * [0.2, 0.8].
     */
    public BuildingMassing {
        if (type == null || podiumStories < 0 || totalStories < 1 || doorLateral < 0.2 || doorLateral > 0.8) {
            throw new IllegalArgumentException("Building massing is invalid");
        }
    }

    public boolean contains(final ParcelGeometry parcel, final int x, final int y, final int z,
            final int baseY, final int storyHeight) {
        if (!parcel.contains(x, z)) {
            return false;
        }
        final double depth = parcel.localDepth(x, z);
        double lateral = parcel.localLateral(x, z, depth);
        // Bit 0 of formSeed mirrors the building across the frontage; entranceScore applies the
        // same flip so the door lines up.
        if ((formSeed & 1L) != 0L) {
            lateral = 1.0 - lateral;
        }
        final double sideMargin = sideMargin(parcel);
        // Keeps the rear edge clear: e.g. depthLength 20 gives 0.95, while short parcels use at
        // least 8 as divisor, giving 0.875.
        final double rearLimit = 1.0 - 1.0 / Math.max(8.0, parcel.depthLength());
        if (lateral < sideMargin || lateral > 1.0 - sideMargin || depth < 0.0 || depth > rearLimit
                || depth < frontageInset(parcel, lateral)) {
            return false;
        }
        // The story index is clamped to 0..totalStories-1, with a storyHeight below 1 treated as
        // 1; e.g. baseY 64, height 4 and y 75 give story 2.
        final int story = Math.min(totalStories - 1,
                Math.max(0, Math.floorDiv(y - baseY, Math.max(1, storyHeight))));
        if (!baseShape(parcel, lateral, depth)) {
            return false;
        }
        if (type == BuildingMassingType.PODIUM_TOWER && story >= podiumStories) {
            return towerShape(lateral, depth, story);
        }
        // E.g. totalStories 10 with both unit values 0.5 gives secondThreshold round(4.4)=4 and
        // thirdThreshold max(6, round(7.3))=7, so stories 4–6 use middleShape and 7–9 use
        // upperShape; podium stories of PODIUM_TOWER also reach these tests.
        final int secondThreshold = Math.max(2, (int) Math.round(totalStories * (0.38 + unit(17L) * 0.12)));
        final int thirdThreshold = Math.max(secondThreshold + 2,
                (int) Math.round(totalStories * (0.68 + unit(31L) * 0.10)));
        if (totalStories >= 8 && story >= thirdThreshold) {
            return upperShape(lateral, depth);
        }
        if (totalStories >= 4 && story >= secondThreshold) {
            return middleShape(lateral, depth);
        }
        return true;
    }

    /**
     * Weighs distance into the parcel eight times more than sideways distance from doorLateral,
     * both in blocks, and counts negative depth as zero; e.g. depth 0.1 of 20 blocks plus a 0.1
     * offset on 30 blocks gives 16 + 3 = 19.
     */
    public double entranceScore(final ParcelGeometry parcel, final int x, final int z) {
        final double depth = parcel.localDepth(x, z);
        final double lateral = parcel.localLateral(x, z, depth);
        final double faceLateral = (formSeed & 1L) == 0L ? lateral : 1.0 - lateral;
        return Math.max(0.0, depth) * parcel.depthLength() * 8.0
                + Math.abs(faceLateral - doorLateral) * parcel.frontageLength();
    }

    private boolean baseShape(final ParcelGeometry parcel, final double lateral, final double depth) {
        // Wings span at least 9 blocks where the parcel allows, capped at 0.42 of the side; e.g.
        // frontage 30 gives 0.3, and a frontage of 9 or less gives 0.42.
        final double wingWidth = Math.min(0.42, 9.0 / Math.max(9.0, parcel.frontageLength()));
        final double wingDepth = Math.min(0.42, 9.0 / Math.max(9.0, parcel.depthLength()));
        final double frontDepth = Math.max(0.22 + unit(41L) * 0.12, wingDepth);
        final double firstWing = Math.max(0.22 + unit(53L) * 0.16, wingWidth);
        final double secondWing = Math.min(0.68 + unit(67L) * 0.10, 1.0 - wingWidth);
        final double firstDepth = 0.72 + unit(79L) * 0.22;
        final double secondDepth = 0.56 + unit(97L) * 0.30;
        final boolean frontMass = depth <= frontDepth;
        final boolean firstWingMass = lateral <= firstWing && depth <= firstDepth;
        final boolean secondWingMass = lateral >= secondWing && depth <= secondDepth;
        final double stemCentre = 0.42 + unit(109L) * 0.18;
        final boolean stemMass = Math.abs(lateral - stemCentre)
                <= Math.max(0.12 + unit(127L) * 0.06, wingWidth * 0.5) && depth <= 0.82 + unit(139L) * 0.12;
        final double rearStart = Math.min(0.68 + unit(151L) * 0.08, 0.90 - wingDepth);
        final boolean rearMass = depth >= rearStart && depth <= 0.90;
        return switch (type) {
            case L_SHAPE -> frontMass || ((formSeed & 2L) == 0L ? firstWingMass : secondWingMass);
            case U_SHAPE -> frontMass || firstWingMass || secondWingMass;
            case T_SHAPE -> frontMass || stemMass;
            case COURTYARD -> frontMass || firstWingMass || secondWingMass || rearMass;
            case PODIUM_TOWER -> podiumShape(lateral, depth);
            case ROW -> rowShape(lateral, depth);
            case INDUSTRIAL_COMPOUND -> industrialShape(lateral, depth, frontMass, firstWingMass, secondWingMass);
            case CORNER -> cornerShape(lateral, depth, frontMass);
        };
    }

    private boolean podiumShape(final double lateral, final double depth) {
        final double cut = 0.10 + unit(163L) * 0.08;
        // Clips a triangle off the front-left corner and a smaller one off the rear-right corner,
        // where depth is measured back from 0.94.
        final boolean largePlate = lateral + depth >= cut && 1.0 - lateral + (0.94 - depth) >= cut * 0.8;
        final boolean serviceCut = lateral > 0.74 && depth > 0.62 && depth < 0.90;
        return largePlate && !serviceCut;
    }

    private boolean rowShape(final double lateral, final double depth) {
        // There are 3 to 5 bays of equal lateral width, each with its own depth in 0.50–0.88; the
        // clamp puts lateral 1.0 in the last bay.
        final int bays = 3 + bounded(173L, 3);
        final int bay = Math.max(0, Math.min(bays - 1, (int) Math.floor(lateral * bays)));
        final double bayDepth = 0.50 + unit(191L + bay * 13L) * 0.38;
        // One seed-chosen bay extends up to 0.16 further back, never past 0.92.
        final boolean projection = bay == bounded(229L, bays) && depth >= bayDepth
                && depth <= Math.min(0.92, bayDepth + 0.16);
        return depth <= bayDepth || projection;
    }

    private boolean industrialShape(final double lateral, final double depth, final boolean frontMass,
            final boolean firstWing, final boolean secondWing) {
        final boolean hall = lateral <= 0.58 + unit(241L) * 0.10 && depth <= 0.84;
        final boolean loadingSpur = lateral >= 0.70 && depth >= 0.28 && depth <= 0.54 + unit(257L) * 0.18;
        final boolean primaryWing = (formSeed & 4L) == 0L;
        return frontMass || hall || loadingSpur || (primaryWing ? firstWing : secondWing);
    }

    private boolean cornerShape(final double lateral, final double depth, final boolean frontMass) {
        // The rear line falls from 0.94 at lateral 0 to between 0.34 and 0.60 at lateral 1,
        // sloping the back edge across the frontage.
        final double stepped = 0.94 - lateral * (0.34 + unit(269L) * 0.26);
        final boolean returnWing = lateral <= 0.30 + unit(281L) * 0.12 && depth <= 0.92;
        return frontMass || depth <= stepped || returnWing;
    }

    private boolean middleShape(final double lateral, final double depth) {
        final double offset = (unit(307L) - 0.5) * 0.16;
        final double leftInset = Math.max(0.07, 0.11 + offset);
        final double rightInset = Math.min(0.93, 0.89 + offset);
        final double nearDepth = 0.05 + unit(331L) * 0.07;
        final double farDepth = 0.72 + unit(347L) * 0.16;
        if (lateral < leftInset || lateral > rightInset || depth < nearDepth || depth > farDepth) {
            return false;
        }
        final double notchStart = 0.42 + unit(359L) * 0.22;
        final double notchDepth = 0.48;
        // Cuts away the rear-right area behind depth 0.48; when bit 3 of formSeed is set, a strip
        // at lateral 0.82 and beyond is kept.
        final boolean notch = lateral > notchStart && depth > notchDepth
                && !((formSeed & 8L) != 0L && lateral >= 0.82);
        return !notch;
    }

    private boolean upperShape(final double lateral, final double depth) {
        final double offset = (unit(379L) - 0.5) * 0.22;
        final double leftInset = Math.max(0.12, 0.22 + offset);
        final double rightInset = Math.min(0.88, 0.76 + offset);
        final double nearDepth = 0.11 + unit(397L) * 0.08;
        final double farDepth = 0.62 + unit(419L) * 0.12;
        if (lateral < leftInset || lateral > rightInset || depth < nearDepth || depth > farDepth) {
            return false;
        }
        final double chamfer = 0.08 + unit(431L) * 0.06;
        // Chamfers the front-left and rear-right corners by removing points whose summed distance
        // from those two edges is under chamfer.
        return lateral - leftInset + depth - nearDepth >= chamfer
                && rightInset - lateral + farDepth - depth >= chamfer;
    }

    private boolean towerShape(final double lateral, final double depth, final int story) {
        final double offset = (unit(449L) - 0.5) * 0.12;
        double leftInset = Math.max(0.08, 0.13 + offset);
        double rightInset = Math.min(0.92, 0.86 + offset);
        double nearDepth = 0.05 + unit(461L) * 0.05;
        double farDepth = 0.80 + unit(479L) * 0.10;
        // Upper tower stories narrow by 0.03 on each side, 0.03 at the front and 0.04 at the rear;
        // e.g. 3 podium stories of 20 start this at story max(7, 12) = 12.
        if (story >= Math.max(podiumStories + 4, totalStories * 3 / 5)) {
            leftInset += 0.03;
            rightInset -= 0.03;
            nearDepth += 0.03;
            farDepth -= 0.04;
        }
        if (lateral < leftInset || lateral > rightInset || depth < nearDepth || depth > farDepth) {
            return false;
        }
        final double chamfer = 0.08 + unit(487L) * 0.07;
        return lateral - leftInset + depth - nearDepth >= chamfer
                && rightInset - lateral + farDepth - depth >= chamfer;
    }

    private double frontageInset(final ParcelGeometry parcel, final double lateral) {
        // Within 2 blocks of the door no setback applies, which keeps the entrance on the front
        // line.
        if (Math.abs(lateral - doorLateral) * parcel.frontageLength() <= 2.0) {
            return 0.0;
        }
        final int bayWidth = 3 + bounded(503L, 3);
        final int index = (int) Math.floor(lateral * parcel.frontageLength() / bayWidth);
        // Each 3–5 block bay is set back 2 blocks with one chance in four, otherwise 0–2 blocks;
        // e.g. 2 blocks on a parcel 16 deep is 0.125.
        final int setbackBlocks = bounded(521L + index * 17L, 4) == 0 ? 2 : bounded(541L + index * 29L, 3);
        return setbackBlocks / Math.max(8.0, parcel.depthLength());
    }

    private double sideMargin(final ParcelGeometry parcel) {
        final int blocks = 1 + bounded(557L, 2);
        return blocks / Math.max(8.0, parcel.frontageLength());
    }

    private int bounded(final long salt, final int limit) {
        // Multiplication binds before XOR, so the salt is scaled and then mixed into formSeed;
        // remainderUnsigned keeps the result in 0..limit-1 even for negative hashes, and limit
        // must be positive.
        return (int) Long.remainderUnsigned(mix(formSeed ^ salt * 0x9E3779B97F4A7C15L), limit);
    }

    // Uniform value in [0, 1) built from the top 53 bits of the mixed seed.
    private double unit(final long salt) {
        final long value = mix(formSeed ^ salt * 0xD6E8FEB86659FD93L);
        return (value >>> 11) * 0x1.0p-53;
    }

    // 64-bit finalizer that scrambles the seed bits.
    private long mix(long value) {
        value = (value ^ value >>> 30) * 0xBF58476D1CE4E5B9L;
        value = (value ^ value >>> 27) * 0x94D049BB133111EBL;
        return value ^ value >>> 31;
    }
}
