/*
 * Describes a crafting recipe that takes item ingredients and gas masses from a gas mixture above
 * a minimum temperature, then adds result gases and draws heat from the mixture. JSON data enters
 * through CODEC, which hands the parsed fields to fromCodecFields; that method converts gas
 * amounts to kilograms and drops fluid ingredients. STREAM_CODEC writes and reads the same fields
 * in a fixed order for network sync. A machine is expected to call the three-argument matches with
 * the current mixture and temperature before apply, because apply itself checks nothing.
 */
package org.alrolio.clockwork.content.logistics.gas.crafter;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.alrolio.clockwork.content.logistics.gas.GasMix;
import org.alrolio.clockwork.content.logistics.gas.GasType;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;

/**
 * Both gas maps hold kilogram masses keyed by gas id, heated is also true whenever superHeated is,
 * and supportsContent is false when the JSON contained a fluid ingredient.
 */
public record GasCraftingRecipe(
    List<Ingredient> ingredients,
    Map<ResourceLocation, Double> inputGases,
    Map<ResourceLocation, Double> resultGases,
    List<ItemStack> results,
    double minTemperature,
    boolean superHeated,
    boolean heated,
    double energy,
    int processingTime,
    boolean supportsContent
) implements Recipe<RecipeInput> {

    /**
     * Used when the JSON omits "processing_time".
     */
    public static final int DEFAULT_PROCESSING_TIME = 100;

    /** Gas amounts accept kg (default) or grams via the "unit" field. */
    public record GasAmount(double amount, String unit) {
        /**
         * The unit field defaults to "kg" when absent.
         */
        public static final Codec<GasAmount> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.DOUBLE.fieldOf("amount").forGetter(GasAmount::amount),
            Codec.STRING.optionalFieldOf("unit", "kg").forGetter(GasAmount::unit)
        ).apply(instance, GasAmount::new));

        /**
         * Only a unit of "g", in any letter case, is scaled (250 g gives 0.25); every other unit
         * string leaves the amount unchanged.
         */
        public double massKg() {
            return "g".equalsIgnoreCase(unit) ? amount / 1000.0 : amount;
        }
    }

    private static final Codec<List<ItemStack>> RESULTS_CODEC = ItemStack.CODEC.listOf();
    private static final Codec<Map<ResourceLocation, GasAmount>> GAS_MAP_CODEC =
        Codec.unboundedMap(ResourceLocation.CODEC, GasAmount.CODEC);

    /** Reads {"fluid": "namespace:id"} ingredient entries; fluid ingredients are not supported. */
    private static final Codec<String> FLUID_INGREDIENT_CODEC =
        Codec.STRING.fieldOf("fluid").codec();

    /** Accepts both standard item ingredients and fluid ingredients; fluid ones decode to Ingredient.EMPTY. */
    private static final Codec<Ingredient> INGREDIENT_CODEC = Codec.either(
            Ingredient.CODEC,
            FLUID_INGREDIENT_CODEC)
        .xmap(
            entry -> entry.left().orElse(Ingredient.EMPTY),
            Either::left);

    private static final Codec<List<Ingredient>> INGREDIENTS_CODEC =
        INGREDIENT_CODEC.listOf();

    /**
     * Read from a nested "requirements" object whose "kelvin:min_temperature" key defaults to 0.0,
     * so a recipe without it accepts any temperature at or above zero.
     */
    private record Requirements(double minTemperature) {
        static final Codec<Requirements> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.DOUBLE.optionalFieldOf("kelvin:min_temperature", 0.0).forGetter(Requirements::minTemperature)
        ).apply(instance, Requirements::new));
    }

    /**
     * On encode, the kilogram maps are wrapped back as "kg" amounts and the two heat flags are
     * folded into one "heatRequirement" string; supportsContent has no field of its own.
     */
    public static final MapCodec<GasCraftingRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
        INGREDIENTS_CODEC.optionalFieldOf("ingredients", List.of()).forGetter(GasCraftingRecipe::ingredients),
        GAS_MAP_CODEC.optionalFieldOf("input_gasses", Map.of())
            .forGetter(recipe -> toGasAmounts(recipe.inputGases())),
        GAS_MAP_CODEC.optionalFieldOf("result_gasses", Map.of())
            .forGetter(recipe -> toGasAmounts(recipe.resultGases())),
        RESULTS_CODEC.optionalFieldOf("results", List.of()).forGetter(GasCraftingRecipe::results),
        Requirements.CODEC.optionalFieldOf("requirements", new Requirements(0.0))
            .forGetter(recipe -> new Requirements(recipe.minTemperature())),
        Codec.STRING.optionalFieldOf("heatRequirement", "").forGetter(GasCraftingRecipe::heatRequirementName),
        Codec.DOUBLE.optionalFieldOf("energy", 0.0).forGetter(GasCraftingRecipe::energy),
        Codec.INT.optionalFieldOf("processing_time", DEFAULT_PROCESSING_TIME).forGetter(GasCraftingRecipe::processingTime)
    ).apply(instance, GasCraftingRecipe::fromCodecFields));

    /**
     * Field order is fixed by writeNetwork and must be mirrored exactly by readNetwork.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GasCraftingRecipe> STREAM_CODEC =
        StreamCodec.of(GasCraftingRecipe::writeNetwork, GasCraftingRecipe::readNetwork);

    /**
     * superHeated wins over heated, so a recipe with both flags encodes as "superheated".
     */
    private String heatRequirementName() {
        return superHeated ? "superheated" : (heated ? "heated" : "");
    }

    /**
     * INGREDIENT_CODEC turns each fluid entry into Ingredient.EMPTY, so EMPTY here marks a fluid
     * ingredient; for example an iron ingot plus a fluid entry yields ingredients [iron ingot]
     * with supportsContent false, which makes both matches methods always return false.
     */
    private static GasCraftingRecipe fromCodecFields(
        final List<Ingredient> parsedIngredients,
        final Map<ResourceLocation, GasAmount> parsedInputs,
        final Map<ResourceLocation, GasAmount> parsedResults,
        final List<ItemStack> parsedOutputs,
        final Requirements requirements,
        final String heatRequirement,
        final double energyValue,
        final int processingTimeValue
    ) {
        // Compared by identity against the shared EMPTY instance, the same way the filter below
        // removes it.
        final boolean containsUnsupportedFluidIngredient = parsedIngredients.contains(Ingredient.EMPTY);
        final List<Ingredient> cleanedIngredients = containsUnsupportedFluidIngredient
            ? parsedIngredients.stream().filter(input -> input != Ingredient.EMPTY).toList()
            : List.copyOf(parsedIngredients);

        return new GasCraftingRecipe(
            cleanedIngredients,
            toMassMap(parsedInputs),
            toMassMap(parsedResults),
            List.copyOf(parsedOutputs),
            requirements.minTemperature(),
            "superheated".equals(heatRequirement),
            "heated".equals(heatRequirement) || "superheated".equals(heatRequirement),
            energyValue,
            processingTimeValue,
            !containsUnsupportedFluidIngredient
        );
    }

    /**
     * Keeps the source map's iteration order and stores every amount in kilograms through massKg.
     */
    private static Map<ResourceLocation, Double> toMassMap(final Map<ResourceLocation, GasAmount> gases) {
        final Map<ResourceLocation, Double> masses = new LinkedHashMap<>(gases.size());
        gases.forEach((id, amount) -> masses.put(id, amount.massKg()));
        return masses;
    }

    /**
     * Inverse of toMassMap for encoding; masses are always written as kilograms, so a gram amount
     * read from JSON comes back out as its kilogram value.
     */
    private static Map<ResourceLocation, GasAmount> toGasAmounts(final Map<ResourceLocation, Double> masses) {
        final Map<ResourceLocation, GasAmount> gases = new LinkedHashMap<>(masses.size());
        masses.forEach((id, mass) -> gases.put(id, new GasAmount(mass, "kg")));
        return gases;
    }

    /**
     * The checks run in order temperature, items, gases and stop at the first failure.
     */
    public boolean matches(
        final RecipeInput input,
        final GasMix mix,
        final double temperature
    ) {
        if (!supportsContent) {
            return false;
        }

        return hasTemperature(temperature) && hasItems(input) && hasGases(mix);
    }

    /**
     * Inclusive, so a mixture exactly at minTemperature passes.
     */
    public boolean hasTemperature(final double temperature) {
        return temperature >= minTemperature;
    }

    /**
     * A recipe with no ingredients matches any input, including an empty one; otherwise empty
     * slots are skipped before matching.
     */
    public boolean hasItems(final RecipeInput input) {
        if (ingredients.isEmpty()) {
            return true;
        }

        final List<ItemStack> available = new ArrayList<>();
        for (int slot = 0; slot < input.size(); slot++) {
            final ItemStack stack = input.getItem(slot);
            if (!stack.isEmpty()) {
                available.add(stack);
            }
        }

        return matchIngredients(available);
    }

    /**
     * Greedy first fit without backtracking: each ingredient claims the first unclaimed stack it
     * accepts, and a stack counts once no matter how many items it holds.
     */
    private boolean matchIngredients(final List<ItemStack> available) {
        final boolean[] used = new boolean[available.size()];
        for (final Ingredient ingredient : ingredients) {
            boolean matched = false;
            for (int i = 0; i < available.size(); i++) {
                if (!used[i] && ingredient.test(available.get(i))) {
                    used[i] = true;
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                return false;
            }
        }
        return true;
    }

    /**
     * An id with no registered gas type fails the check, and an empty input map always passes;
     * masses are compared in kilograms.
     */
    public boolean hasGases(final GasMix mix) {
        for (final Map.Entry<ResourceLocation, Double> entry : inputGases.entrySet()) {
            final GasType type = GasTypes.byId(entry.getKey());
            if (type == null || mix.massOf(type) < entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    /** Consumes inputs, produces output gases, and drains the recipe's energy from the mixture. */
    public void apply(final RecipeInput input, final GasMix mix) {
        // No requirement is rechecked here, so calling apply without a successful matches still
        // shrinks stacks and removes gas.
        consumeItems(input);
        // Unknown gas ids are skipped here, unlike hasGases, which rejects them.
        inputGases.forEach((id, mass) -> {
            final GasType type = GasTypes.byId(id);
            if (type != null) {
                mix.removeMass(type, mass);
            }
        });
        resultGases.forEach((id, mass) -> {
            final GasType type = GasTypes.byId(id);
            if (type != null) {
                mix.addMass(type, mass);
            }
        });
        // Energy is removed as heat: an energy of 500 calls addHeat(-500), and a negative energy
        // adds heat.
        if (energy != 0.0) {
            mix.addHeat(-energy);
        }
    }

    /**
     * Walks slots rather than ingredients, so each non-empty stack loses one item for at most one
     * unconsumed ingredient and each ingredient is consumed at most once; this pairing can differ
     * from the one matchIngredients found.
     */
    private void consumeItems(final RecipeInput input) {
        if (ingredients.isEmpty()) {
            return;
        }
        final boolean[] consumed = new boolean[ingredients.size()];
        for (int slot = 0; slot < input.size(); slot++) {
            final ItemStack stack = input.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }
            for (int i = 0; i < ingredients.size(); i++) {
                if (!consumed[i] && ingredients.get(i).test(stack)) {
                    consumed[i] = true;
                    stack.shrink(1);
                    break;
                }
            }
        }
    }

    /**
     * Only the first result is exposed through the vanilla methods below; extra results are
     * reachable only through results().
     */
    public ItemStack primaryResult() {
        return results.isEmpty() ? ItemStack.EMPTY : results.get(0);
    }

    /**
     * The vanilla check ignores gases and temperature and tests items alone.
     */
    @Override
    public boolean matches(final RecipeInput input, final Level level) {
        return supportsContent && hasItems(input);
    }

    @Override
    public ItemStack assemble(final RecipeInput input, final HolderLookup.Provider registries) {
        // Copied so the caller can change the returned stack without altering the recipe's stored
        // result.
        return primaryResult().copy();
    }

    @Override
    public boolean canCraftInDimensions(final int width, final int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(final HolderLookup.Provider registries) {
        return primaryResult();
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return NonNullList.copyOf(ingredients);
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return GasCraftingRecipeSerializer.INSTANCE;
    }

    @Override
    public RecipeType<?> getType() {
        return GasCraftingRecipeSerializer.TYPE;
    }

    /**
     * Lists and maps are written count first, then their entries; the scalar fields follow in
     * record order.
     */
    private static void writeNetwork(final RegistryFriendlyByteBuf buffer, final GasCraftingRecipe recipe) {
        buffer.writeVarInt(recipe.ingredients().size());
        for (final Ingredient ingredient : recipe.ingredients()) {
            Ingredient.CONTENTS_STREAM_CODEC.encode(buffer, ingredient);
        }

        writeGasMap(buffer, recipe.inputGases());
        writeGasMap(buffer, recipe.resultGases());
        buffer.writeVarInt(recipe.results().size());
        for (final ItemStack stack : recipe.results()) {
            ItemStack.STREAM_CODEC.encode(buffer, stack);
        }
        buffer.writeDouble(recipe.minTemperature());
        buffer.writeBoolean(recipe.superHeated());
        buffer.writeBoolean(recipe.heated());
        buffer.writeDouble(recipe.energy());
        buffer.writeVarInt(recipe.processingTime());
        buffer.writeBoolean(recipe.supportsContent());
    }

    /**
     * Java evaluates constructor arguments left to right, so the six trailing reads consume
     * minTemperature, superHeated, heated, energy, processingTime and supportsContent in the order
     * writeNetwork wrote them.
     */
    private static GasCraftingRecipe readNetwork(final RegistryFriendlyByteBuf buffer) {
        final int ingredientCount = buffer.readVarInt();
        final List<Ingredient> ingredients = new ArrayList<>(ingredientCount);
        for (int i = 0; i < ingredientCount; i++) {
            ingredients.add(Ingredient.CONTENTS_STREAM_CODEC.decode(buffer));
        }

        final Map<ResourceLocation, Double> inputGases = readGasMap(buffer);
        final Map<ResourceLocation, Double> resultGases = readGasMap(buffer);
        final int resultCount = buffer.readVarInt();
        final List<ItemStack> results = new ArrayList<>(resultCount);
        for (int i = 0; i < resultCount; i++) {
            results.add(ItemStack.STREAM_CODEC.decode(buffer));
        }
        return new GasCraftingRecipe(
            ingredients,
            inputGases,
            resultGases,
            results,
            buffer.readDouble(),
            buffer.readBoolean(),
            buffer.readBoolean(),
            buffer.readDouble(),
            buffer.readVarInt(),
            buffer.readBoolean()
        );
    }

    /**
     * Each entry is an id followed by its kilogram mass as a double.
     */
    private static void writeGasMap(final RegistryFriendlyByteBuf buffer, final Map<ResourceLocation, Double> gases) {
        buffer.writeVarInt(gases.size());
        gases.forEach((id, mass) -> {
            buffer.writeResourceLocation(id);
            buffer.writeDouble(mass);
        });
    }

    /**
     * LinkedHashMap keeps the entries in the order they were written.
     */
    private static Map<ResourceLocation, Double> readGasMap(final RegistryFriendlyByteBuf buffer) {
        final int size = buffer.readVarInt();
        final Map<ResourceLocation, Double> map = new LinkedHashMap<>(size);
        for (int i = 0; i < size; i++) {
            map.put(buffer.readResourceLocation(), buffer.readDouble());
        }
        return map;
    }
}
