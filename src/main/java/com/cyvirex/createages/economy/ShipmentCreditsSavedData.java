/*
 * Keeps the server's shipment-credit balances in one saved-data record: a global pool, personal
 * balances per player UUID, and group balances that replace the personal one for every member.
 * Each read or write for a player goes through getGroup. Whether credits land in playerCredits or
 * a CreditGroup therefore depends on playerGroups at call time. Mutators clamp balances at zero,
 * saturate additions through addClamped, and call setDirty so that save writes the state to NBT.
 * load rebuilds the same maps and derives playerGroups from each group's member list.
 */
package com.cyvirex.createages.economy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class ShipmentCreditsSavedData extends SavedData {
    private static final String DATA_NAME = "createages_shipment_credits";
    private static final String CREDITS_KEY = "credits";
    private static final String PLAYERS_KEY = "players";
    private static final String GROUPS_KEY = "groups";
    private static final String INVITES_KEY = "invites";
    private static final String UUID_KEY = "uuid";
    private static final String GROUP_ID_KEY = "groupId";
    private static final String NAME_KEY = "name";
    private static final String OWNER_KEY = "owner";
    private static final String MEMBERS_KEY = "members";

    /**
     * Global pool used by the overloads without a player. setCredits clamps it and spendCredits
     * checks the balance first, so it is never negative.
     */
    private long credits;
    /**
     * Personal balances for players not in a group. Creating or joining a group removes the entry,
     * so it is absent rather than zero while the player is grouped.
     */
    private final Map<UUID, Long> playerCredits = new HashMap<>();
    private final Map<UUID, CreditGroup> groups = new HashMap<>();
    /**
     * Maps each player to a group id. It is not saved itself; load rebuilds it from each group's
     * members.
     */
    private final Map<UUID, UUID> playerGroups = new HashMap<>();
    /**
     * Keyed by the invited player, so a newer invite replaces an older one and each player holds
     * at most one pending group id.
     */
    private final Map<UUID, UUID> pendingInvites = new HashMap<>();

    // Always stored on the overworld so every dimension shares one balance sheet.
    public static ShipmentCreditsSavedData get(ServerLevel level) {
        ServerLevel overworld = level.getServer().overworld();
        return overworld.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(ShipmentCreditsSavedData::new, ShipmentCreditsSavedData::load),
                DATA_NAME
        );
    }

    /**
     * The storage factory calls this when the save already exists. Negative stored values are
     * clamped to zero. A player listed in two groups ends up mapped to whichever group is read
     * last.
     */
    private static ShipmentCreditsSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        ShipmentCreditsSavedData data = new ShipmentCreditsSavedData();
        data.credits = Math.max(0L, tag.getLong(CREDITS_KEY));
        ListTag players = tag.getList(PLAYERS_KEY, CompoundTag.TAG_COMPOUND);
        for (Tag value : players) {
            CompoundTag player = (CompoundTag) value;
            data.playerCredits.put(player.getUUID(UUID_KEY), Math.max(0L, player.getLong(CREDITS_KEY)));
        }
        ListTag groups = tag.getList(GROUPS_KEY, CompoundTag.TAG_COMPOUND);
        for (Tag value : groups) {
            CompoundTag groupTag = (CompoundTag) value;
            UUID id = groupTag.getUUID(UUID_KEY);
            UUID owner = groupTag.getUUID(OWNER_KEY);
            CreditGroup group = new CreditGroup(id, owner, groupTag.getString(NAME_KEY), Math.max(0L, groupTag.getLong(CREDITS_KEY)));
            ListTag members = groupTag.getList(MEMBERS_KEY, Tag.TAG_STRING);
            for (Tag memberTag : members) {
                UUID member = UUID.fromString(memberTag.getAsString());
                group.members.add(member);
                data.playerGroups.put(member, id);
            }
            data.groups.put(id, group);
        }
        ListTag invites = tag.getList(INVITES_KEY, CompoundTag.TAG_COMPOUND);
        for (Tag value : invites) {
            CompoundTag invite = (CompoundTag) value;
            data.pendingInvites.put(invite.getUUID(UUID_KEY), invite.getUUID(GROUP_ID_KEY));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Each of the four collections is written fresh on every save. HashMap order leaves the
        // list order in the tag unspecified, and load does not depend on it.
        tag.putLong(CREDITS_KEY, credits);
        ListTag players = new ListTag();
        for (Map.Entry<UUID, Long> entry : playerCredits.entrySet()) {
            CompoundTag player = new CompoundTag();
            player.putUUID(UUID_KEY, entry.getKey());
            player.putLong(CREDITS_KEY, Math.max(0L, entry.getValue()));
            players.add(player);
        }
        tag.put(PLAYERS_KEY, players);
        ListTag groupTags = new ListTag();
        for (CreditGroup group : groups.values()) {
            CompoundTag groupTag = new CompoundTag();
            groupTag.putUUID(UUID_KEY, group.id);
            groupTag.putUUID(OWNER_KEY, group.owner);
            groupTag.putString(NAME_KEY, group.name);
            groupTag.putLong(CREDITS_KEY, Math.max(0L, group.credits));
            ListTag members = new ListTag();
            for (UUID member : group.members) {
                members.add(StringTag.valueOf(member.toString()));
            }
            groupTag.put(MEMBERS_KEY, members);
            groupTags.add(groupTag);
        }
        tag.put(GROUPS_KEY, groupTags);
        ListTag invites = new ListTag();
        for (Map.Entry<UUID, UUID> entry : pendingInvites.entrySet()) {
            CompoundTag invite = new CompoundTag();
            invite.putUUID(UUID_KEY, entry.getKey());
            invite.putUUID(GROUP_ID_KEY, entry.getValue());
            invites.add(invite);
        }
        tag.put(INVITES_KEY, invites);
        return tag;
    }

    public long getCredits() {
        return credits;
    }

    // Group members share the group's balance instead of their personal one.
    public long getCredits(UUID playerId) {
        // A grouped player reports the group balance. Otherwise the personal entry is returned, or
        // 0 when there is none.
        return getGroup(playerId).map(group -> group.credits).orElseGet(() -> playerCredits.getOrDefault(playerId, 0L));
    }

    public void setCredits(long credits) {
        this.credits = Math.max(0L, credits);
        this.setDirty();
    }

    /**
     * Sets whichever balance getCredits reads for this player, so for a group member it overwrites
     * the whole group's balance.
     */
    public void setCredits(UUID playerId, long credits) {
        Optional<CreditGroup> group = getGroup(playerId);
        if (group.isPresent()) {
            group.get().credits = Math.max(0L, credits);
        } else {
            playerCredits.put(playerId, Math.max(0L, credits));
        }
        this.setDirty();
    }

    public void addCredits(long amount) {
        if (amount <= 0L) {
            return;
        }
        this.credits = addClamped(credits, amount);
        this.setDirty();
    }

    /**
     * Non-positive amounts are ignored rather than subtracted. Example: adding 10 to a group
     * holding 100 gives 110 for every member.
     */
    public void addCredits(UUID playerId, long amount) {
        if (amount <= 0L) {
            return;
        }
        Optional<CreditGroup> group = getGroup(playerId);
        if (group.isPresent()) {
            group.get().credits = addClamped(group.get().credits, amount);
        } else {
            playerCredits.put(playerId, addClamped(playerCredits.getOrDefault(playerId, 0L), amount));
        }
        this.setDirty();
    }

    /**
     * A null player credits the global pool only when fallbackToGlobal is true. With false, the
     * amount is dropped and nothing is marked dirty.
     */
    public void addCredits(UUID playerId, long amount, boolean fallbackToGlobal) {
        if (playerId == null && fallbackToGlobal) {
            addCredits(amount);
        } else if (playerId != null) {
            addCredits(playerId, amount);
        }
    }

    /**
     * A non-positive amount counts as a successful spend that changes nothing. An amount above the
     * balance returns false and leaves the balance untouched.
     */
    public boolean spendCredits(long amount) {
        if (amount <= 0L) {
            return true;
        }
        if (this.credits < amount) {
            return false;
        }
        this.credits -= amount;
        this.setDirty();
        return true;
    }

    /**
     * Same all-or-nothing check against the balance getCredits reports. Example: spending 30 from
     * a personal 20 returns false and keeps 20.
     */
    public boolean spendCredits(UUID playerId, long amount) {
        if (amount <= 0L) {
            return true;
        }
        Optional<CreditGroup> group = getGroup(playerId);
        if (group.isPresent()) {
            if (group.get().credits < amount) {
                return false;
            }
            group.get().credits -= amount;
        } else {
            long balance = playerCredits.getOrDefault(playerId, 0L);
            if (balance < amount) {
                return false;
            }
            playerCredits.put(playerId, balance - amount);
        }
        this.setDirty();
        return true;
    }

    /**
     * The debit runs first, so a failed spend leaves both sides unchanged. Between two members of
     * one group, the debit and credit hit the same balance and cancel out. A credit past
     * Long.MAX_VALUE saturates, so the excess is lost.
     */
    public boolean transfer(UUID fromPlayer, UUID toPlayer, long amount) {
        if (amount <= 0L || !spendCredits(fromPlayer, amount)) {
            return false;
        }
        addCredits(toPlayer, amount);
        return true;
    }

    // The owner's personal balance moves into the new group.
    public boolean createGroup(UUID owner, String name) {
        // A player already in a group cannot found another. Example: an owner with 250 personal
        // credits gets a group starting at 250, which getCredits still reports for them.
        if (playerGroups.containsKey(owner)) {
            return false;
        }
        UUID groupId = UUID.randomUUID();
        long ownerBalance = playerCredits.getOrDefault(owner, 0L);
        playerCredits.remove(owner);
        CreditGroup group = new CreditGroup(groupId, owner, name, ownerBalance);
        group.members.add(owner);
        groups.put(groupId, group);
        playerGroups.put(owner, groupId);
        this.setDirty();
        return true;
    }

    /**
     * Any member can invite, not only the owner, and the target may belong to another group, which
     * acceptInvite makes them leave. Inviting an existing member returns false.
     */
    public boolean invite(UUID inviter, UUID target) {
        Optional<CreditGroup> group = getGroup(inviter);
        if (group.isEmpty() || group.get().members.contains(target)) {
            return false;
        }
        pendingInvites.put(target, group.get().id);
        this.setDirty();
        return true;
    }

    // Leaves any current group first, then merges the personal balance into the new group.
    public boolean acceptInvite(UUID player) {
        // The invite is removed before validation, so an invite to a group that has since been
        // deleted is discarded and the call returns false.
        UUID groupId = pendingInvites.remove(player);
        CreditGroup group = groups.get(groupId);
        if (groupId == null || group == null) {
            return false;
        }
        // Leaving first matters. If the player was the last member of their old group, that
        // group's balance moves into playerCredits, and the next lines merge it into the new
        // group.
        leaveGroup(player);
        group.members.add(player);
        group.credits = addClamped(group.credits, playerCredits.getOrDefault(player, 0L));
        playerCredits.remove(player);
        playerGroups.put(player, group.id);
        this.setDirty();
        return true;
    }

    // Ownership passes to another member; the last member to leave takes the group balance.
    public boolean leaveGroup(UUID player) {
        // Removing the mapping first makes a repeat call return false. A member who is not last
        // leaves with no share; their personal entry has been absent since joining, so their
        // balance reads 0.
        UUID groupId = playerGroups.remove(player);
        if (groupId == null) {
            return false;
        }
        CreditGroup group = groups.get(groupId);
        if (group == null) {
            return false;
        }
        group.members.remove(player);
        if (group.owner.equals(player) && !group.members.isEmpty()) {
            // HashSet order is unspecified, so the new owner is an arbitrary remaining member.
            group.owner = group.members.iterator().next();
        }
        if (group.members.isEmpty()) {
            // When the last member leaves, the group credits are added to their personal balance
            // and the group is deleted, so later accepting an invite to it fails.
            playerCredits.put(player, addClamped(playerCredits.getOrDefault(player, 0L), group.credits));
            groups.remove(groupId);
        }
        this.setDirty();
        return true;
    }

    public Optional<String> getGroupName(UUID player) {
        return getGroup(player).map(group -> group.name);
    }

    public int getGroupMemberCount(UUID player) {
        return getGroup(player).map(group -> group.members.size()).orElse(0);
    }

    public boolean hasPendingInvite(UUID player) {
        return pendingInvites.containsKey(player);
    }

    public Optional<String> getPendingInviteGroupName(UUID player) {
        // Empty when there is no invite or when its group no longer exists.
        return Optional.ofNullable(pendingInvites.get(player))
                .map(groups::get)
                .map(group -> group.name);
    }

    /**
     * A null player id and a mapping to a deleted group both yield empty, so callers fall back to
     * personal or global balances.
     */
    private Optional<CreditGroup> getGroup(UUID playerId) {
        if (playerId == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(playerGroups.get(playerId)).map(groups::get);
    }

    // Saturates at Long.MAX_VALUE instead of overflowing.
    private static long addClamped(long current, long amount) {
        if (amount <= 0L) {
            return current;
        }
        if (Long.MAX_VALUE - current < amount) {
            return Long.MAX_VALUE;
        }
        return current + amount;
    }

    /**
     * Mutable holder for one shared balance. The owner changes on leave, and members is the list
     * load rebuilds playerGroups from.
     */
    private static final class CreditGroup {
        private final UUID id;
        private UUID owner;
        private final String name;
        private long credits;
        private final Set<UUID> members = new HashSet<>();

        private CreditGroup(UUID id, UUID owner, String name, long credits) {
            this.id = id;
            this.owner = owner;
            // A blank name, including what getString returns for a missing key on load, becomes
            // the default label.
            this.name = name.isBlank() ? "SP Group" : name;
            this.credits = Math.max(0L, credits);
        }
    }
}
