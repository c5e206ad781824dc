package com.dorredex.yumsters.talvetro;

import com.talvetro.gamecenter.DGC;
import javax.microedition.lcdui.ScreenCanvas;

/**
 * Static state of the one open dialog. Rows of dElements hold 0-x, 1-y, 2-width, 3-height, 4-id,
 * 6-kind, and flags at 7, 14, 15 and 16; x and y are relative to dPosX and dPosY.
 */
public class GameDialog
{
  public static int dActivateElement;
  public static int dActivateElementPos;
  public static Animation[] dAnimation;
  public static int[] dData;
  public static int dElementsCount;
  public static int[][][] dElementsTbl;
  public static int dHeight;
  public static int dInputPos;
  public static int dMaxHeight;
  public static int dMoveEndY;
  public static int dMoveType;
  public static int dPosX;
  public static int dPosY;
  public static boolean dScrollMenu;
  public static boolean dScrollTop;
  public static int dStartY;
  public static int dState;
  public static int dTargetElement;
  public static int dType;
  public static int dVelocity;
  public static int[][] dElements = new int[50][]; //0-x, 1-y, 2-width, 3-height, 4-id
  public static String[] dElementsStr = new String[50];
  public static Effect dEffect = new Effect();
  
  /**
   * Acts on the current dTargetElement by dialog type. A stylus press on a scroll menu with no
   * target only starts a scroll and skips the type handling.
   */
  public static final void processClick()
  {    
    if(dScrollMenu && Kbd.stilPressed && dTargetElement == -1)
    {            
    	// The upper half of the screen scrolls up only while the first element still starts above
    	// dStartY.
    	if(Kbd.stilPos.y > 0 && Kbd.stilPos.y < ScreenCanvas.height >> 1 && (dElements[0][1] + dPosY) < dStartY)
      {
        dScrollTop = true;
        // Each step is the first element's y plus its height, and velocity is a fifth of it: a
        // step of 50 gives 10.
        dMoveEndY = dPosY + (dElements[0][3] + dElements[0][1]);
        dVelocity = (dElements[0][3] + dElements[0][1]) / 5;
        dState = 3;
      }
      else
        if(Kbd.stilPos.y > ScreenCanvas.height >> 1 && Kbd.stilPos.y < ScreenCanvas.height &&
           dElements[dElementsCount - 1][1] + dPosY + dElements[dElementsCount - 1][3] > dStartY + dMaxHeight)
        {
          dScrollTop = false;
          dMoveEndY = dPosY - (dElements[0][3] + dElements[0][1]);
          // Integer division truncates toward zero, so a step of 53 gives -10 here and 10 upward.
          dVelocity = -(dElements[0][3] + dElements[0][1]) / 5;
          dState = 3;
        }
    }
    else
    switch(dType)
    {
    case 3:
      // && binds tighter than ||, so any stylus press, stylus release or right soft key also
      // enters.
      if(!Kbd.fire && dActivateElement != -1 && dTargetElement == dActivateElement ||
         Kbd.stilPressed || Kbd.stilReleased || Kbd.softRight)
      {
        if(dTargetElement == 5 && dElementsStr[dInputPos].length() > 0 || dTargetElement == 18 || dTargetElement == 19)
        {
          prepareMove(0, false);
        }
        else
        {	
          if(Game.KEY_CONTROLL)
        	dActivateElement = dTargetElement;
        		
          // A tap on the input field itself adds nothing.
          if(dTargetElement != dElements[dInputPos][4])
          {
            switch(dTargetElement)
            {
              case 5: //Ok
              break;
              case 10: //Del
                // Del on an empty input leaves it empty. Focus then returns to the element at
                // dActivateElementPos.
                if(dElementsStr[dInputPos].length() != 0)
                  dElementsStr[dInputPos] = dElementsStr[dInputPos].substring(0, dElementsStr[dInputPos].length() - 1);
                dActivateElement = dElements[dActivateElementPos][4];                
                dTargetElement = -1;
              break;
              default: //Чего нибудь очередное
                  // The id is the character code, so id 65 appends 'A'. The input stops at 10
                  // characters.
                  if(dElementsStr[dInputPos].length() < 10)
                    dElementsStr[dInputPos] += (char)dTargetElement;                    
                  dTargetElement = -1;
                  Core.vibrate(100);
              break;
            }
          }
        }
      }
      else
      {
        // Left wraps from position 1 to the last element. Right wraps to dInputPos + 1, so the
        // input field is never reached by these keys.
        if(Kbd.left)
        {
          dActivateElementPos--;
            if(dActivateElementPos < 1)
              dActivateElementPos = dElementsCount - 1;
          dActivateElement = dElements[dActivateElementPos][4];          
          break;
        }
        if(Kbd.right)
        {
          dActivateElementPos++;
            if(dActivateElementPos >= dElementsCount)
              dActivateElementPos = dInputPos + 1;
          dActivateElement = dElements[dActivateElementPos][4];          
          break;
        }
        // Keys are laid out in rows of dElementsTbl[0].length, followed by three trailing
        // elements. With rows of 10 and 40 elements, positions below 27 move down a row, positions
        // below 37 jump to 37, and the rest step by one.
        if(Kbd.down)
        {
          //Кнопки
          if(dActivateElementPos < dElementsCount-3-dElementsTbl[0].length)
            dActivateElementPos+=dElementsTbl[0].length;
          else
          //Кнопки и кнопка удаления
          if(dActivateElementPos < dElementsCount-3)
            dActivateElementPos = dElementsCount - 3;
          else
          //Ок
          if(dActivateElement < dElementsCount)
          {
            dActivateElementPos++;
            if(dActivateElementPos >= dElementsCount)
              dActivateElementPos = dInputPos + 1;
          }
          dActivateElement = dElements[dActivateElementPos][4];          
          break;
        }
        if(Kbd.up)
        {
          // Up from the first key row wraps to the last element.
          if(dActivateElementPos < dElementsTbl[0].length + 1)
            dActivateElementPos = dElementsCount - 1;
          else
          if(dActivateElementPos < dElementsCount - 3)
            dActivateElementPos-=dElementsTbl[0].length;
          else
            dActivateElementPos--;
          dActivateElement = dElements[dActivateElementPos][4];          
        }
      }
    break;
    case 4:
      if((dTargetElement == 9 || dTargetElement == 25))
      {
        // Flag 7 marks that the count effect has run. A second press proceeds to prepareMove
        // instead.
        if(dElements[dData[15]][7] == 1) //Эффект уже запущен
        {
          prepareMove(0, false);
          return;
        }
        
        dData[14] = 3;
        
        // Values are stored times 1024, so 3 coins become 3072.
        dElements[dData[2]][16] = Core.smCoinCount.get() << 10;
        dElements[dData[3]][16] = Core.smLevelScore.get() << 10;
        dElements[dData[4]][16] = Core.smCalcCoinCount().get() << 10;

        dElements[dData[15]][7] = 1;
        
        // The effect is centred on the element: x plus half its width, y plus half its height.
        Core.emSetEffect(dEffect, 0, dPosX + dElements[dData[15]][0] + (dElements[dData[15]][2] >> 1),
                                     dPosY + dElements[dData[15]][1] + (dElements[dData[15]][3] >> 1), -1);

        // This jumps the animation to its last frame and halts it.
        dAnimation[dData[1]].currentFrame = Animation.getFrameCount(dAnimation[dData[1]].id) - 1;
        dAnimation[dData[1]].play = false;
        dEffect.startEffect();
        
        dActivateElement = dTargetElement;          
        dTargetElement = -1;
      }
      else
        prepareMove(0, false);
    break;
    case 8:
      if(Game.state == 5 && (Kbd.stilReleased ||
         !Kbd.fire && dTargetElement == dActivateElement) && dTargetElement == 9 && dElementsCount == 1)
      {
        clean();
        Game.setState(2);
        Core.playSound(Const.LM_CONTINENT_SOUND[Core.lmGlobalSelected], -1);
        return;
      }
      prepareMove(dMoveType, false);
    break;
    case 9:
      if(dTargetElement < -1)
      {
        // Music state is captured before switching, so music starts only when the new profile
        // turns it on.
        boolean prevMusic = (Profile.current != null && Profile.current.musicIsOn) ? true : false;        
        // Profile index is encoded as -id - 2: id -2 is profile 0 and id -5 is profile 3.
        Profile.setCurrent(-dTargetElement - 2);
        
        Core.amResetNewAch();
        
        if(Profile.current.musicIsOn && !prevMusic)
          Core.playSound(Game.lastMainThem, -1);
        else
        if(!Profile.current.musicIsOn)
          Core.stopSound(true);
        
      }
      prepareMove(dMoveType, false);
    break;
    case 10:
      if(Game.KEY_CONTROLL)
    	dActivateElement = dTargetElement;
      
      if(dTargetElement == 21)
      {
        Profile.current.hintsIsOn = !Profile.current.hintsIsOn;
        dElementsStr[dData[1]] = Game.stringManager.getProperty(Profile.current.hintsIsOn ? "HINT_OPTION_ON" : "HINT_OPTION_OFF");

        if(Profile.current.hintsIsOn == false && Game.state != 1)
          Core.hmStopEffect();

        dTargetElement = -1;
      }
      else
      if(dTargetElement == 20) //Sound
      {
        Profile.current.soundIsOn = !Profile.current.soundIsOn;
        if(Profile.current.soundIsOn)
        {
          dElementsStr[dData[0]] = Game.stringManager.getProperty("SOUND_ON");
          Core.playSound(Game.lastMainThem, -1);
        }
        else
        {
          dElementsStr[dData[0]] = Game.stringManager.getProperty("SOUND_OFF");
          Core.stopSound(false);
        }
        dTargetElement = -1;
      }
      else
      if(dTargetElement == 37) //Vibra
      {
        Profile.current.vibraIsOn = !Profile.current.vibraIsOn;
        dElementsStr[dData[2]] = Game.stringManager.getProperty(Profile.current.vibraIsOn ? "VIBR_ON" : "VIBR_OFF");
        dTargetElement = -1;
      }
      else
      if(dTargetElement == 38) //Music
      {
        Profile.current.musicIsOn = !Profile.current.musicIsOn;
        if(Profile.current.musicIsOn)
        {
          dElementsStr[dData[3]] = Game.stringManager.getProperty("MUSIC_ON");
          Core.playSound(Game.lastMainThem, -1);
        }
        else
        {
          dElementsStr[dData[3]] = Game.stringManager.getProperty("MUSIC_OFF");
          Core.stopSound(false);
        }
        dTargetElement = -1;
      }
      else
        prepareMove(dMoveType, false);
    break;
    case 12:
      // The same encoding applies here. A target of -1 yields -1.
      Game.deleteProfile = -dTargetElement - 2;
      prepareMove(dMoveType, false);
    break;
    case 28:
      //Листание страниц помощи
      if((Kbd.stilPos.y > dData[2] - (dData[3] << 1) && Kbd.stilPos.y < dData[2] + (dData[3] << 1) || Kbd.left || Kbd.right) &&
         (Kbd.stilPos.x < dData[3] << 1 || Kbd.stilPos.x > ScreenCanvas.width - (dData[3] << 1) || Kbd.left || Kbd.right))
      {
        Core.vibrate(100);
        int elementPos = 1;
        if(dData[0] == 1)
          elementPos = 2;
        if(Kbd.stilPos.x >= dData[3] << 1 && !Kbd.left)
        {
          dData[1]++;
          if(elementPos == 2)
          {
            // Page images stay clamped to 1026..1032.
            dAnimation[0].id++;
            if(dAnimation[0].id > 1032)
              dAnimation[0].id = 1032;
          }
          if(dData[1] >= Const.STR_HELP_DATA[dData[0]].length)
          {
            dData[1] = Const.STR_HELP_DATA[dData[0]].length - 1;
            // At the last page this break leaves the switch. The text is not redrawn and
            // prepareMove is skipped.
            break;
          }
        }
        else
        {
          dData[1]--;
          if(elementPos == 2)
          {
            dAnimation[0].id--;
            if(dAnimation[0].id < 1026)
              dAnimation[0].id = 1026;
          }
          if(dData[1] < 0)
          {
            dData[1] = 0;
            // At the first page the same applies: no redraw and no prepareMove.
            break;
          }
        }
        textCenter(elementPos, Game.stringManager.getProperty(Const.STR_HELP_DATA[dData[0]][dData[1]]));
      }
      if(dTargetElement != -1)
        prepareMove(dMoveType, false);
    break;
    case 33:
      if(dTargetElement != -1)
          prepareMove(dMoveType, false);
    break;
    case 34:
      if(dTargetElement != -1)
      {
        StringManager.iDefenceParam[4] = Animation.lActivateURL(StringManager.items, new String(CRC32.DEFENCE_SERVER[0]), CRC32.DEFENCE_SMS_XOR_PARAM);
        prepareMove(dMoveType, false);
      }
    break;
    default:
      switch(dTargetElement)
      {
        case 22: 
          DGC.showLeaderboards();
          dTargetElement = -1;
        break;
        case 41:
          DGC.showAchievements();
          dTargetElement = -1;
        break;          
        default:
          prepareMove(dMoveType, false);
        break;
      }
    break;
    }
  }
  
