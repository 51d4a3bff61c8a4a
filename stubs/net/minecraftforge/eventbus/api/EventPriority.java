// Stand-in for Forge's event bus: net.minecraftforge.eventbus.api.EventPriority, first to last.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
