/*
 * Fits a parametric cubic spline through up to fifty 2D knots, then walks it into spaced points
 * with an optional bounding box, all in integer fixed point with EPS fractional bits. buildTable
 * gives each knot a parameter time from chord lengths and calls nSplineBuildTable once for x and
 * once for y, with end slopes from the start and end angles and coefficients. It skips the work
 * when the inputs match the last build. splitSpline and revSplitSpline step backward from the last
 * knot time using speeds from DXDY and velocity, writing points into dpv and growing boundRect.
 * buildTable must succeed before splitting, and getBox reads the box left by the latest split run
 * with isBound set.
 */
package com.dorredex.yumsters.talvetro;

public class NSpline extends Point{
    /**
     * Number of fractional bits in fixed-point values: coordinates are shifted left by it, and
     * each product in the evaluation is shifted back right by it.
     */
    public static final int EPS = 10;
    
    /**
     * Six in the same fixed-point scale (6 << EPS = 6144), used for the six-over-interval factor
     * of the slope end condition.
     */
    public static final int SIX = 6144;
    
    /**
     * Steps taken by the last split pass; getLength multiplies it by splitSize.
     */
    public int splitCount;

    public int splitSize;

    public int splineLength;

    public int knotCount = 0;

    public int[] xKPoint = null;

    public int[] yKPoint = null;

    /**
     * Per-axis tables: rows 0 to 3 hold each segment's constant, linear, quadratic and cubic
     * coefficients, and row 4 its start time; column k covers knots k to k+1.
     */
    public int[][] xTbl = null;

    public int[][] yTbl = null;

    // metrical length
    public int[] tData = null;

    /**
     * Length of every per-knot array, so a build must not pass more knots than this.
     */
    public static final int MAX_KNOT_POINT_COUNT = 50;

    /**
     * Set only by a build that gets past the coincident-knot check, and cleared by reset;
     * getTimeAtPoint returns 0 while it is false.
     */
    public boolean isInited = false;

    /**
     * Clears the tangent settings and the knot count, and invalidates the pre* cache so the next
     * buildTable rebuilds the tables.
     */
    public void reset(){
        endAngle = startAngle = endCoeff = startCoeff = 0;
        knotCount = 0;
        preKC = -1;
        isInited = false;
    }
    
