package com.dorredex.yumsters.talvetro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ScreenCanvas;

/**
 * All dialog state is static, so only one dialog exists at a time. Opening a new dialog through
 * the init methods replaces the current one.
 */
public class GameDialog
{
	public static		int 	dType;				//	тип диалога
	public static	 	int 	dState;				//	статус диалога
	public static 		int		dPosX, dPosY;   	//	координаты верхнего левого угла меню
	public static		int		dElementsCount; 	//	количество элементов в диалоге
	/**
	 * Element layout as used here. [0..3] are x, y, width and height relative to dPosX/dPosY. [4]
	 * is the id compared with dActivateElement and dTargetElement, or an image frame where -1
	 * means use dAnimation. [5] is the animation. [6] is the kind. [9] holds the text alignment
	 * bits. [10] becomes 1 once the element is baked into the back buffer. [11] is a table index,
	 * or -1 for none.
	 */
	public static 		int[][]	dElements = new int[50][]; //	элементы
	public static 		int[]	dData; 				//	данные диалога
	public static 		String[] dElementsStr = new String[50];  	//	строки для отрисовки
	
	public static		int		dMaxWidth;			//	макимальная ширина скролба
	public static		int		dMaxHeight;			//	максимальная высота скролба
	
	public static		int 	dActivateElement; 	//	номер выбранной категории
	public static		int 	dTargetElement; 	//	номер на котором находится курсор
	
	public static		int		dNextType, dPreType;//	предыдущий и следующий типы диалогов
	public static		boolean dOk;
	private static		Image	dBuffImage;			//	задний слой
	public static		boolean	dNeedBack;
	public static		int		dStartY;			//	начало с которого можно рисовать в y координате
	
	public static		boolean	dScrollMenu;		//	будет ли прокручиваться меню
	public static		int		dScUpDrawY;			//	координата y для отрисовки стрелки скролба
	public static		int		dScDownDrawY;		//	координата y для отрисовки стрелки скролба
	public static		int		dVelocity;			//	скорость прокрутки меню
	
	public static		int		dAnimId;			// 	анимация заднего плана
	public static		Animation[] dAnimation;
	public static		Animation dTextUp = new Animation(1065);
	public static		Animation dTextDown = new Animation(1064);
	public static		Effect	 dEffect = new Effect(); 
	
	public static		boolean[]	dTblHide;		// содержит инфу о том скрывать ли таблицу или нет
	public static		int[][][]	dElementsTbl;	 

	public static		boolean dSurvivalChoose;	// указываем какие рекорды отображать обычное или выживание
	public static 		String RECORDS_TBL 			= "yumsters1";
	public static 		String RECORDS_TBL_SURVIVAL = "yumsters2";
	
	public static		int dInputPos;				// указатель на номер входящей строки
	public static 		String strInputStartName = null;
	
