/*
 * Draws and drives the game's main menu on a MIDP canvas: a scaled background, an ad banner in a
 * top slot and one in a bottom slot, five text items with an animated sprite beside the selected
 * one, and help, about and ad sub-screens chosen by the state field. The selection index runs 0
 * for the top ad, 1 to 5 for the items and 6 for the bottom ad, and key and pointer input in the
 * menu end in keyPressed's activation branch. sizeChanged pushes the canvas size into the three
 * sub-screens, recomputes the menu box in updateOrientation, rescales images and calls initMenu,
 * which sets the ad sprite, the selection bounds and a 200 ms timer. The rotation mode picks
 * between the upright paintMenu layout and two layouts drawn turned by 90 or 270 degrees. Ad data
 * arrives through the AdListener callbacks and replaces the shared static ad image, URL and
 * sprite.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Implements AdListener and is passed to the AdLoader built in the constructor, so ad results can
 * come back through adsReceived and adsReceivedError.
 */
public final class GameCanvas
  extends Canvas
  implements AdListener

{
	// menu state
	int stateMenu = 1;
	
	// help state
	private int stateHelp = 2;
	
	// option state
	private int stateOptions = 3;
	
	// ad state
	private int stateAds = 4;
	
    // rotate mode1
	private int rotateLeft = 1;
	
    // rotate mode2
	private int rotateRight = 2;
	 
	// no rotate mode (may be screen portrait & landscape)
	private int rotateNone = 3;
	
	// default rotate mode
	private int rotation = rotateNone;
	
	/**
	 * Created once by initMenu and never replaced, so repeated size changes do not schedule extra
	 * TickTask runs.
	 */
	private Timer tickTimer;
	
	// current menu state
	int state = stateMenu;

	// screen height
	private int screenHeight;
	
	// screen width
	private int screenWidth;
	
	// menu static width for adapte screen size
	private int menuWidth;
	
	// menu static height for adapte screen size
	private int menuHeight;
	
	// the item height
	private int itemHeight = 30;
	
	// the space between items
	public static int itemSpacing = 10;
	
	// padding of frame
	public static int framePadding = 5;
	
	// items
	private static int itemCount = 5;
	
	// menu top y position
	private int menuTop = (screenHeight / 2) - 
	    (itemHeight * GameCanvas.itemCount + GameCanvas.itemSpacing * (GameCanvas.itemCount - 1)) / 2;
	
	// selected item
	private int selectedItem = 1;
	
	/**
	 * Visibility of the top (index 0) and bottom (index 1) ad slots; initMenu clears both when ads
	 * are off, and each one widens the selectable range to index 0 or itemCount + 1.
	 */
	public boolean[] adVisible = {true, true};

	/**
	 * Opened by openAdUrl; taken from the ad response or, when no ad image exists, set to the app
	 * website.
	 */
	public static String adUrl = "";
	
	/**
	 * Shared banner image; while it is null, initMenu and adsReceived substitute
	 * ImageLoader.fallbackImage.
	 */
	public static Image adImage = null;
	
	/**
	 * Strip of animFrames square frames, each largeRows pixels on a side, which loadImages cuts
	 * into animSprite.
	 */
	private static Image animImage;
	
	/**
	 * One frame per menu item, scaled by loadImages to the item's label width plus two glyphs and
	 * drawn behind the selected item in paintMenu.
	 */
	public static Image[] frameImages = new Image[GameCanvas.itemCount];
	
	/**
	 * One sprite serves both ad slots; each paint resets its frame, transform and position before
	 * drawing.
	 */
	public static Sprite adSprite = null;
	
	private static Sprite animSprite;
	
	/**
	 * Sets how wide the animation strip is scaled: animFrames * largeRows pixels.
	 */
	public static int animFrames = 8;
	
	/**
	 * Frame of animSprite painted beside the selected item; it must stay below animFrames, or
	 * Sprite.setFrame throws.
	 */
	public static int animFrame = 0;

	/**
	 * Stays null when ads are off; loadAds guards its use with the same isAdOn check.
	 */
	private AdLoader adLoader = null;
	
	/**
	 * Lowest selectable index: 0 when the top ad is shown, otherwise 1 (Play).
	 */
	private int firstItem;
	
	/**
	 * Highest selectable index: itemCount + 1 when the bottom ad is shown, otherwise itemCount
	 * (Exit).
	 */
	private int lastItem;
	
	/****************************************************
	   ***************** Variables **************
	   ****************************************************/

	/**
	 * Instance of the midlet that created this canvas object.
	 */
	ApplicationMidlet midlet;

	/**
	 * Instance of the help screen.
	 */
	private final HelpScreen helpScreen;
	
	/**
	 * Reached from menu index 4 (About) as stateOptions; pointerPressed also sets its
	 * selectedIndex.
	 */
	private final AboutScreen optionsScreen;
	
	/**
	 * Reached from menu index 2 (Disclaimer) as stateAds.
	 */
	private final AboutScreen2 adsScreen;

	/**
	 * Main menu items.
	 */
	private String [][] menuItems = {
		{"Play", "Disclaimer", "Help", "About", "Exit"}
	};
	
	/**
	 * Various fonts used in this game.
	 */
	private static Font menuFont = Font.getFont(
	Font.FACE_MONOSPACE,
			Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);
	
	/**
	 * Pixels reserved at each end of the screen for an ad slot; initMenu sets 35 or 50 from
	 * menuWidth, and the pointer handlers use it as the slot boundary.
	 */
	public static int sideMargin = 0;
	
	
	 /**
	  * Runs when the drawable area changes. Order matters: updateOrientation needs the new screen
	  * size, loadImages scales to the menu box it computes, and initMenu derives sideMargin and
	  * menuTop from that box.
	  */
	 public final void sizeChanged(int paramInt1, int paramInt2)
	 {
		 // set canvas height and width for all screen
		 HelpScreen localHelpScreen = this.helpScreen;
		 AboutScreen2 localAboutScreen2 = this.adsScreen;
		 AboutScreen localAboutScreen = this.optionsScreen;
		 
		 // Each sub-screen gets the same height so its own layout and hit tests match this canvas.
		 int i = getHeight();
		 localAboutScreen.canvasHeight = i;
		 localAboutScreen2.canvasHeight = i;
		 localHelpScreen.canvasHeight  = i;
		 this.screenHeight = i;
		 
		 localHelpScreen = this.helpScreen;
		 localAboutScreen2 = this.adsScreen;
		 localAboutScreen = this.optionsScreen;
		 
		 i = getWidth();
		 localAboutScreen.canvasWidth = i;
		 localAboutScreen2.canvasWidth = i;
		 localHelpScreen.canvasWidth  = i;
		 this.screenWidth = i;
		 
		 // update real screen_height and screen_width which for compatiable screen orientation
		 updateOrientation();
		 
		 // load image for no_rotation screen orientation
		 if (rotation == rotateNone) {
			 // rotation starts as rotateNone and nothing in this class changes it, so here the
			 // images are rescaled on each size change.
			 loadImages();
		 }
		 
		 // init menu
		 initMenu();
		 
		 // refresh canvas
		 refresh();
	 }
	 
	 /**
	  * Full-screen mode is set first so getHeight and getWidth report the full drawable area.
	  * updateOrientation runs before the AdLoader is built because the loader receives menuHeight
	  * and menuWidth. initMenu is not called here; the ad sprite, selection bounds and timer are
	  * set up in sizeChanged.
	  */
	 public GameCanvas(ApplicationMidlet midlet)
	 {
		 // set full screen mode
		 this.setFullScreenMode(true);
		 
		 this.midlet = midlet;
		 
		 // get screen_height from application
		 this.screenHeight = getHeight();
		 
		 // get screen_width from aplication
		 this.screenWidth = getWidth();
		 
		 // update orientation
		 updateOrientation();
		 
		 // init help screen
		 this.helpScreen = new HelpScreen(this);
		 
		 // init the option screen
		 this.optionsScreen = new AboutScreen(this);
		 
		 // init ads screeen
		 this.adsScreen = new AboutScreen2(this);
		 
		 // init ad manager
		 if (ApplicationMidlet.isAdOn.equals("true")) {
			 // Only created when the ad flag is the string "true"; loadAds checks the same flag
			 // before using it.
			 this.adLoader = new AdLoader(this.midlet, AppInfo.appId, this.menuHeight, this.menuWidth, this, AppInfo.storeId, "false");
		 }
		 
		 // load ads
		 loadAds();
		 
		 // load images
		 loadImages();
	 }

	 /**
	  * Maps the screen size to the menu box: rotateLeft gives menuWidth the smaller side and
	  * menuHeight the larger, rotateRight the reverse, and rotateNone always swaps, so menuWidth
	  * holds the screen height. Example: a 240x320 portrait screen in rotateNone gives menuWidth
	  * 320 and menuHeight 240.
	  */
	 private void updateOrientation()
	 {
		 if (rotation == rotateLeft)
		 {
			 if (screenHeight >= screenWidth) {
				 
				 menuWidth = screenWidth;
				 menuHeight = screenHeight;
			 }
			 else
			 {
				 menuWidth = screenHeight;
				 menuHeight = screenWidth;
			 }
			 
		 } else if (rotation == rotateRight)
		 {
			 if (screenHeight >= screenWidth)
			 {
				 this.menuWidth = this.screenHeight;
				 this.menuHeight = this.screenWidth;
			 }
			 else
			 {
				 this.menuWidth = this.screenWidth;
				 this.menuHeight = this.screenHeight;
			 }
			 
		 }
		 else if (this.rotation == this.rotateNone)
		 {
			 this.menuWidth = this.screenHeight;
			 this.menuHeight = this.screenWidth;
		 }
	 }

	 /**
	  * Recomputes layout values that depend on the menu box and the font, and refreshes ad and
	  * selection state; it can run repeatedly because the timer is only created once.
	  */
	 public final void initMenu()
	 {
		 // if small screen
		 if (menuWidth<=240) {
			 // we set space for ads = 35
			 sideMargin = 35;
		 } else {
			 // we set sapce for ads = 50
			 sideMargin = 50;
		 }

		 // With no ad received, the slot shows the fallback image and links to the app website; a
		 // received ad is kept across calls.
		 if (adImage == null) {
		 // we set adImage = alias
		 adImage = ImageLoader.fallbackImage;
		 
		 // we set ad url
		 adUrl = "http://" + AppInfo.websiteUrl;
		 }
		 
		 // we set ad as sprite
		 adSprite = new Sprite(adImage);
		
		 // set the space between items = large font high
		 itemSpacing = midlet.customFont.largeRows;
		 
		 // set the height item = large font high
		 itemHeight = midlet.customFont.largeRows;
		 
		 // Centres the item block along menuWidth, which in the upright mode is the screen height.
		 // Example: largeRows 20 gives a block of 5*20 + 4*20 = 180, so menuWidth 320 yields
		 // menuTop 160 - 90 = 70.
		 menuTop = menuWidth / 2 - (itemHeight * itemCount + itemSpacing * (itemCount - 1)) / 2;
		 
		 // get ad on of off from midlet
		 if (!ApplicationMidlet.isAdOn.equals("true")) {
			 this.adVisible[0] = false;
			 this.adVisible[1] = false;
		 }
		 
		 // if have not ad then the first item 
		 if (this.adVisible[0]) {
			 firstItem = 0;
		 }
		 else {
			 firstItem = 1;
		 }
		 
		 // if have not ad then the last item
		 if (this.adVisible[1]) {
			 // Example: with the bottom ad shown, lastItem is 6, so the Exit item at 5 is followed
			 // by the bottom ad slot.
			 lastItem = itemCount + 1;
		 }
		 else {
			 lastItem = itemCount;
		 }    
		
		 // Applies the same include-or-skip rule to the about screen's first and last selectable
		 // indexes, based on its two itemEnabled flags.
		 if (this.optionsScreen.itemEnabled[0]) {
			 this.optionsScreen.firstIndex = 0;
		 } else {
			 this.optionsScreen.firstIndex = 1;
		 }
		 
		 if (this.optionsScreen.itemEnabled[1]) {
			 this.optionsScreen.lastIndex2 = (this.optionsScreen.lastIndex + 1);
		 } else {
			 this.optionsScreen.lastIndex2 = this.optionsScreen.lastIndex;
		 }
		 
		 if (this.tickTimer == null)
		 {
		    this.tickTimer = new Timer();
			// First tick after 200 ms, then every 200 ms.
			this.tickTimer.schedule(new TickTask(this), 200L, 200L);
		 }
     }

	/**
	 * Scales every menu image to the current font and menu box; any failure returns at once, and
	 * the images assigned before it stay in place.
	 */
	private void loadImages()
	{
		// load all images
		try
		{
			// Scaled to animFrames frames of largeRows pixels each, so the sprite below can slice
			// it into square frames.
			animImage = ImageLoader.scaleImage(Image.createImage("/res/menu/anim.png"), this.animFrames * this.midlet.customFont.largeRows, this.midlet.customFont.largeRows);
			animSprite = new Sprite(animImage, this.midlet.customFont.largeRows, this.midlet.customFont.largeRows);
			// Scaled to menuHeight by menuWidth, which in the upright mode are the screen width
			// and height.
			ImageLoader.backgroundImage = ImageLoader.scaleImage(Image.createImage("/res/common/background.png"), this.menuHeight, this.menuWidth);
			ImageLoader.backgroundSprite = new Sprite(ImageLoader.backgroundImage);
			
			for (int i=0; i<itemCount; i++) {
				
				// Each frame is as wide as the label plus two large glyphs and as tall as a glyph
				// plus framePadding above and below; for Play that is (4 + 2) glyph widths.
				this.frameImages[i] = ImageLoader.scaleImage(Image.createImage("/res/menu/frame.png"), (menuItems[0][i].length() + 2)*midlet.customFont.largeSprite.getWidth(), midlet.customFont.largeSprite.getHeight() + 2 * framePadding);
			}
		}
		catch (Exception e)
		{
			return;
		}
	}
	
	/**
	 * Instantiate the Ad Loader
	 */
	public final void loadAds()
	{
		// Uses the same flag as the constructor, since adLoader is null when ads are off.
		if (ApplicationMidlet.isAdOn.equals("true")) {
			this.adLoader.load();
		}
	}
	
	/**
	 * Draws the ad slots for the rotateLeft portrait layout, where they sit at the right and left
	 * edges instead of top and bottom. A 2-pixel yellow bar marks a selected ad; its length is the
	 * banner's width because the banner is turned 90 degrees. Exceptions, such as a banner not yet
	 * created, are ignored so the menu items still paint.
	 */
	private void paintArrowsH(final Graphics g) {
		try {
			if (selectedItem == 0 && adVisible[0]) {

				g.setColor(255, 255, 0);
				g.fillRect(screenWidth - (sideMargin + 2), (screenHeight - adImage.getWidth()) / 2, 2, adImage.getWidth());
			}

			if (selectedItem == itemCount + 1 && adVisible[1]) {
				g.setColor(255, 255, 0);
				g.fillRect(sideMargin, (screenHeight - adImage.getWidth()) / 2, 2, adImage.getWidth());
			}
			
			if (adVisible[0]) {
				adSprite.setFrame(0);
				adSprite.setTransform(Sprite.TRANS_ROT90);
				adSprite.setPosition(screenWidth - sideMargin, (screenHeight - adSprite.getHeight()) / 2);
				adSprite.paint(g);
				
			}
			
			if (adVisible[0]) {
				adSprite.setFrame(0);
				adSprite.setTransform(Sprite.TRANS_ROT90);
			    adSprite.setPosition(sideMargin - adSprite.getWidth(), (screenHeight - adSprite.getHeight()) / 2);
				adSprite.paint(g);
			}
			
		} catch (final Exception e) {
		}
	}
	
	/**
	 * Counterpart of paintArrowsH for the rotateRight landscape layout: banners turned 270
	 * degrees, the top ad at the left edge and the bottom ad at the right edge, with the same
	 * yellow selection bars and ignored exceptions.
	 */
	private void paintArrowsV(final Graphics g) {
		try {
			if (selectedItem == itemCount + 1 && adVisible[1]) {

				g.setColor(255, 255, 0);
				g.fillRect(screenWidth - (sideMargin + 2), (screenHeight - adImage.getWidth()) / 2, 2, adImage.getWidth());
			}

			if (selectedItem == 0 && adVisible[0]) {
				g.setColor(255, 255, 0);
				g.fillRect(sideMargin, (screenHeight - adImage.getWidth()) / 2, 2, adImage.getWidth());
			}
			
			if (adVisible[0]) {
				adSprite.setFrame(0);
				adSprite.setTransform(Sprite.TRANS_ROT270);
				adSprite.setPosition(sideMargin - adSprite.getWidth(), (screenHeight - adSprite.getHeight()) / 2);
				adSprite.paint(g);
			}
			
			if (adVisible[1]) {
			    adSprite.setFrame(0);
				adSprite.setTransform(Sprite.TRANS_ROT270);
				adSprite.setPosition(screenWidth - sideMargin, (screenHeight - adSprite.getHeight()) / 2);
				adSprite.paint(g);
			}

		} catch (final Exception e) {
		}
	}

	  /**
	   * Expects element 0 to be the ad image and element 1 its URL; a null image falls back to the
	   * default banner and website. The sprite is rebuilt so it draws the new image, then the
	   * screen is repainted.
	   */
	  public final void adsReceived(final Vector data) {

	    adImage = (Image) data.elementAt(0);
	    adUrl = (String) data.elementAt(1);
	    if (adImage == null) {
	      adImage = ImageLoader.fallbackImage;
	      adUrl = "http://" + AppInfo.websiteUrl;
	    }
	    adSprite = new Sprite(adImage);
	    refresh();

	  }
	  
	  /**
	   * Errors leave the current banner and URL as they are.
	   */
	  public final void adsReceivedError(final int errorcode) {}
	
	  /**
	   * Clears to white, then picks a layout from rotation and screen shape: upright paintMenu in
	   * rotateNone or when the screen already suits the mode, otherwise background and items drawn
	   * turned by 90 degrees (rotateLeft, portrait) or 270 degrees (rotateRight, landscape).
	   */
	  public final void paint(final Graphics g) {
		    
		    g.setColor(0xFFFFFF);  //Clear The Background
		    g.fillRect(0, 0, screenWidth, screenHeight);
		    g.setClip(0, 0, screenWidth, screenHeight);
		    g.setColor(0xFFFFFF);
		    if (rotation == rotateLeft) {
		      if (screenHeight < screenWidth) {
		        paintMenu(g);
		      } else {
		    	  
		    	this.paintBackground(g, Sprite.TRANS_ROT90);
		        
		    	paintArrowsH(g);
		    	
			    	if (state == stateMenu)
			    	{
			    		// Items run from the right edge leftward: each is drawn at x = screenWidth
			    		// - ty and centred vertically at y / 2.
			    		final int x = screenWidth;
				        final int y = screenHeight;
				        int ty = menuTop;
				        for (int i = 0; i < itemCount; i++) {
					          if (selectedItem == i + 1) {
					            midlet.customFont.drawText(g, menuItems[0][i], x - ty, y / 2, 3, 6, Sprite.TRANS_ROT90, 2);
					           
					            animSprite.setFrame(animFrame);
							    animSprite.setTransform(Sprite.TRANS_ROT90);
				                // Places the animation past the far end of the turned label, which
				                // is centred on the screen's vertical middle.
				                animSprite.setPosition(x - ty - midlet.customFont.largeCols, (screenHeight + menuItems[0][i].length() * midlet.customFont.largeCols) / 2 + framePadding);
							    animSprite.paint(g);
					          } else {
					            midlet.customFont.drawText(g, menuItems[0][i], x - ty, y / 2, 3, 6, Sprite.TRANS_ROT90, 3);
					          }
					          g.setFont(GameCanvas.menuFont);
					          g.setColor(0xFFFFFF);
					          // Steps one row plus spacing; both equal largeRows after initMenu,
					          // which matches the row size pointerReleased uses.
					          ty = ty + GameCanvas.itemSpacing + midlet.customFont.largeRows;
					        }
			    	}
			        else if (state == stateHelp)
			          helpScreen.paint(g);
			        else if (state == stateOptions)
			          optionsScreen.paint(g);
			        else if (state == stateAds) {
			          adsScreen.paintScreen(g);
			        }
			        else
				      return;
		      }
		    } 
		    else if (rotation == rotateRight) {
		      if (screenHeight < screenWidth) 
		      {
			    	this.paintBackground(g, Sprite.TRANS_ROT270);
			        
			    	paintArrowsV(g);
			    	
				    	if (state == stateMenu)
				        {
				          // Items run from the left edge rightward at x = ty, centred vertically.
				          final int y = screenHeight;
				          int ty = menuTop;
				          for (int i = 0; i < itemCount; i++) {
				              if (selectedItem == i + 1) {
				            	midlet.customFont.drawText(g, menuItems[0][i], ty, y / 2, 3, 6, Sprite.TRANS_ROT270, 2);
					            
					            animSprite.setFrame(animFrame);
							    animSprite.setTransform(Sprite.TRANS_ROT270);
				                // The animation sits one glyph plus framePadding before the near
				                // end of the turned label.
				                animSprite.setPosition(ty, (screenHeight - menuItems[0][i].length() * midlet.customFont.largeCols) / 2 - framePadding - midlet.customFont.largeCols);
							    animSprite.paint(g);
				              } else {
				            	midlet.customFont.drawText(g, menuItems[0][i], ty, y / 2, 3, 6, Sprite.TRANS_ROT270, 3);  
				              }
				              g.setFont(GameCanvas.menuFont);
				              g.setColor(0xFFFFFF);
				              ty = ty + GameCanvas.itemSpacing + midlet.customFont.largeRows;
				            }
				        } 
				        else if (state == stateHelp)
				          helpScreen.paint(g);
				        else if (state == stateOptions)
				          optionsScreen.paint(g);
				        else if (state == stateAds) {
				          adsScreen.paintScreen(g);
				        }
				        else
					      return;
			     }  
			    else
			    {
			      paintMenu(g);
			    }
		    } 
		    else if (rotation == rotateNone)
		    {
		      paintMenu(g);
		    }
		  }
		
		  /**
		   * Upright layout: background, the top and bottom ad slots with their yellow selection
		   * bars, then either the item list or the active sub-screen. Ad drawing is wrapped so a
		   * missing banner does not stop the rest from drawing.
		   */
		  private void paintMenu(final Graphics g) {
		    
		    paintBackground(g, Sprite.TRANS_NONE);
		    
		    try {
		      if (selectedItem == 0 && adVisible[0]) {

		        g.setColor(255, 255, 0);
		        g.fillRect((screenWidth - adImage.getWidth()) / 2, sideMargin, adImage.getWidth(), 2);
		      }

		      if (selectedItem == itemCount + 1 && adVisible[1]) {
		        g.setColor(255, 255, 0);
		        g.fillRect((screenWidth - adImage.getWidth()) / 2, screenHeight - (sideMargin + 2), adImage.getWidth(), 2);
		      }
		      
		      if (adVisible[0]) {
		        adSprite.setFrame(0);
		        // Top banner sits inside the top margin, its bottom edge at sideMargin.
		        adSprite.setPosition((screenWidth - adSprite.getWidth()) / 2, sideMargin -  adSprite.getHeight() );
		        adSprite.paint(g);
		      }
		      
		      if (adVisible[1]){
		        adSprite.setFrame(0);
		        // Bottom banner starts at the bottom margin line.
		        adSprite.setPosition((screenWidth - adSprite.getWidth()) / 2, (screenHeight - sideMargin));
		        adSprite.paint(g);
		      }
		    } catch (final Exception e) {
		    }
		    if (this.state == stateMenu)
	        {
	          final int x = screenWidth;
	          int ty = menuTop;
	          for (int i = 0; i < itemCount; i++) {
	        	// if this is a selected item then change background and arrows
	            if (selectedItem == i + 1) {
                    // The frame starts framePadding above the text, so the padding shows above and
                    // below the glyphs.
                    g.drawImage(frameImages[i],  x / 2, ty - GameCanvas.framePadding, Graphics.HCENTER|Graphics.TOP);
		            midlet.customFont.drawText(g, menuItems[0][i], x/2, ty, 5, 1, Sprite.TRANS_NONE, 3);
		           
		            animSprite.setFrame(animFrame);
				    animSprite.setTransform(Sprite.TRANS_NONE);
	                // Animation goes right of the centred label. Example: screen width 240, Play
	                // (4 glyphs), largeCols 10 and framePadding 5 give x = (240 + 40) / 2 + 5 =
	                // 145.
	                animSprite.setPosition((x + menuItems[0][i].length() * midlet.customFont.largeCols) / 2 + framePadding, ty);
				    animSprite.paint(g);
		          } else {
		        	midlet.customFont.drawText(g, menuItems[0][i], x/2, ty, 5, 1, Sprite.TRANS_NONE, 2);
		          }
		          g.setFont(GameCanvas.menuFont);
		          g.setColor(0xFFFFFF);
		          ty = ty + GameCanvas.itemSpacing + midlet.customFont.largeRows;
		        }
	        } 
	        else if (state == stateHelp)
	          helpScreen.paint(g);
	        else if (state == stateOptions)
	          optionsScreen.paint(g);
	        else if (state == stateAds)
	          adsScreen.paintScreen(g);
	        
	        return;
		}
		
		/**
		 * Draws the shared background sprite at the origin with the given transform; it relies on
		 * the sprite that loadImages creates.
		 */
		private static void paintBackground(Graphics g, final int transform) {
			ImageLoader.backgroundSprite.setFrame(0);
			ImageLoader.backgroundSprite.setTransform(transform);
		    ImageLoader.backgroundSprite.setPosition(0, 0);
		    ImageLoader.backgroundSprite.paint(g);
		    return;
		}

	  /**
	   * Requests a repaint and waits for it through serviceRepaints, so callers continue only
	   * after the new frame is painted.
	   */
	  public final void refresh() {
	    repaint();
	    serviceRepaints();
	  }

	  /**
	   * In the menu, codes -2 and -3 move forward and -1 and -4 move back, wrapping between
	   * firstItem and lastItem, and -5 activates the current index. Other states forward the key
	   * to the active sub-screen, and every call ends with a refresh.
	   */
	  protected final void keyPressed(final int key) {

	    if (state == stateMenu) {
	      // This is the main menu - handle as such
	      switch (key) {
	        case -2:
	        case -3:
	        	// move next
	          selectedItem++;
	          // Example: with the bottom ad shown, lastItem is 6, so moving forward from 6 wraps
	          // to firstItem.
	          if (selectedItem > this.lastItem) {
	        	  selectedItem = this.firstItem;
	          }
	          break;

	        case -1:
	        case -4:
	        	// move previous
	          selectedItem--;
	          if (selectedItem < this.firstItem) {
	        	  selectedItem = this.lastItem;
	          }
	          break;
	          
	        case -5:
	          // Indexes 0 and 6 are the ad slots; 1 to 5 follow menuItems order, so Disclaimer
	          // opens the ads screen and About the options screen.
	          if (selectedItem==0) {
	        	  openAdUrl();
	          } else if (selectedItem==1) {
	        	  midlet.StartGameScreen();
	          } else if (selectedItem==2) {
		          state = stateAds;
	          } else if (selectedItem==3) {
	        	  state = stateHelp;
	          } else if (selectedItem==4) {
	        	 state = stateOptions; 
	          } else if (selectedItem==5) {
	        	  // On Exit with ads on, control passes to the midlet's wrapper screen instead of
	        	  // stopping at once.
	        	  if (ApplicationMidlet.isAdOn.equals("true")) {				
	        		  midlet.wrapper.start(false);
	        		  Display.getDisplay(midlet).setCurrent(midlet.wrapper);
	        	  } else {
	        		  midlet.midpStop();
	        	  }
	          } else if (selectedItem==6) {
	        	  openAdUrl();
	          }
	          break;
	      }
	    } else if (state == stateHelp) {
	      helpScreen.handleKey(key);
	    } else if (state == stateOptions) {
	      optionsScreen.handleKey(key);
	    } else if (state == stateAds) {
	      adsScreen.handleKey(key);
	    }

	    refresh();
	  }
	  
	  /**
	   * Does nothing when ads are off; a failed platform request is ignored and the menu stays as
	   * it is.
	   */
	  public final void openAdUrl() {
		 
		  if (ApplicationMidlet.isAdOn.equals("true")) {
		      try {
			      midlet.platformRequest(adUrl);
		      } catch (Exception e) {
		      } 
		  }
	  }
	  

	  
	  /**
	   * Only the about and ads screens react to presses. On the about screen the top margin
	   * selects index 0, the bottom margin index 2, and a band one font line plus 5 pixels tall
	   * just above the bottom margin index 1; the ads screen only logs which margin was hit.
	   */
	  protected final void pointerPressed(int x, int y)
	  {
	    if ((this.state != this.stateMenu) && (this.state != this.stateHelp))
	    {
	      if (this.state == this.stateOptions)
	      {
	        AboutScreen localAboutScreen = this.optionsScreen;
	        if (y < GameCanvas.sideMargin) {
	          localAboutScreen.selectedIndex = 0;
	        } else if (y >= localAboutScreen.canvasHeight - GameCanvas.sideMargin) {
	          localAboutScreen.selectedIndex = 2;
	        } else if ((y >= localAboutScreen.canvasHeight - GameCanvas.sideMargin - (localAboutScreen.font.getHeight() + 5)) && (y < localAboutScreen.canvasHeight - GameCanvas.sideMargin)) {
	          localAboutScreen.selectedIndex = 1;
	        }
	      }
	      else if (this.state == this.stateAds)
	      {
	        AboutScreen2 localAboutScreen2 = this.adsScreen;
	        if (y < GameCanvas.sideMargin) {
	          System.out.println("Top ADS");
	        } else if (y >= localAboutScreen2.canvasHeight - GameCanvas.sideMargin) {
	          System.out.println("Bottum ADS");
	        }
	      }
	    }
	    refresh();
	  }

	/**
	 * In the menu, a release selects and then activates: the top or bottom margin picks a visible
	 * ad slot, and a point inside the item block picks a row. Other states pass the point to the
	 * active sub-screen.
	 */
	protected final void pointerReleased(final int x, final int y) {

	    if (state == stateMenu) {
	      if (y < sideMargin && adVisible[0]) {
	        selectedItem = 0;
	        keyPressed(-5);
	      } else if (y >= screenHeight - sideMargin && adVisible[1]) {
	    	  selectedItem = itemCount + 1;
	    	  keyPressed(-5);
	      } else if ((x >  (this.screenWidth - menuItems[0][1].length() * midlet.customFont.largeCols) / 2) && x < (this.screenWidth + menuItems[0][1].length() * midlet.customFont.largeCols) / 2 && y >= menuTop && y < menuTop + itemCount * (itemHeight + itemSpacing)) {
	    	  // Example: menuTop 70 and rows of 20 + 20 give y = 155 -> (155 - 70) / 40 = 2, plus
	    	  // 1 selects index 3, Help; a tap in the spacing below a label still counts for that
	    	  // row.
	    	  selectedItem = ( (y - menuTop) / (itemHeight + itemSpacing)) + 1;
	    	  keyPressed(-5);
	      }
	    } else if (state == stateHelp) {
	      helpScreen.handlePointer(x, y);
	    } else if (state == stateOptions) {
	      optionsScreen.handlePointer(x, y);
	    } else if (state == stateAds) {
	      adsScreen.handlePointer(x, y);
	    }

	    refresh();
	  }

	/**
	 * Drags change no state; they only repaint.
	 */
	protected final void pointerDragged(final int x, final int y) {

	    refresh();
	  }
}
