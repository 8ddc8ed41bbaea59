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
        this.canvas.updateFrame();
        if (GameCanvas.frameIndex < GameCanvas.frameCount - 1) {
            ++GameCanvas.frameIndex;
        }
        else {
            GameCanvas.frameIndex = 0;
        }        
        if(GameCanvas.selectorImage==null){
            GameCanvas.selectorImage = ImageLoader.selectorImage;
            GameCanvas.storeUrl = new StringBuffer().append("http://").append(AppInfo.websiteUrl).toString();
            GameCanvas.playerSprite = new Sprite(GameCanvas.selectorImage);
        } 
        if (this.tickCount % 25 == 0 && ApplicationMidlet.isAdOn.equals("true")) {
            this.canvas.refreshAd();
            this.tickCount = 0;
        }
        ++this.tickCount;        
    }
}
