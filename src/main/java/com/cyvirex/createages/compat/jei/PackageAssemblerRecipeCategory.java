/*
 * Gives each profession its own JEI category, listing the items its Package Assembler accepts and
 * the shipment points each one earns. setRecipe places the item as input and the assembler block
 * as catalyst. draw paints a bevelled panel, a header with the profession name, stage labels, two
 * arrows and the points text. Everything uses fixed coordinates inside a 176 by 74 area, so moving
 * a slot means moving the arrows and labels to match.
 */
package com.cyvirex.createages.compat.jei;

import com.cyvirex.createages.economy.ProfessionDefinition;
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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class PackageAssemblerRecipeCategory implements IRecipeCategory<ProfessionJeiRecipe> {
    private final RecipeType<ProfessionJeiRecipe> recipeType;
    private final Component title;
    private final IDrawable icon;

    public PackageAssemblerRecipeCategory(IGuiHelper guiHelper, ProfessionDefinition profession) {
        // Uses the same recipeTypeFor call as the plugin's registerRecipes, which links the
        // recipes to this category.
        this.recipeType = recipeTypeFor(profession.id());
        this.title = Component.literal("Assembler: " + profession.displayName());
        // A profession with an empty icon stack falls back to the assembler block.
        this.icon = guiHelper.createDrawableItemStack(profession.icon().isEmpty()
                ? new ItemStack(ModBlocks.PACKAGE_ASSEMBLER.get())
                : profession.icon());
    }

    /**
     * The id's namespace and path are both used, so ids differing only in namespace get their own
     * types. For example, x:miner becomes createages:package_assembler_x/miner.
     */
    public static RecipeType<ProfessionJeiRecipe> recipeTypeFor(ResourceLocation professionId) {
        return RecipeType.create("createages",
                "package_assembler_" + professionId.getNamespace() + "/" + professionId.getPath(), ProfessionJeiRecipe.class);
    }

    @Override
    public RecipeType<ProfessionJeiRecipe> getRecipeType() {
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
    public void setRecipe(IRecipeLayoutBuilder builder, ProfessionJeiRecipe recipe, IFocusGroup focuses) {
        // The input slot spans x 24 to 42 and the catalyst spans x 84 to 102. The arrows drawn at
        // x 54 and 114 sit in the gaps between the slots and after the catalyst.
        builder.addSlot(RecipeIngredientRole.INPUT, 24, 34)
                .addItemStack(recipe.input());
        builder.addSlot(RecipeIngredientRole.CATALYST, 84, 34)
                .addItemStack(new ItemStack(ModBlocks.PACKAGE_ASSEMBLER.get()));
    }

    @Override
    public void draw(ProfessionJeiRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        Minecraft minecraft = Minecraft.getInstance();
        // Insets the panel by 4 pixels on each side: it starts at x 4 and is 168 wide, so its
        // inner edge is at x 170.
        drawPanel(guiGraphics, 4, 4, getWidth() - 8, getHeight() - 8);
        drawHeader(guiGraphics, minecraft, recipe.professionName());

        // Stage labels above the slots and arrows.
        guiGraphics.drawString(minecraft.font, Component.literal("Supply").withStyle(ChatFormatting.DARK_GRAY), 18, 22, 0x555555, false);
        // The labels at x 18, 72 and 124 sit roughly above the input slot, the catalyst slot and
        // the points text.
        guiGraphics.drawString(minecraft.font, Component.literal("Assemble").withStyle(ChatFormatting.DARK_GRAY), 72, 22, 0x555555, false);
        guiGraphics.drawString(minecraft.font, Component.literal("Reward").withStyle(ChatFormatting.DARK_GRAY), 124, 22, 0x555555, false);
        drawArrow(guiGraphics, 54, 39);
        drawArrow(guiGraphics, 114, 39);

        String points = "+" + recipe.shipmentPoints() + " SP";
        // The text is centred on x 150, between the second arrow's head (129) and the panel's inner
        // edge (170). For example, a 30 px wide string starts at x 135.
        guiGraphics.drawString(minecraft.font, points, 150 - minecraft.font.width(points) / 2, 39, 0xFFD24A, true);
    }

    @Override
    public int getWidth() {
        // The header and the panel's inner edge are laid out for this width.
        return 176;
    }

    @Override
    public int getHeight() {
        return 74;
    }

    /**
     * The layers are drawn in order: a grey outer border, a white highlight one pixel in, and a
     * light grey fill. The dark strips are drawn last so they cover the white highlight on the
     * right and bottom edges, which gives the sunken bevel.
     */
    private static void drawPanel(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        guiGraphics.fill(x, y, x + width, y + height, 0xFF8A8A8A);
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFFFFFFFF);
        guiGraphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, 0xFFE1E1E1);
        guiGraphics.fill(x + width - 2, y + 2, x + width - 1, y + height - 1, 0xFF373737);
        guiGraphics.fill(x + 2, y + height - 2, x + width - 1, y + height - 1, 0xFF373737);
    }

    private static void drawHeader(GuiGraphics guiGraphics, Minecraft minecraft, String title) {
        // A grey band from y 8 to 19 with a darker one-pixel line under it. The title is centred
        // on x 88, half the width, so a 60 px title starts at x 58.
        guiGraphics.fill(8, 8, 168, 19, 0xFFC8C8C8);
        guiGraphics.fill(8, 19, 168, 20, 0xFF7A7A7A);
        int titleX = 88 - minecraft.font.width(title) / 2;
        guiGraphics.drawString(minecraft.font, Component.literal(title).withStyle(ChatFormatting.DARK_GRAY), titleX, 10, 0x4A4A4A, false);
    }

    /**
     * A two-pixel shaft 12 wide at y+4, then three columns 8, 6 and 4 pixels tall form the head.
     * The tip is at x+15, so the arrow at x 54 ends at x 69.
     */
    private static void drawArrow(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.fill(x, y + 4, x + 12, y + 6, 0xFF606060);
        guiGraphics.fill(x + 9, y + 1, x + 11, y + 9, 0xFF606060);
        guiGraphics.fill(x + 11, y + 2, x + 13, y + 8, 0xFF606060);
        guiGraphics.fill(x + 13, y + 3, x + 15, y + 7, 0xFF606060);
    }
}
