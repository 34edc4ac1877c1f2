// Stand-in for ExoPlayer's player: the commands it offers now, by number.
package player;

import java.util.Set;

public final class PlayerController {
    public final Set<Integer> availableCommands;

    public PlayerController(Set<Integer> availableCommands) {
        this.availableCommands = availableCommands;
    }
}
