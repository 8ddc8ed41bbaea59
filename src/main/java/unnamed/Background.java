/*
 * Paints a background of 50 nested rectangles that shade from white toward black, with a black
 * outline on every fourth band. initBands must run before paintBands, because it allocates the
 * colour tables and derives the inset steps from the initial size. The static frameStyle, reset to
 * 0 by initBands, chooses how far the outlines are pushed outward.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Background
{

	private int offsetX;
	private int offsetY;
	private int width;
	private int height;
	private int stepX = 2;
	private int colorStep = 7;
	private int stepY = 2;
	private int bandCount = 50;
	private int redLevel;
	private int greenLevel;
	private int blueLevel;
	private int[] redBands;
	private int[] greenBands;
	private int[] blueBands;
	public static int frameStyle = 0;
	private int initWidth;
	private int initHeight;

	public Background(int pInitWidth, int pInitHeight)
	{
		initWidth = pInitWidth;
		initHeight = pInitHeight;
	}
	
	public final void initBands()
	{
		redBands = new int[bandCount];
		greenBands = new int[bandCount];
		blueBands = new int[bandCount];
		offsetX = 0;
		offsetY = 0;
		width = initWidth;
		height = initHeight;
		frameStyle = 0;
		redLevel = 255;
		greenLevel = 255;
		blueLevel = 255;

		// Each channel drops by 7 per band from 255; from band 37 on, 255-7*37 is negative, so the
		// value clamps to 0.
		for(int i = 0; i < bandCount; i++)
		{
			if(redLevel-i*colorStep<0)
			{
				redLevel=0;
				redBands[i] = redLevel;
			}
			else
				redBands[i] = redLevel-i*colorStep;
			if(greenLevel-i*colorStep<0)
			{
				greenLevel=0;
				greenBands[i] = greenLevel;
			}
			else
				greenBands[i] = greenLevel-i*colorStep;
			
			if(blueLevel-i*colorStep<0)
			{
				blueLevel=0;
				blueBands[i] = redLevel;
			}
			else
				blueBands[i] = blueLevel-i*colorStep;
		}

		// Insets shrink the rectangles toward a central area, e.g. width 480 gives (480-100)/50 =
		// 7 and height 320 gives (320-98)/50 = 4 pixels per band.
		stepX = (initWidth - (int)(initWidth * 0.20833333333333337))/bandCount;
		stepY = (initHeight  - (int)(initHeight * 0.30625))/bandCount;
	}

	final void paintBands(Graphics g)
	{
		for(int i=0; i<bandCount; i++)
		{
			g.setColor(redBands[i],greenBands[i],blueBands[i]);
			g.fillRect(
					0+i*stepX,
					0+i*stepY,
					width-i*2*stepX,
					height-i*2*stepY
				);
			g.setColor(0,0,0);
			if(i%4==0 && frameStyle == 0)
			{
				g.drawRect(
					0+i*stepX,
					0+i*stepY,
					width-i*2*stepX,
					height-i*2*stepY
				);
			}
			// Styles 1 and 2 enlarge each outline by one or two steps on every side of its band.
			if(i%4==0 && frameStyle == 1)
			{
				g.drawRect(
						0+i*stepX-stepX,
						0+i*stepY-stepY,
						width-i*2*stepX+2*stepX,
						height-i*2*stepY+2*stepY
					);
			}
			if(i%4==0 && frameStyle == 2)
			{
				g.drawRect(
						0+i*stepX-2*stepX,
						0+i*stepY-2*stepY,
						width-i*2*stepX+4*stepX,
						height-i*2*stepY+4*stepY
					);
			}
		}
	}

}
