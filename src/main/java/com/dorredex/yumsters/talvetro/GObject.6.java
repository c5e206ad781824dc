package com.dorredex.yumsters.talvetro;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.ScreenCanvas;

public class GObject implements Const
{

	public			static final	int					YUM_LOOK_DISTANCE =			Point.intToFP( ScreenCanvas.width / 6 );
	public			static final	int					YUM_DIV_CONST =				( ScreenCanvas.width >> 2 ) - 20;	// контсанта для размера тела


	public					int							gUniqId;
	public					GObject						gLinkObj;

	public					int							gType,
														gPosX,			// реальное положение объекта на экране
														gPosY,
														gColor,
														gState;

	public					Animation					gAnim,
														gAddAnim,
														gTargetAnim;

	public					int[]						gData;

	public					boolean						gDrawToBack;

	public					Point[][]					gBBoxData;


//=============================================================================================================================================


	private void g_yum_draw_tail( Graphics g )
	{
		PointVector pv = Core.gYumTail[ gData[ 7 ] ];
		int  id = Core.gYumBodyColor[ gData[ 93 ] ];
		int frameId = Core.gYumBodySize.length - 1;
		int frame = gData[ 43 ] - id - 1;
		int i = Core.gYumBodySize.length - 1;
		int  modifier = 0;

		if ( ( gData[ 0 ] == 35840 ) && ( gData[ 84 ] == 1 ) )	modifier++;

		for ( i = pv.size() - 1; i >= 0; i-- )
		{
			Point p = pv.array[ i ];
			// Frames count down from the last body size as the tail is walked from its end.
			// pv.size() must not exceed gYumBodySize.length.
			Animation.drawFrame( g, p.x, p.y, id + ( frameId-- ), 0, modifier, 1, 2 );
		}
	}


	private void g_yum_state_outhole(int dTime)
	{
		gData[70] += dTime;

		if ( gData[6] == 0 )
		{
			// Animations start only after gData[5] ms. State 1 follows when they finish.
			if ( gData[70] >= gData[5] )
			{
				gAnim.play = gAddAnim.play = true;
				gAnim.show = gAddAnim.show = true;

				gData[6] = 1;
				gData[5] = 0;
			}
		} else
		{
			g_yum_cursor_process_idle( dTime );
			if ( !gAnim.play ) g_yum_set_state( 1 );
		}
	}


	private void g_yum_state_punish( int dTime )
	{
		gData[70] += dTime;

		// The penalty lasts until Core.gvBangPenalty ms have passed.
		if ( gData[70] > Core.gvBangPenalty )
		{
			g_yum_set_state( 0 );
		}
	}


