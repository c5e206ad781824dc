/*
 * Runs a small fixed-point particle system that plays one visual effect at a time, chosen by an
 * effect type code. A caller first sets any extra inputs the chosen type reads from this object,
 * then calls setEffect to lay out particles and startEffect to run them. On each tick,
 * updateEffect advances that type's particles by a fixed step in milliseconds, and drawEffect
 * paints the live ones through Animation. Positions and velocities carry 10 fractional bits, so
 * pixel values are shifted left by 10 going in and right by 10 for drawing. The rain effect also
 * sets Core.bbRainEffect and changes food places in Core.fmFoodMap.
 */
package com.dorredex.yumsters.talvetro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ScreenCanvas;

/**
 * One instance owns a pool of MAX_PARTICLE particles that every effect type reuses; only the first
 * ePCount slots are updated and drawn.
 */
public class Effect {
	public static final int[] COLOR = {//
			0, 0, 0, 177, 249, 255,//
			180, 251, 173,//
			255, 212, 183,//
			240, 178, 255,//
			251, 173,//
			188, 252, 253,//
			155,//
	};

	public static int iDefence_xorParam = 0;

	/* effects */
	public static final int E_SPARCLE = 0;
	public static final int E_SALUT = 1;
	public static final int E_FLOWER = 2;
	public static final int E_WAVE = 3;
	public static final int E_STAR = 4;
	public static final int E_FREEZE = 5;
	public static final int E_FLUSH = 6;
	public static final int E_RAIN = 7;
	public static final int E_MINER = 8;
	public static final int E_COLOR = 9;
	public static final int E_COLOR2 = 10;
	public static final int E_HINT = 11;
	public static final int E_WATER = 12;
	public static final int E_BOX_STAR = 13;

	/**
	 * Passed as the color, it makes sparcle, salut and hint draw a random value from 6 to 11 for
	 * each particle instead of using one given value.
	 */
	public static final int E_UNI_COLOR = -1;

	/**
	 * Size of the pool; rain and color2 cap ePCount at one less than this.
	 */
	public static final int MAX_PARTICLE = 30;

	/**
	 * Number of leading pool slots the current effect uses; flush and box_star use the value the
	 * caller left here.
	 */
	public int ePCount;
	/**
	 * Origin of the effect in pixels; rain turns eStartY into a 10-bit fixed-point value after
	 * setup and moves it every tick.
	 */
	public int eStartX, eStartY;
	/**
	 * Target point for color2, which must be set before setEffect.
	 */
	public int eEndX, eEndY;
	public Particle eParticles[];
	/**
	 * Animation id given to each particle; flush and box_star use the caller's value, and flower
	 * gets it from flower_effect_prepare_img.
	 */
	public int eAnim;
	/**
	 * Paces frames over a particle's life as frame = start + time / (lifeTime / eAFCount).
	 */
	public int eAFCount;
	public int eVelocity;
	/**
	 * Moving head of the color2 trail, in fixed point.
	 */
	public int eCureX, eCureY;
	/**
	 * Per-second step of the color2 head: the normalized direction scaled by eVelocity, stored
	 * rotated a quarter turn.
	 */
	public int ePathDX, ePathDY;
	public int eColor;
	/**
	 * Countdown in color2 that decides when one more pool slot is opened.
	 */
	public int eNextTime;
	public int eType;
	/**
	 * True between startEffect and the first stopEffect.
	 */
	public boolean eStartEffect;
	/**
	 * Once true, update and draw do nothing until startEffect clears it.
	 */
	public boolean eEndEffect;
	/**
	 * Cleared when an effect finishes, except wave, which keeps it.
	 */
	public boolean eInitEffect;
	/**
	 * Wind-down phase: the effect still updates and draws, but expired particles are retired
	 * instead of respawned.
	 */
	public boolean eEndAnim;
	/**
	 * Game object from which flower reads its particle count, spline index and color.
	 */
	public GObject eLink;
	/**
	 * Spawn half-extent for flush and box_star, which default it to a quarter cell when it is
	 * zero; for hint, the width and height of the rectangle.
	 */
	public int eSizeX, eSizeY;
	/**
	 * Number of frames past its start after which a flower particle is drawn with the second
	 * variant.
	 */
	public int eAlphaWall;
	public int eFrameCount;
	/**
	 * Base particle lifetime in ms for flush and box_star, jittered per particle.
	 */
	public int ePLifeTime;
	/**
	 * Horizontal damping factor passed to Point.mulFP each tick; freeze and miner set it to 900,
	 * and color2 uses whatever value it holds.
	 */
	public int eKx;

	/**
	 * Elapsed ms since setup, advanced by the fixed tick steps.
	 */
	public int eTime = 0;
	/**
	 * Time limit in ms, compared with eTime; -1 turns the limit off.
	 */
	public int eFullTime = 0;

	/**
	 * Allocates every particle up front, so later effects reuse these objects instead of creating
	 * new ones.
	 */
	public Effect() {
		eStartEffect = false;
		eEndEffect = false;
		eParticles = new Particle[MAX_PARTICLE];
		for (int i = 0; i < MAX_PARTICLE; i++) {
			eParticles[i] = new Particle();
		}
	}

	/**
	 * Records the type and lays out particles for it, with x and y becoming the origin. Types with
	 * no case here, such as E_COLOR, only change eType.
	 */
	public final void setEffect(int x, int y, int color, int effectType,
			Image img) {
		eType = effectType;
		switch (effectType) {
		case E_SPARCLE:
			sparcle_effect_prepare(x, y, color, img);
			break;
		case E_SALUT:
			salut_effect_prepare(x, y, color, img);
			break;
		case E_FLOWER:
			flower_effect_prepare(x, y, color, img);
			break;
		case E_WAVE:
			wave_effect_prepare(x, y);
			break;
		case E_STAR:
			star_effect_prepare(x, y);
			break;
		case E_FREEZE:
			freeze_effect_prepare(x, y);
			break;
		case E_FLUSH:
			flush_effect_prepare(x, y);
			break;
		case E_RAIN:
			rain_effect_prepare(x, y);
			break;
		case E_MINER:
			miner_effect_prepare(x, y);
			break;
		case E_COLOR2:
			color2_effect_prepare(x, y, color);
			break;
		case E_HINT:
			hint_effect_prepare(x, y, color);
			break;
		case E_WATER:
			water_effect_prepare(x, y, color);
			break;
		case E_BOX_STAR:
			box_star_effect_prepare(x, y);
			break;
		}
	}

