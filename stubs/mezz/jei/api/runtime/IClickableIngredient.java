// Stand-in for JEI's IClickableIngredient: an ingredient under the mouse and its screen area.
package mezz.jei.api.runtime;

import net.minecraft.client.renderer.Rect2i;

public interface IClickableIngredient<T> {
    T getIngredient();

    Rect2i getArea();
}
