/*
 * Registers the mod's JEI content and lets JEI look up items in the shop screen.
 * registerCategories adds one assembler category per profession, one shipment export category, and
 * bundle categories for resources, mechanisms and rarities, plus ae2 when that mod is loaded.
 * registerRecipeCatalysts and registerRecipes rebuild each recipe type from the same key, either
 * the profession id or the category string. For that reason the keys and the ae2 condition must
 * match in all three methods.
 */
package com.cyvirex.createages.compat.jei;

import com.cyvirex.createages.bundle.BundleManager;
import com.cyvirex.createages.client.screen.ShopScreen;
import com.cyvirex.createages.economy.ProfessionDefinition;
import com.cyvirex.createages.economy.ProfessionManager;
import com.cyvirex.createages.economy.ShipmentExportManager;
import com.cyvirex.createages.registry.ModDataComponents;
import com.cyvirex.createages.registry.ModItems;

import java.util.List;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IClickableIngredientFactory;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IClickableIngredient;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

@JeiPlugin
public class CreateAgesJeiPlugin implements IModPlugin {

    @Override
    public ResourceLocation getPluginUid() {
        // The unique id JEI uses for this plugin.
        return ResourceLocation.fromNamespaceAndPath("createages", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();
        // Each category builds its recipe type from the profession id. registerRecipes walks the
        // same ProfessionManager list and uses the same id, which links the recipes to this
        // category.
        for (ProfessionDefinition profession : ProfessionManager.getProfessions()) {
            registration.addRecipeCategories(new PackageAssemblerRecipeCategory(guiHelper, profession));
        }
        registration.addRecipeCategories(new ShipmentExportRecipeCategory(guiHelper));
        registration.addRecipeCategories(new BundleContentsRecipeCategory(
                guiHelper, "resources", ModItems.RESOURCE_BUNDLE.get(), "Resource Bundles"));
        registration.addRecipeCategories(new BundleContentsRecipeCategory(
                guiHelper, "mechanisms", ModItems.MECHANISM_BUNDLE.get(), "Mechanism Bundles"));
        registration.addRecipeCategories(new BundleContentsRecipeCategory(
                guiHelper, "rarities", ModItems.RARITY_BUNDLE.get(), "Rarity Bundles"));
        // The same isAe2Loaded check guards the ae2 catalyst and ae2 recipes. This stops anything
        // from targeting a category that was not registered.
        if (isAe2Loaded()) {
            registration.addRecipeCategories(new BundleContentsRecipeCategory(
                    guiHelper, "ae2", ModItems.AE2_BUNDLE.get(), "AE2 Bundles"));
        }
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Each bundle item is set as the catalyst of its own category.
        registration.addRecipeCatalyst(new ItemStack(ModItems.RESOURCE_BUNDLE.get()),
                BundleContentsRecipeCategory.recipeTypeFor("resources"));
        registration.addRecipeCatalyst(new ItemStack(ModItems.MECHANISM_BUNDLE.get()),
                BundleContentsRecipeCategory.recipeTypeFor("mechanisms"));
        registration.addRecipeCatalyst(new ItemStack(ModItems.RARITY_BUNDLE.get()),
                BundleContentsRecipeCategory.recipeTypeFor("rarities"));
        if (isAe2Loaded()) {
            registration.addRecipeCatalyst(new ItemStack(ModItems.AE2_BUNDLE.get()),
                    BundleContentsRecipeCategory.recipeTypeFor("ae2"));
        }
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // getHoveredOffer returns an Optional. flatMap keeps it empty when no offer is under the
        // mouse. Otherwise the offer's stack and screen area become a clickable ingredient for
        // JEI.
        registration.addGuiContainerHandler(ShopScreen.class, new IGuiContainerHandler<ShopScreen>() {
            @Override
            public Optional<? extends IClickableIngredient<?>> getClickableIngredientUnderMouse(IClickableIngredientFactory builder, ShopScreen screen, double mouseX, double mouseY) {
                return screen.getHoveredOffer(mouseX, mouseY)
                        .flatMap(hovered -> builder.createBuilder(hovered.stack()).buildWithArea(hovered.area()));
            }
        });
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Each profession entry becomes one recipe that carries the profession's display name for
        // the header, the input stack and its points. A profession with no entries registers an
        // empty list.
        for (ProfessionDefinition profession : ProfessionManager.getProfessions()) {
            List<ProfessionJeiRecipe> professionRecipes = profession.entries().stream()
                    .map(entry -> new ProfessionJeiRecipe(
                            profession.displayName(),
                            entry.input(),
                            entry.shipmentPoints()))
                    .toList();
            registration.addRecipes(PackageAssemblerRecipeCategory.recipeTypeFor(profession.id()), professionRecipes);
        }

        // Each export becomes one recipe under the single static shipment export type.
        List<ShipmentExportJeiRecipe> shipmentExports = ShipmentExportManager.getExports().stream()
                .map(export -> new ShipmentExportJeiRecipe(export.packageStack(), export.shipmentPoints()))
                .toList();
        registration.addRecipes(ShipmentExportRecipeCategory.RECIPE_TYPE, shipmentExports);

        // Must list the same strings that registerCategories and registerRecipeCatalysts use. A
        // bundle whose category matches none of them is not shown.
        List<String> bundleCategories = isAe2Loaded()
                ? List.of("resources", "mechanisms", "rarities", "ae2")
                : List.of("resources", "mechanisms", "rarities");
        for (String category : bundleCategories) {
            // Bundles are matched to a category by exact string equality. A bundle with no
            // BUNDLE_CONTENTS component falls back to an empty list, so only its input slot
            // appears.
            List<BundleJeiRecipe> bundleRecipes = BundleManager.getBundles().stream()
                    .filter(bundle -> bundle.category().equals(category))
                    .map(bundle -> new BundleJeiRecipe(
                            bundle.stack(),
                            bundle.stack().getOrDefault(ModDataComponents.BUNDLE_CONTENTS.get(), List.of())))
                    .toList();
            registration.addRecipes(BundleContentsRecipeCategory.recipeTypeFor(category), bundleRecipes);
        }
    }

    /** Whether Applied Energistics 2 is present; its bundle category is only shown then. */
    private static boolean isAe2Loaded() {
        return ModList.get().isLoaded("ae2");
    }
}
