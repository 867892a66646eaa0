package de.renlalor.tiertagger.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_897.class)
public class EntityRendererMixin {

    /**
     * Sets the result only for the local player outside first person; other entities keep the
     * normal result.
     */
    @Inject(method = "hasLabel", at = @At("HEAD"), cancellable = true)
    public void forceLabelInF5(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        if (entity instanceof class_1657 player) {
            class_310 client = class_310.method_1551();
            // Only affect the local player
            if (player == client.field_1724) {
                // If we are in first person, DO NOT force it (preserve default behavior)
                if (client.field_1690.method_31044().method_31034()) {
                    // Returning without a value lets the original method decide.
                    return;
                }

                // In any other perspective, show the label whenever the HUD is enabled
                cir.setReturnValue(class_310.method_1498());
            }
        }
    }
}
