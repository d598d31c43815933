/*
 * Guards the step-initialisation method of a sequenced-assembly step. At method entry it checks
 * the wrapped step recipe's ingredient list. If the list is non-empty, or the step recipe itself
 * is null, the original body runs unchanged. Otherwise it logs one warning that describes the
 * step, its results, the transitional item, the top-level ingredient and every step in the
 * sequence, then cancels the original body. The diagnostics sit in a try block that catches any
 * Throwable, so a failure while building the message still reaches the cancel.
 */
package org.alrolio.clockwork.mixin.content.sequenced_assembly;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedRecipe;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 防御性修复：{@code create:sequenced_assembly} 配方中某一步的 {@code ingredients}
 * 为空时，随后的 {@code getIngredients().set(0, …)} 会抛出
 * {@code IndexOutOfBoundsException}。
 *
 * 这个 mixin 在 {@code initFromSequencedAssembly} 开头检查本步的
 * {@code ingredients} 是否为空，为空则取消方法体，避免崩溃。同时收集整条序列信息，
 * 在日志里一次性打印出来，便于定位是哪条配方写坏了。正常的序列配方不受影响。
 */
@Mixin(SequencedRecipe.class)
public class MixinSequencedRecipe {

    /**
     * cancellable is required for ci.cancel() at the end to take effect.
     */
    @Inject(
        method = "initFromSequencedAssembly(Lcom/simibubi/create/content/processing/sequenced/SequencedAssemblyRecipe;Z)V",
        at = @At("HEAD"),
        cancellable = true,
        require = 0 // 找不到注入点时不让启动失败
    )
    private void vs_clockwork$skipEmptyIngredients(
        final SequencedAssemblyRecipe assemblyRecipe,
        final boolean firstStep,
        final CallbackInfo ci
    ) {
        // The double cast through Object is needed because the mixin class is not statically a
        // SequencedRecipe, while at runtime this is the target instance.
        final ProcessingRecipe<?, ?> stepRecipe = ((SequencedRecipe<?>) (Object) this).getRecipe();
        // With no step recipe there is nothing to inspect, so the original method runs as normal.
        if (stepRecipe == null) {
            return;
        }

        final NonNullList<Ingredient> ingredients = stepRecipe.getIngredients();
        // Only a present, non-empty list returns early; a null list falls through and is cancelled
        // just like an empty one.
        if (ingredients != null && !ingredients.isEmpty()) {
            return; // 正常配方，原样继续
        }

        // ================== 诊断：把整条序列元数据抠出来打 WARN ==================
        try {
            final List<SequencedRecipe<?>> sequence = assemblyRecipe.getSequence();
            // -1 stands in for the size when the assembly has no sequence list.
            final int sequenceSize = sequence == null ? -1 : sequence.size();
            // The position is zero-based, and indexOf gives -1 if this step is not found. For
            // example, the third of five steps is reported as 2/5.
            final int stepIndex = sequence == null ? -1 : sequence.indexOf((SequencedRecipe<?>) (Object) this);

            // 本步的合成结果
            final StringBuilder resultsText = new StringBuilder();
            // Each rollable result becomes registry-id + "x" + count, joined with ", ", for
            // example "namespace:pathx2, <empty>".
            for (final ItemStack stack : stepRecipe.getRollableResultsAsItemStacks()) {
                if (resultsText.length() > 0) {
                    resultsText.append(", ");
                }
                resultsText.append(
                    stack.isEmpty()
                        ? "<empty>"
                        : BuiltInRegistries.ITEM.getKey(stack.getItem()) + "x" + stack.getCount()
                );
            }

            // The transitional item uses the same id-x-count form, or "<empty>" when it is null or
            // an empty stack.
            final ItemStack transitionalItem = assemblyRecipe.getTransitionalItem();
            final String transitionalText = (transitionalItem == null || transitionalItem.isEmpty())
                ? "<empty>"
                : BuiltInRegistries.ITEM.getKey(transitionalItem.getItem()) + "x" + transitionalItem.getCount();

            // 列出整条序列：每步的配方类型 + 原料数，一眼看出哪一步是空的
            final StringBuilder sequenceText = new StringBuilder();
            if (sequence != null) {
                // Each step renders as its recipe type path plus its ingredient count, joined with
                // " -> ", for example "pressing(ing=1) -> deploying(ing=0)". It falls back to the
                // class simple name when no type id is available, to "<null>" for a missing step
                // or recipe, and to -1 when the ingredient list is null.
                for (final SequencedRecipe<?> step : sequence) {
                    final ProcessingRecipe<?, ?> inner = step == null ? null : step.getRecipe();
                    final NonNullList<Ingredient> innerIngredients = inner == null ? null : inner.getIngredients();
                    if (sequenceText.length() > 0) {
                        sequenceText.append(" -> ");
                    }
                    sequenceText.append(
                        (inner == null || inner.getTypeInfo() == null || inner.getTypeInfo().getId() == null)
                            ? (inner == null ? "<null>" : inner.getClass().getSimpleName())
                            : inner.getTypeInfo().getId().getPath()
                    ).append("(ing=")
                        .append(innerIngredients == null ? -1 : innerIngredients.size())
                        .append(')');
                }
            }

            // The placeholders are filled in order: step index, sequence size, firstStep, type id,
            // class name, results, transitional item, top-level ingredient and the sequence chain.
            LoggerFactory.getLogger("Clockwork")
                .warn("[Clockwork] 防御性拦截坏的 create:sequenced_assembly 步骤：第 {}/{} 步（firstStep={}）"
                        + "的 ingredients 为空。Create 接下来会执行 getIngredients().set(0, …) 抛 "
                        + "IndexOutOfBoundsException，而 RecipeManager 只捕获 IllegalArgumentException/"
                        + "JsonParseException，所以这会直接把游戏打崩。已跳过该步（该步本身已坏， 本来就无法装配）。"
                        + "定位：stepType={}，stepClass={}，stepResults={}，transitionalItem={}，"
                        + "顶层原料={}，整条序列={}（ing=0 的就是坏步骤）；"
                        + "常见原因是这条配方该步的 ingredients 是空数组、或引用了未注册物品"
                        + "（可用 tools/check_data_refs.py、tools/scan_seq.py 扫出来）。",
                             stepIndex,
                             sequenceSize,
                             firstStep,
                             (stepRecipe.getTypeInfo() != null && stepRecipe.getTypeInfo().getId() != null)
                                 ? stepRecipe.getTypeInfo().getId().toString()
                                 : "<unknown>",
                             stepRecipe.getClass().getName(),
                             resultsText,
                             transitionalText,
                             assemblyRecipe.getIngredient(),
                             sequenceText);
        } catch (final Throwable diagnosticFailure) {
            // 诊断本身绝不能影响原有的取消行为
            LoggerFactory.getLogger("Clockwork")
                .warn("[Clockwork] 防御性拦截：坏的 create:sequenced_assembly 步骤（诊断信息收集失败："
                        + "{}）", diagnosticFailure.toString());
        }

        // Cancelling at HEAD skips the whole original body, so this step is never initialised from
        // the assembly recipe.
        ci.cancel();
    }
}
