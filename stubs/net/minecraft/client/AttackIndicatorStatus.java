// Stand-in for Minecraft 1.20.1: net.minecraft.client.AttackIndicatorStatus.
package net.minecraft.client;

public enum AttackIndicatorStatus {
    OFF, CROSSHAIR, HOTBAR
}
