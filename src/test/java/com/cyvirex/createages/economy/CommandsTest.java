/*
 * Runs the createages credits and group commands against a Host and checks return values, chat
 * replies and the saved ledger. run executes through the Brigadier dispatcher and returns the
 * command's int result, which is usually the affected balance. say and assertRefused go through
 * host.command and read the last message the player received. Balances are kept per player, per
 * group and in one global pool. Both restart and a new Host on the same World reload them from the
 * createages_shipment_credits saved data.
 */
package com.cyvirex.createages.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import host.Host;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class CommandsTest {
    /**
     * This key names the ledger inside World.savedData; the tests use it to read the saved tag and
     * to plant a hand-built one.
     */
    private static final String DATA = "createages_shipment_credits";
    private Host host = new Host();

    private int run(ServerPlayer player, String command) throws CommandSyntaxException {
        return host.server.getCommands().getDispatcher().execute("createages " + command, player.createCommandSourceStack());
    }

    private String say(ServerPlayer player, String command) {
        host.command(player, "createages " + command);
        return last(player.received).getString();
    }

    private static String text(ServerPlayer player) {
        return last(player.received).getString();
    }

    private static Component last(List<Component> messages) {
        return messages.get(messages.size() - 1);
    }

    /**
     * A refusal must be a red message that contains the given text; an empty string accepts any
     * wording.
     */
    private void assertRefused(ServerPlayer player, String command, String message) {
        host.command(player, "createages " + command);
        assertEquals(ChatFormatting.RED, last(player.received).getStyle(), command);
        assertTrue(text(player).contains(message), command + ": " + text(player));
    }

    @Test
    void creditsCommands() throws Exception {
        ServerPlayer alice = host.join("Alice"), bob = host.join("Bob");
        // Adding to a named player returns that player's new balance. transfer returns the
        // sender's remaining balance, 40 - 15 = 25, and messages both sides.
        assertEquals(40, run(alice, "credits add Bob 40"));
        assertEquals("Added 40 SP to Bob. Balance: 40", text(alice));
        assertEquals(40, run(bob, "credits get"));
        assertEquals("Shipment Points: 40", text(bob));
        assertEquals(40, run(alice, "credits get Bob"));
        assertEquals("Bob SP: 40", text(alice));
        assertEquals(25, run(bob, "credits transfer Alice 15"));
        assertEquals("Sent 15 SP to Alice.", text(bob));
        assertEquals("Bob sent you 15 SP.", text(alice));
        // Without a player name, add and set act on the global pool, which is kept apart from
        // player balances; Alice still has the 15 she received.
        assertEquals(7, run(alice, "credits add 7"));
        assertEquals("Added 7 global SP. Global balance: 7", text(alice));
        assertEquals(3, run(alice, "credits set 3"));
        assertEquals("Global SP set to 3", text(alice));
        assertEquals(0, run(alice, "credits set Bob 0"));
        assertEquals("Bob SP set to 0", text(alice));
        assertEquals(15, run(alice, "credits get"));
        assertEquals(0, run(bob, "credits get"));
        assertEquals(3, ShipmentCreditsSavedData.get(host.level).getCredits());
    }

    @Test
    void groupCommands() throws Exception {
        ServerPlayer alice = host.join("Alice"), bob = host.join("Bob");
        // Joining a group pools the balances: Alice's 100 and Bob's 30 become a shared 130,
        // reported to both members.
        run(alice, "credits add Alice 100");
        run(alice, "credits add Bob 30");
        assertEquals("Created SP group: miners", say(alice, "group create miners"));
        assertEquals(1, run(alice, "group invite Bob"));
        assertEquals("Invited Bob to your SP group.", text(alice));
        assertEquals("Alice invited you to an SP group. Use /createages group accept.", text(bob));
        assertEquals(130, run(bob, "group accept"));
        assertEquals("Joined SP group. Shared balance: 130 SP", text(bob));
        assertEquals(130, run(alice, "credits get"));
        assertEquals("SP Group: miners | Members: 2 | Balance: 130 SP", say(bob, "group info"));
        // A member who leaves takes no share: Bob drops to 0 with no group, while the 130 stays
        // with miners.
        assertEquals("Left SP group.", say(bob, "group leave"));
        assertEquals("SP Group: No group | Members: 0 | Balance: 0 SP", say(bob, "group info"));
        assertEquals("SP Group: miners | Members: 1 | Balance: 130 SP", say(alice, "group info"));
    }

    @Test
    void ledgerSavedWithWorld() throws Exception {
        ServerPlayer alice = host.join("Alice"), bob = host.join("Bob"), carol = host.join("Carol");
        // Sets up a global pool of 9, Carol at 12, and a two-member group holding Alice's 50 plus
        // Bob's 0. An invite to Carol is still pending at the restart.
        run(alice, "credits add 9");
        run(alice, "credits add Carol 12");
        run(alice, "credits add Alice 50");
        run(alice, "group create miners");
        run(alice, "group invite Bob");
        run(bob, "group accept");
        run(alice, "group invite Carol");
        host = host.restart();
        alice = host.join("Alice");
        bob = host.join("Bob");
        carol = host.join("Carol");
        assertEquals(12, run(carol, "credits get"));
        assertEquals("SP Group: miners | Members: 2 | Balance: 50 SP", say(bob, "group info"));
        // The pending invite survives the restart. Accepting it merges Carol's 12 into the group's
        // 50 for 62, and the global 9 plus 1 gives 10.
        assertEquals(62, run(carol, "group accept"));
        assertEquals(10, run(alice, "credits add 1"));
        host.server.saveAll();
        // List type 10 is the NBT compound tag type. After saveAll, the first saved group records
        // Alice as its owner.
        CompoundTag group = (CompoundTag) host.world.savedData.get(DATA).getList("groups", 10).get(0);
        assertEquals(alice.getUUID(), group.getUUID("owner"));
    }

    @Test
    void refusedForms() throws Exception {
        ServerPlayer alice = host.join("Alice"), bob = host.join("Bob");
        // Bob is refused all five of these forms, and his balance stays 0.
        for (String command : List.of("credits get Alice", "credits add 5", "credits add Bob 5", "credits set 5", "credits set Bob 5")) {
            assertRefused(bob, command, "");
        }
        assertEquals(0, run(bob, "credits get"));
        var console = host.server.createCommandSourceStack();
        // From the console, each of these seven forms needs a player and fails with the same
        // message.
        for (String command : List.of("credits get", "credits transfer Bob 1", "group create g", "group invite Bob", "group accept", "group leave", "group info")) {
            host.server.getCommands().performPrefixedCommand(console, "createages " + command);
            assertEquals("A player is required to run this command here", last(host.server.consoleMessages).getString(), command);
        }
        // The console may add to a named player, which gives Alice the 5 SP used by the refusals
        // that follow.
        host.server.getCommands().performPrefixedCommand(console, "createages credits add Alice 5");
        // Amounts have a lower bound: transfer 0, add 0 and a global set of -1 all fail with a
        // less-than argument error.
        for (String command : List.of("credits transfer Bob 0", "credits add 0", "credits set -1")) {
            assertRefused(alice, command, "less than");
        }
        assertRefused(alice, "credits set Alice -1", "");
        // An unknown name is refused before anything changes, so Alice keeps 5 and the global pool
        // stays at 0.
        for (String command : List.of("credits get Zed", "credits transfer Zed 1", "credits add Zed 1", "credits set Zed 1", "group invite Zed")) {
            assertRefused(alice, command, "No player was found");
        }
        assertEquals(5, run(alice, "credits get"));
        assertEquals(0, ShipmentCreditsSavedData.get(host.level).getCredits());
    }

    @Test
    void transferIsAllOrNothing() throws Exception {
        ServerPlayer alice = host.join("Alice"), bob = host.join("Bob");
        run(alice, "credits add Bob 10");
        // Bob has 10, so a transfer of 11 is refused whole: run returns 0, Alice gets no sent-you
        // message and both balances stay the same. Sending exactly 10 then returns Bob's remaining
        // 0.
        assertRefused(bob, "credits transfer Alice 11", "Not enough SP to transfer 11.");
        assertEquals(0, run(bob, "credits transfer Alice 11"));
        assertTrue(alice.received.stream().noneMatch(m -> m.getString().contains("sent you")));
        assertEquals(10, run(bob, "credits get"));
        assertEquals(0, run(alice, "credits get"));
        assertEquals(0, run(bob, "credits transfer Alice 10"));
        assertEquals(10, run(alice, "credits get"));
    }

    @Test
    void groupBalanceRules() throws Exception {
        ServerPlayer alice = host.join("Alice"), bob = host.join("Bob"), carol = host.join("Carol");
        run(alice, "credits add Alice 250");
        run(alice, "credits add Bob 40");
        // Inviting needs a group of one's own. Creating one returns 1 and moves Alice's 250 into
        // it unchanged.
        assertRefused(alice, "group invite Bob", "Create a group first");
        assertEquals(1, run(alice, "group create a"));
        assertEquals(250, run(alice, "credits get"));
        assertRefused(alice, "group create b", "You are already in an SP group.");
        assertRefused(alice, "group invite Alice", "Create a group first");
        // Bob accepts while he is in his own group b. His 40 joins group a, which then holds 250 +
        // 40 = 290.
        run(bob, "group create b");
        run(alice, "group invite Bob");
        assertEquals(290, run(bob, "group accept"));
        assertEquals("SP Group: a | Members: 2 | Balance: 290 SP", say(bob, "group info"));
        run(bob, "group invite Carol");
        // After Bob invites Carol, the owner Alice leaves with 0 and the group keeps 290. Bob, the
        // last member, then leaves holding all 290, and Carol afterwards has no invite to accept.
        run(alice, "group leave");
        assertEquals(0, run(alice, "credits get"));
        run(bob, "group leave");
        assertEquals(290, run(bob, "credits get"));
        assertRefused(carol, "group accept", "You do not have a pending SP group invite.");
        assertRefused(alice, "group leave", "You are not in an SP group.");
    }

    @Test
    void balancesClamp() throws Exception {
        ServerPlayer alice = host.join("Alice"), bob = host.join("Bob");
        String max = String.valueOf(Long.MAX_VALUE);
        // Balances are longs but command results are ints: 3000000000 is stored and echoed in
        // full, while run returns Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, run(alice, "credits set Bob 3000000000"));
        assertEquals("Bob SP set to 3000000000", text(alice));
        // Adding Long.MAX_VALUE saturates at Long.MAX_VALUE instead of wrapping. The global pool
        // at its maximum still reports adding 1, with its balance unchanged.
        assertEquals(Integer.MAX_VALUE, run(alice, "credits add Bob " + max));
        assertEquals("Added " + max + " SP to Bob. Balance: " + max, text(alice));
        run(alice, "credits add " + max);
        assertEquals("Added 1 global SP. Global balance: " + max, say(alice, "credits add 1"));
        run(alice, "credits add Alice 5");
        // The transfer returns Alice's remaining 0. Merging Alice's later 5 into Bob's group also
        // stays at the cap.
        assertEquals(0, run(alice, "credits transfer Bob 5"));
        run(bob, "group create g");
        run(bob, "group invite Alice");
        run(alice, "credits add Alice 5");
        run(alice, "group accept");
        assertEquals("SP Group: g | Members: 2 | Balance: " + max + " SP", say(alice, "group info"));
    }

    @Test
    void negativeBalancesRaisedToZeroOnLoad() throws Exception {
        UUID alice = host.join("Alice").getUUID(), bob = host.join("Bob").getUUID();
        // Builds a ledger tag by hand with a global -5, Bob at -7 and Alice's group at -9, and
        // stores it in the world. A new Host on that world with no packs loads the tag, and each
        // of the three balances reads 0.
        CompoundTag tag = new CompoundTag(), player = new CompoundTag(), group = new CompoundTag();
        tag.putLong("credits", -5);
        player.putUUID("uuid", bob);
        player.putLong("credits", -7);
        group.putUUID("uuid", UUID.randomUUID());
        group.putUUID("owner", alice);
        group.putString("name", "g");
        group.putLong("credits", -9);
        ListTag members = new ListTag(), players = new ListTag(), groups = new ListTag();
        members.add(StringTag.valueOf(alice.toString()));
        group.put("members", members);
        players.add(player);
        groups.add(group);
        tag.put("players", players);
        tag.put("groups", groups);
        host.world.savedData.put(DATA, tag);
        host = new Host(host.world, List.of());
        assertEquals(0, run(host.join("Alice"), "group info"));
        assertEquals(0, run(host.join("Bob"), "credits get"));
        assertEquals(0, ShipmentCreditsSavedData.get(host.level).getCredits());
    }
}
