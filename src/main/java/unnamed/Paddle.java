/*
 * Holds position, speed, timing and animation state for a sprite-based object, together with frame
 * index sets for idle, walking, down and up sequences. updateAnimation picks a move state by
 * comparing duration with frameCount.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Paddle 
{
  public int screenWidth;
  public int screenHeight;
  public int positionX;
  public int positionY;
  public int targetX;
  public int targetY;
  public int speedX;
  public int speedY;
  public int scaleX;
  public int scaleY;
  public int phase;
  public int speed;
  public int frame;
  public int time;
  public int duration;
  public int delay;
  public int frameCount;
	
  public int sequenceIndex;
  public int moveState;
  public int lastState;
  public int loopCount;
  public Sprite sprite;
  public Sprite shieldSprite;
  
  public int[] idleFrames={0,1,2};
  public int[] walkFrames={0,1,2,3,4,5,6,7};
  public int[] downFrames={8,9,10,11};
  public int[] upFrames={12,13,14,15};
		
  public Paddle(int x, int y){
    this.screenWidth=x;
    this.screenHeight=y;
    moveState=0;
    lastState=0;
    }

    public final void updateAnimation()
    {
    // While duration is below frameCount, moveState becomes 3. Otherwise it returns to 0 and the
    // walk sequence is set, which needs sprite assigned beforehand.
    if (duration<frameCount) moveState=3;
    else
    { moveState=0;
      sprite.setFrameSequence(this.walkFrames);  
    }
    }
}