    // Builds the cubic spline table: ctbl[0..3] are the coefficients, ctbl[4] the knot times
    public final void nSplineBuildTable(int nxp,int IVoBC, int[] times,
                                   int[] XsOrYs, int BCs, int BCf,
                                   int[][] ctbl) {

        int i, n, j, step, m, NO_CHANGE_MASK;

        int dxj, dyj, dxjp1, dyjp1, dxp, pj, boundu;

        // sort the knots by time
        n = nxp - 1;
        // Gap-halving exchange passes swap times that are step apart and out of order, carrying
        // the matching X or Y along; non-decreasing input, as tData from buildTable is, never
        // swaps because the first comparison ends each inner loop.
        for (step = n + 1 >> 1; step > 0; step >>= 1) {
            for (i = step; i <= n; i++) {
                j = i - step;

                NO_CHANGE_MASK = 1;

                do{
                    if(times[j]<=times[j+step])NO_CHANGE_MASK= 0;
                    else{
                        m = times[j];
                        times[j] = times[j+step];
                        times[j+step] = m;
                        m = XsOrYs[j];
                        XsOrYs[j] = XsOrYs[j+step];
                        XsOrYs[j+step] = m;
                    }
                }while( (--j>=0) && (NO_CHANGE_MASK!=0) );
            }
        }
        n++;

        boundu =  n-1;
        int Ato, Bfrm, ft2dx, ft2dx2;
        // Mode 1 treats BCs and BCf as end slopes and forms the right-hand sides 6/h*(first chord
        // slope - BCs) and 6/h*(BCf - last chord slope); otherwise they are doubled
        // second-derivative terms, and Bfrm = 0 removes the neighbour coupling at both ends.
        if(IVoBC == 1){
            Bfrm = ONE;
            Ato = Bfrm;
            ft2dx = mulFP( divFP(SIX,times[1]-times[0]) , divFP(XsOrYs[1]-XsOrYs[0]<<EPS, times[1]-times[0] )-BCs );
            ft2dx2= mulFP( divFP(SIX,times[n-1]-times[n-2]) , BCf - divFP(XsOrYs[n-1]-XsOrYs[n-2]<<EPS,
                                                times[n-1]-times[n-2]) );
        } else {
            Bfrm = 0;
            Ato = Bfrm;
            ft2dx = BCs << 1;
            ft2dx2 = BCf << 1;
        }

        // Fewer than two knots form no segment, so ctbl is not written.
        if (n < 2){
            return;
        }

        if (n > 2){
            /*fp*/ dxj = times[1] - times[0];
            /*fp*/ dyj = (XsOrYs[1]-XsOrYs[0])<< EPS;
            for(j=2; j<=boundu; j++){
                /*fp*/ dxjp1 = times[j] - times[j-1];
                /*fp*/ dyjp1 = (XsOrYs[j]-XsOrYs[j-1])<< EPS;
                dxp = dxj + dxjp1;
		
                // For each interior knot, row 1 gets h_next/(h_prev+h_next), row 2 its complement
                // and row 3 six times the difference of the neighbouring chord slopes over their
                // summed span: the tridiagonal system for the knots' second derivatives.
                ctbl[1][j-1] = /*fp*/divFP( dxjp1, dxp );
                ctbl[2][j-1] = ONE - ctbl[1][j-1];
                ctbl[3][j-1] = divFP( divFP(dyjp1,dxjp1) - divFP(dyj,dxj ), dxp) * 6;

                dxj=dxjp1;
                dyj=dyjp1;
            }
        }

        // Forward elimination reuses rows 1 and 2 as the sweep's multipliers and right-hand sides,
        // seeded from the start condition halved because the diagonal is 2.
        ctbl[1][0] = -Ato>>1;
        ctbl[2][0] = ft2dx>>1;
        if(n != 2){
            for (j=2; j<=boundu; j++){
                pj = mulFP( ctbl[2][j-1], ctbl[1][j-2]) + 2*ONE;
                ctbl[1][j-1] =  divFP( -ctbl[1][j-1] , pj);
                ctbl[2][j-1] =  divFP( ctbl[3][j-1] - mulFP( ctbl[2][j-1], ctbl[2][j-2]), pj);
            }
        }
        
        // Second derivative at the last knot, from the end condition and the final sweep values.
        dyj = ft2dx2 - mulFP( Bfrm, ctbl[2][boundu-1]);
        dyj = divFP( dyj , mulFP( Bfrm, ctbl[1][boundu-1]) + 2*ONE );
	
        // Back substitution from the last segment down: dxjp1 is the second derivative at knot j-1
        // and dyj the one at knot j, and each segment's rows become cubic (M_j - M_{j-1})/(6h),
        // quadratic M_{j-1}/2 and a linear term chosen so the cubic reaches the next knot.
        for(i=1; i<=boundu; i++){
            /*fp*/ j = n - i;
            /*fp*/ dxjp1 = /*fp*/mulFP( ctbl[1][j-1], dyj) + ctbl[2][j-1];
            /*fp*/ dxj = times[j] - times[j-1];
            ctbl[3][j-1] = divFP( dyj - dxjp1, dxj )/6 ;
            ctbl[2][j-1] = dxjp1>>1;
            ctbl[1][j-1] = divFP(XsOrYs[j]-XsOrYs[j-1]<<EPS , dxj) - mulFP(
                                                             ctbl[2][j-1] + /*fp*/mulFP( ctbl[3][j-1] , dxj), dxj );
            dyj=dxjp1;
        }
	
        // Row 0 gets each knot's value in fixed point and row 4 its time, the origin that
        // nSplineInterpolate and DXDY subtract.
        for(j = 1; j <= n; j++){
            ctbl[0][j-1] = XsOrYs[j - 1]<< EPS;
            ctbl[4][j-1] = times[j - 1];
        }
    }

    /**
     * Evaluates segment entry's cubic at time by Horner's rule, shifting right by EPS after each
     * product with the offset, then drops the last EPS bits to return a plain coordinate; times
     * outside the segment extrapolate the same cubic.
     */
    public final int nSplineInterpolate(int nxp,  int[][] ctbl, int time, int entry){
	  
        long  dx  = (long) ( (time) - ctbl[4][entry]);
        int result = ctbl[0][entry] +
            (int) ((ctbl[1][entry] + ((ctbl[2][entry] + (ctbl[3][entry] * dx >> EPS)) * dx >> EPS)) * dx >> EPS);
        return result>>EPS;
    }

    /**
     * Parameters of the last completed build, compared by buildTable's cache check.
     */
    public int preSA,preEA,preSC,preEC,preKC;

    /**
     * True after buildTable rebuilt the tables and false after it found them current; both split
     * methods return at once while it is false, leaving dpv from the previous pass.
     */
    public boolean needRecalc;