	/**
	 * Runs one tick while the effect is started or winding down. Each type gets its own constant
	 * step in ms, for example 20 for sparcle and 120 for salut, not measured time, so effect speed
	 * follows how often this is called.
	 */
	public final void updateEffect() {
		if (eStartEffect || eEndAnim) {
			switch (eType) {
			case E_SPARCLE:
				sparcle_effect_update(20);
				break;
			case E_SALUT:
				salut_effect_update(120);
				break;
			case E_FLOWER:
				flower_effect_update(100);
				break;
			case E_WAVE:
				wave_effect_update(70);
				break;
			case E_STAR:
				star_effect_update(70);
				break;
			case E_FREEZE:
				freeze_effect_update(80);
				break;
			case E_FLUSH:
				flush_effect_update(40);
				break;
			case E_RAIN:
				rain_effect_update(80);
				break;
			case E_MINER:
				miner_effect_update(40);
				break;
			case E_COLOR2:
				color2_effect_update(80);
				break;
			case E_HINT:
				hint_effect_update(40);
				break;
			case E_WATER:
				water_effect_update(40);
				break;
			case E_BOX_STAR:
				box_star_effect_update(40);
				break;
			}
		}
	}

	/**
	 * Draws the first ePCount slots; drawParticle skips slots that are not in use.
	 */
	public final void drawEffect(Graphics g) {
		if (!eEndEffect && (eStartEffect || eEndAnim)) {
			for (int i = 0; i < ePCount; i++) {
				drawParticle(g, eParticles[i]);
			}
		}
	}

	/**
	 * A flower particle picks its draw call by age and direction. While its frame is fewer than
	 * eAlphaWall past its start and still inside the animation, the fifth argument is 0; after
	 * that it is 1, and past the last frame the last frame is held. Particles with vx > 0 pass 4
	 * as the final argument and all others pass 8. Other types draw their current frame with their
	 * color id.
	 */
	public final void drawParticle(Graphics g, Particle p) {
		if (eType == E_FLOWER) {
			if (p.used) {
				if (p.vx > 0) {
					if (p.type - p.startType < eAlphaWall && p.type < eFrameCount) {
						Animation.drawFrame(g, p.x >> 10, p.y >> 10, p.anim,
								p.type, 0, 16, 4);
					} else if (p.type < eFrameCount) {
						Animation.drawFrame(g, p.x >> 10, p.y >> 10, p.anim,
								p.type, 1, 16, 4);
					} else {
						Animation.drawFrame(g, p.x >> 10, p.y >> 10, p.anim,
								eFrameCount - 1, 1, 16,
								4);
					}
				} else {
					if (p.type - p.startType < eAlphaWall && p.type < eFrameCount) {
						Animation.drawFrame(g, p.x >> 10, p.y >> 10, p.anim,
								p.type, 0, 16, 8);
					} else if (p.type < eFrameCount) {
						Animation.drawFrame(g, p.x >> 10, p.y >> 10, p.anim,
								p.type, 1, 16, 8);
					} else {
						Animation.drawFrame(g, p.x >> 10, p.y >> 10, p.anim,
								eFrameCount - 1, 1, 16,
								8);
					}
				}
			}
		} else {
			if (p.used) {
				Animation.drawFrame(g, p.x >> 10, p.y >> 10, p.anim, p.type,
						p.color, 1, 2);
			}
		}
	}

	/**
	 * For flower, wave, flush, miner and hint, the first call only sets eEndAnim so that live
	 * particles can finish. A second call, which their updates make once no particles remain, ends
	 * the effect. All other types end at once, and rain also clears the Core.bbRainEffect that
	 * startEffect set.
	 */
	public final void stopEffect() {
		eStartEffect = false;
		switch (eType) {
		case E_FLOWER:
		case E_WAVE:
		case E_FLUSH:
		case E_MINER:
		case E_HINT:
			if (!eEndAnim)
				eEndAnim = true;
			else {
				eEndEffect = true;
				eEndAnim = false;
				// Wave keeps eInitEffect set when it ends.
				if (eType != E_WAVE)
					eInitEffect = false;
			}
			break;
		default:
			eEndEffect = true;
			eInitEffect = false;
			if (eType == E_RAIN) {
				Core.bbRainEffect = false;
			}
			break;
		}
	}

	/**
	 * Pass -1 for an effect that should run until stopEffect is called; star, freeze, color2 and
	 * water never read this limit.
	 */
	public final void setLifeTime(int lifetime) {
		eFullTime = lifetime;
	}

	/**
	 * Clears both end flags so that a finished effect can run again with its prepared particles.
	 */
	public final void startEffect() {
		eStartEffect = true;
		eEndEffect = false;
		eEndAnim = false;
		if (eType == E_RAIN) {
			Core.bbRainEffect = true;
		}
	}

	/**
	 * Moves only the origin; particles already spawned stay where they are, so use deltaXY to
	 * shift them.
	 */
	public final void setXY(int x, int y) {
		eStartX = x;
		eStartY = y;
	}

	/**
	 * Shifts the active particles by a pixel offset converted to fixed point; for example, dx 3
	 * adds 3072 to each x.
	 */
	public final void deltaXY(int dx, int dy) {
		for (int i = 0; i < ePCount; i++) {
			eParticles[i].x += (dx << 10);
			eParticles[i].y += (dy << 10);
		}
	}

