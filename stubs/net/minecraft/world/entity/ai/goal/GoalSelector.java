// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.goal.GoalSelector. Each tick a running goal that may
// not go on stops, a goal that may start starts unless a running goal of a higher priority holds one of its flags
// (a lower one is stopped), and the running goals tick.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    public List<Goal> goals() {
        return goals.stream().map(Entry::goal).toList();
    }

    public boolean running(Goal goal) {
        return goals.stream().anyMatch(entry -> entry.goal == goal && entry.running);
    }

    public void tick() {
        for (Entry entry : goals) {
            if (entry.running && !entry.goal.m_8045_()) {
                entry.running = false;
                entry.goal.m_8041_();
            }
        }
        for (Entry entry : goals) {
            if (entry.running || !entry.goal.m_8036_()) {
                continue;
            }
            boolean blocked = goals.stream().anyMatch(other -> other.running && other.priority <= entry.priority
                    && !Collections.disjoint(other.goal.flags(), entry.goal.flags()));
            if (!blocked) {
                for (Entry other : goals) {
                    if (other.running && !Collections.disjoint(other.goal.flags(), entry.goal.flags())) {
                        other.running = false;
                        other.goal.m_8041_();
                    }
                }
                entry.running = true;
                entry.goal.m_8056_();
            }
        }
        for (Entry entry : goals) {
            if (entry.running) {
                entry.goal.m_8037_();
            }
        }
    }

    private static final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        int priority() {
            return priority;
        }

        Goal goal() {
            return goal;
        }
    }
}