    public NSpline() {
        xTbl = new int[5][MAX_KNOT_POINT_COUNT];
        yTbl = new int[5][MAX_KNOT_POINT_COUNT];
        xKPoint = new int[MAX_KNOT_POINT_COUNT];
        yKPoint = new int[MAX_KNOT_POINT_COUNT];
        comboPoint = new int[MAX_KNOT_POINT_COUNT];
        tData = new int[MAX_KNOT_POINT_COUNT];
        
        DXDY = new long[2];
        dpv = new PointVector();

        boundRect = new Point[2];
        boundRect[0] = new Point();
        boundRect[1] = new Point();

        bound = new Point[4];
        for (int i = bound.length - 1; i >= 0; i--) {
            bound[i] = new Point();
        }
    }

    public int endAngle = 0,
        endCoeff = 0,
        startAngle = 0,
        startCoeff = 0;

    public int[] comboPoint;
    public int    comboPointPos;

    /**
     * A rebuild reads the first two knots, so it needs at least two; each end tangent is coeff
     * times (cos angle, sin angle), the cosine part going to the x build and the sine part to the
     * y build.
     */
    public final void buildTable(int KPointCount,
                            int[] xKnotPoint,int[] yKnotPoint,
                            int startAngle, int endAngle,
                            int startCoeff, int endCoeff)
    {
        // The cache check compares the count, angles and coefficients, and the knots with the
        // table's constant terms, which hold the last build's knots. On a match the tables stay as
        // they are and needRecalc is false.
        boolean sameKnots = KPointCount == preKC;
        for (int i = 0; sameKnots && i < KPointCount; i++) {
            sameKnots = xTbl[0][i] == xKnotPoint[i] << EPS && yTbl[0][i] == yKnotPoint[i] << EPS;
        }
        if (sameKnots && preSA == startAngle
            && preEA == endAngle &&
            preSC ==  startCoeff && preEC == endCoeff){
            needRecalc = false;
            return;
        }
        int dx = xKnotPoint[1]-xKnotPoint[0];
        int dy = yKnotPoint[1]-yKnotPoint[0];
        // Coincident first knots would make d1 zero. Returning here leaves the count, cache
        // values, tables and isInited untouched.
        if (dx == 0 && dy == 0){
            return;
        }
        preKC = KPointCount;
        preSA = startAngle;
        preEA = endAngle;
        preSC = startCoeff;
        preEC = endCoeff;

        needRecalc = true;

        knotCount = KPointCount;

        int i;
        // Times start at ONE and the first chord spans exactly ONE, because each later knot adds
        // fSqrt of its shifted squared chord divided by d1, the first chord's size.
        tData[0] = ONE;
        tData[1] = ONE<<1;

        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.startCoeff= startCoeff ;
        this.endCoeff = endCoeff;
        int d1 = fSqrt ( dx * dx + dy * dy << EPS )>>EPS;
        for (i=2; i<knotCount; i++) {
            tData[i] = tData[i - 1] +
                fSqrt ( (xKnotPoint[i]-xKnotPoint[i-1]) * (xKnotPoint[i]-xKnotPoint[i-1])
                        + (yKnotPoint[i]-yKnotPoint[i-1]) * (yKnotPoint[i]-yKnotPoint[i-1]) << EPS ) / d1;
        }

        nSplineBuildTable(KPointCount, 1, tData, xKnotPoint,
                          /*fp*/mulFP(startCoeff, cos(startAngle)),
                          /*fp*/mulFP(endCoeff, cos(endAngle)),
                          xTbl);
        nSplineBuildTable(KPointCount, 1, tData, yKnotPoint,
                          /*fp*/mulFP(startCoeff, sin(startAngle)),
                          /*fp*/mulFP(endCoeff, sin(endAngle)),
                          yTbl);
        isInited = true;
    }

    public PointVector dpv;

