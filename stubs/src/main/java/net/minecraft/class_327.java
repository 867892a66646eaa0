package net.minecraft;

/** Stand-in for Minecraft's TextRenderer (class_327). */
public class class_327 {
}
