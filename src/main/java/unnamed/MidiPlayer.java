/*
 * Prepares a looping MIDI track from the bundled /Sound/sound.mid resource. start creates the
 * Player, leaving it null if creation fails, then realizes and prefetches it; stop halts the
 * player only if one exists.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MidiPlayer
{
    public Player player;

    public final void start() {
        try {
            this.player = null;
            this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/Sound/sound.mid"), "audio/midi");
        }
        catch (IOException e) {return;}
        catch (MediaException e) {return;}
        // A loop count of -1 repeats the track indefinitely once playback starts.
        this.player.setLoopCount(-1);
         try{
            this.player.realize();         
        }
        catch(MediaException e){}
        try {
            this.player.prefetch();
        }
        catch (MediaException e) {}
    }

    public final void stop() {
        try {
            if (this.player != null) this.player.stop();
        }
        catch (MediaException e) {}
    }
}
