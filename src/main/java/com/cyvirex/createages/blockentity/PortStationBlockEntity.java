/*
 * Runs a kinetic export station. While its rotation is at least 16 RPM on the server, each tick it
 * takes the first input slot whose stack has a shipment export and counts progress toward a tick
 * target that depends on speed. When the target is reached it removes the package items and
 * credits the export's points to the recorded owner. The progress, target and last export value
 * are fields shared by tick, the reset path and the goggle tooltip, and they are saved with the
 * nine-slot input buffer. A slow shaft or a buffer with no exportable stack clears all three, and
 * the owner is only set from outside through setOwner.
 */
package com.cyvirex.createages.blockentity;

import com.cyvirex.createages.economy.ShipmentCreditsSavedData;
import com.cyvirex.createages.economy.ShipmentExport;
import com.cyvirex.createages.economy.ShipmentExportManager;
import com.cyvirex.createages.registry.ModBlockEntities;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.utility.CreateLang;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Implements Create's goggle tooltip; the speed read in tick and the tooltip is the field
 * inherited from the kinetic base class.
 */
public class PortStationBlockEntity extends KineticBlockEntity implements IHaveGoggleInformation {
    /**
     * Minimum absolute speed, shown as RPM in the tooltip, needed for shipping; isRunning uses the
     * same threshold.
     */
    private static final float MIN_SPEED     = 16.0f;
    private static final float STRESS_CAPACITY = 16.0f;

    /**
     * Nine slots that findExportTarget scans in order; any content change marks the entity dirty
     * so the buffer gets saved.
     */
    private final ItemStackHandler inputBuffer = new ItemStackHandler(9) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    private final PortStationItemHandler itemHandler = new PortStationItemHandler(this);

    private int  progress;
    private int  maxProgress;
    private int  lastExportValue;
    private UUID owner;

