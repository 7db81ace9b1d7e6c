// Stand-in for a Bukkit world.
package org.bukkit;

import java.util.HashSet;
import java.util.Set;

public class World {

    public final Set<String> sleepers = new HashSet<>();
    /**
     * Always starts at 18000, whereas a Bukkit world loads its saved time.
     */
    private long time = 18000;
    private boolean storm;
    private boolean thundering;

    public void setTime(long time) {
        this.time = time;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    @Override
    public String toString() {
        return "time " + time + ", storm " + storm + ", thunder " + thundering;
    }
}
