package net.minecraft;

/** Stand-in for Minecraft's MessageIndicator (class_7591). */
public record class_7591() {
}
