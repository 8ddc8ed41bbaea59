/*
 * Shows a disclaimer screen with a back icon and optional ad highlight bars, and turns key and
 * touch input into menu or ad actions. paintScreen re-reads the canvas size and rewraps the text
 * on every call. On canvases under 240 pixels tall it draws the text through a clip and moves
 * scrollOffset between paints, so the scroll position is state kept across frames. handlePointer
 * maps touch regions onto the same actions that handleKey performs.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutScreen2 {

	int canvasWidth;
	int canvasHeight;
	private GameCanvas canvas;

	private String[] lines;
	private Font font;
	private String disclaimer = "This app is for entertainment purposes only, and as such, they come with no guarantee of accuracy or usability of the information and advice contained within.";
    private int lineIndex;
    private int textY;
    /**
     * Pixels the text is shifted up on small screens; it starts at sideMargin, grows by 5 per
     * paint and is reset to a negative value once the text has fully risen.
     */
    private int scrollOffset = 0;
	
    public AboutScreen2(GameCanvas pCanvas)
    {
    	canvas = pCanvas;
    	font = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN, Font.SIZE_SMALL);
        canvasHeight = canvas.getHeight();
        canvasWidth = canvas.getWidth();
        scrollOffset = GameCanvas.sideMargin;
    }

    
    final void paintScreen(Graphics g)
    {
        // Size is re-read on every paint so a changed canvas size is used for layout, wrapping and
        // the touch regions.
        canvasHeight = canvas.getHeight();
        canvasWidth = canvas.getWidth();
        g.setColor(255,255,255);
        g.drawImage(ImageLoader.backIcon,(canvasWidth-ImageLoader.backIcon.getWidth()),(canvasHeight-ImageLoader.backIcon.getHeight()),Graphics.LEFT|Graphics.TOP);
        lines = HelpScreen.wrapText(disclaimer, font, canvasWidth);
        if ( canvasHeight < 240 )
        {
        	// small screens scroll the text inside a clipped area
        	textY = GameCanvas.sideMargin+GameCanvas.framePadding-scrollOffset;
        	g.setFont(font);
        	g.setClip(0,0+GameCanvas.sideMargin+GameCanvas.framePadding,canvasWidth,(canvasHeight-2*(GameCanvas.framePadding+GameCanvas.sideMargin)));
        	for (lineIndex = 0; lineIndex < lines.length; lineIndex++)
        	{
        		g.drawString(lines[lineIndex],2,textY,0);
        		textY += font.getHeight();
        	}
        	// While the space below the last drawn line still reaches past the lower bound, the
        	// text keeps rising by 5 pixels on each paint.
        	if(textY+font.getHeight()>(canvasHeight-GameCanvas.sideMargin+GameCanvas.framePadding))
        		scrollOffset+=5;
        	// Once the text ends above the bound, textY next starts at
        	// canvasHeight-(sideMargin+framePadding), the bottom of the clip, so the text
        	// re-enters from below; when exactly equal, neither branch changes the offset.
        	if(textY+font.getHeight()<(canvasHeight-GameCanvas.sideMargin+GameCanvas.framePadding))
        		scrollOffset=-canvasHeight+2*(GameCanvas.sideMargin+GameCanvas.framePadding);
            // The full-canvas clip is restored so the ad bars and any later drawing are not cut
            // off.
            g.setClip(0,0,canvasWidth,canvasHeight);
        }
        else
        {
	  		textY = GameCanvas.sideMargin+GameCanvas.framePadding;
            g.setFont(font);
            for (lineIndex = 0; lineIndex < lines.length; lineIndex++)
            {
                g.drawString(lines[lineIndex],2,textY,0);
                textY += font.getHeight();
            }  
        }
        // Each bar is 2 pixels high and as wide as the ad image, centred; slot 0 sits at the top
        // margin and slot 1 just above the bottom margin. Any exception here is swallowed so the
        // paint still completes.
        try
        {
            if(GameCanvas.adImage!=null && canvas.adVisible[0])
            {
                g.setColor(255,255,0);
                g.fillRect(((this.canvasWidth-(GameCanvas.adImage.getWidth()))/2), GameCanvas.sideMargin, GameCanvas.adImage.getWidth(), 2);
            }

            if(GameCanvas.adImage!=null && canvas.adVisible[1])
            {
                g.setColor(255,255,0);
                g.fillRect(((this.canvasWidth-(GameCanvas.adImage.getWidth()))/2), this.canvasHeight-(GameCanvas.sideMargin+2), GameCanvas.adImage.getWidth(), 2);
            }
        }
        catch(Exception e)
        {
        	
        }
	}

	protected final void handleKey(int keyCode)
	{
    	switch(keyCode)
    	{
	    	// Only -7 and -5 act: -7 returns to the menu, and -5 opens adUrl only when isAdOn is
	    	// the string "true".
	    	case -7:
	        	canvas.state = canvas.stateMenu;
        		break;
	    	case -6:
        		break;
	    	case -5:
	    		if (ApplicationMidlet.isAdOn.equals("true"))
				{
					try
					{
					    canvas.midlet.platformRequest(GameCanvas.adUrl);							    	
					} 
					catch (Exception e)
					{
						System.out.println("Add");
					}
				}
				break;
    		case -1:
    			break;
    		case -2:
    			break;
	    	default:
	    		break;
    	}    		
	}

	protected final void handlePointer(int x, int y)
	{

		// A tap in the bottom margin strip that avoids the back icon corner, or anywhere in the
		// top margin strip, acts like key -5. A tap in the back icon's bottom-right corner returns
		// to the menu. Edge coordinates 0 and canvasWidth match no region.
		if( (x > 0 && x < canvasWidth) && (y > canvasHeight-GameCanvas.sideMargin && y < (canvasHeight - ImageLoader.backIcon.getHeight())) ||
				(((x > 0) && (x < (canvasWidth - ImageLoader.backIcon.getWidth())))  && (y > (canvasHeight-GameCanvas.sideMargin) && y < canvasHeight)))
		{
			handleKey(-5);
		}
		else if(x>0 && x <(canvasWidth) && y>0 && y <(GameCanvas.sideMargin))
			handleKey(-5);
		else if(x>(canvasWidth - ImageLoader.backIcon.getWidth()) && (y > (canvasHeight - ImageLoader.backIcon.getHeight())))
			canvas.state = canvas.stateMenu;
	}

	
}
