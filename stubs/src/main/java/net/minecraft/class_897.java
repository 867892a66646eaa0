package net.minecraft;

/** Stand-in for Minecraft's EntityRenderer (class_897): decides whether an entity's nametag is drawn. */
public abstract class class_897<T extends class_1297> {

    protected boolean method_3921(T entity) {
        return class_310.method_1498() && entity != class_310.method_1551().field_1724;
    }
}
