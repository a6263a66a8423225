// Stand-in for JEI's start-up on the client: runs each @JeiPlugin's registrations and keeps categories, recipes, catalysts and screen handlers.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IClickableIngredientFactory;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IClickableIngredient;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public class JeiStarter implements IRecipeCategoryRegistration, IRecipeCatalystRegistration, IRecipeRegistration,
        IGuiHandlerRegistration, IJeiHelpers, IGuiHelper, IClickableIngredientFactory {
    public record SlotView(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) {
    }

    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new HashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new HashMap<>();
    private final Map<Class<?>, IGuiContainerHandler<?>> guiHandlers = new HashMap<>();

    public JeiStarter start() throws ReflectiveOperationException {
        // Each plugin runs all four registration steps before the next plugin starts, whereas JEI
        // runs each step on every plugin before the next step. So here, a catalyst or recipe added
        // for another plugin's category throws in requireCategory if that plugin is scanned later.
        for (Class<?> type : ModList.get().getScannedClasses()) {
            if (!type.isAnnotationPresent(JeiPlugin.class)) continue;
            IModPlugin plugin = (IModPlugin) type.getConstructor().newInstance();
            plugin.registerCategories(this);
            plugin.registerRecipeCatalysts(this);
            plugin.registerRecipes(this);
            plugin.registerGuiHandlers(this);
        }
        return this;
    }

    private void requireCategory(RecipeType<?> type) {
        if (!categories.containsKey(type)) throw new IllegalStateException("No recipe category registered for " + type.getUid());
    }

    @Override public IJeiHelpers getJeiHelpers() { return this; }
    @Override public IGuiHelper getGuiHelper() { return this; }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> category : added) {
            if (categories.putIfAbsent(category.getRecipeType(), category) != null) {
                throw new IllegalStateException("Duplicate recipe category " + category.getRecipeType().getUid());
            }
        }
    }

    @Override
    public void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... types) {
        for (RecipeType<?> type : types) {
            requireCategory(type);
            catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(catalyst);
        }
    }

    @Override
    public <T> void addRecipes(RecipeType<T> type, List<T> added) {
        requireCategory(type);
        recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(added);
    }

    @Override
    public <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(Class<? extends T> screenClass, IGuiContainerHandler<T> handler) {
        guiHandlers.put(screenClass, handler);
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new IDrawable() {
            @Override public int getWidth() { return 16; }
            @Override public int getHeight() { return 16; }
            @Override public void draw(GuiGraphics guiGraphics, int x, int y) { guiGraphics.renderItem(stack, x, y); }
        };
    }

    @Override
    public Builder<ItemStack> createBuilder(ItemStack stack) {
        return area -> Optional.of(new IClickableIngredient<>() {
            @Override public ItemStack getIngredient() { return stack; }
            @Override public Rect2i getArea() { return area; }
        });
    }

    /** The slots a category lays out for one recipe. */
    @SuppressWarnings("unchecked")
    public <T> List<SlotView> layout(RecipeType<T> type, T recipe) {
        // The category gets null for the focus group, where JEI passes a group object even when
        // nothing is focused.
        List<SlotView> slots = new ArrayList<>();
        ((IRecipeCategory<T>) categories.get(type)).setRecipe((role, x, y) -> {
            SlotView slot = new SlotView(role, x, y, new ArrayList<>());
            slots.add(slot);
            return new IRecipeSlotBuilder() {
                @Override
                public IRecipeSlotBuilder addItemStack(ItemStack stack) {
                    slot.stacks().add(stack);
                    return this;
                }
            };
        }, recipe, null);
        return slots;
    }

    /** A category's recipe drawn into an image of the category's size. */
    @SuppressWarnings("unchecked")
    public <T> GuiGraphics draw(RecipeType<T> type, T recipe) {
        IRecipeCategory<T> category = (IRecipeCategory<T>) categories.get(type);
        GuiGraphics graphics = new GuiGraphics(category.getWidth(), category.getHeight());
        // The slots view is null and the mouse sits at 0,0, where JEI passes the recipe's real
        // slots and the mouse position.
        category.draw(recipe, null, graphics, 0, 0);
        return graphics;
    }

    /** What JEI would show for the ingredient under the mouse on a screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Optional<? extends IClickableIngredient<?>> ingredientUnderMouse(AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
        // A handler is found only by the screen's exact class, and a later registration for the
        // same class replaces the earlier one. JEI keeps every handler and uses each one whose
        // screen class the screen is an instance of.
        IGuiContainerHandler handler = guiHandlers.get(screen.getClass());
        return handler == null ? Optional.empty() : handler.getClickableIngredientUnderMouse(this, screen, mouseX, mouseY);
    }
}
