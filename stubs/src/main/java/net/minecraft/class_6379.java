package net.minecraft;

/** Stand-in for Minecraft's Selectable (class_6379). */
public interface class_6379 {
}
