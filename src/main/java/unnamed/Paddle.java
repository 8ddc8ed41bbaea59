package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Paddle 
{
  public int posX;
  public int posY;
  public int speed;
  public int frame;
  public int time;
  public int duration;
  public int delay;
  public int frameCount;
	
  public int sequenceIndex;
  public int state;
  public int lastState;
  public int loopCount;
  public Sprite sprite;
  public Sprite altSprite;
  
  public int[] idleFrames={0,1,2};
  public int[] walkFrames={0,1,2,3,4,5,6,7};
  public int[] downFrames={8,9,10,11};
  public int[] upFrames={12,13,14,15};
		
  public Paddle(int x, int y){
    this.posX=x;
    this.posY=y;
    state=0;
    lastState=0;
    }

    public final void updateAnimation()
    {
    if (duration<frameCount) state=3;
    else
    { state=0;
      sprite.setFrameSequence(this.walkFrames);  
    }
    }
}