    /**
     * Samples the spline backward from the last knot time, aiming for points splitSize apart along
     * the curve, and stores them in dpv.
     */
    public final void splitSpline(int splitSize_, boolean isBound) {
        if (!needRecalc) {
            return;
        }
    	dpv.remove();
    	if (isBound) {
            boundRect[0].mem(9999,9999);
            boundRect[1].mem(0,0);
    	}
        int t = getLastTime();
        int curedp = 0;
        // The end point is always a newly allocated Point; later points reuse dpv's existing
        // entries where there are any.
        dpv.addElement(interpolate(t, knotCount - 2));
        curedp++;
        
        if (isBound) {
            addBoundPoint(dpv.lastElement());
        }
    	splitCount = 0;
    	splitSize = splitSize_;
    	// The step below is (splitSize << 30) / speed >> EPS; for example splitSize 8 and velocity
    	// 4096 give 8589934592 / 4096 = 2097152, then >> 10 = 2048 time units.
    	long sizel = ((long) splitSize) << 30;
        int cureIndex;

    	if (isBound) {
            comboPointPos= 0;
    	}
    	int timeWall, epsVert = 0;
    	cureIndex = (knotCount - 2);
    	// timeWall is the current segment's start time; crossing it moves to the previous segment,
    	// so later steps and points use that segment's cubic.
    	timeWall = tData[cureIndex];
    	int tt = 0;
        // Points are emitted only while t > ONE, so the first knot itself never enters dpv.
        while (t > ONE) {
            splitCount++;
            if (curedp < dpv.cureSize) {
                interpolate(dpv.elementAt(curedp),t, cureIndex);
            } else {
                dpv.addElement(interpolate(t, cureIndex));
            }
            curedp++;
            if (isBound) {
                addBoundPoint(dpv.lastElement());
            }

            // find next position
            // fp
            int dt = (int) ((sizel) / velocity(epsVert + t - tt, cureIndex) >> EPS);

            if (epsVert != 0) {
                dt <<= 2;
            }
            t -= dt;
            if (t < timeWall){
                if(--cureIndex < 0){
                    cureIndex = 0;
                }
                timeWall = tData[cureIndex];
                // optimal by 0-index
                if(cureIndex == 0 && knotCount>2
                        && fSqrt(lengthSqr(xKPoint[0], yKPoint[0], xKPoint[1], yKPoint[1])) >> EPS < 35){
                    epsVert = ONE;
                    tt = tData[cureIndex + 1];
                }
            }
        }

        // Pads the box by splitSize on every side.
        if (isBound) {
            boundRect[0].x -= splitSize;
            boundRect[0].y -= splitSize;
            boundRect[1].x += splitSize;
            boundRect[1].y += splitSize;
        }
    }

    /**
     * Same backward walk as splitSpline, but speed is sampled at ONE plus the offset of t from tt,
     * which is the starting t and then each newly entered segment's start time, and each step is
     * enlarged.
     */
    public final void revSplitSpline(int splitSize_, boolean isBound) {
        if (!needRecalc) {
            return;
        }
    	dpv.remove();

        if (isBound) {
            boundRect[0].mem(9999,9999);
            boundRect[1].mem(0,0);
    	}
        int t = getLastTime();
        int curedp = 0;
        dpv.addElement(interpolate(t, knotCount - 2));
        curedp++;
        
        if (isBound) {
            addBoundPoint(dpv.lastElement());
        }
    	splitCount = 0;
    	splitSize = splitSize_;
    	long sizel = ((long) splitSize) << 30;
        int cureIndex;

    	if (isBound) {
            comboPointPos= 0;
    	}
        cureIndex = (knotCount - 2);
    	int timeWall;
    	timeWall = tData[cureIndex];
    	int tt = t;
        while (t > ONE) {
            splitCount++;
            if (curedp < dpv.cureSize) {
                interpolate(dpv.elementAt(curedp),t, cureIndex);
            } else {
                dpv.addElement(interpolate(t, cureIndex));
            }
            curedp++;

            if (isBound) {
                addBoundPoint(dpv.lastElement());
            }

            int dt = (int) ((sizel) / velocity(ONE + t - tt, cureIndex) >> EPS);

            // Short steps are multiplied by ten and the rest by two and a half: dt 20 becomes 200,
            // and dt 40 becomes 80 + 20 = 100.
            if(dt < 30){
                dt *= 10; // too small
            }else{
                dt = (dt<<1) + (dt>>1);
            }
            
            t-=dt;
            if (t < timeWall){
                if(--cureIndex < 0) cureIndex = 0;
                timeWall=tData[cureIndex];
                tt = timeWall;
            }
        }    
         
        if (isBound) {
            boundRect[0].x -= splitSize;
            boundRect[0].y -= splitSize;
            boundRect[1].x += splitSize;
            boundRect[1].y += splitSize;
        }

    }

