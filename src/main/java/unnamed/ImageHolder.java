/*
 * Renders strings with bitmap fonts held as three sprite sheets: a small one, a large one and a
 * shadow sheet of the same size as the large one. The constructor scales each sheet relative to
 * the shorter screen side, to a size that splits evenly into a 26 by 4 grid of glyph cells.
 * drawText first sets originX and originY through layoutDown or layoutUp, then paints one sprite
 * frame per character, stepping along the text direction. The origin fields are shared state,
 * written by the layout step and read by the draw loop, so each call needs that order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageHolder 
{
	/**
	 * After construction the row and column fields hold the pixel height and width of one glyph
	 * frame, not grid counts.
	 */
	private int smallRows = 8;
	private int smallCols = 6;
	public int largeRows = 8;
	public int largeCols = 6;
	private int cellHeight = 4;
	private int cellWidth = 26;
	private Sprite smallSprite;
	public Sprite largeSprite;
	private Sprite shadowSprite;
	private static Image smallImage;
	public static Image largeImage;
	private static Image shadowImage;
	/**
	 * A character's position here is its frame index. indexOf returns the first match, so a
	 * repeated character always uses the earlier cell. A character missing from this string yields
	 * -1, which Sprite.setFrame rejects with an exception.
	 */
	private String charMap = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz~!#$%^*()~_+-\\|{}[]:;\"\"<>&,./?=@ 0123456789'";
	private int originX;
	private int originY;
	
	public ImageHolder()
	{	
		try 
		{
			int smallest = (ImageLoader.screenWidth<ImageLoader.screenHeight)?ImageLoader.screenWidth:ImageLoader.screenHeight;					
			// Example: a shorter side of 240 gives 240*0.10/3*26 = 208 by 32, i.e. 8x8 glyphs;
			// trimming to multiples of the cell counts keeps the frame sizes whole.
			int w = (int)(smallest*0.10/3.0*cellWidth);
			int h = (int)(smallest*0.10/3.0*cellHeight);
			if ((w%cellWidth) != 0)
				w -= w%cellWidth;
			if ((h%cellHeight) != 0)
				h -= h%cellHeight;			
			smallImage = ImageLoader.scaleImage(Image.createImage("/res/fonts/Text.png"),w,h);
			// Example: a shorter side of 240 gives 240*0.10/2+3 = 15, so 390 by 60 and 15x15
			// glyphs; the shadow sheet gets the same size so its frames match the large ones.
			w = (int)((smallest*0.10/2.0 + 3)*cellWidth);
			h = (int)((smallest*0.10/2.0 + 3)*cellHeight);
			if ((w%cellWidth) != 0)
				w -= w%cellWidth;
			if ((h%cellHeight) != 0)
				h -= h%cellHeight;				
			largeImage = ImageLoader.scaleImage(Image.createImage("/res/fonts/Text1.png"),w,h);
			shadowImage = ImageLoader.scaleImage(Image.createImage("/res/fonts/Text2.png"),w,h);
		} catch (Exception e) {}
		// Frame size is sheet size divided by the grid, e.g. 208/26 = 8 pixels wide.
		smallCols = smallImage.getWidth()/cellWidth;
		smallRows = smallImage.getHeight()/cellHeight;
		smallSprite = new Sprite(smallImage, smallCols, smallRows);
		largeCols = largeImage.getWidth()/cellWidth;
		largeRows = largeImage.getHeight()/cellHeight;
		largeSprite = new Sprite(largeImage, largeCols, largeRows);
		shadowSprite = new Sprite(shadowImage, largeCols, largeRows);
	}
    
	/**
	 * type 1 draws small text, 2 large text and 3 shadow text with the large layout; other types
	 * draw nothing. TRANS_NONE lays text out horizontally and ROT90/ROT270 vertically; any other
	 * transform leaves the previous origin in place.
	 */
	public final void drawText(Graphics g, String text, int x, int y, int justify, int snap, int transform, int type)
	{
        	//Setup the origin.
		if(transform == Sprite.TRANS_NONE)
		{
			if(type == 1)
				layoutDown(text.length(), x, y, justify, snap, smallCols, smallRows);	
			else
				layoutDown(text.length(), x, y, justify, snap, largeCols, largeRows);	
		}
		else if(transform == Sprite.TRANS_ROT270 || transform == Sprite.TRANS_ROT90)
		{
			if(type == 1)
				layoutUp(text.length(), x, y, justify, snap, smallCols, smallRows);	
			else
				layoutUp(text.length(), x, y, justify, snap, largeCols, largeRows);	
		}

		//Draw the small text.
		if (type == 1)
		{
			int trans = transform;
			String str = text;
			Graphics gr = g;
			ImageHolder imgHolder = this;
			for (int i = 0; i < str.length(); i++)
			{
				int f = imgHolder.charMap.indexOf(str.charAt(i));
        	
				if (trans == Sprite.TRANS_NONE)
				{
					imgHolder.smallSprite.setRefPixelPosition(imgHolder.originX + (i*imgHolder.smallCols), imgHolder.originY);
				}
				else if(trans == Sprite.TRANS_ROT90)
				{
					imgHolder.smallSprite.setRefPixelPosition(imgHolder.originX,(imgHolder.originY+ (i*imgHolder.smallCols)));
				}
				else if (trans == Sprite.TRANS_ROT270)
				{
					// Character i is placed (length-i) cells down, so the first character lands
					// lowest and the text reads bottom to top.
					imgHolder.smallSprite.setRefPixelPosition(imgHolder.originX,(imgHolder.originY + ((str.length()-i)*imgHolder.smallCols)));		
				}
        			
				imgHolder.smallSprite.setFrame(f);
				imgHolder.smallSprite.setTransform(trans);
				imgHolder.smallSprite.paint(gr);
			}	
		}
		//Draw the large text.
		else if (type == 2)
		{
			int trans = transform;
			String str = text;
			Graphics gr = g;
			ImageHolder imgHolder = this;
			for (int i = 0; i < str.length(); i++)
			{
				int f = imgHolder.charMap.indexOf(str.charAt(i));
        	
				if (trans == Sprite.TRANS_NONE)
				{
					imgHolder.largeSprite.setRefPixelPosition(imgHolder.originX + (i*imgHolder.largeCols), imgHolder.originY);
				}
				else if(trans == Sprite.TRANS_ROT90)
				{
					imgHolder.largeSprite.setRefPixelPosition(imgHolder.originX,(imgHolder.originY+ (i*imgHolder.largeCols)));
				}
				else if (trans == Sprite.TRANS_ROT270)
				{
					imgHolder.largeSprite.setRefPixelPosition(imgHolder.originX,(imgHolder.originY + ((str.length()-i)*imgHolder.largeCols)));		
				}
        			
				imgHolder.largeSprite.setFrame(f);
				imgHolder.largeSprite.setTransform(trans);
				imgHolder.largeSprite.paint(gr);
			}	
		}
		//Draw the shadow text.
		else if (type == 3)
		{
			int trans = transform;
			String str = text;
			Graphics gr = g;
			ImageHolder imgHolder = this;
			for (int i = 0; i < str.length(); i++)
			{
				int f = imgHolder.charMap.indexOf(str.charAt(i));
        	
				if (trans == Sprite.TRANS_NONE)
				{
					imgHolder.shadowSprite.setRefPixelPosition(imgHolder.originX + (i*imgHolder.largeCols), imgHolder.originY);
				}
				else if(trans == Sprite.TRANS_ROT90)
				{
					imgHolder.shadowSprite.setRefPixelPosition(imgHolder.originX,(imgHolder.originY+ (i*imgHolder.largeCols)));
				}
				else if (trans == Sprite.TRANS_ROT270)
				{
					imgHolder.shadowSprite.setRefPixelPosition(imgHolder.originX,(imgHolder.originY + ((str.length()-i)*imgHolder.largeCols)));		
				}
        			
				imgHolder.shadowSprite.setFrame(f);
				imgHolder.shadowSprite.setTransform(trans);
				imgHolder.shadowSprite.paint(gr);
			}	
		}
	} 
    
	/**
	 * snap 1 uses y as the top, 2 adds one cell height and 6 adds half; justify 3 starts at x, 4
	 * ends at x and 5 centres. Example: 5 characters in 15-pixel cells with justify 5 and x=100
	 * give originX = 100-37 = 63. Unlisted codes leave that origin coordinate from the previous
	 * call. The parameters shadow the fields of the same name and receive glyph pixel sizes.
	 */
	private void layoutDown(int length, int x, int y, int justify, int snap, int cellWidth, int cellHeight)
	{
        		
		// Snap on Y-Axis
		if(snap == 1)
		{
			originY = y;
		}
		else if(snap == 2)
		{
			originY = y + cellHeight;
		}
		else if(snap == 6)
		{
			originY = y + (cellHeight/2);
		}
        	
		// Snap on X-Axis
		if(justify == 3)
		{
			originX = x;
		}
		else if(justify == 4)
		{
			originX = x - length*cellWidth;			
		}
		else if(justify == 5)
		{
			originX = x - (length*cellWidth)/2;
		}
	}

	/**
	 * Vertical counterpart of layoutDown: the text's extent along y is length*cellWidth because
	 * each glyph steps by its width, and justify offsets x by the glyph height.
	 */
	private void layoutUp(int length, int x, int y, int justify, int snap, int cellWidth, int cellHeight)
	{
        		
		// Snap on Y-Axis
		if(snap == 1)
		{
			originY = y;
		}
		else if(snap == 2)
		{
			originY = y - (length)*cellWidth;
		}
		else if(snap == 6)
		{
			originY = y - (length*cellWidth)/2;
		}
        	
		// Snap on X-Axis
		if(justify == 3)
		{
			originX = x;
		}
		else if(justify == 4)
		{
			originX = x - cellHeight;			
		}
		else if(justify == 5)
		{
			originX = x - (cellHeight)/2;
		}
	}
}