	private void g_yum_state_idle( int dTime )
	{
		gData[70] += dTime;

		if ( ( gColor != gData[1] ) && ( Core.bmBonusActivate != null ) )
		{
			if ( !Core.bmBonusActivate[ 4 ] )
				g_yum_change_color( this );
		}

		int dist = Point.length( Core.cursor.gPosX, Core.cursor.gPosY, gData[13], gData[14] );

		if ( ( Kbd.stilDrag || Kbd.left || Kbd.right || Kbd.up || Kbd.down ) )
		{
			if ( ( gData[12] != 1 ) && ( Core.cursor.gState != 0 ) )
			{
				if ( ( Math.abs( Core.cursor.gPosX - gData[13] ) < YUM_LOOK_DISTANCE ) &&
					 ( Math.abs( Core.cursor.gPosY - gData[14] ) < YUM_LOOK_DISTANCE ) &&

					 ( dist < YUM_LOOK_DISTANCE ) )
				{
					g_yum_set_state( 6 );
				}
			}
		}

		g_yum_cursor_process_idle( dTime );

		if ( ( gData[65] >= 0 ) && ( gData[12] == 0 ) )			// рандом
		{
			gData[65] += dTime;

			// After 16 s the idle animation plays once. -1 turns this branch off for good.
			if ( gData[65] > 16000 )
			{
				gAnim.playOnce = gAddAnim.playOnce = true;
				gData[65] = -1;
			}
		} else
		if ( ( gData[70] >= 4000 ) || ( gData[12] == 1 ) )			// трогать курсор
		{
			if ( gData[12] == 1 )									// следить за курсором
			{
				// Waits for the current animation before choosing the next look.
				if ( gAnim.play )	return;

				if ( gData[70] < 6000 )
				{
					gData[15] = Point.getAngle( gData[13], gData[14], gData[10], gData[11] );
					gData[15] /= gData[50];

					// The look direction is kept different from gData[20].
					if ( gData[15] == gData[20] )
						gData[15]--;
				} else
					g_yum_set_state( 5 );
			} else													// рандом
			{
				if ( gData[23] == 1 ) return;

				do
				{
					// The left operand reads the old gData[24] before the assignment stores the
					// new draw, so the loop repeats until rand gives a value different from the
					// previous one. The same idle variant never plays twice in a row.
					if ( gData[24] != ( gData[24] = Core.rand.nextInt( 4 ) ) )	break;
				} while ( true );

				switch ( gData[ 24 ] )
				{
					case 0:
					{
						setAnim( gAnim, gData[0] + 37, 0, true, true, true );
						setAnim( gAddAnim, 38949, gData[1], true, true, true );
					} break;

					case 1:
					{
						setAnim( gAnim, gData[0] + 37, 0, true, true, true );
						setAnim( gAddAnim, 38949, gData[1], true, true, true );
						gAnim.customDelay = gAddAnim.customDelay = 1;
					} break;

					case 2:
					{
						setAnim( gAnim, gData[0] + 38, 0, true, true, true );
						setAnim( gAddAnim, 38950, gData[1], true, true, true );
						gAnim.customDelay = gAddAnim.customDelay = 1;
					} break;

					case 3:
					{
						setAnim( gAnim, gData[0] + 39, 0, true, true, true );
						setAnim( gAddAnim, 38951, gData[1], true, true, true );
						gAnim.customDelay = gAddAnim.customDelay = 1;
					} break;
				}

				// Only variant 3 gets an offset: the horizontal distance minus half the frame
				// width.
				gData[21] = gData[ 24 ] == 3 ? ( Math.abs( gData[2] - gData[8] ) - ( Animation.getWidth( 38951, 0 ) >> 1 ) ) : 0;
				gData[23] = 1;
				gData[70] = 0;
			}
		}

		if ( ( gData[23] == 1 ) && ( !gAnim.play ) )
		{
			gData[70] = 0;
			gData[23] = 0;
		}
	}


