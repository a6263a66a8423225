/*
 * Registers the /createages command tree, which lets players read, move and administer shipment
 * point balances and manage the groups that share a balance. Each handler looks up the saved data
 * for the source's level, calls one operation on it, and reports success or failure in chat. The
 * get, add and set branches read from or change either a named player's balance or, when no player
 * is given, a global balance. Read-only queries and group actions are open to everyone, while
 * reading another player's balance and the add and set branches need permission level 2. Each
 * handler returns its resulting balance as the command result, clamped to an int.
 */
package com.cyvirex.createages.economy;

import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class ShipmentCreditsCommands {
    private ShipmentCreditsCommands() {
    }

    /**
     * Meant to be subscribed to the command registration event. Literal and argument nodes nest
     * through then, so the indentation mirrors the command syntax, e.g. /createages credits
     * transfer <player> <amount>.
     */
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("createages")
                .then(Commands.literal("credits")
                        .then(Commands.literal("get")
                                .executes(context -> {
                            // Throws a command failure when the source is not a player, so the
                            // plain get form cannot be run from the console.
                            var player = context.getSource().getPlayerOrException();
                            long credits = ShipmentCreditsSavedData.get(context.getSource().getLevel()).getCredits(player.getUUID());
                            context.getSource().sendSuccess(() -> Component.literal("Shipment Points: " + credits), false);
                            return commandResult(credits);
                        }).then(Commands.argument("player", EntityArgument.player())
                        .requires(source -> source.hasPermission(2))
                        .executes(context -> {
                            var player = EntityArgument.getPlayer(context, "player");
                            long credits = ShipmentCreditsSavedData.get(context.getSource().getLevel()).getCredits(player.getUUID());
                            context.getSource().sendSuccess(() -> Component.literal(player.getName().getString() + " SP: " + credits), false);
                            return commandResult(credits);
                        })))
                        .then(Commands.literal("transfer")
                                .then(Commands.argument("player", EntityArgument.player())
                                        .then(Commands.argument("amount", LongArgumentType.longArg(1))
                                                .executes(context -> {
                                                    var from = context.getSource().getPlayerOrException();
                                                    var to = EntityArgument.getPlayer(context, "player");
                                                    long amount = LongArgumentType.getLong(context, "amount");
                                                    var data = ShipmentCreditsSavedData.get(context.getSource().getLevel());
                                                    // transfer reports failure with a boolean, and any
                                                    // false result is shown to the sender as too few SP.
                                                    if (!data.transfer(from.getUUID(), to.getUUID(), amount)) {
                                                        context.getSource().sendFailure(Component.literal("Not enough SP to transfer " + amount + "."));
                                                        return 0;
                                                    }
                                                    context.getSource().sendSuccess(() -> Component.literal("Sent " + amount + " SP to " + to.getName().getString() + "."), false);
                                                    // The recipient is told directly; the success line
                                                    // above only reaches the sender.
                                                    to.sendSystemMessage(Component.literal(from.getName().getString() + " sent you " + amount + " SP."));
                                                    // The result is the sender's remaining balance after
                                                    // the transfer, not the amount sent.
                                                    return commandResult(data.getCredits(from.getUUID()));
                                                }))))
                        .then(Commands.literal("add")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.argument("amount", LongArgumentType.longArg(1))
                                        .executes(context -> {
                                            long amount = LongArgumentType.getLong(context, "amount");
                                            var data = ShipmentCreditsSavedData.get(context.getSource().getLevel());
                                            // With no player argument, the amount goes to the
                                            // global balance that the no-argument getCredits
                                            // reads.
                                            data.addCredits(amount);
                                            // Passing true also sends the feedback to other
                                            // operators, so balance changes by an admin are
                                            // visible to them.
                                            context.getSource().sendSuccess(() -> Component.literal("Added " + amount + " global SP. Global balance: " + data.getCredits()), true);
                                            return commandResult(data.getCredits());
                                        })).then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("amount", LongArgumentType.longArg(1))
                                        .executes(context -> {
                                            var player = EntityArgument.getPlayer(context, "player");
                                            long amount = LongArgumentType.getLong(context, "amount");
                                            var data = ShipmentCreditsSavedData.get(context.getSource().getLevel());
                                            // The balance is read back after adding instead of
                                            // computed here, so the message shows what the saved
                                            // data now holds.
                                            data.addCredits(player.getUUID(), amount);
                                            context.getSource().sendSuccess(() -> Component.literal("Added " + amount + " SP to " + player.getName().getString() + ". Balance: " + data.getCredits(player.getUUID())), true);
                                            return commandResult(data.getCredits(player.getUUID()));
                                        }))))
                        .then(Commands.literal("set")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.argument("amount", LongArgumentType.longArg(0))
                                        .executes(context -> {
                                            long amount = LongArgumentType.getLong(context, "amount");
                                            var data = ShipmentCreditsSavedData.get(context.getSource().getLevel());
                                            data.setCredits(amount);
                                            context.getSource().sendSuccess(() -> Component.literal("Global SP set to " + data.getCredits()), true);
                                            return commandResult(data.getCredits());
                                        })).then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("amount", LongArgumentType.longArg(0))
                                        .executes(context -> {
                                            var player = EntityArgument.getPlayer(context, "player");
                                            long amount = LongArgumentType.getLong(context, "amount");
                                            var data = ShipmentCreditsSavedData.get(context.getSource().getLevel());
                                            // The message and result use getCredits after the
                                            // write, which reports the stored value for the
                                            // player.
                                            data.setCredits(player.getUUID(), amount);
                                            context.getSource().sendSuccess(() -> Component.literal(player.getName().getString() + " SP set to " + data.getCredits(player.getUUID())), true);
                                            return commandResult(data.getCredits(player.getUUID()));
                                        })))))
                .then(Commands.literal("group")
                        .then(Commands.literal("create")
                                .then(Commands.argument("name", StringArgumentType.word()).executes(context -> {
                                    var player = context.getSource().getPlayerOrException();
                                    var data = ShipmentCreditsSavedData.get(context.getSource().getLevel());
                                    String name = StringArgumentType.getString(context, "name");
                                    // A false result is reported as already being in a group, and
                                    // no success message or member count change follows.
                                    if (!data.createGroup(player.getUUID(), name)) {
                                        context.getSource().sendFailure(Component.literal("You are already in an SP group."));
                                        return 0;
                                    }
                                    context.getSource().sendSuccess(() -> Component.literal("Created SP group: " + name), false);
                                    return 1;
                                })))
                        .then(Commands.literal("invite")
                                .then(Commands.argument("player", EntityArgument.player()).executes(context -> {
                                    var inviter = context.getSource().getPlayerOrException();
                                    var target = EntityArgument.getPlayer(context, "player");
                                    var data = ShipmentCreditsSavedData.get(context.getSource().getLevel());
                                    // One false result covers both cases in the message: the
                                    // inviter has no group, or the target is not a valid invitee.
                                    if (!data.invite(inviter.getUUID(), target.getUUID())) {
                                        context.getSource().sendFailure(Component.literal("Create a group first, or choose a player outside your group."));
                                        return 0;
                                    }
                                    context.getSource().sendSuccess(() -> Component.literal("Invited " + target.getName().getString() + " to your SP group."), false);
                                    // The target gets the exact command to run, which accept below
                                    // handles.
                                    target.sendSystemMessage(Component.literal(inviter.getName().getString() + " invited you to an SP group. Use /createages group accept."));
                                    return 1;
                                })))
                        .then(Commands.literal("accept").executes(context -> {
                            var player = context.getSource().getPlayerOrException();
                            var data = ShipmentCreditsSavedData.get(context.getSource().getLevel());
                            // Accept takes no group argument, so it acts on whatever invite the
                            // saved data holds for this player.
                            if (!data.acceptInvite(player.getUUID())) {
                                context.getSource().sendFailure(Component.literal("You do not have a pending SP group invite."));
                                return 0;
                            }
                            // The balance shown after joining is read through the player's id,
                            // which the message presents as the group's shared balance.
                            context.getSource().sendSuccess(() -> Component.literal("Joined SP group. Shared balance: " + data.getCredits(player.getUUID()) + " SP"), false);
                            return commandResult(data.getCredits(player.getUUID()));
                        }))
                        .then(Commands.literal("leave").executes(context -> {
                            var player = context.getSource().getPlayerOrException();
                            var data = ShipmentCreditsSavedData.get(context.getSource().getLevel());
                            if (!data.leaveGroup(player.getUUID())) {
                                context.getSource().sendFailure(Component.literal("You are not in an SP group."));
                                return 0;
                            }
                            context.getSource().sendSuccess(() -> Component.literal("Left SP group."), false);
                            return 1;
                        }))
                        .then(Commands.literal("info").executes(context -> {
                            var player = context.getSource().getPlayerOrException();
                            var data = ShipmentCreditsSavedData.get(context.getSource().getLevel());
                            // A player outside any group gets the text "No group" instead of an
                            // empty value.
                            String groupName = data.getGroupName(player.getUUID()).orElse("No group");
                            long credits = data.getCredits(player.getUUID());
                            // The member count is read separately from the name and balance, so
                            // all three come from the same saved data in one handler.
                            int members = data.getGroupMemberCount(player.getUUID());
                            context.getSource().sendSuccess(() -> Component.literal("SP Group: " + groupName + " | Members: " + members + " | Balance: " + credits + " SP"), false);
                            return commandResult(credits);
                        }))));
    }

    /**
     * Brigadier results are ints, so balances above the int maximum are clamped, e.g.
     * 3,000,000,000 becomes 2,147,483,647, while smaller values pass through unchanged.
     */
    private static int commandResult(long credits) {
        return (int) Math.min(Integer.MAX_VALUE, credits);
    }
}
