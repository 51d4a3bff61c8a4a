/*
 * Models a four-cornered lot footprint in the X/Z plane. It is built either by offsetting a
 * trapezoid from a road point along a tangent and normal, or from an axis-aligned rectangle with a
 * chosen facing. The constructor copies the corners, records which pair is the frontage and which
 * the rear, and caches an integer bounding box plus frontage and depth lengths. Block queries rest
 * on one private side-of-edge test that compares cross-product signs around the corner loop, while
 * localDepth and localLateral map world points into a frontage-to-rear frame.
 */
package me.lanralio.overgrowth.world.plot;

import java.util.List;
import java.util.Objects;

/** Four-sided occupied footprint for one road-fronted parcel. */
public final class ParcelGeometry {
	/**
	 * Cross products with a magnitude up to this count as lying on an edge line, both in
	 * containment and when rejecting touching segments.
	 */
	private static final double EPSILON = 1.0E-4D;

	/**
	 * Corners in loop order; containment and edge tests walk consecutive pairs and wrap from the
	 * last corner back to the first.
	 */
	private final List<Point> vertices;
	private final Point frontageStart;
	private final Point frontageEnd;
	private final Point rearStart;
	private final Point rearEnd;
	/**
	 * The bounding box is snapped outward with floor and ceil, so corners at x 2.3 and 7.2 give
	 * minimum 2 and maximum 8.
	 */
	private final int minimumX;
	private final int minimumZ;
	private final int maximumX;
	private final int maximumZ;
	private final double frontageLength;
	/**
	 * Distance between the frontage and rear midpoints, so shifting the rear along the tangent
	 * lengthens it.
	 */
	private final double depthLength;

	private ParcelGeometry(List<Point> vertices, Point frontageStart, Point frontageEnd, Point rearStart, Point rearEnd) {
		if (vertices == null || vertices.size() != 4 || frontageStart == null || frontageEnd == null || rearStart == null || rearEnd == null) {
			throw new IllegalArgumentException("A four-sided parcel and frontage are required");
		}
		this.vertices = List.copyOf(vertices);
		this.frontageStart = frontageStart;
		this.frontageEnd = frontageEnd;
		this.rearStart = rearStart;
		this.rearEnd = rearEnd;
		this.minimumX = (int) Math.floor(vertices.stream().mapToDouble(Point::x).min().orElseThrow());
		this.minimumZ = (int) Math.floor(vertices.stream().mapToDouble(Point::z).min().orElseThrow());
		this.maximumX = (int) Math.ceil(vertices.stream().mapToDouble(Point::x).max().orElseThrow());
		this.maximumZ = (int) Math.ceil(vertices.stream().mapToDouble(Point::z).max().orElseThrow());
		this.frontageLength = distance(frontageStart, frontageEnd);
		this.depthLength = distance(midpoint(frontageStart, frontageEnd), midpoint(rearStart, rearEnd));
	}

	/** Build a parcel set back from a road point; the rear edge may be scaled and shifted along the tangent. */
	public static ParcelGeometry alongRoad(double roadX, double roadZ, double tangentX, double tangentZ, double normalX, double normalZ, double frontage, double depth, double roadClearance, double rearWidthScale, double rearShift) {
		// The frontage center sits roadClearance along the normal from the road point, and the
		// rear center a further depth along the normal plus rearShift along the tangent. Example:
		// road (0,0), normal (0,1), tangent (1,0), clearance 2, depth 10 and shift 1 give a front
		// center of (0,2) and a rear center of (1,12).
		double frontX = roadX + normalX * roadClearance;
		double frontZ = roadZ + normalZ * roadClearance;
		double rearX = frontX + normalX * depth + tangentX * rearShift;
		double rearZ = frontZ + normalZ * depth + tangentZ * rearShift;

		double frontHalf = frontage * 0.5D;
		// The rear half-width scales the frontage, so frontage 8 with scale 0.5 gives a rear edge
		// 4 wide, and scale 1 gives a parallelogram.
		double rearHalf = frontage * rearWidthScale * 0.5D;
		Point frontStart = new Point(frontX - tangentX * frontHalf, frontZ - tangentZ * frontHalf);
		Point frontEnd = new Point(frontX + tangentX * frontHalf, frontZ + tangentZ * frontHalf);
		Point rearEnd = new Point(rearX + tangentX * rearHalf, rearZ + tangentZ * rearHalf);
		Point rearStart = new Point(rearX - tangentX * rearHalf, rearZ - tangentZ * rearHalf);

		// The order front start, front end, rear end, rear start walks around the lot; swapping
		// the rear pair would make the loop cross itself.
		return new ParcelGeometry(List.of(frontStart, frontEnd, rearEnd, rearStart), frontStart, frontEnd, rearStart, rearEnd);
	}

