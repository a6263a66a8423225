// Stand-in for Minecraft's client: its level of copies, the local player, screens, and the block-entity renderers of a frame.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;

public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    public final ClientLevel level;
    public final LocalPlayer player;
    public final MultiPlayerGameMode gameMode;
    public Screen screen;
    public int width = 480;
    public int height = 360;
    public float partialTick;
    /** The keyboard's shift key, as the host presses it. */
    public boolean shiftDown;
    private final Map<Object, BlockEntityRenderer<BlockEntity>> renderers = new HashMap<>();

    /** Joins the server of the given player as that player, receiving the blocks already placed. */
    public Minecraft(ServerPlayer serverPlayer) {
        instance = this;
        level = new ClientLevel(serverPlayer.getServer().registryAccess());
        player = new LocalPlayer(level, serverPlayer.getName().getString());
        player.setPos(serverPlayer.position().x, serverPlayer.position().y, serverPlayer.position().z);
        gameMode = new MultiPlayerGameMode(serverPlayer);
        serverPlayer.getServer().localClient = this;
        // The blocks already placed reach this client the way every later block update does.
        for (BlockEntity blockEntity : serverPlayer.getServer().overworld().getBlockEntities()) {
            serverPlayer.getServer().overworld().sendBlockUpdated(blockEntity.getBlockPos(), blockEntity.getBlockState(), blockEntity.getBlockState(), 3);
        }
    }

    public static Minecraft getInstance() { return instance; }
    public Entity getCameraEntity() { return player; }

    public void setScreen(Screen screen) {
        // Unlike the game's setScreen, the previous screen's removed hook is never called here.
        this.screen = screen;
        if (screen != null) screen.init(this, width, height);
    }

    public AbstractContainerMenu openMenu(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf extraData) {
        AbstractContainerMenu menu = type.create(containerId, player.getInventory(), extraData);
        player.containerMenu = menu;
        setScreen(MenuScreens.create(menu, player.getInventory(), title));
        return menu;
    }

    public GuiGraphics renderScreen(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(width, height);
        if (screen != null) screen.render(graphics, mouseX, mouseY, partialTick);
        return graphics;
    }

    /** Renders every block entity whose type has a renderer, each translated to its position. */
    @SuppressWarnings("unchecked")
    public MultiBufferSource.BufferSource renderFrame(float partialTick, PoseStack poseStack) {
        this.partialTick = partialTick;
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        for (BlockEntity blockEntity : level.getBlockEntities()) {
            BlockEntityRendererProvider<BlockEntity> provider = (BlockEntityRendererProvider<BlockEntity>) BlockEntityRenderers.PROVIDERS.get(blockEntity.getType());
            if (provider == null) continue;
            BlockEntityRenderer<BlockEntity> renderer = renderers.computeIfAbsent(blockEntity.getType(), type -> provider.create(new BlockEntityRendererProvider.Context()));
            poseStack.pushPose();
            // The pose is moved to the block's absolute world position, where the game translates
            // by the block position minus the camera position.
            poseStack.translate(blockEntity.getBlockPos().getX(), blockEntity.getBlockPos().getY(), blockEntity.getBlockPos().getZ());
            // Every block entity gets full-bright packed light and no overlay here, where the game
            // passes the light level at the block's position.
            renderer.render(blockEntity, partialTick, poseStack, buffers, 0xF000F0, 0);
            poseStack.popPose();
        }
        return buffers;
    }
}
