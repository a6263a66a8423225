/*
 * Shows a bundle item and what it contains in JEI, with one category instance for each bundle
 * category string. setRecipe puts the bundle in an input slot on the left and lays its contents
 * out as output slots in a grid six columns wide, and draw adds a text arrow between them. The
 * plugin registers catalysts and recipes using the recipe type that recipeTypeFor builds from the
 * category string, so the same string has to be used in all three places.
 */
package com.cyvirex.createages.compat.jei;

import java.util.List;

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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class BundleContentsRecipeCategory implements IRecipeCategory<BundleJeiRecipe> {
    /**
     * Contents wrap onto a new row after this many slots.
     */
    private static final int COLUMNS = 6;

    private final RecipeType<BundleJeiRecipe> recipeType;
    private final Component title;
    private final IDrawable icon;

    public BundleContentsRecipeCategory(IGuiHelper guiHelper, String category, Item iconItem, String titleText) {
        this.recipeType = recipeTypeFor(category);
        this.title = Component.literal(titleText);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(iconItem));
    }

    /**
     * The id is createages:bundle_ followed by the category, so "resources" gives
     * createages:bundle_resources.
     */
    public static RecipeType<BundleJeiRecipe> recipeTypeFor(String category) {
        return RecipeType.create("createages", "bundle_" + category, BundleJeiRecipe.class);
    }

    @Override
    public RecipeType<BundleJeiRecipe> getRecipeType() {
        return recipeType;
    }

    @Override
    public Component getTitle() {
        return title;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, BundleJeiRecipe recipe, IFocusGroup focuses) {
        // Placed at y 24 so the bundle lines up with the second row of the contents grid.
        builder.addSlot(RecipeIngredientRole.INPUT, 8, 24)
                .addItemStack(recipe.bundle());

        List<ItemStack> contents = recipe.contents();
        // Each slot is 18 pixels from the next. Index 7 gives column 1 and row 1, which is x 72, y
        // 24. Rows fall at y 6, 24 and 42, so three rows (18 items) fit inside the 60-pixel
        // height.
        for (int i = 0; i < contents.size(); i++) {
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            builder.addSlot(RecipeIngredientRole.OUTPUT, 54 + col * 18, 6 + row * 18)
                    .addItemStack(contents.get(i));
        }
    }

    @Override
    public void draw(BundleJeiRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        Minecraft minecraft = Minecraft.getInstance();
        Component arrow = Component.literal("->").withStyle(ChatFormatting.DARK_GRAY);
        // Drawn at x 38, between the bundle slot (x 8 to 26) and the grid, which starts at x 54.
        guiGraphics.drawString(minecraft.font, arrow, 38, 28, 0x404040, false);
    }

    @Override
    public int getWidth() {
        // Six columns starting at x 54 end at x 162, inside this width.
        return 168;
    }

    @Override
    public int getHeight() {
        return 60;
    }
}