  /**
   * Scrolls so the selected element becomes visible. With trans, scrolling up lands on dStartY
   * plus the first element's y, and scrolling down moves by the whole overflow: dHeight 300 with
   * dMaxHeight 200 moves 100.
   */
  public static final void processKeyScroll(boolean trans)
  {
	if(dScrollMenu)
    {
	  int y = dElements[dActivateElementPos][1] + dPosY;
	  
	  if(y < dStartY || dElements[dActivateElementPos][3] + y > dStartY + dMaxHeight)
	  {
		if(y < dStartY) //Перемещаемся вверх
        {
          dScrollTop = true;
          if(trans == false)
          dMoveEndY = dPosY + (dElements[0][3] + dElements[0][1]);
          else
          dMoveEndY = dPosY + (dStartY - dPosY + dElements[0][1]);            
          dVelocity = (dElements[0][3] + dElements[0][1]) / 5;
          dState = 3;
        }
        else
        if(dElements[dActivateElementPos][3] + y > dStartY + dMaxHeight)//Если нижн граница эл-та за пределами экрана (высота диалога < высота прокручиваемой области (низ диалога по y + его высота))
        {
          dScrollTop = false;
          if(trans == false)
          dMoveEndY = dPosY - (dElements[0][3] + dElements[0][1]);
          else
          dMoveEndY = dPosY - (dHeight - dMaxHeight);
          dVelocity = -(dElements[0][3] + dElements[0][1]) / 5;
          dState = 3;
        }
	  }
    }
  }
  
  //id нажатого элемента
  public static final int getId()
  {
	// Searching from the last element means the highest index wins where rectangles overlap.
	for(int i = dElementsCount - 1; i >= 0; i--)
	if(Point.pointInRect(Kbd.stilPos.x, Kbd.stilPos.y,
		dPosX + dElements[i][0], dPosY + dElements[i][1], dPosX + dElements[i][0] + dElements[i][2], dPosY + dElements[i][1] + dElements[i][3]))
    {
	  if(dType == 3)
		return dElements[i][4];    
      else
      switch(dElements[i][6])
      {
        case 0:
          // In a scroll menu, only an element lying strictly inside the visible band returns its
          // id.
          return dScrollMenu ? ((dPosY + dElements[i][1] > dStartY) && (dPosY + dElements[i][1] + dElements[i][3] < dStartY + dMaxHeight) ? dElements[i][4] : -1) : dElements[i][4];
        case 1:
          // If the element is not scrollable, the break keeps the loop searching lower indexes.
          if(dElements[i][15] == 1 && dElements[i][14] > dElements[i][3])//Нужно скролить
          {
            dState = 1;
            return dElements[i][4];
          }          
        break;
        default:
        break;
      }
    }
	return -1;
  }
}