	/**
	 * Handles one action id. Many ids act differently depending on the current dType, dPreType and
	 * dNextType, so check those before reusing an id.
	 */
	public static final void processId(int id)
	{
		System.out.println("GD processId(" + id + ")");
		switch(id)
		{
			case 0:
				if (dType == 20)
				{
					if (Profile.current.levelStat[0][0].get() == 2)
						initStoryLineDialog("START_STORY");
					else
					{
						Game.setState(6);
						clean();
						Core.lmInitGlobalMap();
					}
				}
				else
					initDialog(20);
			break;
			case 1:
				Game.setState(9);
				clean();
				Core.lmInitGlobalMap();
				if (Profile.current.survivalLevelStat[0][0].get() == 1)
					Core.lmGlobalSelected = -1;
			break;
			case 2:
				initDialog(10);
			break;
			case 3:
				initDialog(27);
			break;
			case 4:
				initQuestionDialog(Game.stringManager.getProperty("EXIT_Q"), 0);
			break;
			// yes
			case 5:
				// Confirm path. The dType checks come first and most of them stop here. Anything
				// that reaches clean() below is handled by dPreType instead.
				if(dType == 19) {
					clean();
					dOk = true;
					Game.ycPostProcess();
					break;
				}
				
				if(dType == 17) {
					Game.ycAction();
					break;
				}
				if (dType == 35){
					SMSHandler.sendMessage(Main.currentGame.defenceSMSParams[2], Main.currentGame.defenceSMSParams[3]);
					Core.sleep(100L);
					Game.close(null);
				}
				else
				{
					if (dType == 3)
					{
						switch (dNextType)
						{
						case 0:
							{
								// The music flag is read before the profile changes. Music then
								// starts only when the new profile turns it on and the old one had
								// it off, and it stops when the new profile has it off.
								final boolean musicOn = 
									Profile.current != null && Profile.current.musicIsOn;

								if (Profile.newProfile(dElementsStr[dInputPos])) {
									Core.amResetNewAch();
									if (Profile.current.musicIsOn && !musicOn)
										Core.playSound(Game.lastMainThem, -1);
									else if(!Profile.current.musicIsOn)
										Core.stopSound(true);
									initDialog(0);
								}
								else
								{
									strInputStartName = dElementsStr[dInputPos];
									// Profile creation was refused, so the name dialog reopens
									// with the typed name as its start text.
									initDialog(25);
								}
								break;
							}
						case 11:
						{
							//	выбор профиля
							final boolean musicOn = 
								Profile.current != null && Profile.current.musicIsOn;
								
							Profile.setCurrent(dInputPos);
							Core.amResetNewAch();
							if (Profile.current.musicIsOn && !musicOn)
								Core.playSound(Game.lastMainThem, -1);
							else if(!Profile.current.musicIsOn)
								Core.stopSound(true);
							initDialog(dNextType);
							
							break;
						}
						case 17:
							// A duplicate name is not applied, but the profile is still saved and
							// dialog 11 still opens.
							if (!Profile.current.setName(dElementsStr[dInputPos]))
								System.out.println("name exists!");
							Profile.save();
							initDialog(11);
							break;
						default:
							break;
						}
						break;
					}
					if (dType == 34)
					{
						clean();
						dType = 9;
						initQuestionDialog(Game.stringManager.getProperty("SOUND_Q"), 9);
						break;
					}
					if (dType == 38)
					{
						Game.initYouCraftAction(1, true);
						break;
					}
				}
				int buf = dInputPos;
				clean();
				// From here dPreType decides what follows. Every branch that breaks ends with dOk
				// = true, while the branches that return leave dOk unchanged.
				switch (dPreType)
				{
				case 0:
					Game.close(null);
					break;
				case 1:
					if (dNextType != -1)
					{
						Animation.freeExtData();
						Game.setState(1);
						Core.lmClean(true); // чтоб быстрей убралось
						initDialog(dNextType);
					}
					else
					{
						Core.amSetAchBalans();
						Core.lmRestartLevel = true;
						Game.setState(5); 
					}
					break;
				case 3:
					initDialog(dNextType);
					break;
				case 7:
					// If the message fails to send, the error dialog opens and execution still
					// falls through to dOk = true.
					if(Game.strSMSLifeParams != null)
					{
						if(SMSHandler.sendMessage(Game.strSMSLifeParams[1], Game.strSMSLifeParams[2])){
							if(!Core.gmSurvivalMode)
							{
								Core.lmEnd(0, true);
								
								if(!Core.lmEndGame)
								{
									Game.setState(6);
									Core.lmClean(false);
									Core.lmInitGlobalMap();
									Core.lmGlobalSelected = Core.lmCureContinent;
									if(Game.state == 6 && Profile.current.continentStat[Core.lmGlobalSelected] != 3)
									{
										Core.lmZoomedSelected = Core.lmCureLevel;
										Core.lmSetState(1);
									}
									else
									{
										Core.lmZoomedSelected = 0;
										Core.lmSetState(0);
									}
								}
								else
								{
									Core.lmClean(false);
									Animation.freeExtData();
									Core.lmEndGame();
								}
							}
							// dOk здесь не выставляется
							return;
						}
						else initSmsErrDialog();
					}
					break;
				case 8:
					Game.setState(2);
					clean();
					break;
				case 9:
					Profile.enableSilentMode();
					Game.setState(1);
					initProfileDialog(true);
					break;
				case 10:
					initDialog(10);
					break;
				case 12:
					Profile.deleteProfile(Game.deleteProfile);
					// With fewer than two profiles left, the profile manager opens instead of
					// dNextType.
					if(Profile.profiles.size() < 2)
						initProfileManagerDialog();
					else
						initDialog(dNextType);
					break;
				case 21:
					initRecordsChooseDialog(dSurvivalChoose);
					break;
				case 25:
					initDialog(3);
					break;
				case 26:
					if (Game.state == 6)
					{
						initDialog(6);
						Core.lmSelect.play = true;
					}
					else
					{
						Game.setState(6);
						clean();
						Core.lmInitGlobalMap();
					}
					break;
				case 29:
					initDialog(7);
					break;
				case 30:
				{
					boolean ach = false;
					for (int j = 0; j < Profile.current.achievements.length; j++)
					{
						if (Profile.current.achievements[j] == -1)
						{
							ach = true;
							break;
						}
					}
					// во всех ветках dOk не выставляется
					if (Game.state == 14)
					{
						Core.lmEndGame();
						return;
					}
					// The dialog is dropped without opening another one only on the global map in
					// lmState 0 with no achievement marked -1. Otherwise dialog 6 opens.
					if (Game.state == 6 && Core.lmState == 0 && !ach)
					{
						dType = -1;
						Core.lmSetState(0);
						return;
					}
					initDialog(6);
					return;
				}
				case 32:
					initDialog(32);
					break;
				case 39:
					initDialog(6);
					break;
				default:
					break;
				}
				dOk = true;
				break;
			// нет
			case 6:
				if(dType == 19)
				{
					Game.ycPostProcess();
					break;
				}
				if(dType == 17) {
					Game.yca_about_cancel = true;
					Game.ycAction();
					break;
				}
				if (dType == 35){
					Core.sleep(10L);
					Game.close(null);
				}else if(dType == 38)
				{
					initDialog(32);
					break;
				}
				
				switch (dPreType)
				{
					case 9:
						Game.setState(1);
						initProfileDialog(true);
					break;
				default:
					initDialog(dPreType);
					break;
				}
			break;
			case 7:
				switch(dType)
				{
					case 6: 
					case 7: 
						Animation.freeExtData();
						Game.setState(1);
						Core.lmClean(true); // чтоб быстрей убралось
						initDialog(0);
						break;
					default:
						initQuestionDialog(Game.stringManager.getProperty("EXIT_TO_MAIN_MENU_Q"), 0);
						break;
				}
				
			break;
			case 8:
				if (dType != 7)
				 initQuestionDialog(Game.stringManager.getProperty("RESTART_Q"), -1);
				else
				{	
					Core.amSetAchBalans();
					Core.lmRestartLevel = true;
					Game.setState(5);
				}
			break;
			case 9:
				// && binds tighter than ||, so Game.state 17 alone is enough to enter this branch,
				// whatever dType is.
				if (Game.state == 7 && (dType == 4 || dType == 5
						 || dType == 16 || dType == 18 || dType == 19) || Game.state == 17)
				{
					clean();
					if (!Core.lmEndGame)
					{
						if(Core.gmSurvivalMode)
							Game.setState(9);
						else
							Game.setState(6);
						Core.lmClean(false);
						
						Core.lmInitGlobalMap();
						Core.lmGlobalSelected = Core.lmCureContinent;
						// In survival mode the global map scrolls to the selected continent,
						// raised by the height of frame 0 of animation 1091.
						if(Game.state == 9)
							Core.lmSetGlobalXY(Core.lmGlobalDraw[Core.lmGlobalSelected][0], Core.lmGlobalDraw[Core.lmGlobalSelected][1] - Animation.getHeight(1091, 0), true);
						// Unless the continent's stat is 3, the zoomed view opens on the level
						// last played. Otherwise the global view opens with entry 0 selected.
						if(Game.state == 6 && Profile.current.continentStat[Core.lmGlobalSelected] != 3)
						{
							Core.lmZoomedSelected = Core.lmCureLevel;
							Core.lmSetState(1);
						}
						else
						{
							Core.lmZoomedSelected = 0;
							Core.lmSetState(0);
						}
					}
					else
					{
						Core.lmClean(false);
						Animation.freeExtData();
						Core.lmEndGame();
					}
				}
				else
				{
					clean();
					Game.setState(2);
					Core.playSound(Const.LM_CONTINENT_SOUND[Core.lmGlobalSelected], -1);
				}
			break;
			case 11:
				Core.lmSetState(0);
			break;
			case 12:
				if (Game.state == 6)
				{
					// A stat of 0 for this level asks before replaying. Any other value loads the
					// story maps at once.
					if(Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][0].get() == 0)
						initQuestionDialog(Game.stringManager.getProperty("GAMEAGAIN_Q"), -1);
					else
					{
						Core.lmClearGlobalMap();
						Game.loadPath = "/maps/maps";
						Game.setState(5);
						clean();
						Core.hmCallPreGameHint();
					}
				}
				else if(Core.lmGlobalSelected != -1)
				{
					Core.lmClearGlobalMap();
					Core.lmZoomedSelected = 0;
					Game.loadPath = "/survival/maps";
					Game.setState(5);
					clean();
					Core.hmCallPreGameHint();
				}
			break;
			case 13:
				Core.lmSetState(1);
			break;
			case 14:
				strInputStartName = Game.stringManager.getProperty("DEFNAME");
				initDialog(3);
				// Set after initDialog(3) so that these values are the ones the confirm path in
				// case 5 reads when the name is accepted.
				dNextType = 0;
			break;
			case 15:
				initDialog(11);
			break;
			case 16:
				initDialog(12);
			break;
			case 17:
				strInputStartName = Profile.current.name;
				initDialog(3);
				dPreType = 11;
				dNextType = 17;
			break;
			case 18:
				if (Game.state == 17)
					Game.setState(1);
				initDialog(dPreType);
			break;
			case 19:
				initProfileDialog(!Profile.isProfileSelected());
			break;
			case 22:
				initDialog(15);
			break;
			case 23:
				if(dType != 21 && Game.bGlobalScores)
					initRecordsChooseDialog(false);
				else
					initDialog(13);
			break;
			case 24:
				if(dType != 21 && Game.bGlobalScores)
					initRecordsChooseDialog(true);
				else
					initDialog(14);
			break;
			// send record in top
			case 25:
				System.out.println("ID_SEND_RECORD");
				Game.initYouCraftAction(2, false);
			break;
			case 26:
			case 27:
			case 44:
				Game.initYouCraftAction(0, true);
			break;
			case 28:
				Game.initYouCraftAction(2, true);
			break;
			case 29:
				String URL = HighScores.getScoreURL(Core.gmSurvivalMode ? RECORDS_TBL_SURVIVAL : RECORDS_TBL, (Core.gmSurvivalMode ? Profile.current.ycRegIdSurvival : Profile.current.ycRegIdGame));
				
				// A null URL makes this id do nothing. When the request reports true the game
				// closes, otherwise the flow returns to where it came from.
				if(URL != null)
				{
					if(Game.platformRequest(URL)) {
						Game.close(null);
					} else
					{
						if(Game.state == 7)
							processId(9);
						else
						{
							Game.setState(1); 
							initDialog(21);
						}
					}
				}
			break;	
			case 30:
				if (dType == 19) {
					Game.yca_repeat = true;
					Game.ycAction();
				}
			break;
			case 31:
				initDialog(22);
			break;
			case 32:
				initDialog(23);
			break;
			//	help
			case 33:
				initHelp(0);
			break;
			case 34:
				initHelp(1);
			break;
			case 35:
				initHelp(2);
			break;
			case 36:
				initHelp(3);
			break;
			case 39:
				if(Game.strSMSLifeParams != null)
					initQuestionDialog(PackFont.format(Game.stringManager.getProperty("SMS_ABOUT"), new String[]{Game.strSMSLifeParams[3]}), -1);
			break;
			case 40:
				initDialog(31);
			break;
			case 41:
				// dType is saved before clean() because the choice of achievement list depends on
				// the dialog that was open.
				int t = dType;
				clean();
				Game.setState(17);
				if (t == 30)
					Core.amInit(Core.amNewAch);
				else
					Core.amInit(null);
			break;
			case 42:
				Game.initYouCraftAction(1, true);
			break;
			case 43:
				initDialog(33);
			break;
			case 45:
				if(Game.strWapUrl != null)
				{
					if(Game.platformRequest(Game.strWapUrl))
						Game.close(null);
					else
						initDialog(0);
				}
			break;
			case 46:
				Game.initYouCraftAction(1, true);
			break;
			case 47:
				if(Game.strDiscussionUrl != null)
				{
					if(Game.platformRequest(HighScores.processDiscussionURL(Game.strDiscussionUrl)))
						Game.close(null);
					else
						initDialog(0);
				}
			break;
			default:
			break;
		}
	}
	
	public static final void draw(Graphics g)
	{
		int i;
		if(dScrollMenu)
		{
			//	стрелки прокрутки
			if(dElements[dElementsCount - 1][1] + dPosY + dElements[dElementsCount - 1][3] > dStartY + dMaxHeight)
				dTextDown.draw(g, ScreenCanvas.width >> 1, dScDownDrawY);
			if(dElements[0][1] + dPosY < dStartY)
				dTextUp.draw(g, ScreenCanvas.width >> 1, dScUpDrawY);
		}
		if(dScrollMenu)
			g.setClip(0, dStartY, dMaxWidth, dMaxHeight);
		if (dAnimId != -1 && dNeedBack)
			drawBack(g, false);
		// With a cached back layer only the image is drawn. Without it, both background passes and
		// the table backgrounds are redrawn every frame.
		if(dBuffImage != null && dNeedBack)
			g.drawImage(dBuffImage, dPosX, dPosY, Graphics.TOP | Graphics.LEFT);
		else
		{
			drawBack(g, true);
			drawBack(g, false);
			//дополнительный фон
			if(dElementsTbl != null)
				for(i = 0; i < dElementsTbl.length; i++)
				{
					if(dElementsTbl[i] != null)
						drawTblBack(g, i);
				}
			
		}
		// нарисовка плашки Л/П для хелпа
		if (dType == 28)
		{
			// Help arrows. dData[1] is the page and dData[0] indexes STR_HELP_DATA. The left arrow
			// animates when a previous page exists and the right arrow when a next page exists.
			// Otherwise a static frame is drawn.
			if (dData[1] > 0)
				dAnimation[1].draw(g, 0, dData[2]);
			else
				Animation.drawFrame(g, 0, dData[2], 1059, 0, 0, 16, 4);
			if (dData[1] < Const.STR_HELP_DATA[dData[0]].length - 1)
				dAnimation[2].draw(g, ScreenCanvas.width - dData[3], dData[2]);
			else
				Animation.drawFrame(g, ScreenCanvas.width - dData[3], dData[2], 1060, 0, 0, 16, 4);
		}
			
		//элементы
		for(i = 0; i < dElementsCount; i++)
		{
			// Elements that belong to a hidden table are skipped.
			if(dElements[i][11] == -1 || !dTblHide[dElements[i][11]])
				switch(dElements[i][6])
				{
                    case 0:
                        drawButton(g, dElements[i], dElementsStr[i]);
                        break;
                    case 1:
						// Without a cached back layer, each element's background pass is drawn
						// directly before its foreground pass.
						if(!dNeedBack)
							drawText(g, dElements[i], dElementsStr[i], true);
						drawText(g, dElements[i], dElementsStr[i], false);
					break;
                    case 2:
						if(!dNeedBack)
							drawInputBox(g, dElements[i], dElementsStr[i], true);
						drawInputBox(g, dElements[i], dElementsStr[i], false);
					break;
                    case 3:
						if(!dNeedBack)
							drawImage(g, dElements[i], dElementsStr[i], true);
						drawImage(g, dElements[i], dElementsStr[i], false);
					break;
                    default:
					break;
				}
		}
		if(dScrollMenu)
			g.setClip(0, 0, ScreenCanvas.width, ScreenCanvas.height);
		dEffect.drawEffect(g);
	}
	public static final void drawImage(Graphics g, int[] data, String name, boolean toBackBuffer)
	{
		int textX = 0, textY = 0;

		// Elements already baked into the back buffer (data[10] == 1) are not drawn again.
		if(data[7] == 0 || data[10] == 1)
			return;
		if(name != null)
		{
			if((data[9] & 0x10) == 0x10)
				textY = data[1] + (PackFont.getHeight(2) >> 1);
			else if((data[9] & 0x20) == 0x20)
				textY = data[1] + data[3] - (PackFont.getHeight(2) >> 1);
			if((data[9] & 4) == 4)
				textX = data[0] + (PackFont.stringWidth(2, name) >> 1);
			else if((data[9] & 8) == 8)
				textX = data[0] + data[2] - (PackFont.stringWidth(2, name) >> 1);
			// Back buffer coordinates are relative to the dialog, because the buffer is drawn at
			// dPosX/dPosY. The offset is therefore added only when drawing straight to the screen.
			if(!toBackBuffer || !dNeedBack)
			{
				textX += dPosX;
				textY += dPosY;
			}
		}
		if(toBackBuffer)
		{
			if(data[4] != -1)
			{
				if(dNeedBack)
				{
					// Marks the element as baked so later frames skip it.
					data[10] = 1;
					Animation.drawFrame(g, data[0] + (data[2] >> 1), data[1] + (data[3] >> 1), data[5], data[4], 0x0, 1, 2);
				}else
					Animation.drawFrame(g, dPosX + data[0] + (data[2] >> 1), dPosY + data[1] + (data[3] >> 1), data[5], data[4], 0x0, 1, 2);
				if(name != null)
					PackFont.drawString(g, 1, name, textX, textY, 1 | 0x40);
			}
		}
		else
		{
			//draw image
			if(data[4] != -1)
				Animation.drawFrame(g, dPosX + data[0] + (data[2] >> 1), dPosY + data[1] + (data[3] >> 1), data[5], data[4], 0x0, 1, 2);
			else if(dState != 2)
				if(data[11] != -1)
				{
					Animation animation = dAnimation[data[5]];
					animation.draw(g, dPosX + data[0] + ((data[2] - Animation.getWidth(dAnimation[data[5]].id, 0)) >> 1), dPosY + data[1] + ((data[3] - Animation.getHeight(dAnimation[data[5]].id, 0)) >> 1));
				}
				else
				{
					Animation animation = dAnimation[data[5]];
					animation.draw(g, dPosX + data[0], dPosY + data[1]);
				}
			else
				if(data[11] != -1)
				{	
					// While dState is 2 the animation is held on one frame: the first when
					// dVelocity is positive, otherwise the last.
					if(dVelocity > 0)
						Animation.drawFrame(g, dPosX + data[0] + (data[2] >> 1), dPosY + data[1] + (data[3] >> 1), dAnimation[data[5]].id, 0, 0x0, 1, 2);
					else
						Animation.drawFrame(g, dPosX + data[0] + (data[2] >> 1), dPosY + data[1] + (data[3] >> 1), dAnimation[data[5]].id, Animation.getFrameCount(dAnimation[data[5]].id) - 1, 0x0, 1, 2);
				}
				else
					if(dVelocity > 0)
						Animation.drawFrame(g, dPosX + data[0], dPosY + data[1], dAnimation[data[5]].id, 0, 0x0, 4, 16);
					else
						Animation.drawFrame(g, dPosX + data[0], dPosY + data[1], dAnimation[data[5]].id, Animation.getFrameCount(dAnimation[data[5]].id) - 1, 0x0, 4, 16);
			if(name != null)
				PackFont.drawString(g, 1, name, textX, textY, 1 | 0x40);
		}
	}

	 public static final void drawButton(Graphics g, int[] data, String name)
	 {
		 final int x, y;
		 int frame;

		// Buttons stay hidden while a level is still loading in state 5.
		if(Game.state == 5 && !Core.gmLevelLoadComplite)
			return;
		x = data[0] + dPosX;
		y = data[1] + dPosY;
		//draw scroll mode
		if(dScrollMenu && (y < dStartY || y + data[3] > dStartY + dMaxHeight))
            return;
		frame = 0x0;
		if(dActivateElement == data[4])
			frame = 0x6;
		// The target highlight (frame 3) overrides the active one (frame 6) when both match.
		if(dTargetElement == data[4])
			frame = 0x3;
		drawTiledElement(g, data[5], data[7], x, y, frame);
		
        if(name != null)
		{
			// Normal buttons use font 2 and highlighted ones use font 1.
			if(frame == 0x0)//font
				PackFont.drawString(g, 2, name, data[0] + dPosX + (data[2] >> 1), data[1] + dPosY + (data[3] >> 1), 1 | 0x40);
			else
				PackFont.drawString(g, 1, name, data[0] + dPosX + (data[2] >> 1), data[1] + dPosY + (data[3] >> 1), 1 | 0x40);
		}
	 }
}
