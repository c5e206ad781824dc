/*
 * Mutable particle record with position, velocity, timing and kind fields; clean() zeroes them all
 * and clears used for reuse.
 */
package com.dorredex.yumsters.talvetro;

public class Particle  {
    public int x, y, vx, vy, lifeTime, time, color;
    public int type, startType, anim, weight;
    public Particle() {
    	x = y = vx = vy = color = time = lifeTime = 0;
    }

    boolean used = false;

    public void clean() {
    	x = y = vx = vy = color = time = lifeTime = 0;
    	startType = type = anim = weight = 0;
    	used = false;
    }

}