	/** A normal rectangular lot whose frontage lies on the side given by the facing. */
	public static ParcelGeometry rectangle(int minimumX, int minimumZ, int maximumX, int maximumZ, PlotFacing facing) {
		Point northWest = new Point(minimumX, minimumZ);
		Point northEast = new Point(maximumX, minimumZ);
		Point southEast = new Point(maximumX, maximumZ);
		Point southWest = new Point(minimumX, maximumZ);
		// The frontage lies along the facing side, and the rear corners are paired so that
		// frontStart-rearStart and frontEnd-rearEnd are the side edges. For NORTH, the frontage
		// runs northWest to northEast at minimumZ and the rear runs southWest to southEast.
		Point frontStart = switch (facing) {
			case NORTH -> northWest;
			case SOUTH -> southEast;
			case EAST -> northEast;
			case WEST -> southWest;
		};
		Point frontEnd = switch (facing) {
			case NORTH -> northEast;
			case SOUTH -> southWest;
			case EAST -> southEast;
			case WEST -> northWest;
		};
		Point rearStart = switch (facing) {
			case NORTH -> southWest;
			case SOUTH -> northEast;
			case EAST -> northWest;
			case WEST -> southEast;
		};
		Point rearEnd = switch (facing) {
			case NORTH -> southEast;
			case SOUTH -> northWest;
			case EAST -> southWest;
			case WEST -> northEast;
		};
		// The corner loop is the same for every facing; only the frontage and rear designation
		// changes.
		return new ParcelGeometry(List.of(northWest, northEast, southEast, southWest), frontStart, frontEnd, rearStart, rearEnd);
	}

	/**
	 * Integer block query that counts points on an edge as inside.
	 */
	public boolean contains(int blockX, int blockZ) {
		return contains(blockX, blockZ, true);
	}

	/**
	 * Only the four corners of the box are tested.
	 */
	public boolean containsBounds(int minimumX, int minimumZ, int maximumX, int maximumZ) {
		return contains(minimumX, minimumZ)
			&& contains(minimumX, maximumZ)
			&& contains(maximumX, minimumZ)
			&& contains(maximumX, maximumZ);
	}

	/**
	 * A contained block is perimeter when at least one of its four axis neighbours falls outside;
	 * diagonal neighbours are not checked.
	 */
	public boolean isPerimeter(int blockX, int blockZ) {
		return contains(blockX, blockZ)
			&& (!contains(blockX - 1, blockZ)
				|| !contains(blockX + 1, blockZ)
				|| !contains(blockX, blockZ - 1)
				|| !contains(blockX, blockZ + 1));
	}

	/** An entrance block lies on the frontage close to the frontage midpoint. */
	public boolean isEntrance(int blockX, int blockZ) {
		// Needs both conditions: within 0.75 of the frontage segment, and within 1.6 of the
		// frontage midpoint floored to block coordinates. Example: frontage (0,0)-(8,0) has
		// midpoint (4,0), so blocks (3,0), (4,0) and (5,0) qualify and (6,0) does not.
		Projection projection = project(frontageStart, frontageEnd, blockX, blockZ);
		double midpointX = Math.floor((frontageStart.x() + frontageEnd.x()) * 0.5D);
		double midpointZ = Math.floor((frontageStart.z() + frontageEnd.z()) * 0.5D);
		return projection.distance() <= 0.75D && Math.hypot(blockX - midpointX, blockZ - midpointZ) <= 1.6D;
	}

	/** Convert a world position to its projected depth and relative side. */
	public LocalPosition localPosition(double blockX, double blockZ) {
		// Depth is computed first because the lateral value uses it to pick the cross-section
		// between frontage and rear.
		double depth = localDepth(blockX, blockZ);
		return new LocalPosition(localLateral(blockX, blockZ, depth), depth);
	}