    /**
     * Writes the time derivatives of x and y in fixed point into DScale[0] and DScale[1], finding
     * the segment by searching tData.
     */
    public final void DXDY(int time, long[] DScale)
    {
        int
            cct =  knotCount - 1,
            mid = 0;
        // binary search for the segment containing time
        while (cct > 0) {
            int hal = cct >> 1;
            int p = mid + hal;
            if ( tData[p] < time ) {
                mid = p + 1;
                cct -= hal + 1;
            } else {
                cct = hal;
            }
        }
        /*fp*/int j = mid - 1 < 0?0:mid - 1;
	
        // fp
        long dx  = (time - tData[j]);
        // Derivative of the cubic, b + 2c·dx + 3d·dx², with an EPS shift after each fixed-point
        // product.
        DScale[0] = xTbl[1][j] + ((( (xTbl[2][j]<<1) +  ( ((3*dx)*xTbl[3][j])>>EPS) )*dx)>>EPS);
        DScale[1] = yTbl[1][j] + ((( (yTbl[2][j]<<1) +  ( ((3*dx)*yTbl[3][j])>>EPS) )*dx)>>EPS);
    }
    
    /**
     * Same derivative for a segment i chosen by the caller, skipping the search.
     */
    public final void DXDY(int time, int i, long[] DScale)
    {
        long  dx  = (time - tData[i]);
        long _3dx = 3*dx;
        DScale[0] = xTbl[1][i] + ((( (xTbl[2][i]<<1) +  ( (_3dx*xTbl[3][i])>>EPS) )*dx)>>EPS);
        DScale[1] = yTbl[1][i] + ((( (yTbl[2][i]<<1) +  ( (_3dx*yTbl[3][i])>>EPS) )*dx)>>EPS);
    }

    /**
     * Scratch output, overwritten by every velocity call.
     */
    public long[] DXDY; // fp

    /**
     * Speed is fSqrt of the summed squared derivative components, each square brought back to the
     * fixed-point scale by >> EPS.
     */
    public final int velocity(int time){
        DXDY(time,DXDY);
        return (fSqrt((int) (DXDY[0] * DXDY[0] >> EPS) + (int) (DXDY[1] * DXDY[1] >> EPS)));
    }

    public final int velocity(int time, int i){
        DXDY(time, i, DXDY);
        return (fSqrt((int) (DXDY[0] * DXDY[0] >> EPS) + (int) (DXDY[1] * DXDY[1] >> EPS)));
    }

    /**
     * Returns a new Point on each call, without recording it in dpv.
     */
    public final Point interpolate(int time, int entry){
        Point t = new Point();
        t.x = nSplineInterpolate(knotCount, xTbl, time, entry);
        t.y = nSplineInterpolate(knotCount, yTbl, time, entry);
        return t;
    }
    /**
     * A null destPoint is allocated and appended to dpv; otherwise dpv's position is advanced,
     * keeping its cursor in step with the points written.
     */
    public final Point interpolate(Point destPoint , int time, int entry){
    	if (destPoint == null) {
            destPoint = new Point();
            dpv.addElement(destPoint);
    	} else {
            dpv.incPos();
    	}
        destPoint.x = nSplineInterpolate(knotCount, xTbl, time, entry);
        destPoint.y = nSplineInterpolate(knotCount, yTbl, time, entry);
        return destPoint;
    }


    /**
     * Returns 0 before a successful build, and clamps indices past the last knot to the last knot.
     */
    public final int getTimeAtPoint(int point) {
        if (!isInited) {
            return 0;
        }
        if (point >= knotCount) {
            point = knotCount - 1;
        }
        return tData[point];
    }

    public final int getLastTime() {
        return getTimeAtPoint(knotCount-1);
    }

    /**
     * Approximate arc length of the last split: step count times the target spacing.
     */
    public final int getLength() {
        return splitSize * splitCount;
    }
    
    public Point[] boundRect;

    /**
     * Folds p into the running box, with boundRect[0] as the low corner and boundRect[1] as the
     * high one.
     */
    private void addBoundPoint(Point p) {
        min(p, boundRect[0],boundRect[0]);
        max(p, boundRect[1],boundRect[1]);
    }

    // corners returned by getBox
    public Point[] bound;

    /**
     * Fills the shared bound array with the corners low, (high x, low y), high, (low x, high y);
     * bound[0] becomes the boundRect[0] object itself, and each call overwrites the same array.
     */
    public Point[] getBox(){
        bound[0] = boundRect[0];
        bound[1].mem(boundRect[1].x, boundRect[0].y);
        bound[2].mem(boundRect[1].x, boundRect[1].y);
        bound[3].mem(boundRect[0].x, boundRect[1].y);
        return bound;
    }
}
