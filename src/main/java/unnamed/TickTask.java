/*
 * Timer task that, on each run, redraws the canvas, advances the shared animation frame, installs
 * a fallback ad when none exists, and periodically requests ads.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

final class TickTask extends TimerTask
{
    private GameCanvas canvas;
    private int tickCount;
    
    public TickTask(final GameCanvas canvas) {
        this.tickCount = 1;
        this.canvas = canvas;
    }
    
    public final void run() {
        this.canvas.refresh();
        // The frame wraps after animFrames - 1; with 4 frames it cycles 0,1,2,3,0.
        if (GameCanvas.animFrame < GameCanvas.animFrames - 1) {
            ++GameCanvas.animFrame;
        }
        else {
            GameCanvas.animFrame = 0;
        }        
        if(GameCanvas.adImage==null){
            GameCanvas.adImage = ImageLoader.fallbackImage;
            GameCanvas.adUrl = new StringBuffer().append("http://").append(AppInfo.websiteUrl).toString();
            GameCanvas.adSprite = new Sprite(GameCanvas.adImage);
        } 
        // The counter is checked before incrementing, so ads load on runs 25, 50 and so on, only
        // while isAdOn is "true".
        if (this.tickCount % 25 == 0 && ApplicationMidlet.isAdOn.equals("true")) {
            this.canvas.loadAds();
            this.tickCount = 0;
        }
        ++this.tickCount;        
    }
}