	/**
	 * Projects onto the line from the frontage midpoint to the rear midpoint: 0 at the frontage
	 * center, 1 at the rear center, and unclamped beyond. Coincident midpoints return 0. Example:
	 * front center (0,2), rear center (0,12) and point (3,7) give 50/100 = 0.5.
	 */
	public double localDepth(double blockX, double blockZ) {
		double frontCenterX = (frontageStart.x() + frontageEnd.x()) * 0.5D;
		double frontCenterZ = (frontageStart.z() + frontageEnd.z()) * 0.5D;
		double rearCenterX = (rearStart.x() + rearEnd.x()) * 0.5D;
		double rearCenterZ = (rearStart.z() + rearEnd.z()) * 0.5D;
		double centerDeltaX = rearCenterX - frontCenterX;
		double centerDeltaZ = rearCenterZ - frontCenterZ;
		double centerLengthSquared = centerDeltaX * centerDeltaX + centerDeltaZ * centerDeltaZ;
		return centerLengthSquared == 0.0D
			? 0.0D
			: (((blockX - frontCenterX) * centerDeltaX)
				+ ((blockZ - frontCenterZ) * centerDeltaZ)) / centerLengthSquared;
	}

	/**
	 * Interpolates the left side edge (frontageStart to rearStart) and the right side edge
	 * (frontageEnd to rearEnd) at the depth fraction, then projects onto the span between them,
	 * giving 0 at the left and 1 at the right. Zero width returns 0.5. Example: at depth 0 with
	 * frontage (0,0)-(8,0), point (2,1) gives 16/64 = 0.25.
	 */
	public double localLateral(double blockX, double blockZ, double depth) {
		double leftX = frontageStart.x() + (rearStart.x() - frontageStart.x()) * depth;
		double leftZ = frontageStart.z() + (rearStart.z() - frontageStart.z()) * depth;
		double rightX = frontageEnd.x() + (rearEnd.x() - frontageEnd.x()) * depth;
		double rightZ = frontageEnd.z() + (rearEnd.z() - frontageEnd.z()) * depth;
		double lateralDeltaX = rightX - leftX;
		double lateralDeltaZ = rightZ - leftZ;
		double lateralLengthSquared = lateralDeltaX * lateralDeltaX + lateralDeltaZ * lateralDeltaZ;
		return lateralLengthSquared == 0.0D
			? 0.5D
			: (((blockX - leftX) * lateralDeltaX)
				+ ((blockZ - leftZ) * lateralDeltaZ)) / lateralLengthSquared;
	}

	public double frontageLength() {
		return frontageLength;
	}

	public double depthLength() {
		return depthLength;
	}

	public boolean intersects(ParcelGeometry other) {
		// The boxes are inclusive, so boxes that share only a boundary column still go on to the
		// exact tests.
		if (this.maximumX < other.minimumX || this.minimumX > other.maximumX || this.maximumZ < other.minimumZ || this.minimumZ > other.maximumZ) {
			return false;
		}
		// A corner of either lot found inside the other settles the question before any edge pairs
		// are compared.
		for (Point point : this.vertices) {
			if (other.contains(point.x(), point.z(), false)) {
				return true;
			}
		}
		for (Point point : other.vertices) {
			if (this.contains(point.x(), point.z(), false)) {
				return true;
			}
		}
		// Catches overlaps where neither lot has a corner inside the other, such as a cross shape,
		// by testing every edge against every edge.
		for (int first = 0; first < this.vertices.size(); first++) {
			Point firstStart = this.vertices.get(first);
			Point firstEnd = this.vertices.get((first + 1) % this.vertices.size());
			for (int second = 0; second < other.vertices.size(); second++) {
				Point secondStart = other.vertices.get(second);
				Point secondEnd = other.vertices.get((second + 1) % other.vertices.size());
				if (segmentsIntersect(firstStart, firstEnd, secondStart, secondEnd)) {
					return true;
				}
			}
		}
		return false;
	}

	public List<Point> vertices() {
		return vertices;
	}

	public int minimumX() {
		return minimumX;
	}

	public int minimumZ() {
		return minimumZ;
	}

	public int maximumX() {
		return maximumX;
	}

	public int maximumZ() {
		return maximumZ;
	}