	private void g_yum_cursor_process_idle(int dTime)
	{
		GObjectList list = Core.gYumCollideList[ gData[7] ];

		if ( !Core.lmEndLevel )
		if ( Core.gCureYum == null )
		if ( ( Game.KEY_CONTROLL ) || ( gData[96] != 0 ) || ( !Kbd.stilPressed ) || ( Core.cursor.gState == 2 ) )
		{
			gData[96] = 0;

			// Release over a pressed yum attaches it to the cursor (state 2, linked to this).
			if ( Kbd.stilReleased || ( ( gData[45] == 1 ) && ( Kbd.fire ) ) )
			{
				if ( ( Core.cursor.gState != 2 ) &&
					 ( gData[45] == 1 ) )
				{
					setAnim( gTargetAnim, 29699, gData[1], false, true, true );

					gData[45] = 0;
					gData[46] = 1;
					gData[47] = 2;

					Core.cursor.gState    =  2;
					Core.cursor.gLinkObj  =  this;
				} else
				{
					gData[45] = 0;
				}
			} else
			if ( ( Kbd.stilPressed ) || ( Kbd.fire ) )
			{
				if ( Core.cursor.gState != 0 )
				{
					if ( gData[47] == 2 )
					{
						GObject obj;
						int collideCount = 0;

						incremCollideMarker();
						Core.cursor.incremCollideMarker();

						PhysicalEngine.preparePoint( Core.cursor );
						while ( ( obj = PhysicalEngine.getNextObject() ) != null )
						{
							if ( ( obj.gType == 2 ) )
							if ( ( gLinkObj.gUniqId != obj.gUniqId ) )
							if ( ( obj.gLinkObj == null ) || ! ( ( obj.gLinkObj.gState == 3 ) || ( obj.gLinkObj.gState == 9 ) ) )
							{
								obj.g_hole_set_target( false,      gData[1] );

								gData[46] = 0;
								gData[47] = 0;

								g_yum_change_home( obj );
								g_yum_set_home_pos();
								g_yum_set_state( 0 );

								Core.cursor.gState    = 1;
								Core.cursor.gLinkObj  = null;

								Core.delCureYum(this);
								return;
							}
						}

						if ( collideCount == 0 )
						{
							// Without a new hole, all collided holes lose their target highlight
							// and the cursor drops the yum.
							if ( list.size != 0 )
							{
								while ( ( obj = list.getNextElement() ) != null )
									obj.g_hole_set_target( false, gData[1] );
							}

							list.removeAll();

							Core.cursor.gState    = 1;

							gData[47] = 0;
							gData[46] = 0;

							Core.cursor.gLinkObj = null;
						}
					}

					if ( ( Core.cursor.gState != 2 ) ||
						 ( ( Core.cursor.gLinkObj != null ) && ( Core.cursor.gLinkObj.gUniqId == gUniqId ) ) )
					{
						int dist = Point.lengthInt( Core.cursor.gPosX, Core.cursor.gPosY, gData[13], gData[73] );

						// The cursor within gData[44] of the head counts as a press. gData[71]
						// times how long it is held.
						if ( dist < gData[44] )
						{
							gData[71] = 0;
							gData[45] = 1;

							if ( Game.KEY_CONTROLL )
							{
								setAnim( gTargetAnim, 1126, gData[1], false, true, true );
								return;
							}

							Core.setCureYum( this );
							return;
						}
					}

					if ( gData[45] == 1 )
					{
						gData[71] += dTime;

						// Holding longer than 500 ms without release switches to state 2.
						if ( gData[71] > 500 )
						{
							g_yum_set_state( 2 );

							gData[45] = 0;
							gData[46] = 0;
							gData[71] = 0;
						}
					}
				}
			} else
			{
				if ( ( Kbd.stilDrag || Kbd.left || Kbd.right || Kbd.up || Kbd.down ) && ( gData[45] == 1 ) )
				{
					g_yum_set_state( 2 );

					gData[45] = 0;
					gData[46] = 0;
					gData[71] = 0;
				}
			}
		}
	}


	private void g_yum_cursor_process( int holeX, int holeY, int gotoDist )
	{
		if ( ( Game.KEY_CONTROLL ) || ( gData[96] != 0 ) )
		{
			if ( ( Kbd.stilPressed ) || ( Kbd.fire ) )
			if ( Core.cursor.gState != 0 )
				if ( Core.gCureYum == null )
				{
					int dist = Point.lengthInt( Core.cursor.gPosX, Core.cursor.gPosY, holeX, holeY );

					// A press within half of gotoDist of the hole point kicks the food.
					if ( dist < ( gotoDist >> 1 ) )
					{
						g_yum_kick_food( false );
						g_yum_set_state( 2 );
					}
				}

			gData[96] = 0;
		}
	}


	private void g_yum_change_home( GObject gActiveHomeObj )
	{
		if ( gActiveHomeObj.gLinkObj == null )
		{
			gLinkObj.gLinkObj			 = null;

			gLinkObj					 = gActiveHomeObj;
			gActiveHomeObj.gLinkObj		 = this;

		} else
		{
			GObject obj = gActiveHomeObj.gLinkObj;

			obj.gLinkObj   = gLinkObj;
			obj.gLinkObj.gLinkObj = obj;

			obj.g_yum_set_home_pos();
			obj.g_yum_set_state( 0 );

			gLinkObj					 = gActiveHomeObj;
			gActiveHomeObj.gLinkObj  	 = this;
		}
	}


//=============================================================================================================================================


