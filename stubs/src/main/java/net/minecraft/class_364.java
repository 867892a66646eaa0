package net.minecraft;

/** Stand-in for Minecraft's Element (class_364). */
public interface class_364 {
}