    public PortStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PORT_STATION.get(), pos, state);
        this.capacity = STRESS_CAPACITY;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put("inputBuffer", inputBuffer.serializeNBT(registries));
        tag.putInt("progress", progress);
        tag.putInt("maxProgress", maxProgress);
        tag.putInt("lastExportValue", lastExportValue);
        if (owner != null) tag.putUUID("owner", owner);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        if (tag.contains("inputBuffer", Tag.TAG_COMPOUND)) {
            inputBuffer.deserializeNBT(registries, tag.getCompound("inputBuffer"));
        }
        // Negative stored values are clamped to zero, so a damaged tag cannot leave a negative
        // counter.
        progress        = Math.max(0, tag.getInt("progress"));
        maxProgress     = Math.max(0, tag.getInt("maxProgress"));
        lastExportValue = Math.max(0, tag.getInt("lastExportValue"));
        // A missing owner tag clears any previous owner instead of keeping it.
        owner = tag.hasUUID("owner") ? tag.getUUID("owner") : null;
    }

    @Override
    public void tick() {
        super.tick();
        // All shipping logic runs only on the server; clients get the state through the block
        // updates sent below.
        if (level == null || level.isClientSide) return;
        // Direction does not matter: a speed of -32 counts the same as 32.
        float currentSpeed = Math.abs(speed);
        if (currentSpeed < MIN_SPEED) {
            resetProgress();
            return;
        }

        ExportTarget target = findExportTarget();
        // With no exportable stack in any slot, progress is dropped even when a shipment was
        // partly done.
        if (target == null) {
            resetProgress();
            return;
        }

        // maxProgress is recomputed every tick from the export's shippingWork and the current speed
        maxProgress     = calculateMaxProgress(target.export(), currentSpeed);
        // The export value shown follows whichever target was found this tick, so it changes when
        // a different slot becomes the first match.
        lastExportValue = target.export().shipmentPoints();

        // Progress is incremented before the check, so with maxProgress 20 the shipment completes
        // on the 20th qualifying tick. Each change is sent so the clients' goggle tooltip follows.
        progress++;
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        if (progress < maxProgress) return;

        // Removes from the matched slot as many items as the export's package stack holds, then
        // credits that export's points to the owner.
        inputBuffer.extractItem(target.slot(), target.export().packageStack().getCount(), false);
        ShipmentCreditsSavedData.get((ServerLevel) level).addCredits(owner, target.export().shipmentPoints(), true);
        // Only progress restarts; maxProgress and lastExportValue stay until the next tick
        // recomputes them, so the tooltip keeps showing the value.
        progress = 0;
        setChanged();
    }

    /**
     * Returns the lowest-numbered slot whose stack has an export, or null when none does; later
     * matching slots wait until earlier ones are emptied.
     */
    private ExportTarget findExportTarget() {
        for (int slot = 0; slot < inputBuffer.getSlots(); slot++) {
            ItemStack stack = inputBuffer.getStackInSlot(slot);
            Optional<ShipmentExport> export = ShipmentExportManager.findFor(stack);
            if (export.isPresent()) {
                return new ExportTarget(slot, export.get());
            }
        }
        return null;
    }

    private void resetProgress() {
        // Returning early when everything is already zero avoids marking the entity dirty and
        // sending a block update on every idle tick.
        if (progress == 0 && maxProgress == 0 && lastExportValue == 0) return;
        progress        = 0;
        maxProgress     = 0;
        lastExportValue = 0;
        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    /**
     * Divides the export's shipping work by the speed, truncates the result and enforces a floor
     * of 20 ticks. For example, work 1280 at 32 RPM gives 40 ticks, while at 128 RPM the result of
     * 10 is raised to 20. Because tick only calls this once speed is at least 16, the divisor is
     * never zero.
     */
    private static int calculateMaxProgress(ShipmentExport export, float currentSpeed) {
        return Math.max(20, (int) (export.shippingWork() / currentSpeed));
    }

    public boolean isRunning() {
        return Math.abs(speed) >= MIN_SPEED;
    }

    public ItemStackHandler getInputBuffer() { return inputBuffer; }
    public PortStationItemHandler getItemHandler() { return itemHandler; }
    /**
     * A null player is ignored, and any existing owner stays in place.
     */
    public void setOwner(Player player) {
        if (player == null) return;
        this.owner = player.getUUID();
        this.setChanged();
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // The status line reflects only the speed threshold, not whether an exportable stack is
        // present.
        float currentSpeed = Math.abs(speed);
        CreateLang.builder().text(ChatFormatting.GRAY, "Status: ")
                .text(isRunning() ? ChatFormatting.GREEN : ChatFormatting.RED,
                        isRunning() ? "SHIPPING" : "IDLE")
                .forGoggles(tooltip);
        CreateLang.builder().text(ChatFormatting.GRAY, "Speed: ")
                .add(CreateLang.number(currentSpeed).style(ChatFormatting.WHITE))
                .text(ChatFormatting.GRAY, " RPM")
                .forGoggles(tooltip);
        CreateLang.builder().text(ChatFormatting.GRAY, "Export Value: ")
                .add(CreateLang.number(lastExportValue).style(ChatFormatting.GOLD))
                .text(ChatFormatting.GRAY, " credits")
                .forGoggles(tooltip);
        if (maxProgress > 0) {
            // Integer percentage clamped to 0–100: progress 7 of 20 gives 700 / 20 = 35.
            int pct = Math.max(0, Math.min(100, progress * 100 / maxProgress));
            CreateLang.builder().text(ChatFormatting.GRAY, "Shipping: ")
                    .add(CreateLang.number(pct).style(ChatFormatting.AQUA))
                    .text(ChatFormatting.GRAY, "%")
                    .forGoggles(tooltip);
        }
        // The credit line is added only when the level is a server level; without an owner it
        // shows the value from the no-argument getCredits instead of a per-owner balance.
        if (level instanceof ServerLevel serverLevel) {
            long credits = owner == null
                    ? ShipmentCreditsSavedData.get(serverLevel).getCredits()
                    : ShipmentCreditsSavedData.get(serverLevel).getCredits(owner);
            CreateLang.builder().text(ChatFormatting.GRAY, "Credits: ")
                    .add(CreateLang.number(credits).style(ChatFormatting.GOLD))
                    .forGoggles(tooltip);
        }
        return true;
    }

    /**
     * Pairs the slot index found by findExportTarget with the export that matched its stack.
     */
    private record ExportTarget(int slot, ShipmentExport export) {}
}