	private void g_yum_state_stretch()
	{
		NSpline spl = Core.gYumNSpline[ gData[7] ];

		gData[70] += 40;

		// Wraps before int overflow. With steps of 40, the check below runs collision every third
		// frame.
		if ( gData[ 70 ] > 999999 ) gData[ 70 ] = 0;

		if ( Core.lmEndLevel )		// переместим червяка вендой на базу
		{
			g_yum_set_state( 8 );
			return;
		}

		if ( ! ( Kbd.stilReleased || Kbd.fire ) )
		{
			if ( gData[76] == -1 )
			{
				// The text is created once; -1 means none exists yet.
				gData[76] = Core.setText( 2, "", 0, 0, false, 20 );
			}

			g_yum_spline_prepare();

			if ( ( gData[70] % 120 ) == 0 )
			{
				g_yum_collide( spl );
			}

			if ( !Game.KEY_CONTROLL )
			{
			}

			g_yum_animate_worm( -Math.abs( Core.cursor.gPosX - gData[10] ), -Math.abs( Core.cursor.gPosY - gData[11] ) );
		} else
		if ( ( Kbd.stilReleased ) || ( Kbd.fire ) )
		{
			Core.delCureYum( this );

			Core.cursor.gState    = 1;
			g_yum_set_state( 8 );
		}
	}


	private void g_yum_state_hiding()
	{
		g_yum_spline_prepare();
		g_yum_update_hiding( 20 );
		g_yum_animate_worm( 10, 10 );

		if ( gData[35] < gData[40] )
		{
			g_yum_set_state( 0 );
		}
	}


	private void g_yum_state_eat()
	{
		NSpline spl = Core.gYumNSpline[ gData[7] ];
		if ( ! ( gDrawToBack ) || ( gData[63] != gData[57] ) || ( gData[64] != gData[58] ) )
		{
			g_yum_spline_prepare();
		}

		g_yum_update_move( 40 );

		if ( ( gData[36] == 0 ) && ( !spl.needRecalc ) )
		{
			// Back-layer membership changes only on a transition, so the yum is never added twice.
			if ( !gDrawToBack )	Core.bbAddToBack( this );
		} else
		{
			if ( gDrawToBack )	Core.bbDelFromBack( this );
		}

		g_yum_animate_worm( gData[63] - gData[57], gData[64] - gData[58] );
		// Stored so the next frame can animate by the position change.
		gData[63] = gData[57];
		gData[64] = gData[58];

		if ( !Game.KEY_CONTROLL )
		{
			// Touch input uses twice the cell size, so the press radius is one cell.
			g_yum_cursor_process( spl.dpv.array[0].x, spl.dpv.array[0].y, Core.gmCellSize << 1 );
		} else
			g_yum_cursor_process( spl.dpv.array[0].x, spl.dpv.array[0].y, Core.gmCellSize );
	}


	private void g_yum_state_go_to_food( int dTime )
	{
		g_yum_spline_prepare();
		g_yum_update_move( dTime );
		g_yum_animate_worm( 20, 20 );

		if ( gData[69] == 0 )
		{
			g_yum_set_state( 3 );
		}
	}


//=================================================================================================


	private int g_yum_split_size()
	{
		// Example with YUM_DIV_CONST 40 (screen width 240): gData[26] 12 and gData[35] 80 give 12
		// - 2 = 10, then 10 + 5 = 15, the old size times 1.5. The result never drops below
		// gData[27].
		int size = gData[ 26 ] - ( gData[ 35 ] / YUM_DIV_CONST );	// новый размер = уменьшенный старый
			size += size >> 1;

		gData[ 25 ] = ( size >= gData[ 27 ] ) ? size : gData[ 27 ];

		// gData[42] must not be 0. The offset is forced negative (-1 when the quotient is not
		// below gData[42]), so the new length is shorter than gData[25] but not below gData[41].
		int num = ( gData[ 35 ] / gData[ 42 ] ) - gData[ 42 ];		// учитываем смещение

		if ( num >= 0 )
				 num = -1;

		num = ( ( gData[ 25 ] + num ) <= gData[ 41 ] ) ? gData[ 41 ] : ( gData[ 25 ] + num );

		size = Core.gYumBodySize[ g_yum_calc_img( gData[ 25 ] ) ];
		// Kept at least 2 below the body size of the chosen image.
		num  = ( num >= size ) ? ( size - 2 ) : num;

		return num;
	}


	private void g_yum_calc_body_img()
	{
		int index = Core.gYumBodyColor[ gData[ 93 ] ] + g_yum_calc_img( gData[ 25 ] );

		gData[ 43 ] = index;
	}


