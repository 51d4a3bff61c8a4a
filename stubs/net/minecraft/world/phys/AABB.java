// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.AABB, an axis-aligned box.
package net.minecraft.world.phys;

import java.util.Optional;

public class AABB {
    /** minX */
    public final double f_82288_;
    /** minY */
    public final double f_82289_;
    /** minZ */
    public final double f_82290_;
    /** maxX */
    public final double f_82291_;
    /** maxY */
    public final double f_82292_;
    /** maxZ */
    public final double f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2);
        f_82289_ = Math.min(y1, y2);
        f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2);
        f_82292_ = Math.max(y1, y2);
        f_82293_ = Math.max(z1, z2);
    }

    public AABB(Vec3 from, Vec3 to) {
        this(from.f_82479_, from.f_82480_, from.f_82481_, to.f_82479_, to.f_82480_, to.f_82481_);
    }

    /** inflate(x, y, z) */
    public AABB m_82377_(double x, double y, double z) {
        return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    /** inflate */
    public AABB m_82400_(double amount) {
        return m_82377_(amount, amount, amount);
    }

    /** move */
    public AABB m_82386_(double x, double y, double z) {
        return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    /** intersects */
    public boolean m_82381_(AABB other) {
        return f_82288_ < other.f_82291_ && f_82291_ > other.f_82288_ && f_82289_ < other.f_82292_
                && f_82292_ > other.f_82289_ && f_82290_ < other.f_82293_ && f_82293_ > other.f_82290_;
    }

    /** clip: where the segment from one point to the other first enters the box */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        // A start inside the box yields the start itself here; Minecraft's clip returns empty
        // then, as it enters no face.
        double enter = 0.0;
        double leave = 1.0;
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        double[] min = {f_82288_, f_82289_, f_82290_};
        double[] max = {f_82291_, f_82292_, f_82293_};
        for (int axis = 0; axis < 3; axis++) {
            if (delta[axis] == 0.0) {
                if (start[axis] < min[axis] || start[axis] > max[axis]) {
                    return Optional.empty();
                }
                continue;
            }
            double near = (min[axis] - start[axis]) / delta[axis];
            double far = (max[axis] - start[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(near, far));
            leave = Math.min(leave, Math.max(near, far));
        }
        return enter > leave ? Optional.empty()
                : Optional.of(new Vec3(start[0] + delta[0] * enter, start[1] + delta[1] * enter, start[2] + delta[2] * enter));
    }
}
