/*
 * Turns items held in a 64-slot input buffer into shipment credits for the block's owner while the
 * kinetic network drives it fast enough. Each server tick reads the profession list from
 * ProfessionManager and picks the selected profession by index. It then finds the first entry of
 * that profession whose input the buffer holds, and advances a progress counter whose length
 * depends on speed and the entry's work. When progress reaches its maximum, the input is consumed
 * and the entry's shipment points are credited through ShipmentCreditsSavedData. Selection and
 * progress live in containerData, which the menu and goggle tooltip read, and they are saved to
 * and restored from NBT together with both buffers.
 */
package com.cyvirex.createages.blockentity;

import com.cyvirex.createages.economy.ProfessionDefinition;
import com.cyvirex.createages.economy.ProfessionEntry;
import com.cyvirex.createages.economy.ProfessionManager;
import com.cyvirex.createages.economy.ShipmentCreditsSavedData;
import com.cyvirex.createages.menu.PackageAssemblerMenu;
import com.cyvirex.createages.registry.ModBlockEntities;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.utility.CreateLang;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class PackageAssemblerBlockEntity extends KineticBlockEntity implements MenuProvider, IHaveGoggleInformation {

    /**
     * Any input change through the handler, consuming included, marks the recipe cache dirty, so
     * the next tick re-checks which entry the buffer can satisfy.
     */
    private ItemStackHandler inputBuffer = new ItemStackHandler(64) {
        @Override
        protected void onContentsChanged(int slot) {
            recipeCacheDirty = true;
            setChanged();
        }
    };
    /**
     * Output changes only mark the block entity for saving and leave the recipe cache alone,
     * because matching reads the input buffer alone.
     */
    private ItemStackHandler outputBuffer = new ItemStackHandler(64) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    // Slots: 0 = selected recipe, 1 = progress, 2 = max progress, 3 = input slot count, 4 = output slot count
    private final ContainerData containerData = new SimpleContainerData(5);
    /**
     * An absolute rotation speed below this idles the machine and clears progress; both tick and
     * isRunning compare against it.
     */
    private static final float MIN_SPEED = 16f;
    private static final float STRESS_IMPACT = 2f;
    /**
     * A factor in the divisor of calculateMaxProgress, so higher values shorten each cycle.
     */
    private static final float PRODUCTION_SPEED_MULTIPLIER = 2f;
    /**
     * The number of ordinary progress changes between block-update syncs; see setProgressData.
     */
    private static final int PROGRESS_SYNC_INTERVAL = 5;
    /**
     * Gives a 10-slot view of both buffers, reached through this instance's getters.
     */
    private final PackageAssemblerItemHandler itemHandler = new PackageAssemblerItemHandler(this);

    /**
     * The player credited on completion; it is set by setOwner and saved only when non-null.
     */
    private UUID owner;
    private boolean recipeCacheDirty = true;
    /**
     * Part of the cache key for getMatchingEntry; the list is compared by identity, so a new list
     * instance from ProfessionManager forces a re-match.
     */
    private List<ProfessionDefinition> cachedProfessions = List.of();
    private int cachedRecipeIndex = -1;
    /**
     * This may be null when no entry of the selected profession can be supplied, and null is
     * cached until something invalidates it.
     */
    private ProfessionEntry cachedMatchingEntry;
    /**
     * Counts down plain progress changes and is reset to PROGRESS_SYNC_INTERVAL after each sync.
     */
    private int progressSyncCooldown;

    public PackageAssemblerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PACKAGE_ASSEMBLER.get(), pos, state);
        // Sets the inherited stress value, shown in the goggle tooltip, to the same constant that
        // calculateStressApplied reports.
        this.stress = STRESS_IMPACT;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put("inputBuffer", inputBuffer.serializeNBT(registries));
        tag.put("outputBuffer", outputBuffer.serializeNBT(registries));
        // Only the selection and progress slots are saved; tick rewrites slots 3 and 4.
        tag.putInt("selectedRecipe", containerData.get(0));
        tag.putInt("progress", containerData.get(1));
        tag.putInt("maxProgress", containerData.get(2));
        if (owner != null) {
            tag.putUUID("owner", owner);
        }
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // A missing or differently typed buffer tag leaves the current contents untouched.
        if (tag.contains("inputBuffer", Tag.TAG_COMPOUND)) {
            inputBuffer.deserializeNBT(registries, tag.getCompound("inputBuffer"));
        }
        if (tag.contains("outputBuffer", Tag.TAG_COMPOUND)) {
            outputBuffer.deserializeNBT(registries, tag.getCompound("outputBuffer"));
        }
        // Negative stored values are clamped to 0, and an index past the profession list is
        // corrected later in tick.
        containerData.set(0, Math.max(0, tag.getInt("selectedRecipe")));
        containerData.set(1, Math.max(0, tag.getInt("progress")));
        containerData.set(2, Math.max(0, tag.getInt("maxProgress")));
        // A tag without an owner clears any previous owner rather than keeping it.
        owner = tag.hasUUID("owner") ? tag.getUUID("owner") : null;
    }

    @Override
    public void tick() {
        super.tick();
        // All crafting runs on the server, and clients only receive synced progress.
        if (level == null || level.isClientSide) {
            return;
        }

        float speed = Math.abs(this.speed);
        // Direction is ignored, so a speed of -12 RPM becomes 12 and idles, while -24 becomes 24
        // and runs.
        if (speed < MIN_SPEED) {
            setProgressData(0, 0);
            return;
        }

        List<ProfessionDefinition> professions = ProfessionManager.getProfessions();
        if (professions.isEmpty()) {
            setProgressData(0, 0);
            return;
        }

        int storedIndex = containerData.get(0);
        // An out-of-range selection, for example after the profession list shrinks, falls back to
        // the first profession and is written back so the menu shows it.
        if (storedIndex < 0 || storedIndex >= professions.size()) {
            storedIndex = 0;
            containerData.set(0, storedIndex);
        }
        ProfessionDefinition profession = professions.get(storedIndex);
        ProfessionEntry entry = getMatchingEntry(professions, storedIndex, profession);
        if (entry == null) {
            setProgressData(0, 0);
            return;
        }

        // Recomputed every tick so a speed change takes effect mid-cycle; current progress is kept
        // while the maximum is updated.
        int maxProgress = calculateMaxProgress(speed, entry.work());
        setProgressData(containerData.get(1), maxProgress);

        if (maxProgress <= 0) {
            return;
        }

        int progress = containerData.get(1);
        progress++;
        setProgressData(progress, maxProgress);

        if (progress >= maxProgress) {
            // Progress resets whether or not consumption succeeds, so a cycle that finds too few
            // items yields nothing and starts over.
            if (consume(entry.input())) {
                // The cast holds because client-side ticks returned earlier.
                ShipmentCreditsSavedData.get((ServerLevel) level).addCredits(owner, entry.shipmentPoints(), true);
            }
            setProgressData(0, maxProgress);
            setChanged();
        }

        // Reached only after an entry matched, so idle ticks leave these slots unchanged.
        containerData.set(3, inputBuffer.getSlots());
        containerData.set(4, outputBuffer.getSlots());
    }

    @Override
    public float calculateStressApplied() {
        return STRESS_IMPACT;
    }

    /**
     * Writes progress and maximum into containerData, then sends a block update at once for
     * important changes (progress or maximum at zero, or a new maximum) and for only every fifth
     * plain change.
     */
    private void setProgressData(int progress, int maxProgress) {
        boolean changed = containerData.get(1) != progress || containerData.get(2) != maxProgress;
        // Evaluated before the slots are overwritten, so it compares against the old maximum.
        boolean importantSync = progress == 0 || maxProgress == 0 || containerData.get(2) != maxProgress;
        containerData.set(1, progress);
        containerData.set(2, maxProgress);
        // Plain progress ticks are only synced to clients every PROGRESS_SYNC_INTERVAL changes
        if (!changed || level == null || level.isClientSide || !importantSync && --progressSyncCooldown > 0) {
            return;
        }

        progressSyncCooldown = PROGRESS_SYNC_INTERVAL;
        setChanged();
        // Flag 3 both notifies neighbours and sends the change to clients.
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    // Recomputes the matching entry only when the inputs, profession list or selected recipe changed
    private ProfessionEntry getMatchingEntry(List<ProfessionDefinition> professions, int recipeIndex, ProfessionDefinition profession) {
        // The dirty flag is also set by input-buffer changes, including extraction in consume, and
        // by setSelectedRecipeIndex.
        if (recipeCacheDirty || cachedProfessions != professions || cachedRecipeIndex != recipeIndex) {
            cachedProfessions = professions;
            cachedRecipeIndex = recipeIndex;
            cachedMatchingEntry = findMatchingEntry(profession);
            recipeCacheDirty = false;
        }
        return cachedMatchingEntry;
    }

    /**
     * Entries are tried in declared order and the first one the buffer can fully supply wins, so
     * earlier entries take priority when several match.
     */
    private ProfessionEntry findMatchingEntry(ProfessionDefinition profession) {
        for (ProfessionEntry entry : profession.entries()) {
            if (countAvailable(entry.input()) >= entry.input().getCount()) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Sums matching counts across slots, where a match needs the same item and data components,
     * and stops once the requirement is met. Example: needing 10 with stacks of 6 and 8 returns 14
     * after the second slot; with only a 6 it returns 6.
     */
    private int countAvailable(ItemStack required) {
        int found = 0;
        for (int i = 0; i < inputBuffer.getSlots(); i++) {
            ItemStack stack = inputBuffer.getStackInSlot(i);
            if (!stack.isEmpty() && ItemStack.isSameItemSameComponents(stack, required)) {
                found += stack.getCount();
                if (found >= required.getCount()) {
                    return found;
                }
            }
        }
        return found;
    }

    private boolean consume(ItemStack required) {
        // The full amount is checked first so extraction never starts on a shortfall and leaves
        // the buffer partly drained.
        if (countAvailable(required) < required.getCount()) {
            return false;
        }

        int remaining = required.getCount();
        for (int i = 0; i < inputBuffer.getSlots(); i++) {
            ItemStack stack = inputBuffer.getStackInSlot(i);
            if (stack.isEmpty() || !ItemStack.isSameItemSameComponents(stack, required)) {
                continue;
            }

            // Example: needing 10 from stacks of 6 and 8 takes all 6, then 4, leaving 4 in the
            // second slot.
            int toRemove = Math.min(remaining, stack.getCount());
            inputBuffer.extractItem(i, toRemove, false);
            remaining -= toRemove;
            if (remaining == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ticks per cycle are work divided by twice the absolute speed, truncated, and at least 1.
     * Example: work 640 at 32 RPM gives 640 / 64 = 10 ticks, and work 20 at 16 RPM gives 0, raised
     * to 1; only zero speed returns 0.
     */
    private static int calculateMaxProgress(float speed, int work) {
        if (speed == 0) {
            return 0;
        }
        return Math.max(1, (int) (work / (Math.abs(speed) * PRODUCTION_SPEED_MULTIPLIER)));
    }

    /**
     * Uses the same threshold as tick but does not need a matching entry, so the status reads
     * RUNNING even with an empty buffer.
     */
    public boolean isRunning() {
        return Math.abs(speed) >= MIN_SPEED;
    }

    public float getMinSpeed() {
        return MIN_SPEED;
    }

    public ItemStackHandler getInputBuffer() {
        return inputBuffer;
    }

    public ItemStackHandler getOutputBuffer() {
        return outputBuffer;
    }

    public PackageAssemblerItemHandler getItemHandler() {
        return itemHandler;
    }

    public ContainerData getContainerData() {
        return containerData;
    }

    /**
     * A null player leaves the current owner unchanged.
     */
    public void setOwner(Player player) {
        if (player == null) {
            return;
        }
        this.owner = player.getUUID();
        setChanged();
    }

    /**
     * Only negative indexes are clamped here, and the next tick resets an index past the list to
     * 0. Progress is cleared directly, bypassing setProgressData, so no block update is sent here.
     */
    public void setSelectedRecipeIndex(int recipeIndex) {
        containerData.set(0, Math.max(0, recipeIndex));
        containerData.set(1, 0);
        recipeCacheDirty = true;
        setChanged();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.createages.package_assembler");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new PackageAssemblerMenu(containerId, playerInventory, this);
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        float speed = Math.abs(this.speed);
        boolean running = isRunning();

        CreateLang.builder()
                .text(ChatFormatting.GRAY, "Status: ")
                .text(running ? ChatFormatting.GREEN : ChatFormatting.RED,
                        running ? "RUNNING" : "IDLE")
                .forGoggles(tooltip);

        CreateLang.builder()
                .text(ChatFormatting.GRAY, "Speed: ")
                .add(CreateLang.number(speed).style(ChatFormatting.WHITE))
                .text(ChatFormatting.GRAY, " RPM")
                .forGoggles(tooltip);

        // The minimum-speed hint appears only when the shaft turns too slowly; a stopped machine
        // shows just IDLE.
        if (!running && speed > 0) {
            CreateLang.builder()
                    .text(ChatFormatting.RED, "Required: ")
                    .add(CreateLang.number(MIN_SPEED).style(ChatFormatting.YELLOW))
                    .text(ChatFormatting.RED, " RPM min")
                    .forGoggles(tooltip);
        }

        CreateLang.builder()
                .text(ChatFormatting.GRAY, "Stress: ")
                .add(CreateLang.number(stress).style(ChatFormatting.AQUA))
                .text(ChatFormatting.GRAY, " / ")
                .add(CreateLang.number(capacity).style(ChatFormatting.WHITE))
                .text(ChatFormatting.GRAY, " SU")
                .forGoggles(tooltip);

        int progress = containerData.get(1);
        int maxProgress = containerData.get(2);
        if (maxProgress > 0) {
            // Clamped to 0-100 in case progress exceeds the synced maximum. Example: progress 7 of
            // 15 gives 46%, drawn in gold as 4 '=' and 6 spaces.
            int percent = Math.max(0, Math.min(100, (progress * 100) / maxProgress));
            CreateLang.builder()
                    .text(ChatFormatting.GRAY, "Progress: [")
                    .text(percent >= 75 ? ChatFormatting.GREEN : percent >= 50 ? ChatFormatting.YELLOW : percent >= 25 ? ChatFormatting.GOLD : ChatFormatting.RED,
                            "=".repeat(percent / 10) + " ".repeat(10 - percent / 10))
                    .text(ChatFormatting.GRAY, "] ")
                    .add(CreateLang.number(percent).style(ChatFormatting.WHITE))
                    .text(ChatFormatting.GRAY, "%")
                    .forGoggles(tooltip);
        }

        return true;
    }
}