	/**
	 * Resets every slot in the pool, not just the first ePCount, so stale particles cannot
	 * reappear when color2 grows ePCount.
	 */
	public final void cleanParticles() {
		for (int i = eParticles.length - 1; i >= 0; i--) {
			eParticles[i].clean();
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// // effect 0 //
	// ////////////////////////////////////////////////////////////////////////
	private void sparcle_effect_prepare(int x, int y, int color, Image img) {
		// Bursts 15 particles from one point; with E_UNI_COLOR each particle starts on a random
		// frame from 6 to 11, and otherwise on frame 0.
		int type;
		eVelocity = 20;
		ePCount = 15;
		eStartX = x;
		eStartY = y;
		eAnim = 10240;
		eAFCount = Animation.getFrameCount(eAnim) - 1;
		this.cleanParticles();

		// 计算出所要输出的颜色
		if (color == E_UNI_COLOR) {
			for (int i = ePCount - 1; i >= 0; i--) {
				type = Core.rand.nextInt(6) + 6;
				sparcle_effect_prepare_particle(eParticles[i], color, type);
			}
		} else {
			for (int i = ePCount - 1; i >= 0; i--) {
				sparcle_effect_prepare_particle(eParticles[i], color, 0);
			}
		}
	}

	/**
	 * In Java, % keeps the sign of a negative left operand, so v = 20 + nextInt() % 10 falls in
	 * 11..29 and lifeTime in 301..1699 ms. The velocity is v times the fixed-point cosine and sine
	 * that Point returns for the random angle.
	 */
	private void sparcle_effect_prepare_particle(Particle p, int color, int type) {
		p.x = eStartX << 10;
		p.y = eStartY << 10;
		int angle = Point.mulFP(Point.PI * 2, Core.rand.nextInt() << 0);
		int v = eVelocity + (Core.rand.nextInt() % 10);
		p.vx = v * Point.cosradFP(angle);
		p.vy = v * Point.sinradFP(angle);
		p.lifeTime = Core.rand.nextInt() % 700 + 1000;
		p.type = type;
		p.startType = p.type;
		p.color = Animation.getColorId(eAnim >> 10, color);
		p.used = true;
		p.time = 0;
		p.anim = eAnim;
	}

	private void sparcle_effect_update(int deltaTime) {
		if (!eEndEffect) {
			eTime += deltaTime;
			// Turns the step in ms into seconds with 10 fractional bits: 20 ms gives 20480 / 1000
			// = 20, about 0.02 s, which the position update multiplies by velocity and shifts
			// back.
			long dt = (deltaTime << 10) / 1000;
			// The limit is checked before particles move, so the tick that crosses it still moves
			// them; stopEffect sets eEndEffect, which takes effect on the next tick.
			if (eTime > eFullTime && eFullTime != -1)
				stopEffect();
			for (int i = 0; i < ePCount; i++) {
				Particle p = eParticles[i];
				p.time += deltaTime;
				// Expired particles respawn at the origin, so sparcle keeps going until the time
				// limit or a stopEffect from outside.
				if (p.used && p.time > p.lifeTime) {
					if (p.color == E_UNI_COLOR) {
						int type = Core.rand.nextInt(6) + 6;
						sparcle_effect_prepare_particle(p, p.color, type);
					} else
						sparcle_effect_prepare_particle(p, p.color, 0);
				}
				if (p.used) {
					p.x += (int) (p.vx * dt >> 10);
					p.y += (int) (p.vy * dt >> 10);
					// The frame rises from the start frame once every lifeTime / eAFCount ms; with
					// lifeTime 1400 and eAFCount 7, that is one frame per 200 ms.
					p.type = p.startType
							+ p.time
							/ (p.lifeTime / (eAFCount));
				}
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// // effect 1 //
	// ////////////////////////////////////////////////////////////////////////
	private void salut_effect_prepare(int x, int y, int color, Image img) {
		// A burst like sparcle, but expired particles are not replaced. eVelocity is not set here,
		// so speeds build on whatever value the object last held.
		int type;
		ePCount = 15;
		eStartX = x;
		eStartY = y;
		eAnim = 10240;
		eAFCount = Animation.getFrameCount(eAnim);
		this.cleanParticles();

		// 计算出所要输出的颜色
		if (color == E_UNI_COLOR) {
			for (int i = ePCount - 1; i >= 0; i--) {
				type = Core.rand.nextInt(6) + 6;
				salut_effect_prepare_particle(eParticles[i], type, 0);
			}
		} else {
			for (int i = ePCount - 1; i >= 0; i--) {
				salut_effect_prepare_particle(eParticles[i], color, 0);
			}
		}
	}

	private void salut_effect_prepare_particle(Particle p, int color, int type) {
		p.x = eStartX << 10;
		p.y = eStartY << 10;
		int angle = Point.mulFP(Point.PI * 2, Core.rand.nextInt() << 0);
		// The jitter is -4..4, and lifeTime lands in 801..2199 ms.
		int v = eVelocity + (Core.rand.nextInt() % 5);
		p.vx = v * Point.cosradFP(angle);
		p.vy = v * Point.sinradFP(angle);
		p.lifeTime = Core.rand.nextInt() % 700 + 1500;
		p.type = type;
		p.startType = p.type;
		p.color = Animation.getColorId(eAnim >> 10, color);
		p.used = true;
		p.time = 0;
		p.anim = eAnim;
	}

	private void salut_effect_update(int deltaTime) {
		int count = 0;
		if (!eEndEffect) {
			eTime += deltaTime;
			long dt = (deltaTime << 10) / 1000;
			if (eTime > eFullTime && eFullTime != -1) {
				this.stopEffect();
			}
			for (int i = 0; i < ePCount; i++) {
				Particle p = eParticles[i];
				p.time += deltaTime;
				if (p.used && p.time > p.lifeTime) {
					p.used = false;
				}
				if (p.used) {
					// Speed shrinks as life runs out: with lifeTime 1500 and time 500, dt = 1000 ×
					// 1024 / 10000 = 102, about a tenth, so the burst slows to a stop.
					dt = ((p.lifeTime - p.time) << 10) / 10000;
					p.x += (int) (p.vx * dt >> 10);
					p.y += (int) (p.vy * dt >> 10);
					p.type = p.startType
							+ (p.time / (p.lifeTime / eAFCount));
					// Holds the last frame instead of running past the animation.
					if (p.type >= eAFCount)
						p.type = eAFCount - 1;
					count++;
				}
			}
			// With every particle expired, the effect ends even without a time limit.
			if (count == 0) {
				this.stopEffect();
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// // effect 2 //
	// ////////////////////////////////////////////////////////////////////////
	private void flower_effect_prepare(int x, int y, int color, Image img) {
		// Needs eLink set, and flower_effect_prepare_img already called for eAnim and eAFCount.
		// The count is eLink.gData[35] / Core.gmCellSize with a floor of 5; for example, 100 / 16
		// gives 6.
		eVelocity = 15;
		this.ePCount = eLink.gData[35] / Core.gmCellSize;
		if (ePCount < 5)
			ePCount = 5;

		this.cleanParticles();
		eStartX = x;
		eStartY = y;
		if (eLink != null) {
			for (int i = ePCount - 1; i >= 0; i--) {
				flower_effect_prepare_particle(eParticles[i], 0, Core.rand
						.nextInt(eAFCount), eAnim);
			}
		}
	}

	/**
	 * Maps eLink.gColor 1..6 to an animation id and derives the frame limits: with 10 frames,
	 * eAlphaWall is 7 and eAFCount 8. Any other color keeps the current eAnim.
	 */
	public final void flower_effect_prepare_img() {
		switch (eLink.gColor) {
		case 1:
			eAnim = 24576;
			break;
		case 2:
			eAnim = 24577;
			break;
		case 3:
			eAnim = 24578;
			break;
		case 4:
			eAnim = 24579;
			break;
		case 5:
			eAnim = 24580;
			break;
		case 6:
			eAnim = 24581;
			break;
		}
		eFrameCount = Animation.getFrameCount(eAnim);
		eAlphaWall = eFrameCount - 3;
		eAFCount = eAlphaWall + 1;
	}

	private void flower_effect_prepare_particle(Particle p, int color,
			int type, int anim) {
		flower_effect_get_start(p);
		int angle = Point.mulFP(Point.PI * 2, Core.rand.nextInt() << 0);
		int v = eVelocity + (Core.rand.nextInt() % 5);
		p.vx = v * Point.cosradFP(angle);
		p.vy = v * Point.sinradFP(angle);
		p.lifeTime = Core.rand.nextInt() % 700 + 1500;
		p.startType = type;
		p.type = p.startType;
		p.color = color;
		p.used = true;
		p.time = 0;
		p.anim = anim;
	}

	/**
	 * Picks a random point from the point list of the spline that eLink.gData[7] indexes, and
	 * converts it to fixed point.
	 */
	private void flower_effect_get_start(Particle p) {
		PointVector pv = Core.gYumNSpline[eLink.gData[7]].dpv;
		int pos = 0;
		if (pv.size() >= 0)
			pos = Core.rand.nextInt(pv.size());
		p.x = pv.elementAt(pos).x << 10;
		p.y = pv.elementAt(pos).y << 10;
	}

	private void flower_effect_update(int deltaTime) {
		int count = 0;
		if (!eEndEffect) {
			eTime += deltaTime;
			long dt = (deltaTime << 10) / 1000;
			if (eTime > eFullTime && eFullTime != -1) {
				this.stopEffect();
			}
			for (int i = 0; i < ePCount; i++) {
				Particle p = eParticles[i];
				p.time += deltaTime;
				// Outside wind-down, an expired particle respawns at a new spline point with a
				// random start frame below eAFCount. In wind-down it retires, and the second
				// stopEffect fires once none remain.
				if (p.used && p.time > p.lifeTime) {
					if (!eEndAnim)
						flower_effect_prepare_particle(p, p.color, Core.rand
								.nextInt(eAFCount), eAnim);
					else {
						p.used = false;
					}
				}
				if (p.used) {
					p.x += (int) (p.vx * dt >> 10);
					p.y += (int) (p.vy * dt >> 10);
					p.type = p.startType
							+ (p.time / (p.lifeTime / eAFCount));
					count++;
				}
			}
			if (eEndAnim && count == 0) {
				this.stopEffect();
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// // effect 3 //
	// ////////////////////////////////////////////////////////////////////////
	private void wave_effect_prepare(int x, int y) {
		// Uses all 30 slots so that a new ring can launch while the previous one is still moving.
		ePCount = 30;
		eVelocity = 30;
		eStartX = x;
		eStartY = y;
		eAnim = 1054;
		eFrameCount = Animation.getFrameCount(1054);
		this.cleanParticles();
		this.wave_effect_prepare_wave();
		eTime = 0;
	}

	/**
	 * Fills free slots with 15 particles spaced 24 degrees apart, starting from a random angle
	 * below 100. For example, a start of 10 gives 10, 34, …, 346; the next angle, 370, reaches
	 * start + 360, so the method returns.
	 */
	private void wave_effect_prepare_wave() {
		int start = Core.rand.nextInt(100);
		int angle = start;
		int delta = 360 / 15;

		for (int i = ePCount - 1; i >= 0; i--) {
			if (!eParticles[i].used) {
				wave_effect_prepare_particle(eParticles[i], angle);
				angle += delta;
				if (angle >= start + 360)
					return;
			}
		}
	}

	/**
	 * Vertical speed is half the horizontal speed, which flattens the ring; each particle lives
	 * 6000 ms.
	 */
	private void wave_effect_prepare_particle(Particle p, int angle) {
		p.x = eStartX << 10;
		p.y = eStartY << 10;
		p.vx = (eVelocity) * Point.cos(angle);
		p.vy = (eVelocity >> 1) * Point.sin(angle);
		p.lifeTime = 6000;
		p.used = true;
		p.time = 0;
		p.type = 0;
		p.startType = p.type;
		p.color = 0;
		p.anim = eAnim;
	}

	private void wave_effect_update(int deltaTime) {
		int count = 0;
		if (!eEndEffect) {
			eTime += deltaTime;
			long dt = (deltaTime << 10) / 1000;
			// Every eFullTime ms a new ring goes into free slots, so here eFullTime sets the gap
			// between rings rather than the end; with -1, only the first ring is sent.
			if (!eEndAnim && eTime > eFullTime && eFullTime != -1) {
				wave_effect_prepare_wave();
				eTime = 0;
			}
			for (int i = 0; i < ePCount; i++) {
				Particle p = eParticles[i];
				p.time += deltaTime;
				if (p.used && p.time > p.lifeTime) {
					p.used = false;
				}
				if (p.used) {
					p.x += (int) (p.vx * dt >> 10);
					p.y += (int) (p.vy * dt >> 10);
					p.type = p.startType
							+ (p.time / (p.lifeTime / eFrameCount));
					count++;
				}
			}
			// After wind-down starts, no more rings are sent, and the effect ends when the last
			// particle expires.
			if (eEndAnim && count == 0) {
				this.stopEffect();
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// // effect 4 //
	// ////////////////////////////////////////////////////////////////////////
	private void star_effect_prepare(int x, int y) {
		// A single ring of 15 particles at equal speed on both axes, each living 1500 ms; the
		// effect ends itself when the ring has expired.
		ePCount = 30;
		eVelocity = 30;
		eStartX = x;
		eStartY = y;
		eAnim = 1049;
		eAFCount = Animation.getFrameCount(1049);
		this.cleanParticles();
		this.star_effect_prepare_round();
		eTime = 0;
	}

	/**
	 * Uses the same 24-degree spacing and full-turn stop as wave_effect_prepare_wave.
	 */
	private void star_effect_prepare_round() {
		int start = Core.rand.nextInt(100);
		int angle = start;
		int delta = 360 / 15;

		for (int i = ePCount - 1; i >= 0; i--) {
			if (!eParticles[i].used) {
				star_effect_prepare_particle(eParticles[i], angle);
				angle += delta;
				if (angle >= start + 360)
					return;
			}
		}
	}

	private void star_effect_prepare_particle(Particle p, int angle) {
		p.x = eStartX << 10;
		p.y = eStartY << 10;
		p.vx = (eVelocity) * Point.cos(angle);
		p.vy = (eVelocity) * Point.sin(angle);
		p.lifeTime = 1500;
		p.used = true;
		p.time = 0;
		p.type = 0;
		p.startType = p.type;
		p.color = 0;
		p.anim = eAnim;
	}

	private void star_effect_update(int deltaTime) {
		int count = 0;
		if (!eEndEffect) {
			eTime += deltaTime;
			long dt = (deltaTime << 10) / 1000;
			for (int i = 0; i < ePCount; i++) {
				Particle p = eParticles[i];
				p.time += deltaTime;
				if (p.used && p.time > p.lifeTime) {
					p.used = false;
				}
				if (p.used) {
					p.x += (int) (p.vx * dt >> 10);
					p.y += (int) (p.vy * dt >> 10);
					p.type = p.startType
							+ (p.time / (p.lifeTime / eAFCount));
					count++;
				}
			}
			if (count == 0) {
				this.stopEffect();
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// // effect 5 //
	// ////////////////////////////////////////////////////////////////////////
	private void freeze_effect_prepare(int x, int y) {
		// eFrameCount is the frame count minus one and bounds each particle's random frame, which
		// the update never changes.
		ePCount = 10;
		eVelocity = 30;
		eStartX = x;
		eStartY = y;
		eAnim = 1041;
		eFrameCount = Animation.getFrameCount(1041) - 1;
		this.cleanParticles();

		for (int i = 0; i < ePCount; i++) {
			freeze_effect_prepare_particle(eParticles[i]);
		}
		eTime = 0;
		eKx = 900;
	}

	/**
	 * Spawns within 20 px of the origin horizontally and below it by an amount from Core.rnd. The
	 * bounce floor, startType, sits half a cell minus up to 5 px below the origin. lifeTime falls
	 * in 1001..1999 ms.
	 */
	private void freeze_effect_prepare_particle(Particle p) {
		int dx = 20;
		int dy = 20;
		int d = 10;

		p.time = 0;
		p.startType = (Core.gmCellSize >> 1) + Core.rnd(-5, 0);
		p.weight = 5;

		p.x = (eStartX + Core.rnd(-dx, dx)) << 10;
		p.y = (eStartY + Core.rnd(dy - d, dy)) << 10;

		int angle = Point.PI * 2 + Point.mulFP(Point.PI / 2, Core.rand.nextInt()
				<< 0);

		int v = Core.rnd(-30, 30) + 20;

		p.vx = v * Point.cosradFP(angle);
		p.vy = v * Point.sinradFP(angle);

		p.lifeTime = Core.rand.nextInt() % 500 + 1500;
		p.type = Core.rand.nextInt(eFrameCount);
		p.color = 0;
		p.used = true;
		p.anim = eAnim;
	}

	private void freeze_effect_update(int deltaTime) {
		int count = 0;
		if (!eEndEffect) {
			eTime += deltaTime;
			long dt = (deltaTime << 10) / 1000;
			for (int i = 0; i < ePCount; i++) {
				Particle p = eParticles[i];
				p.time += deltaTime;
				if (p.used && p.time > p.lifeTime) {
					p.used = false;
				}
				if (p.used) {
					// A particle below its floor that is still falling reverses and halves its
					// vertical speed and halves its horizontal speed, so each bounce is lower.
					if (p.y > ((eStartY + p.startType) << 10) && p.vy > 0) {
						p.vy = -(p.vy >> 1);
						p.vx = (p.vx >> 1);
					}
					// Horizontal speed is damped by eKx, and vertical speed gains (step << 10) /
					// 10; an 80 ms step adds 8192 per tick.
					p.vx = Point.mulFP(p.vx, eKx);
					p.vy += (deltaTime << 10) / 10;
					p.x += (int) (p.vx * dt >> 10);
					p.y += (int) (p.vy * dt >> 10);
					count++;
				}
			}
			// The effect ends itself once every particle has expired.
			if (count == 0) {
				this.stopEffect();
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// // effect 6 //
	// //////////////////////////////////////////////////////////////////////////
	private void flush_effect_prepare(int x, int y) {
		// Reads ePCount, eAnim, eAFCount, ePLifeTime and eSizeX/eSizeY as the caller left them.
		eVelocity = 30;
		eStartX = x;
		eStartY = y;
		this.cleanParticles();

		for (int i = 0; i < ePCount; i++) {
			flush_effect_prepare_particle(eParticles[i]);
		}
		eTime = 0;
	}

	/**
	 * Spawns inside ±eSizeX/eSizeY of the origin, where a zero size becomes a quarter cell (8 px
	 * with a 32 px cell), and moves at a random angle with a Core.rnd speed.
	 */
	private void flush_effect_prepare_particle(Particle p) {
		if (eSizeX == 0)
			eSizeX = Core.gmCellSize >> 2;
		if (eSizeY == 0)
			eSizeY = Core.gmCellSize >> 2;
		p.x = (eStartX + Core.rnd(-eSizeX, eSizeX)) << 10;
		p.y = (eStartY + Core.rnd(-eSizeY, eSizeY)) << 10;

		p.lifeTime = ePLifeTime + Core.rnd(-100, 100);

		int angle = Point.mulFP(Point.PI * 2, Core.rand.nextInt() << 0);

		int v = Core.rnd(-30, 30);

		p.vx = v * Point.cosradFP(angle);
		p.vy = v * Point.sinradFP(angle);

		p.used = true;
		p.type = 0;
		p.time = 0;
		p.anim = eAnim;
	}

	private void flush_effect_update(int deltaTime) {
		int count = 0;
		if (!eEndEffect) {
			eTime += deltaTime;
			long dt = (deltaTime << 10) / 1000;
			if (eTime > eFullTime && eFullTime != -1) {
				this.stopEffect();
			}
			for (int i = 0; i < ePCount; i++) {
				Particle p = eParticles[i];
				p.time += deltaTime;
				if (p.used && p.time > p.lifeTime) {
					// Only animation 1036 respawns particles while running; any other animation
					// plays one pass, and the effect stops when the count reaches zero.
					if (eEndAnim || eAnim != 1036) {
						p.used = false;
					} else
						flush_effect_prepare_particle(p);
				}
				if (p.used) {
					p.x += (int) (p.vx * dt >> 10);
					p.y += (int) (p.vy * dt >> 10);
					p.type = p.startType
							+ (p.time / (p.lifeTime / eAFCount));
					count++;
				}
			}
			if (count == 0) {
				this.stopEffect();
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// // effect 7 //
	// //////////////////////////////////////////////////////////////////////////
	private void rain_effect_prepare(int x, int y) {
		// Lays out a grid sized to cover the screen from the origin: (width - x) / w + 2 columns
		// by (height - y) / h + 1 rows, one particle per cell. For example, width 240, x 0 and w
		// 20 give 14 columns. The total is capped below the pool size, and since the grid fills
		// row by row, the cap drops bottom cells.
		int w = Animation.getWidth(1047, 0);
		int h = Animation.getHeight(1047, 0);
		int xcount = ((ScreenCanvas.width - x) / w + 2);
		int ycount = ((ScreenCanvas.height - y) / h + 1);
		ePCount = ycount * xcount;
		if (ePCount >= eParticles.length)
			ePCount = eParticles.length - 1;
		eVelocity = 120;
		eStartX = x;
		eStartY = y;
		eAnim = 1047;
		eAFCount = Animation.getFrameCount(1047);

		this.cleanParticles();

		int pos = 0;
		for (int i = 0; i < ycount; i++) {
			int hh = i * h;
			for (int j = 0; j < xcount && pos < ePCount; j++) {
				rain_effect_prepare_particle(eParticles[pos], true);
				eParticles[pos].x += ((j * w) << 10);
				eParticles[pos].y += (hh << 10);
				pos++;
			}
		}
		// After layout, eStartY becomes fixed point so that the update can add sub-pixel steps;
		// eVelocity is scaled by Point.sin(90).
		eStartY = eStartY << 10;
		eVelocity *= Point.sin(90);
		eTime = 0;
	}

	/**
	 * When first is false, it places p at the smallest y among the particles that share its x,
	 * starting from eStartY; the p.y line then drops the fractional bits.
	 */
	private void rain_effect_prepare_particle(Particle p, boolean first) {
		if (first)
			p.x = eStartX << 10;

		int min = eStartY << 10;

		if (!first) {
			for (int i = ePCount - 1; i >= 0; i--) {
				if (p.x == eParticles[i].x) {
					if (eParticles[i].y < min) {
						min = eParticles[i].y;
					}
				}
			}
		}
		p.y = (min >> 10) << 10;
		p.used = true;
		p.type = 0;
		p.time = 0;
		p.anim = eAnim;
	}

	private void rain_effect_update(int deltaTime) {
		if (!eEndEffect) {
			eTime += deltaTime;
			long dt = (deltaTime << 10) / 1000;
			if (eTime > eFullTime && eFullTime != -1) {
				this.stopEffect();
			}
			// Only this front, eStartY, moves each tick; particle positions stay fixed.
			eStartY += (int) (eVelocity * dt >> 10);
			for (int i = 0; i < ePCount; i++) {
				Particle p = eParticles[i];
				p.time += deltaTime;
				if (p.used) {
					// A frame advances when time reaches 160..239 ms, and time then resets; with
					// an 80 ms step that is every second tick, wrapping back to frame 0.
					if (p.time / 80 == 2) {
						p.type += 1;
						p.time = 0;

						if (p.type >= eAFCount) {
							p.type = 0;
						}
					}
				}
			}

			// Once the front is below the top of the map, its row is (front - mapStart.y) / cell
			// size; each non-empty food place in that row gets g_food_place_reset_freeze(true).
			// For example, front 200, map top 40 and cell 32 give row 5. Rows past the map are
			// skipped.
			if (eStartY >> 10 > Core.mapStart.y) {
				int y = ((eStartY >> 10) - Core.mapStart.y) / Core.gmCellSize;
				if (y < Core.fmFoodMap.length) {
					for (int i = Core.fmFoodMap[y].length - 1; i >= 0; i--) {
						GObject obj = Core.fmFoodMap[y][i];
						if (obj != null && !obj.g_food_place_empty()) {
							obj.g_food_place_reset_freeze(true);
						}
					}
				}
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// // effect 8 //
	// //////////////////////////////////////////////////////////////////////////
	private void miner_effect_prepare(int x, int y) {
		// Slot 0 holds a still dust particle using animation 1037, half a cell below the origin;
		// slots 1..14 are debris.
		ePCount = 15;
		eVelocity = 30;
		eStartX = x;
		eStartY = y;
		eAnim = 1048;
		eAFCount = Animation.getFrameCount(1048) - 1;
		this.cleanParticles();

		miner_effect_prepare_dust(eParticles[0]);
		for (int i = 1; i < ePCount; i++) {
			miner_effect_prepare_particle(eParticles[i]);
		}
		eTime = 0;
		eKx = 900;
	}

	/**
	 * startType is overwritten with 0, so in the update the bounce floor is eStartY itself.
	 * lifeTime falls in 101..1099 ms, and each piece picks one of two animations with even odds.
	 */
	private void miner_effect_prepare_particle(Particle p) {
		int dx = 10;
		int dy = 10;
		int d = 10;

		p.time = 0;
		p.startType = (Core.gmCellSize >> 1) + Core.rnd(-5, 0);
		p.weight = 10;

		p.x = (eStartX + Core.rnd(-dx, dx)) << 10;
		p.y = (eStartY + Core.rnd(dy - d, dy)) << 10;

		int angle = Point.PI * 2 + Point.mulFP(Point.PI / 2, Core.rand.nextInt()
				<< 0);

		int v = Core.rnd(-30, 30) + 20;

		p.vx = v * Point.cosradFP(angle);
		p.vy = v * Point.sinradFP(angle);

		p.lifeTime = Core.rand.nextInt() % 500 + 600;
		p.startType = 0;
		p.type = 0;
		p.color = 0;
		p.used = true;

		if (Core.rand.nextInt(1024) < 512) {
			p.anim = eAnim;
		} else {
			p.anim = 1046;
		}
	}

	/**
	 * Dust has no velocity and lives 701..1299 ms.
	 */
	private void miner_effect_prepare_dust(Particle p) {
		p.time = 0;
		p.startType = (Core.gmCellSize >> 1) + Core.rnd(-5, 0);

		p.x = eStartX << 10;
		p.y = (eStartY + (Core.gmCellSize >> 1)) << 10;

		p.vx = 0;
		p.vy = 0;

		p.lifeTime = Core.rand.nextInt() % 300 + 1000;
		p.startType = 0;
		p.type = 0;
		p.color = 0;
		p.used = true;
		p.anim = 1037;
	}

	private void miner_effect_update(int deltaTime) {
		int count = 0;
		if (!eEndEffect) {
			eTime += deltaTime;
			long dt = (deltaTime << 10) / 1000;
			if (eTime > eFullTime && eFullTime != -1) {
				this.stopEffect();
			}
			for (int i = 0; i < ePCount; i++) {
				Particle p = eParticles[i];
				p.time += deltaTime;
				if (p.used && p.time > p.lifeTime) {
					if (!eEndAnim) {
						// Respawn keeps each slot's role by checking whether its animation is the
						// dust one.
						if (p.anim != 1037)
							miner_effect_prepare_particle(p);
						else
							miner_effect_prepare_dust(p);
					} else {
						p.used = false;
					}
				}
				if (p.used) {
					if (p.y > ((eStartY + p.startType) << 10) && p.vy > 0) {
						p.vy = -(p.vy >> 1);
						p.vx = (p.vx >> 1);
					}
					p.vx = Point.mulFP(p.vx, eKx);
					p.vy += (deltaTime << 10) / 10;
					p.x += (int) (p.vx * dt >> 10);
					p.y += (int) (p.vy * dt >> 10);
					p.type = 0 + (p.time / (p.lifeTime / eAFCount));
					count++;
				}
			}
			if (eEndAnim && count == 0) {
				this.stopEffect();
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// // effect 10 //
	// ////////////////////////////////////////////////////////////////////////
	private void color2_effect_prepare(int x, int y, int color) {
		// eEndX/eEndY must be set first, and damping uses whatever eKx holds.
		ePCount = 10;
		eVelocity = 200;
		eStartX = x;
		eStartY = y;
		eCureX = x << 10;
		eCureY = y << 10;
		eAnim = 29696;
		eAFCount = Animation.getFrameCount(29696) - 1;
		eNextTime = 0;

		// The direction is stored rotated: ePathDX gets the y delta and ePathDY the negated x
		// delta, and the update undoes the rotation. For example, start (0,0) and end (30,40) give
		// ePathDX 40 and ePathDY -30, so the head moves by +30 in x and +40 in y, scaled.
		ePathDX = eEndY - eStartY;
		ePathDY = eStartX - eEndX;

		// When start equals end the length is zero; it is replaced by 1 so the division below can
		// run.
		int d = Point.sqrt((ePathDX * ePathDX + ePathDY * ePathDY) << 10);
		if (d == 0)
			d = 1;
		ePathDX = Point.divFP((ePathDX << 10), d);
		ePathDY = Point.divFP((ePathDY << 10), d);

		ePathDX = eVelocity * ePathDX;
		ePathDY = eVelocity * ePathDY;

		// 计算出所要输出的颜色
		eColor = Animation.getColorId(eAnim >> 10, color);
		this.cleanParticles();
		for (int i = 0; i < ePCount; i++) {
			color2_effect_prepare_particle(eParticles[i], eStartX, eStartY);
		}
		eTime = 0;
	}

	/**
	 * Particles only move vertically, bounce on a floor stored in weight 20 px below their spawn
	 * point, and live 200..600 ms as set by Core.rnd.
	 */
	private void color2_effect_prepare_particle(Particle p, int x, int y) {
		p.x = x << 10;
		p.y = y << 10;
		int angle = Point.mulFP(Point.PI * 2, Core.rand.nextInt() << 0);
		int v = Core.rnd(150, 200);
		p.vx = 0;
		p.vy = v * Point.sinradFP(angle);
		p.used = true;
		p.type = 0;
		p.startType = p.type;
		p.time = 0;
		p.lifeTime = Core.rnd(-200, 200) + 400;
		p.anim = eAnim;
		p.color = eColor;
		p.weight = p.y + (20 << 10);
	}

	private void color2_effect_update(int deltaTime) {
		if (!eEndEffect) {
			eTime += deltaTime;
			long dt = (deltaTime << 10) / 1000;

			eCureX += (int) (-ePathDY * dt >> 10);
			eCureY += (int) (ePathDX * dt >> 10);
			for (int i = 0; i < ePCount; i++) {
				Particle p = eParticles[i];
				p.time += deltaTime;

				if (p.used && p.time > p.lifeTime) {
					// Recycled particles reappear within ±15 px of the moving head, which leaves a
					// trail.
					eNextTime = deltaTime;
					color2_effect_prepare_particle(p, (eCureX >> 10)
							+ Core.rnd(-15, 15), (eCureY >> 10)
							+ Core.rnd(-15, 15));
				}
				if (p.used) {
					p.vx = Point.mulFP(p.vx, eKx);
					p.vy += (deltaTime << 10) / 10;

					if (p.y > p.weight && p.vy > 0) {
						p.vy = -(p.vy >> 1);
					}

					p.x += (int) (p.vx * dt >> 10);
					p.y += (int) (p.vy * dt >> 10);
					p.type = p.startType
							+ (p.time / (p.lifeTime / eAFCount));
				}
			}
			// A tick that recycles a particle, or that follows a growth tick, leaves eNextTime at
			// 0, so no slot is added. Otherwise it drops below 0, and one more slot opens and is
			// filled near the head.
			eNextTime -= deltaTime;
			if (eNextTime < 0) {
				ePCount++;
				if (ePCount >= eParticles.length)
					ePCount = eParticles.length - 1;
				for (int i = 0; i < ePCount; i++) {
					if (!eParticles[i].used) {
						color2_effect_prepare_particle(eParticles[i],
								(eCureX >> 10) + Core.rnd(-15, 15), (eCureY >> 10)
										+ Core.rnd(-15, 15));
						break;
					}
				}
				eNextTime = deltaTime;
			}

			// Stops once the head has passed the end on either axis, which shows as (end - start)
			// and (end - head) having opposite signs. For example, start x 0, end 30 and head 31
			// give 30 × -1 < 0.
			if ((eEndX - eStartX) * (eEndX - (eCureX >> 10)) < 0
					|| (eEndY - eStartY) * (eEndY - (eCureY >> 10)) < 0) {
				stopEffect();
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// // effect hint //
	// ////////////////////////////////////////////////////////////////////////
	private void hint_effect_prepare(int x, int y, int color) {
		// eSizeX/eSizeY, the rectangle's width and height, must be set before this; they bound the
		// random offsets along its edges.
		ePCount = 20;

		eStartX = x;
		eStartY = y;
		eAnim = 10240;
		eAFCount = Animation.getFrameCount(eAnim) - 1;
		eVelocity = 40;
		eColor = color;
		cleanParticles();

		// 计算出所要输出的颜色
		if (color == E_UNI_COLOR) {
			for (int i = ePCount - 1; i >= 0; i--) {
				int type = Core.rand.nextInt(6) + 6;
				hint_effect_prepare_particle(eParticles[i], type, 0);
			}
		} else {
			for (int i = ePCount - 1; i >= 0; i--) {
				hint_effect_prepare_particle(eParticles[i], color, 0);
			}
		}
	}

	/**
	 * Each particle starts on one of the rectangle's four edges with even odds: top with angle 0,
	 * left with 270, bottom with 180, right with 90.
	 */
	private void hint_effect_prepare_particle(Particle p, int color, int type) {
		int v = eVelocity + (Core.rand.nextInt() % 5);
		int angle;
		if (Core.rand.nextInt(1024) < 512) {
			if (Core.rand.nextInt(1024) < 512) {
				p.x = (eStartX << 10)
						+ (Core.rand.nextInt(eSizeX) << 10);
				p.y = eStartY << 10;
				angle = 0;
			} else {
				p.x = eStartX << 10;
				p.y = (eStartY << 10)
						+ (Core.rand.nextInt(eSizeY) << 10);
				angle = 270;
			}
		} else {
			if (Core.rand.nextInt(1024) < 512) {
				p.x = (eStartX << 10)
						+ (Core.rand.nextInt(eSizeX) << 10);
				p.y = (eStartY + eSizeY) << 10;
				angle = 180;
			} else {
				p.x = (eStartX + eSizeX) << 10;
				p.y = (eStartY << 10)
						+ (Core.rand.nextInt(eSizeY) << 10);
				angle = 90;
			}
		}

		p.vx = v * Point.cos(angle);
		p.vy = v * Point.sin(angle);

		p.lifeTime = Core.rand.nextInt() % 700 + 1500;
		p.type = type;
		p.startType = p.type;
		p.color = Animation.getColorId(eAnim >> 10, color);
		p.used = true;
		p.time = 0;
		p.anim = eAnim;
	}

	private void hint_effect_update(int deltaTime) {
		int count = 0;
		if (!eEndEffect) {
			eTime += deltaTime;
			long dt = (deltaTime << 10) / 1000;

			if (eTime > eFullTime && eFullTime != -1) {
				this.stopEffect();
			}

			for (int i = 0; i < ePCount; i++) {
				Particle p = eParticles[i];
				p.time += deltaTime;
				if (p.used && p.time > p.lifeTime) {
					if (!eEndAnim) {
						if (eColor == E_UNI_COLOR) {
							int type = Core.rand.nextInt(6) + 6;
							hint_effect_prepare_particle(p, type, 0);
						} else {
							hint_effect_prepare_particle(p, eColor, 0);
						}
					} else
						p.used = false;
				}
				if (p.used) {
					// Uses the same life-based slowing as salut.
					dt = ((p.lifeTime - p.time) << 10) / 10000;
					p.x += (int) (p.vx * dt >> 10);
					p.y += (int) (p.vy * dt >> 10);

					// A horizontal mover at the right end turns to angle 90, and at the left end
					// to -90. A vertical mover at the bottom turns to 180, and at the top to 0.
					// Snapping it to the edge keeps it on the border, so particles run around the
					// outline.
					if (p.vy == 0) {
						if (p.x >> 10 >= eStartX + eSizeX) {
							int v = eVelocity + (Core.rand.nextInt() % 5);
							p.vx = v * Point.cos(90);
							p.vy = v * Point.sin(90);
							p.x = (eStartX + eSizeX) << 10;
						} else if (p.x >> 10 <= eStartX) {
							int v = eVelocity + (Core.rand.nextInt() % 5);
							p.vx = v * Point.cos(-90);
							p.vy = v * Point.sin(-90);
							p.x = eStartX << 10;
						}
					} else {
						if (p.y >> 10 >= eStartY + eSizeY) {
							int v = eVelocity + (Core.rand.nextInt() % 5);
							p.vx = v * Point.cos(180);
							p.vy = v * Point.sin(180);
							p.y = (eStartY + eSizeY) << 10;
						} else if (p.y >> 10 <= eStartY) {
							int v = eVelocity + (Core.rand.nextInt() % 5);
							p.vx = v * Point.cos(0);
							p.vy = v * Point.sin(0);
							p.y = eStartY << 10;
						}
					}

					p.type = p.startType
							+ (p.time / (p.lifeTime / eAFCount));
					count++;
				}
			}
			// Also clears eInitEffect, even when stopEffect has only started the wind-down.
			if (count == 0) {
				this.stopEffect();
				eInitEffect = false;
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// // effect water //
	// ////////////////////////////////////////////////////////////////////////
	private void water_effect_prepare(int x, int y, int color) {
		// Scatters 20 still particles over a screen-sized area from the origin; the update never
		// stops this effect itself.
		ePCount = 20;

		eStartX = x;
		eStartY = y;
		eCureX = x << 10;
		eCureY = y << 10;
		eAnim = 1052;
		eAFCount = Animation.getFrameCount(1052) - 1;
		this.cleanParticles();
		for (int i = 0; i < ePCount; i++) {
			water_effect_prepare_particle(eParticles[i], eStartX
					+ Core.rnd(0, ScreenCanvas.width), eStartY
					+ Core.rnd(0, ScreenCanvas.height));
		}
		eTime = 0;
	}

	/**
	 * Adds up to an eighth of the screen to the given point; startType is the peak frame,
	 * 2..eAFCount, lifeTime is 200..1200 ms, and each particle picks one of two animations.
	 */
	private void water_effect_prepare_particle(Particle p, int x, int y) {
		p.x = (Core.rnd(0, (ScreenCanvas.width >> 3)) + x) << 10;
		p.y = (Core.rnd(0, (ScreenCanvas.height >> 3)) + y) << 10;
		p.used = true;
		p.type = 0;
		p.startType = Core.rnd(2, eAFCount);
		p.time = 0;
		p.lifeTime = Core.rnd(-500, 500) + 700;
		if (Core.rnd(0, 1024) < 512) {
			p.anim = eAnim;
		} else {
			p.anim = 1053;
		}
		p.color = 0;
	}

	private void water_effect_update(int deltaTime) {
		if (!eEndEffect) {
			eTime += deltaTime;
			long dt = (deltaTime << 10) / 1000;

			for (int i = 0; i < ePCount; i++) {
				Particle p = eParticles[i];
				p.time += deltaTime;

				if (p.used && p.time > p.lifeTime) {
					water_effect_prepare_particle(p, eStartX
							+ Core.rnd(0, ScreenCanvas.width), eStartY
							+ Core.rnd(0, ScreenCanvas.height));
				}
				if (p.used) {
					// Frames rise to startType and fall back over the particle's life. For
					// example, lifeTime 700 and startType 4 give a divisor of 87, so frame 2 shows
					// at 174 ms and frame 4 near the middle.
					if (p.time < (p.lifeTime >> 1)) {
						p.type = p.time
								/ (p.lifeTime / (p.startType << 1));
					} else {
						p.type = (p.lifeTime - p.time)
								/ (p.lifeTime / (p.startType << 1));
					}

					if (p.type > p.startType) {
						p.type = p.startType;
					}
					// A negative frame pushes time past lifeTime, so the particle respawns on the
					// next tick.
					if (p.type < 0) {
						p.type = 0;
						p.time = p.lifeTime + 1;
					}
				}
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// // effect box_star //
	// //////////////////////////////////////////////////////////////////////////
	private void box_star_effect_prepare(int x, int y) {
		// Reads ePCount, eAnim, eAFCount, ePLifeTime and eSizeX/eSizeY as the caller left them.
		eVelocity = 30;
		eStartX = x;
		eStartY = y;
		this.cleanParticles();

		for (int i = 0; i < ePCount; i++) {
			box_star_effect_prepare_particle(eParticles[i]);
		}
		eTime = 0;
	}

	private void box_star_effect_prepare_particle(Particle p) {
		if (eSizeX == 0)
			eSizeX = Core.gmCellSize >> 2;
		if (eSizeY == 0)
			eSizeY = Core.gmCellSize >> 2;
		p.x = (eStartX + Core.rnd(-eSizeX, eSizeX)) << 10;
		p.y = (eStartY + Core.rnd(-eSizeY, eSizeY)) << 10;

		p.lifeTime = ePLifeTime + Core.rnd(-100, 100);

		p.used = true;
		p.type = 0;
		// The peak frame is the whole frame budget eAFCount.
		p.startType = eAFCount;
		p.time = 0;
		p.used = true;
		p.anim = eAnim;
	}

	/**
	 * Particles never move; only their frames rise and fall.
	 */
	private void box_star_effect_update(int deltaTime) {
		int count = 0;
		if (!eEndEffect) {
			eTime += deltaTime;
			if (eTime > eFullTime && eFullTime != -1) {
				this.stopEffect();
			}
			for (int i = 0; i < ePCount; i++) {
				Particle p = eParticles[i];
				p.time += deltaTime;
				if (p.used && p.time > p.lifeTime) {
					if (eEndAnim)
						p.used = false;
					else
						box_star_effect_prepare_particle(p);
				}
				if (p.used) {
					if (p.time < (p.lifeTime >> 1)) {
						p.type = p.time
								/ (p.lifeTime / (p.startType << 1));
					} else {
						p.type = (p.lifeTime - p.time)
								/ (p.lifeTime / (p.startType << 1));
					}
					// Reaching the peak resets time to half the lifetime, so the descent starts
					// right away. For example, lifeTime 800 and eAFCount 4 give a divisor of 100:
					// frames climb 0..4 over 400 ms, then fall.
					if (p.type > p.startType) {
						p.type = p.startType;
						p.time = p.lifeTime >> 1;
					}
					if (p.type < 0) {
						p.type = 0;
						p.time = p.lifeTime + 1;
					}
					count++;
				}
			}
			if (count == 0) {
				this.stopEffect();
			}
		}
	}
}
