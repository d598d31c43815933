/*
 * Lets Create's saw cut blade items with this mod's blade cutting recipes. When the saw's input
 * slot holds a BladeItem, getRecipes is cut short and returns only the matching
 * BladeCuttingRecipes. At the head of applyRecipe the input stack is stored in a field. The
 * wrapped rollResults call then returns BladeCuttingRecipe.cut of that stored stack, instead of
 * the recipe's rolled outputs. The capture must run before the wrapped call in the same
 * applyRecipe, or cut would see the stack from an earlier run. Every hook uses require = 0, so a
 * missing target leaves the saw's own behaviour in place.
 */
package org.alrolio.clockwork.mixin.content.blade;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.simibubi.create.content.kinetics.saw.CuttingRecipe;
import com.simibubi.create.content.kinetics.saw.SawBlockEntity;
import com.simibubi.create.content.processing.recipe.ProcessingInventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.alrolio.clockwork.content.contraptions.propeller.blades.item.BladeCuttingRecipe;
import org.alrolio.clockwork.content.contraptions.propeller.blades.item.BladeItem;
import org.alrolio.clockwork.content.contraptions.propeller.blades.item.BladeRecipes;

@Mixin(SawBlockEntity.class)
public abstract class MixinSawBladeRecipe extends BlockEntity {
    @Shadow
    public ProcessingInventory inventory;

    /**
     * Holds the slot-0 stack from the latest applyRecipe call and starts as EMPTY. Only the
     * rollResults wrapper reads it.
     */
    @Unique
    private ItemStack vs_clockwork$bladeInput = ItemStack.EMPTY;

    protected MixinSawBladeRecipe(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    /**
     * Cancels Create's own lookup only for blade inputs. Any other item, or an unset level,
     * returns early so the normal recipe search runs.
     */
    @Inject(method = "getRecipes", at = @At("HEAD"), cancellable = true, require = 0)
    private void vs_clockwork$useBladeCuttingRecipes(final CallbackInfoReturnable<List<RecipeHolder<? extends Recipe<?>>>> cir) {
        ItemStack input = this.inventory.getStackInSlot(0);
        if (!(input.getItem() instanceof BladeItem) || this.level == null) return;

        List<RecipeHolder<? extends Recipe<?>>> matches = new ArrayList<>();
        for (RecipeHolder<BladeCuttingRecipe> holder : this.level.getRecipeManager().getAllRecipesFor(BladeRecipes.CUTTING_TYPE)) {
            BladeCuttingRecipe r = holder.value();
            // Only the first ingredient is tested against the input. Recipes with no ingredients
            // are skipped, so get(0) never runs on an empty list.
            if (!r.getIngredients().isEmpty() && r.getIngredients().get(0).test(input)) matches.add(holder);
        }
        // Set even when the list is empty. For a blade with no matching recipe, the saw then gets
        // no recipes at all, not Create's normal ones.
        cir.setReturnValue(matches);
    }

    @Inject(method = "applyRecipe", at = @At("HEAD"), require = 0)
    private void vs_clockwork$captureInput(final CallbackInfo ci) {
        this.vs_clockwork$bladeInput = this.inventory.getStackInSlot(0);
    }

    @WrapOperation(method = "applyRecipe", at = @At(value = "INVOKE", target =
        "Lcom/simibubi/create/content/kinetics/saw/CuttingRecipe;rollResults(Lnet/minecraft/util/RandomSource;)Ljava/util/List;"), require = 0)
    private List<ItemStack> vs_clockwork$halveBlade(final CuttingRecipe recipe, final RandomSource random,
        final Operation<List<ItemStack>> original) {
        // Blade recipes yield a one-element list with the cut stack and never use the random
        // source. List.of rejects null, so cut has to return a stack. All other recipes roll as
        // usual with the same random source.
        if (recipe instanceof BladeCuttingRecipe) return List.of(BladeCuttingRecipe.cut(this.vs_clockwork$bladeInput));
        return original.call(recipe, random);
    }
}
