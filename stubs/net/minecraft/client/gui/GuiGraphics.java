// Stand-in for Minecraft's GuiGraphics: paints fills, text, items and tooltips into an image, and records the text drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {
    }

    private final BufferedImage image;
    private final PoseStack pose = new PoseStack();
    public final List<Text> texts = new ArrayList<>();
    public final List<Text> items = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public PoseStack pose() { return pose; }

    public void save(Path file) throws IOException { ImageIO.write(image, "png", file.toFile()); }

    /**
     * Only the pose's translation is applied; scaling and rotation pushed on the pose stack are
     * ignored, unlike the game.
     */
    private int dx() { return (int) pose.last().pose().m30(); }
    private int dy() { return (int) pose.last().pose().m31(); }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        if ((color >>> 24) == 0) return;
        for (int y = Math.max(0, Math.min(y1, y2) + dy()); y < Math.min(image.getHeight(), Math.max(y1, y2) + dy()); y++) {
            for (int x = Math.max(0, Math.min(x1, x2) + dx()); x < Math.min(image.getWidth(), Math.max(x1, x2) + dx()); x++) {
                // setRGB replaces the pixel outright, so a translucent colour is not blended over
                // what lies beneath as the game's fill does.
                image.setRGB(x, y, color);
            }
        }
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    /** A colour without alpha is drawn opaque, as the game's font does. */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        texts.add(new Text(text, x + dx(), y + dy(), argb));
        Graphics2D g = image.createGraphics();
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8));
        for (int pass = shadow ? 0 : 1; pass < 2; pass++) {
            g.setColor(new Color(pass == 0 ? (argb & 0xFCFCFC) >> 2 | 0xFF000000 : argb, true));
            for (int i = 0; i < text.length(); i++) {
                g.drawString(String.valueOf(text.charAt(i)), x + dx() + i * Font.CHAR_WIDTH + 1 - pass, y + dy() + 8 - pass);
            }
        }
        g.dispose();
        return x + text.length() * Font.CHAR_WIDTH;
    }

    /** Items are drawn as a 16x16 square labelled with the start of their name. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        items.add(new Text(stack.toString(), x + dx(), y + dy(), 0));
        fill(x, y, x + 16, y + 16, 0xFF000000 | path.hashCode() & 0x7F7F7F);
        drawString(null, path.substring(0, Math.min(2, path.length())), x + 2, y + 4, 0xFFFFFF, false);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn here; the game also draws the damage bar and the cooldown
        // overlay.
        if (stack.getCount() > 1) {
            String count = String.valueOf(stack.getCount());
            drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFF, true);
        }
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        String line = stack.getHoverName().getString();
        fill(x + 10, y - 14, x + 16 + font.width(line), y - 2, 0xF0100010);
        drawString(font, line, x + 13, y - 12, 0xFFFFFF, false);
    }
}
