/*
 * Defines the single JEI category that shows a package stack as input and the Port Station block
 * as catalyst, with the shipment points the export gives. RECIPE_TYPE is static, so the plugin can
 * register recipes against it without an instance. draw adds a text arrow, the points and a Port
 * Station label at fixed positions inside a 150 by 68 area.
 */
package com.cyvirex.createages.compat.jei;

import com.cyvirex.createages.registry.ModBlocks;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ShipmentExportRecipeCategory implements IRecipeCategory<ShipmentExportJeiRecipe> {
    /**
     * The fixed id createages:shipment_export. There is only one such category, unlike the
     * per-profession and per-bundle types.
     */
    public static final RecipeType<ShipmentExportJeiRecipe> RECIPE_TYPE = RecipeType.create(
            "createages", "shipment_export", ShipmentExportJeiRecipe.class);

    private final IDrawable icon;

    public ShipmentExportRecipeCategory(IGuiHelper guiHelper) {
        // The icon drawable is created once here and reused by getIcon.
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.PORT_STATION.get()));
    }

    @Override
    public RecipeType<ShipmentExportJeiRecipe> getRecipeType() {
        return RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.literal("Shipment Export");
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, ShipmentExportJeiRecipe recipe, IFocusGroup focuses) {
        // The input slot spans x 18 to 36 and the catalyst spans x 72 to 90, both at y 22.
        builder.addSlot(RecipeIngredientRole.INPUT, 18, 22)
                .addItemStack(recipe.packageStack());
        builder.addSlot(RecipeIngredientRole.CATALYST, 72, 22)
                .addItemStack(new ItemStack(ModBlocks.PORT_STATION.get()));
    }

    @Override
    public void draw(ShipmentExportJeiRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        Minecraft minecraft = Minecraft.getInstance();
        Component arrow = Component.literal("->").withStyle(ChatFormatting.DARK_GRAY);
        Component points = Component.literal("+" + recipe.shipmentPoints() + " SP").withStyle(ChatFormatting.GOLD);
        // The arrow at x 48 falls between the two slots, and the points at x 102 sit right of the
        // catalyst. All three texts are at y 27, level with the slot centres.
        guiGraphics.drawString(minecraft.font, arrow, 48, 27, 0x404040, false);
        guiGraphics.drawString(minecraft.font, points, 102, 27, 0xD8A030, false);
        // Placed at y 45, below the catalyst slot, which ends at y 40.
        guiGraphics.drawString(minecraft.font, Component.literal("Port Station").withStyle(ChatFormatting.GRAY), 62, 45, 0x6A6A6A, false);
    }

    @Override
    public int getWidth() {
        // Holds the slots and the points text that starts at x 102.
        return 150;
    }

    @Override
    public int getHeight() {
        return 68;
    }
}
