package net.minecraft;

/** Stand-in for Minecraft's MessageSignatureData (class_7469). */
public record class_7469(byte[] data) {
}