	private void g_yum_calc_head_img( NSpline spl, int angle, int divisor, int maxVal, int[] wallCorrect, boolean rotBB )
	{
		int dir = Point.getAngle( spl.xKPoint[ spl.knotCount - 2 ],  spl.yKPoint[ spl.knotCount - 2 ],
								  spl.xKPoint[ spl.knotCount - 1 ],  spl.yKPoint[ spl.knotCount - 1 ] );

		gData[ angle ]  =  spl.endAngle;
		gData[ angle ] /=  divisor;
		// The sector is clamped to 0..maxVal-1. Example: endAngle 200 and divisor 30 give sector
		// 6.
		gData[ angle ]  =  ( gData[ angle ] >= maxVal  ) ? ( maxVal - 1  ) : gData[ angle ];
		gData[ angle ]  =  ( gData[ angle ] <   0     ) ?     ( 0     ) : gData[ angle ];

		// A head pointing left (90..270) near vertical is pushed to the other side of the
		// wallCorrect bounds than a head pointing right.
		if ( ( dir >= 90 ) && ( dir <= 270 ) )
		{
			if( ( spl.endAngle > 65 ) && ( spl.endAngle < 115 ) && ( gData[ angle ] < wallCorrect[ 0 ]  ) )
				gData[ angle ]  =  wallCorrect[ 0 ];
			else
			if( ( spl.endAngle > 245 ) && ( spl.endAngle < 295 ) && ( gData[ angle ] >= wallCorrect[ 1 ]  ) )
				gData[ angle ]  =  wallCorrect[ 1 ] - 1;
		} else
		{
			if( ( spl.endAngle > 65 ) && ( spl.endAngle < 115 ) && ( gData[ angle ] >= wallCorrect[ 0 ]  ) )
				gData[ angle ]  =  wallCorrect[ 0 ] - 1;
			else
			if( ( spl.endAngle > 245 ) && ( spl.endAngle < 295 ) && ( gData[ angle ] < wallCorrect[ 1 ] ) )
				gData[ angle ]  =  wallCorrect[ 1 ];
		}

		if ( rotBB )
		{
			// The rotated box is rebuilt only when the direction changes; gData[52] caches the
			// last direction. It is moved to the head point on every call.
			if ( gData[52] != dir )
			{
				Point.rotatePoly( Core.gYumBBox[ 0 ], gBBoxData[ 0 ], dir );

				gData[52]   =  dir;
			}

//	MOVE BBOX
			Point.movePoly( gBBoxData[ 0 ], spl.dpv.array[ 0 ], 0 );
		}
	}


	private int g_yum_calc_img( int num )
	{
		final int[] elem = Core.gYumBodySize;

		int index = 0;

		// The tip size maps straight to image 4 without searching.
		if ( num == gData[ 27 ] ) return 4;			// tip

		if ( ( num % 3 ) != 2 )
		{
			index = Core.binarySearch( num, elem.length, elem );

			if ( index < 0 )
			{
				// No exact match: step one toward the neighbouring size (down from a multiple of
				// 3, up otherwise) and search again.
				if ( ( num % 3 ) == 0 )
							 num--;
				else		 num++;

				index = Core.binarySearch( num, elem.length, elem );
			}

			if ( index == -1 )
			{
				// Undo the step, then look for the gap between two entries. This needs
				// gYumBodySize in descending order with at least 5 entries. With no gap found,
				// index stays -1.
				if ( ( num % 3 ) == 0 )
							 num++;
				else		 num--;

				for ( int i = 1; i < 4; i++ )
					if ( ( num < elem[ i ] ) && ( num > elem[ i + 1 ] ) )
					{
						index = i + 1;
						break;
					}
			}
		} else
		{
			index = Core.binarySearch( num, elem.length, elem );

			if ( index == -1 )
			{
				for ( int i = 1; i < 4; i++ )
					if ( ( num < elem[ i ] ) && ( num > elem[ i + 1 ] ) )
					{
						index = i + 1;
						break;
					}
			}
		}

		return index;
	}


	private int g_yum_calc_combo_width( int size )
	{
		// size must not be 0. Example: cell size 64 gives 4, and size 2 stores 2.
		gData[ 68 ] = ( Core.gmCellSize >> 4 ) / size;

		return size;
	}

}
