// Stand-in game launcher: loads the mods, starts a server with players, and runs each line typed as a chat command.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Usage: Launcher [--data FOLDER] NAME... ; the first player is an operator. A line "@NAME command"
 * runs as that player, any other line as the first player.
 */
public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        List<Path> dataPacks = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--data")) dataPacks.add(Path.of(args[++i]));
            else names.add(args[i]);
        }
        if (names.isEmpty()) names.add("Player");
        Host host = new Host(new World(), dataPacks);
        names.forEach(host::join);
        Map<Object, Integer> printed = new HashMap<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty()) continue;
            ServerPlayer sender = host.server.getPlayers().get(0);
            if (line.startsWith("@")) {
                int space = line.indexOf(' ');
                sender = host.server.getPlayerByName(line.substring(1, space < 0 ? line.length() : space));
                line = space < 0 ? "" : line.substring(space + 1);
                if (sender == null) {
                    System.out.println("No such player");
                    continue;
                }
            }
            host.command(sender, line);
            for (ServerPlayer player : host.server.getPlayers()) {
                List<Component> received = player.received;
                for (int i = printed.getOrDefault(player, 0); i < received.size(); i++) {
                    System.out.println("[" + player.getName().getString() + "] " + received.get(i).getString());
                }
                printed.put(player, received.size());
            }
        }
        host.server.saveAll();
    }
}