	/**
	 * The rounded mean of the four corners, which differs from the bounding-box center when the
	 * lot is a trapezoid.
	 */
	public int centerX() {
		return (int) Math.round(vertices.stream().mapToDouble(Point::x).average().orElseThrow());
	}

	public int centerZ() {
		return (int) Math.round(vertices.stream().mapToDouble(Point::z).average().orElseThrow());
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ParcelGeometry geometry)) {
			return false;
		}
		// Cached bounds and lengths are derived from these five values, so they are left out of
		// the comparison.
		return vertices.equals(geometry.vertices) && frontageStart.equals(geometry.frontageStart)
			&& frontageEnd.equals(geometry.frontageEnd) && rearStart.equals(geometry.rearStart)
			&& rearEnd.equals(geometry.rearEnd);
	}

	@Override
	public int hashCode() {
		return Objects.hash(vertices, frontageStart, frontageEnd, rearStart, rearEnd);
	}

	/**
	 * Each edge yields a cross-product sign. Edges whose cross product is within EPSILON are
	 * skipped, and any two opposing signs mean outside. With the loop NW, NE, SE, SW, an inside
	 * point gives the same sign on all four edges.
	 */
	private boolean contains(double blockX, double blockZ, boolean includeEdge) {
		double sign = 0.0D;
		for (int index = 0; index < vertices.size(); index++) {
			Point first = vertices.get(index);
			Point second = vertices.get((index + 1) % vertices.size());
			double cross = cross(first, second, blockX, blockZ);
			if (Math.abs(cross) <= EPSILON) {
				continue;
			}
			if (sign == 0.0D) {
				sign = Math.signum(cross);
			} else if (Math.signum(cross) != sign) {
				return false;
			}
		}
		// With includeEdge false, a true result still needs only one edge that clears EPSILON;
		// false comes only when every edge was skipped.
		return includeEdge || sign != 0.0D;
	}

	private boolean segmentsIntersect(Point firstStart, Point firstEnd, Point secondStart, Point secondEnd) {
		double first = cross(firstStart, firstEnd, secondStart);
		double second = cross(firstStart, firstEnd, secondEnd);
		double third = cross(secondStart, secondEnd, firstStart);
		double fourth = cross(secondStart, secondEnd, firstEnd);
		// Both products must be strictly negative, so endpoint contact and collinear overlap do
		// not count. Example: (0,0)-(4,0) against (2,-1)-(2,1) gives -4*4 = -16 and 4*-4 = -16.
		return first * second < -EPSILON && third * fourth < -EPSILON;
	}

	private Projection project(Point start, Point end, double blockX, double blockZ) {
		double deltaX = end.x() - start.x();
		double deltaZ = end.z() - start.z();
		double lengthSquared = deltaX * deltaX + deltaZ * deltaZ;
		double fraction = lengthSquared == 0.0D
			? 0.0D
			: (((blockX - start.x()) * deltaX) + ((blockZ - start.z()) * deltaZ)) / lengthSquared;
		// Clamping measures the distance to the nearest point of the segment rather than of the
		// infinite line; a zero-length segment measures to its start.
		fraction = Math.max(0.0D, Math.min(1.0D, fraction));
		double nearestX = start.x() + deltaX * fraction;
		double nearestZ = start.z() + deltaZ * fraction;
		return new Projection(fraction, Math.hypot(blockX - nearestX, blockZ - nearestZ));
	}

	private double cross(Point start, Point end, Point point) {
		return cross(start, end, point.x(), point.z());
	}

	private double cross(Point start, Point end, double pointX, double pointZ) {
		// Positive on one side of the start-to-end line, negative on the other and zero on it; the
		// magnitude grows with edge length.
		return (end.x() - start.x()) * (pointZ - start.z()) - (end.z() - start.z()) * (pointX - start.x());
	}

	private Point midpoint(Point first, Point second) {
		return new Point((first.x() + second.x()) * 0.5D, (first.z() + second.z()) * 0.5D);
	}

	private double distance(Point first, Point second) {
		return Math.hypot(second.x() - first.x(), second.z() - first.z());
	}

	/** A world-space vertex with fractional coordinates. */
	public record Point(double x, double z) {
	}

	/** Coordinates within the lot's oriented frontage-to-rear frame. */
	public record LocalPosition(double lateral, double depth) {
	}

	private record Projection(double fraction, double distance) {
	}
}
