/*
 * Provides a mutable integer 2D point plus static fixed-point geometry and trigonometry helpers.
 * Fixed-point values keep 10 fractional bits, so 1.0 is 1024, and they pass through intToFP,
 * divFP, mulFP and several square-root routines. Lengths, segment and circle intersection tests
 * and point-in-polygon tests build on those roots and on cross-product signs, and report hits
 * through a caller-supplied collidePos point. Angles are whole degrees: sin and cos fold any angle
 * onto a 0..90 table stepped every 10 degrees, and arcsin and getAngle go the other way. Rotation
 * and centred moves share the static rotMatrix and pCenter, so fillRotMatrix must run before
 * mulPointRotMatrix, and every caller shares those fields.
 */
package com.dorredex.yumsters.talvetro;

public class Point {
  public static final long ONE_LONG = 1<<30;

  public final static int A_CENTER = 0; 
  public final static int A_NORMAL = 1;
  
  public static final int ITNUM = 2;
  
  public static final int WALL = 1<<14;
  
  public static Point pMin = new Point();
  public static Point pMax = new Point();
  
  public static Point spMin = new Point();
  public static Point spMax = new Point();
	
  public static Point pCenter = new Point();
  public int x, y;

  /**
   * PI is 22/7 in fixed point, and PI_RAD and PI_GRAD divide it into and out of 180. Static fields
   * initialise in textual order, so PI must stay above them.
   */
  public static final int PI = intToFP(22)/7;
  public static final int  PI_RAD = divFP( intToFP(180) , PI );
  public static final int PI_GRAD = divFP( PI , intToFP(180) );

  public static final int PI_OVER_2 = PI / 2;
  
  /**
   * alpha[i] is the angle 10*i degrees that matches sin_t[i]; the static block fills it, and
   * alpha[0] stays 0.
   */
  private static final int[] alpha   = new int[10];  
  /**
   * Sine of 0, 10, ..., 90 degrees in thousandths; sinus interpolates between entries and arcsin
   * searches them.
   */
  private static final int[] sin_t = {    
		  0,174,342,500,643,766,866,940,985,1000
		};
  /**
   * Per-interval divisors that arcsin uses to turn a position between sin_t[k] and sin_t[k+1] into
   * degrees.
   */
  private static final int[] sin_t_ten = {    
    divFP(178176,10240),
    divFP(172032,10240),
    divFP(161792,10240),
    divFP(146432,10240),
    divFP(125952,10240),
    divFP(102400,10240),
    divFP(75776,10240),
    divFP(46080,10240),
    divFP(15360,10240),
    };
  /**
   * Declared before sin_t_FP because static fields initialise top to bottom; declared later, it
   * would still be 0 when that table is built.
   */
  private static int THOUSEND = intToFP(1000); 
  private static final int[] sin_t_FP = {
    divFP( 0, THOUSEND ),
    divFP( 178176,THOUSEND ),
    divFP( 350208,THOUSEND ),
    divFP( 512000,THOUSEND ),
    divFP( 658432,THOUSEND ),
    divFP( 784384,THOUSEND ),
    divFP( 886784,THOUSEND ),
    divFP( 962560,THOUSEND ),
    divFP( 1008640,THOUSEND ),
    divFP( THOUSEND,THOUSEND ),
    };

  /**
   * Shared rotation matrix [cos, sin, -sin, cos] in fixed point, written by fillRotMatrix and read
   * by mulPointRotMatrix and rotateLine; it holds only one angle at a time.
   */
  public static int[] rotMatrix = new int[4];
      
  static {
    for( int i = 1; i < alpha.length; i++) {
      alpha[i] = 10 * i;
    }
  }  
  
  /**
   * Inputs at or above this value get 12 Newton steps in sqrtFP instead of 8.
   */
  public static final int FP_SQRT_BREAK_POINT = intToFP(12000);

  public static final int ONE = intToFP(1);
  /**
   * Half of ONE, the tolerance pointInLine allows between its two parametric positions.
   */
  public static final int delta = intToFP(1)>>1;
  
  public static String[] strDefenceParamID = null;
  public static String buildId = "";
  public static String uniqId = "";
    
  public Point(){    
  }
  
  public Point(int x, int y){
  	this.x = x;
  	this.y = y;
  }
 
  public Point(Point temp){
  	this.x = temp.x;
  	this.y = temp.y;
  }
  
  /**
   * Moves p width units along the perpendicular (ys, -xs) of the direction (xs, ys). d is that
   * direction's fixed-point length, so divFP(ys<<10, d) is a unit component with 10 fractional
   * bits. Example: p=(10,10), xs=3, ys=4, width=5 gives d=5120, components 819 and -615, and the
   * result (13,6), because every shift rounds down.
   */
  public static final Point normolize(Point p, int xs, int ys, int width){
    int d = sqrt( (xs*xs+ys*ys) << 10 );

    int px = p.x << 10;
    int py = p.y << 10;
    if (d != 0) {
      return convert( (px + width * divFP(ys << 10 , d ) ) >> 10, 
                      (py + width * divFP(-xs << 10, d ) ) >> 10);
    } else {
      return convert( (px + width * (ys << 10) ) >> 10, 
          (py + width * (-xs << 10) ) >> 10);
    }
  }

  public static final Point normolize(Point p, int xs, int ys, int width, Point out){
    int d = sqrt( (xs*xs+ys*ys) << 10 );

    int px = p.x << 10;
    int py = p.y << 10;
    if (d != 0) {
    out.x = ( px + width * divFP(ys << 10 , d ) ) >> 10;
    out.y = ( py + width * divFP(-xs << 10, d ) ) >> 10;
    } else {
    out.x = ( px + width * (ys << 10) ) >> 10;
    out.y = ( py + width * (-xs << 10) ) >> 10;
    }
    return out;    
  }
  
  
  public final Point summ(Point temp){
  	Point t_temp = new Point( this.x + temp.x, this.y + temp.y);  	
  	return t_temp;
  }

  public final Point summThis(Point temp){
  	x += temp.x; 
  	y += temp.y;
  	return this;
  }

  public final Point div(Point temp){
  	Point t_temp = new Point(this.x / temp.x,this.y / temp.y);
  	return t_temp;
  }
  
  public final Point minus(Point temp){
  	Point t_temp = new Point(this.x - temp.x,this.y - temp.y);
  	return t_temp;
  }  
  
  public final Point mul(Point temp){
  	Point t_temp = new Point( this.x * temp.x, this.y * temp.y) ;
  	return t_temp;
  }  
  
  public static final Point min(Point a, Point b){
	Point temp = new Point(Math.min(a.x, b.x), Math.min(a.y, b.y));
    return temp;
  }

  /**
   * container may be the same object as a or b, as minMaxPoint and rectWithRect use it, since each
   * component is read before it is written.
   */
  public static final void min(Point a, Point b, Point container){
	container.x = Math.min(a.x, b.x);
	container.y = Math.min(a.y, b.y);
  }
  
  public static final Point max(Point a, Point b){
	Point temp = new Point(Math.max(a.x, b.x), Math.max(a.y, b.y));
    return temp;
  }
  
  public static final void max(Point a, Point b, Point container){
	container.x = Math.max(a.x, b.x);
	container.y = Math.max(a.y, b.y);
  }  
  
  public final void abs(){
    x = Math.abs(x);
    y = Math.abs(y);
  }
  
  public final void out(String s){
    System.out.println("point " + s + " x: " + x + " y: " + y);
  }
  
  public final boolean equal(Point temp){    
    if( x == temp.x && y == temp.y )
      return true;
    else
      return false;
  }

  public final boolean equal(int x, int y){    
	    if( this.x == x && this.y == y )
	      return true;
	    else
	      return false;
	  }
  
  
  /**
   * Scans temp up to its first null element, so the array needs a null after its last point or the
   * scan runs past the end and throws. Returns true at the first matching point.
   */
  public final boolean equal( Point[] temp) {  

	int i ;
    for( i = 0; temp[i] != null; i++ ){
      if( x == temp[i].x && y == temp[i].y ) {
        return true;
        
      }
    }  
    if ( i == 0 ) {
      return false;
    }
    return false;
  }
  
  
  public final static Point convert(int x, int y)  {
	Point temp = new Point(x,y);
	return temp;
  }
  
  /**
   * Turns pairs (x, y) of an even-length poly into new Points, pair k going to cure[k]; cure needs
   * at least poly.length/2 slots.
   */
  public static final void convert(Point[] cure, short[] poly){ 
	for ( int i = poly.length-2; i >= 0 ; i -= 2 ) {
            cure[i>>1] = new Point(poly[i],poly[i+1]);
      }
  }
  public static final void convert(Point[] cure, short[] poly, int x, int y){ 
	for ( int i = poly.length-2; i >= 0 ; i -= 2 ) {
           cure[i>>1] = new Point(poly[i] + x, poly[i+1] + y);
      }
  }

  public static final Point[] convert(int[] poly){ 
    Point[] cure = new Point[poly.length >> 1];
	for ( int i = poly.length-2; i >= 0 ; i -= 2 ) {
      cure[i>>1] = new Point(poly[i],poly[i+1]);
	}
    return cure;
  }
  
  public final void mem(Point temp){  
    x = temp.x;
    y = temp.y;
  }
  
  public final void mem(int x , int y){  
    this.x = x;
    this.y = y;
  }
  
  /**
   * intToFP(3) is 3072; FPToInt shifts back, rounding toward negative infinity.
   */
  public final static int intToFP(int temp){
    return temp << 10;
  }
  
  public final static int FPToInt(int temp){
    return temp >> 10;
  }
  
  /**
   * Computes x*1024/y in long so the shifted dividend cannot overflow int. divFP(ONE, intToFP(4))
   * is 256, a quarter. A zero y throws ArithmeticException.
   */
  public final static int divFP(int x, int y){
    return (int) ( ( ( (long) x << 20 ) / y ) >> 10 );
  }
  
  /**
   * mulFP(1536, 2048) is 3072: 1.5 times 2.0 is 3.0.
   */
  public static int mulFP(int x, int y){ 
    return (int) ( ( (long) x * y ) >> 10 );
  }

	/**
	 * Runs Newton steps s = (n/s + s)/2 a fixed number of times from the seed (n + 1.0)/2, with no
	 * convergence test. Larger inputs start farther from the root, so they get more steps.
	 */
	public final static int sqrtFP(int n) {
		int s = (n + (1 << 10)) >> 1;
		if (n < FP_SQRT_BREAK_POINT) {
			for (int i = 0; i < 8; i++) {
				s = divFP(n, s) + s;
				s = s >> 1;
			}
		} else {
			for (int i = 0; i < 12; i++) {
				s = divFP(n, s) + s;
				s = s >> 1;
			}
		}
		return s;
	}
  
  /**
   * Newton loop that stops once the estimate stops shrinking. n/res is a whole-number quotient
   * shifted back up, so each correction is coarser than in sqrt. Returns 0 for 0.
   */
  public static final int f_sqrt(int n){
    if (n == 0)
      return 0;
    int res = n, div = (n+(1<<10))>>1, mask=(n / div) << 10;
    while( res > ( div = (div + mask) >> 1 ) ){
       res = div; 
       mask = (n / res) << 10;
    }
    return res;
  }
  
  /**
   * Fixed-point Newton square root done in long arithmetic, stopping when the next estimate no
   * longer decreases. Returns 1, not 0, for n <= 0. Example: sqrt(4096), which is 4.0, moves
   * through 2560, 2099 and 2048 and returns 2048, which is 2.0.
   */
  public final static int sqrt(int n) {
    long res, div;
  	if (n > 0) {
      res = n;
      div = (n+(1<<10))>>1;
  		while( res > ( div = ( div + (((long)n<<20)/div>>10) ) >> 1 ) )
  			 res = div; 
  		return (int)res;
  	} else
  		return 1;
  }


/**
 * Exactly two Newton steps from the seed 2048 (2.0), so inputs are first moved into 1.0..16.0.
 * Values below 1.0 are replaced by their reciprocal, and the root is inverted at the end. Values
 * above 16.0 are divided by 16 per step, and the root is multiplied by 4 per step through a <<=
 * 2*sp. Example: 65536 (64.0) becomes 4096 with sp=1, both steps give 2048, and the shift yields
 * 8192 (8.0). Returns 1 for x <= 0.
 */
public final static int fSqrt( int x )
{
  long xx = x, bb;
  int a, sp = 0;
  boolean inv = false;
  a = 2048;

  if( x > 0 )
  {
    if( x < (1<<10) ){
      x = (int)((1<<30) / x  >> 10);
      inv = true;
    }

    for( ; ( x > (1<<14) ) ; x >>= 4 )
      sp++;

    xx = ((long)x<<20);

    bb = xx / a>>10;
    a = ( a + (int)bb ) >> 1;
    bb = xx / a>>10;
    a = ( a + (int)bb ) >> 1;

    if( sp > 0 )
      a <<= (sp << 1);

    if( inv )
      a = (int)((1<<30) / a  >> 10);

    return a;
  }
  else
    return 1;
}

  /**
   * Whole-number Newton square root rounding down, so intSqrt(10) is 3; 0 returns 0.
   */
  public static final int intSqrt( int n )
  {
	int res, div;
    if( n != 0 )
    {
      res = n;
      div = (n+(1))>>1;
      while( res > ( div = ( div + n/div ) >> 1 ) )
        res = div; 
      return res;
    }
    else
      return 0;
  }
  
  /**
   * Intersects segments a1-a2 and b1-b2 in parametric form. uA and uB are the fixed-point
   * positions along each segment and must both lie in 0..ONE inclusive, so touching endpoints
   * count. Parallel or collinear segments (den 0) give false, and c is written only on a hit.
   * Example: (0,0)-(10,0) against (5,-5)-(5,5) gives den 100, uA = uB = 512 and c = (5,0).
   */
  public static boolean crossingLine(Point a1, Point a2, Point b1, Point b2, Point c){
    
    int aLenX = a2.x - a1.x;
    int aLenY = a2.y - a1.y;
    int bLenX = b2.x - b1.x;  
    int bLenY = b2.y - b1.y;
    int a1b1x = a1.x - b1.x;
    int a1b1y = a1.y - b1.y;

    int den = bLenY * aLenX - bLenX * aLenY;
    
    if (den == 0) {
      return false;
    }    
    
    boolean chain = true;

    int uA = ((bLenX * a1b1y - bLenY * a1b1x) << 10) / den;
    
    if (uA < 0 || uA > ONE) {
      chain = false;
    }
      
    int uB = ((aLenX * a1b1y - aLenY * a1b1x) << 10) / den;
    
    if (uB < 0 || uB > ONE) {
      chain = false;
    }

    if( chain ){
      c.x = a1.x + ((uA * aLenX)>>10);
      c.y = a1.y + ((uA * aLenY) >> 10);
    }
    
    return chain;
  }

  /**
   * Follows the Bresenham line from (x1,y1) one step along the longer axis at a time, without
   * counting the start. It appends only the point reached after splitSize steps and then returns.
   * A splitSize of 0 or below, or one beyond the loop's length+2 steps, adds nothing. Example:
   * (0,0) to (4,2) with splitSize 2 adds (2,1).
   */
  public static final void splitLine(int x1, int y1, int x2, int y2, int splitSize, PointVector pv) 
  {
	    if(null == pv)
	      {
	        return;
	      }
	      int dx = (x2 - x1 >= 0)?( +1):(-1);
	      int dy = (y2 - y1 >= 0)?( +1):(-1);

	      int lengthX = Math.abs(x2 - x1);
	      int lengthY = Math.abs(y2 - y1);
	      int length = Math.max(lengthX, lengthY);

	      if(length == 0)
	      {
	        return;
	      }

	      int d, x, y, ax, ay;
	      int Counter=0;

	      // d is the error term: each step adds twice the short-axis length, and when d turns
	      // positive it subtracts twice the long-axis length and moves one unit on the short axis.
	      if(lengthY <= lengthX)
	      {
	        x = x1;
	        y = y1;
	        ax = lengthX << 1;
	        ay = lengthY << 1;
	        d = -lengthX;
	        
	        for(int i = length+1; i >= 0; i--) 
	        {
	          x += dx;
	          d += ay;

	          if(d > 0)
	          {
	            d -= ax;
	            y += dy;
	          }

	          Counter++;

	          if(Counter==splitSize)
	          {
	            pv.addElement(convert(x,y));
	            return;
	          }
	        }
	        return;
	      }

	      // Reached only when lengthY exceeds lengthX, because the branch above always returns; x
	      // and y swap roles.
	      if(lengthX <= lengthY)
	      {
	        x = x1;
	        y = y1;
	        ax = lengthY << 1;
	        ay = lengthX << 1;
	        d = -lengthY;

	        for(int i = length+1; i >= 0; i--) 
	        {
	          y += dy;
	          d += ay;

	          if(d > 0)
	          {
	            d -= ax;
	            x += dx;
	          }

	          Counter++;

	          if(Counter==splitSize)
	          {
	            pv.addElement(convert(x,y));
	            return;
	          }
	        }
	        return;
	      }	  
  }  
  
  
  
  
  /**
   * True only when pos lies strictly on the positive side of every edge, starting with the
   * wrap-around edge. poly must therefore be convex and ordered so that interior points give +1,
   * and points on an edge count as outside. Example: square (0,0),(10,0),(10,10),(0,10) contains
   * (5,5); the same square in reverse order does not.
   */
  public static final boolean pointInPoly(Point pos, Point[] poly) {
    if( semiplainSign(poly[poly.length-1].x,
        poly[poly.length-1].y,
        poly[0].x,
        poly[0].y,
        pos.x, pos.y) == 1 ){
      for( int i = poly.length-2; i >= 0; i--) {
        if( semiplainSign(poly[i].x,
                             poly[i].y,
                             poly[i+1].x,
                             poly[i+1].y,
                             pos.x, pos.y) != 1
          ) {
          return false;
        }
      }
    } else {
      return false;
    }
    return true;
  }
  
  public static final boolean pointInPoly(int x, int y, Point[] poly) {
	    if( semiplainSign(poly[poly.length-1].x,
	        poly[poly.length-1].y,
	        poly[0].x,
	        poly[0].y,
	        x, y) == 1 ){
	      for( int i = poly.length-2; i >= 0; i--) {
	        if( semiplainSign(poly[i].x,
	                             poly[i].y,
	                             poly[i+1].x,
	                             poly[i+1].y,
	                             x, y) != 1
	          ) {
	          return false;
	        }
	      }
	    } else {
	      return false;
	    }
	    return true;
	  }
  

  /**
   * Vertical and horizontal segments use strict bounds here, so their endpoints are excluded,
   * unlike the int overload. Otherwise p and p2 are a's fixed-point positions along the segment
   * measured on x and on y; p must lie in 0..ONE and p2 within delta of p. Example: with b2=(0,0)
   * and b1=(10,10), (5,5) gives 512 and 512, and (5,8) gives 512 and 819, also accepted.
   */
  public static final boolean pointInLine(Point a, Point b1, Point b2) {
    boolean ret = false;
    
    
    if ( b1.x-b2.x == 0 ) {
      ret = a.x == b1.x && (( a.y > b1.y && a.y < b2.y )
         || ( a.y > b2.y && a.y < b1.y ));
    } else if ( b1.y-b2.y == 0 ) {
      ret = a.y == b1.y && (( a.x > b1.x && a.x < b2.x )
         || ( a.x > b2.x && a.x < b1.x ));
    } else {
      int p = ((a.x - b2.x) << 10) / (b1.x-b2.x);
      if( p <= ONE && p >= 0 ) { 
        int p2= ((a.y - b2.y) << 10) / (b1.y-b2.y);
        ret = (p > p2-delta && p < p2+delta );
      } else {
        ret = false;
      }
    }
    
    return  ret;
  }
  
  /**
   * Inclusive bounds on vertical and horizontal segments, so lineWithRound accepts candidate
   * points at segment ends.
   */
  public static final boolean pointInLine(int x, int y, Point b1, Point b2) {
	    boolean ret = false;
	    
	    
	    if ( b1.x-b2.x == 0 ) {
	      ret = x == b1.x && (     ( y >= b1.y && y <= b2.y )
	           || ( y >= b2.y && y <= b1.y )
	          );
	    } else if ( b1.y-b2.y == 0 ) {
	      ret = y == b1.y && ( ( x >= b1.x && x <= b2.x )
	           || ( x >= b2.x && x <= b1.x )
	          );
	    } else {
	      int p = ((x - b2.x) << 10) / (b1.x-b2.x);
	      if( p <= ONE && p >= 0 ) { 
	        int p2= ((y - b2.y) << 10) / (b1.y-b2.y);
	        ret = (p > p2-delta && p < p2+delta );
	      } else {
	        ret = false;
	      }
	    }
	    
	    return  ret;
	  }
  
  /**
   * length is in fixed point, so R is shifted to match; a point exactly on the circle counts as
   * inside.
   */
  public static final boolean pointInRound(Point pos, Point center, int R){
    int length = length(pos,center);    
    return ( length <= (R<<10) ? true: false );
    
  }
  
  public static final boolean pointInRound(int posx, int posy, int centerx, int centery, int R){
    int length;
	length = length(posx, posy,centerx, centery);
    return ( length <= (R<<10) ? true: false );
    
  }
  
  public static final boolean pointInRect(int x, int y, int xs, int ys, int xe, int ye){
    return (x > xs && x < xe  && y > ys && y < ye);
  }
  
  /**
   * poly[0] and poly[2] are taken as the minimum and maximum corners, and points on the border lie
   * outside.
   */
  public static final boolean pointInRect(int x, int y, Point[] poly) {
    if( poly.length != 4) return false;
    return pointInRect( x, y, poly[0].x, poly[0].y, poly[2].x, poly[2].y);    
    
  }
  
  /**
   * Tests each edge of fp, wrap-around edge first, against the edges of sp, and stops at the first
   * crossing, whose point stays in collidePos. A polygon wholly inside the other crosses no edge
   * and gives false.
   */
  public static final boolean polyWithPoly(Point[] fp, Point[] sp, Point collidePos) {
    int fpl = fp.length;
    if ( !lineWithPoly(fp[fpl-1], fp[0], sp, collidePos ) ) {
      for( int i = fpl-2; i >=0; i--) {
        if( lineWithPoly( fp[i], fp[i+1], sp, collidePos ) )
          return true;
      }
    } else
      return true;    
    return false;
  }
  
  public static final boolean lineWithPoly(Point a1, Point a2, Point[] poly, Point collidePos ) {
    if ( !crossingLine( a1, a2, poly[poly.length-1], poly[0], collidePos ) ) {
      for( int i = poly.length-2; i >=0; i--) {
        if( crossingLine( a1, a2, poly[i], poly[i+1], collidePos ) )
          return true;
      }
    } else
      return true;    
    return false;
  }  
  
  /**
   * C*C/AABB is the squared distance from the centre to the infinite line through the segment, so
   * CC > R*R*AABB means the line misses. When the two are equal, the line touches at the foot of
   * the perpendicular (x0, y0). Otherwise the two crossings lie on either side of that foot along
   * the direction (B, A), scaled by mult, and the first one that lies on the segment goes to
   * collidePos. A zero-length segment is treated as a point and leaves collidePos unchanged.
   */
  public static final boolean lineWithRound(Point a1, Point a2, Point center, int R, Point collidePos ) {
	    
	  int A,B,C,AABB,RR,CC,RRAABB;
	  int cy = - center.y;
	  if(a1.x == a2.x && a1.y  == a2.y){
	    return pointInRound(a1,center,R);
	  }else{  		
	    A = (-a1.y + a2.y);
	    B =   (a2.x - a1.x);
	    C  = ((a1.x-center.x) * A + (-a1.y -cy) * B);

	    C = -C;
	    
	    AABB = A * A + B * B;
	    CC = C * C;
	    RR = R * R;
	    RRAABB = RR*AABB;

	    if(CC > RRAABB){
	      return false;
	    } else if (CC - RRAABB == 0){		
	  
	      if(AABB == 0) 
	        AABB = 1;
	      
	      int i = -A * C / AABB ; 
          int x0 = center.x + i; 
          int y0 = -(-B * C / AABB + cy);
	
		     if( pointInLine(x0,y0, a1, a2)){
	          collidePos.x = x0; 
	          collidePos.y = y0; 
	          return true;
	        }
	    } else {//CC - RRAABB != 0;
	    
		  int x0 = -A * C / AABB+ center.x; 
          int y0 = -(-B * C / AABB+ cy );
          int mult = fSqrt((RR - CC / AABB<<10) / AABB);
          int bmul = B * mult >> 10;
          int amul = mult*A>>10;
	      int ax = x0 + bmul;
	      int ay = y0 + amul;
	        
	      if(pointInLine(ax,ay, a1, a2)){	      
	        collidePos.x = ax; 
	        collidePos.y = ay; 
	        return true;
	      } 
	      ax = x0 - bmul;
	      ay = y0 - amul;	      
	  
	      if(pointInLine(ax,ay, a1, a2)){	      
	        collidePos.x = ax; 
	        collidePos.y = ay; 
	        return true;
	      }	    	  
	    }
	  }    
	  return false;    
	}    
  
  /**
   * The first edge of p that hits the circle, wrap-around edge first, decides and sets collidePos;
   * edges lying entirely inside the circle do not cross it.
   */
  public static final boolean polyWithRound(Point[] p, Point center, int R, Point collidePos ){
    if ( !lineWithRound( p[p.length-1], p[0], center, R, collidePos ) ) {
      for( int i = p.length-2; i >=0; i--) {
        if( lineWithRound( p[i], p[i+1], center, R, collidePos ) ) 
          return true;
      }
    } else 
      return true;    
    return false;
  }
  
  /**
   * Rectangles are corner arrays with [0] the minimum and [2] the maximum corner; true when fp
   * lies within sp, borders included.
   */
  public static final boolean rectInRect(Point[] fp, Point[] sp){
    return (fp[0].x >= sp[0].x && fp[2].x <= sp[2].x ? 
            (fp[0].y >= sp[0].y && fp[2].y <= sp[2].y) : false);  	
  }
  
  public static final boolean rectInRect(int x1, int y1, int x2, int y2, Point[] sp){
    return (x1 >= sp[0].x && x2 <= sp[2].x ? 
              (y1 >= sp[0].y && y2 <= sp[2].y) : false);  	
  }
  
  /**
   * Checks the top, right, bottom and left sides of the w by h rectangle at (x1,y1) in that order
   * against sp, using the bounding-box test.
   */
  public static final boolean rectWithRect(int x1, int y1, int w, int h, Point[] sp, Point collidePos){
    return straightLineWithRect(x1,y1, x1+w, y1, sp, collidePos ) ?
        true : (straightLineWithRect(x1+w, y1, x1+w, y1+h, sp, collidePos ) ?
            true : (straightLineWithRect(x1, y1+h, x1+w, y1+h, sp, collidePos ) ?
                true : straightLineWithRect(x1, y1, x1, y1+h, sp, collidePos )));
  }
  
  /**
   * Corner-overlap test with touching borders included. If one rectangle holds the other, outRect
   * gets the inner one's corners; otherwise outRect becomes the bounding box of the contact points
   * on fr's edges. fr's edges are indexed with srLen, so both arrays need the same length.
   */
  public static final boolean rectWithRect(Point[] fr, Point[] sr, Point[] outRect, Point collidePos) {
      boolean isCollide = false;    
      if ( (fr[2].x >= sr[0].x && fr[0].x <= sr[2].x) && (fr[2].y >= sr[0].y && fr[0].y <= sr[2].y) ) {
          isCollide = true;
        if( rectInRect( fr, sr ) ) {
          outRect[0].mem( fr[0] );
          outRect[1].mem( fr[2] );
        } else if( rectInRect( sr, fr ) ) {
          outRect[0].mem( sr[0] );
          outRect[1].mem( sr[2] );
        } else {
          int srLen = sr.length;
          // Sentinels that let the first min and max take the first contact point; coordinates
          // must stay within -9999..9999 for this to work.
          outRect[0].mem( 9999, 9999 );
          outRect[1].mem( -9999, -9999 );
          
          if ( straightLineWithRect(fr[srLen-1], fr[0], sr, collidePos ) ) {
            min( outRect[0], collidePos, outRect[0] );
            max( outRect[1], collidePos, outRect[1] );
          }
          for( int i = srLen-2; i >= 0; i--) {
            if( straightLineWithRect( fr[i], fr[i+1], sr, collidePos ) ) {
              min( outRect[0], collidePos, outRect[0] );
              max( outRect[1], collidePos, outRect[1] );
            }
          }          
          // сталкиваются колинеарные прямые
          if( outRect[0].y == outRect[1].y ) {
            if( fr[0].y < sr[0].y ) {
              max( outRect[1], fr[2], outRect[1] );
            } else {
              min( outRect[0], fr[0], outRect[0] );
            }
          } else if( outRect[0].x == outRect[1].x ) {
            if( fr[0].x < sr[0].x ) {
              max( outRect[1], fr[2], outRect[1] );
            } else {
              min( outRect[0], fr[0], outRect[0] );
            }
          }
          // A box still flat in x or y after widening counts as no collision, even though the
          // corner test passed.
          if( outRect[0].x == outRect[1].x || outRect[0].y == outRect[1].y ) {
            return false;
          }
        }
      } 
      return isCollide;
  }
  
  /**
   * Compares only the segments' bounding boxes, borders included, which matches a true crossing
   * test for perpendicular axis-aligned segments. collidePos is set only when A is horizontal, to
   * (b1.x, a1.y), or vertical, to (a1.x, b2.y); for any other A it is left unchanged although true
   * is returned. Example: A (0,5)-(10,5) and B (3,0)-(3,10) give (3,5).
   */
  public static final boolean crossingStraightLine(Point a1, Point a2, Point b1, Point b2, Point collidePos){
    int aMinx = Math.min( a1.x, a2.x );  
    int aMaxx = Math.max( a1.x, a2.x );
    int aMiny = Math.min( a1.y, a2.y );
    int aMaxy = Math.max( a1.y, a2.y );
    int bMinx = Math.min( b1.x, b2.x );  
    int bMaxx = Math.max( b1.x, b2.x );
    int bMiny = Math.min( b1.y, b2.y );
    int bMaxy = Math.max( b1.y, b2.y );
    if ( aMaxx >= bMinx && aMinx <= bMaxx && aMaxy >= bMiny && aMiny <= bMaxy ) {
      if ( a1.y == a2.y ) { //горизонтальный отрезок А
        collidePos.mem( b1.x, a1.y );
      } else if ( a1.x == a2.x) { //вертикальный отрезок А
        collidePos.mem( a1.x, b2.y );
      }
      return true;
    } else {
      return false; 
    }

  }

  public static final boolean crossingStraightLine(int a1x, int a1y, int a2x, int a2y, int b1x, int b1y, int b2x, int b2y, Point collidePos){
	int aMinx = Math.min( a1x, a2x ),
 	    aMaxx = Math.max( a1x, a2x );
    int aMiny = Math.min( a1y, a2y );
    int aMaxy = Math.max( a1y, a2y );
	int bMinx = Math.min( b1x, b2x );
    int bMaxx = Math.max( b1x, b2x );
    int bMiny = Math.min( b1y, b2y );
    int bMaxy = Math.max( b1y, b2y );
    if ( aMaxx >= bMinx && aMinx <= bMaxx && aMaxy >= bMiny && aMiny <= bMaxy ) {
      if ( a1y == a2y ) { //горизонтальный отрезок А
        collidePos.mem( b1x, a1y );
      } else if ( a1x == a2x) { //вертикальный отрезок А
        collidePos.mem( a1x, b2y );
      }
      return true;
    } else {
      return false; 
    }

  }    
  
  /**
   * Stops at the first edge of poly, wrap-around edge first, whose box overlaps the segment's.
   */
  public static final boolean straightLineWithRect(int a1x, int a1y, int a2x, int a2y, Point[] poly, Point collidePos ){
    if ( !crossingStraightLine( a1x, a1y, a2x, a2y, poly[poly.length-1].x, poly[poly.length-1].y, 
                     poly[0].x, poly[0].y, collidePos ) ) {
      for( int i = poly.length-2; i >=0; i--) {
        if( crossingStraightLine( a1x, a1y, a2x, a2y, poly[i].x, poly[i].y, 
                                  poly[i+1].x, poly[i+1].y, collidePos )         
          ) {
          return true;
        }
      }
    } else
      return true;    
    return false;
  }   
  
  public static final boolean straightLineWithRect(Point a1, Point a2, Point[] poly, Point collidePos ){
    if ( !crossingStraightLine( a1, a2, poly[poly.length-1], poly[0], collidePos ) ) {
      for( int i = poly.length-2; i >=0; i--) {
        if( crossingStraightLine( a1, a2, poly[i], 
                                   poly[i+1], collidePos )
          ) {
          return true;
        }
      }
    } else
      return true;    
    return false;
  }  
  /**
   * A quick box test rejects distant circles. Equal centres, and one circle wholly inside the
   * other, both report r2 shifted left by R2. Touching circles, where d equals R1+R2, give false.
   * Otherwise a is the distance from r1 to the chord and h is half the chord, and one of the two
   * crossing points is returned. Example: r1=(0,0), R1=5 and r2=(8,0), R2=5 give d=8, a=4, h=3 and
   * (4,-3).
   */
  public static final boolean roundWithRound(Point r1,int R1, Point r2, int R2, Point collidePos ){
    if ( r1.x + R1 < r2.x - R2 ||
         r1.x - R1 > r2.x + R2 ||
         r1.y + R1 < r2.y - R2 ||
         r1.y - R1 > r2.y + R2
        ) {
      return false;
    }
    if( r1.equal( r2 )
        && (
          ( R1 == R2 ) || ( R1 < R2 ) || ( R2 < R1 ) 
        )
      ) {
      collidePos.x = r2.x;
      collidePos.y = r2.y;
      collidePos.x += -R2;
      return true;
    }
    
    // sqrt of the fixed-point squared length gives the distance with 10 fractional bits; the shift
    // keeps whole units.
    int d = sqrt( lengthSqr(r1, r2) ) >> 10;
    if( d >= R1+R2 ) {
      return false;
    }
    if( d < Math.abs( R1-R2 ) ) {
      collidePos.x = r2.x;
      collidePos. y = r2.y;
      collidePos.x += -R2;

      return true;
    }
    if(d == 0) d = 1;
    int a = (R1*R1 - R2*R2 + d*d)/(2*d);
    int h = ( fSqrt( ( R1 * R1 - a * a ) << 10 ) ) >> 10;
    int x2 = (r2.x - r1.x);
    int y2 = (r2.y - r1.y);
    collidePos.x = r1.x + ( a * x2 + h * y2 ) / d;
    collidePos.y = r1.y + ( a * y2 - h * x2 ) / d;
    return true;
  }
  
  /**
   * Signed fixed-point distance from p to the infinite line through a1 and a2, with opposite signs
   * on the two sides; 0 when a1 equals a2. Example: a1=(0,0), a2=(10,0), p=(3,4) gives a length of
   * 10240 and the result 4096, which is 4.0.
   */
  public static final int lenPointToLine( Point p, Point a1, Point a2){
    int d;
    int length = lengthSqr( a1,a2 );
    length = fSqrt( length );
    if( length != 0 ){
      d = divFP( ( (a1.y - a2.y) * p.x + (a2.x - a1.x ) * p.y + (a1.x * a2.y - a2.x * a1.y) ) << 10, length );
    } else {
      d = 0;
    }
    return d;
    
  }

  
  /**
   * The integer sum of squares is shifted up 10 bits before sqrt, so (0,0) to (3,4) gives 5120.
   */
  public static final int length(Point a1, Point a2) {
	 int xx = (a2.x - a1.x) * (a2.x - a1.x);
	 int yy = (a2.y - a1.y) * (a2.y - a1.y);
	 return sqrt((xx+yy)<<10); 
}
  
  public static final int lengthSqr(int x1, int y1, int x2, int y2) {
		 int xx = (x2 - x1) * (x2 - x1);
		 int yy = (y2 - y1) * (y2 - y1);
		 return (xx+yy)<<10; 
	}

  public static final int lengthSqr(Point a1, Point a2) {
	  return lengthSqr(a1.x, a1.y, a2.x, a2.y);
   }
  
  
  public static final int length(int x1, int y1, int x2, int y2) {
   int xx = (x2 - x1) * (x2 - x1);
   int yy = (y2 - y1) * (y2 - y1);
   return sqrt((xx+yy)<<10); 
  }

  public static final int lengthInt(int x1, int y1, int x2, int y2) {
    int xx = (x2 - x1) * (x2 - x1);
    int yy = (y2 - y1) * (y2 - y1);
    return intSqrt(xx+yy); 
  }
  
  private static int semiplainSign(Point a,Point b,Point  c){
	    int temp = ( (a.x -c.x) * (b.y - c.y) - (a.y - c.y) * (b.x - c.x) );
	    return (temp > 0 ? 1 :( temp < 0 ? -1 : 0) );
	  }    
  
  /**
   * Sign of (a - c) x (b - c): 1 when c lies left of a to b with y pointing up, -1 when it lies
   * right, 0 when the three are collinear.
   */
  private static int semiplainSign(int ax, int ay, int bx, int by, int cx, int cy ){
	  int temp = ( (ax-cx)*(by-cy)-(ay-cy)*(bx-cx));
	  return (temp > 0 ? 1 :( temp < 0 ? -1 : 0) );
	  }
  
  /**
   * Seeds the bounds with the last point, so curePoly must not be empty.
   */
  public static final void minMaxPoint(Point[] curePoly, Point cellMin, Point cellMax) {    
    int length = curePoly.length-1;
    cellMin.x = curePoly[length].x;
    cellMin.y = curePoly[length].y;
    cellMax.x = curePoly[length].x;
    cellMax.y = curePoly[length].y;
    for ( int i = length-1; i >= 0 ; i-- ) {
      min( curePoly[i], cellMin, cellMin );
      max( curePoly[i], cellMax, cellMax );
    }
  }
  
  /**
   * For angle 90, rotMatrix becomes [0, 1024, -1024, 0].
   */
  public static final void fillRotMatrix( int angle ) {
    int sin = sin( angle );
    int cos = cos( angle );
    rotMatrix[0] = cos;
    rotMatrix[1] = sin;
    rotMatrix[2] = -sin;
    rotMatrix[3] = cos;

  }
  
  /**
   * Computes x' = x cos - y sin and y' = x sin + y cos and shifts out the fixed-point scale; up
   * may be p itself. Example after fillRotMatrix(90): (10,0) becomes (0,10).
   */
  public static final void mulPointRotMatrix(Point p, Point up) {    
    int dx = ( ( p.x * rotMatrix[0] ) + ( p.y * rotMatrix[2] ) ) >> 10;
    up.y = ( ( p.x * rotMatrix[1] ) + ( p.y * rotMatrix[3] ) ) >> 10;
    //таки да! сначала вычисляем Y а tо и изменим x
    up.x = dx;
    
  }
  
  /**
   * Rotates about the origin into existing points of outPoly, which may be inPoly itself.
   */
  public static final void rotatePoly( Point[] inPoly, Point[] outPoly, int angle ) {
    fillRotMatrix( angle );
    for ( int i = inPoly.length-1; i>=0 ;i--) {
    
      mulPointRotMatrix( inPoly[i], outPoly[i] );
    }
  }

  /**
   * Rotates inE about inS and returns a new point; rotMatrix keeps this angle afterwards.
   */
  public static final Point rotateLine(Point inS, Point inE, int angle) {
    Point p;
    fillRotMatrix( angle );
    
    p = convert( (inE.x - inS.x) * rotMatrix[0] + (inE.y - inS.y) * rotMatrix[2] >> 10,
                      (inE.x - inS.x) * rotMatrix[1] + (inE.y - inS.y) * rotMatrix[3] >> 10);
    
    return p.summThis( inS );
  }
  
  public static final void movePoly( Point[] poly, Point p, int align ) {
    movePoly( poly, p.x, p.y, align );
  }
  /**
   * A_CENTER moves the polygon so that the crossing of diagonals poly[0]-poly[2] and
   * poly[1]-poly[3] lands on (x,y), which needs four points. If those diagonals do not cross,
   * pCenter keeps its previous value. Any align other than the two cases does nothing.
   */
  public static final void movePoly( Point[] poly, int x, int y, int align ) {
    switch( align ) {
      case A_CENTER:
        crossingLine( poly[0], poly[2], poly[1], poly[3], pCenter );
        for( int i = poly.length-1; i >= 0 ; i--) {
          poly[i].x += x-pCenter.x;
          poly[i].y += y-pCenter.y;
        }
        break;
      case A_NORMAL:
        for( int i = poly.length-1; i >= 0 ; i--) {
          poly[i].x += x;
          poly[i].y += y;
        }
        break;
    }
  }  
  
  /**
   * Whole-degree direction from (x1,y1) to (x2,y2), measured from +x toward +y. sin is
   * |dy|*1000/length, where the fixed-point length cancels the 10-bit shift, and getPos unfolds
   * arcsin's 0..90 result into the right quadrant. Example: (0,0) to (10,10) gives sin 707 in
   * quadrant 1; (0,0) to (0,-5) gives 270; identical points give 180.
   */
  public final static int getAngle(int x1, int y1, int x2, int y2){ 
    int sin;
    int length = length(x1, y1, x2, y2);
    if(length <= 0) length = 1;
    sin =  Math.abs(((( y2 - y1 ) * 1000 << 10)/length));
    switch ( getPos(x1,y1,x2,y2) ) {
      case 1: return arcsin(sin);
      case 2: return 180 - arcsin(sin);
      case 3: return 180 + arcsin(sin);
      case 4: return 360 - arcsin(sin);
      
      case 5: return 0;
      case 6: return 90;
      case 7: return 180;
      case 8: return 270;
    }
    return -1;
  }

  public final static int getAngle(int x1, int y1, int x2, int y2, int length){
    int sin =  Math.abs(((( y2 - y1 ) * 1000 << 10)/( length==0 ? 1 : length)));
    switch ( getPos(x1,y1,x2,y2) ) {
      case 1: return arcsin(sin);
      case 2: return 180 - arcsin(sin);
      case 3: return 180 + arcsin(sin);
      case 4: return 360 - arcsin(sin);
      
      case 5: return 0;
      case 6: return 90;
      case 7: return 180;
      case 8: return 270;
    }
    return -1;
  }
  
  public final static int getAngle(Point start, Point end){
    return getAngle(start.x, start.y, end.x, end.y);
  }
  
  /**
   * Angle at (x2,y2), 0..180, by the law of cosines on squared fixed-point sides. cos holds minus
   * the cosine of that angle, so a negative value means an acute angle and 90 - arcsin gives its
   * arccosine. Example: (10,0), (0,0), (0,10) give t - a - b = 0 and return 90.
   */
  public static final int getAngle(int x1, int y1, int x2, int y2, int x3, int y3) {
    int t = ( ((x1-x3)*(x1-x3) + (y1-y3)*(y1-y3)) << 10);
    int a = ( ((x1-x2)*(x1-x2) + (y1-y2)*(y1-y2)) << 10);
    int b = ( ((x2-x3)*(x2-x3) + (y2-y3)*(y2-y3)) << 10);
    int cos = divFP(t-a-b,(mulFP(sqrt(a),sqrt(b)) << 1));
    int c = Math.min((Math.abs(cos) * 1000) >> 10, 1000);
    
    return cos < 0 ? 90 - arcsin(c) : arcsin(c)+90;
  }
  
  /**
   * An exact table match returns its angle; otherwise the value's 10-degree interval is found and
   * interpolated with sin_t_ten. Values inside no interval, such as 0, keep index 0.
   */
  public static int arcsin(int sin) {
	int target = sin;
	int index=0;
	for(int i = alpha.length-1;i > 0; i--) {
		if(target == sin_t[i]) return alpha[i];
		
		if(target > sin_t[i-1] && target < sin_t[i]) {
			index = i-1;
			break;
		}
	}
	
	return (divFP((target-sin_t[index])<<10,sin_t_ten[index])>>10)+alpha[index];
  }
  
  /**
   * t must be 0..90, or the index runs past the table. Example: sinus(45) is 643 + 123*5/10 = 704.
   */
  public static final int sinus(int t){
    int k = t/10;    
    return (t%10) == 0 ? sin_t[k] : ((sin_t[k+1]-sin_t[k])*(t%10))/10 + sin_t[k];
  }
 
  public static final int sinusFP(int t){
      int k = t/10;
      return (t%10) == 0 ? sin_t_FP[k] : ((sin_t_FP[k+1]-sin_t_FP[k])*(t%10))/10 + sin_t_FP[k];
      //возвращает значение умноженное на 1024 (FM)
      
    }
  
  /**
   * Java's % keeps the sign of t, and sine is odd, so a negative remainder is made positive and
   * the result negated. Example: sin(-30) is -sinusFP(30), and sin(150) is sinusFP(30).
   */
  public static final int sin(int t){
    int sign = 1;
    int i = t % 360 ;
    if (i < 0) {
    	sign = -1;
    	i = -i;
    	}
    return (i <= 90 ? sign*(sinusFP(i)) : 
                        ( i <= 180 ? sign*(sinusFP( 180 - i )) : 
                                     (i <= 270 ? -sign*sinusFP ( i - 180 ) : 
                                                 -sign*sinusFP( 360 - i )
                                     )
                        )
      ) ;
  }

  
  /**
   * Cosine is even, so a negative remainder simply drops its sign. Example: cos(120) is
   * -sinusFP(30).
   */
  public static final int cos(int t){
	  
	  int i = t % 360 ;
	  if (i < 0) {
	      i = -i;
	   
	      }
	  
	return ( 
      ( i <= 90 ? sinusFP(90 - i ) :
       (i <= 180 ? -sinusFP( i - 90 ) :
        (i <= 270 ? -sinusFP( 270 - i) : sinusFP( i - 270) 
        ) 
       ) 
      )
    );      
  }

  
  /**
   * Multiplying by PI_RAD and dropping the fraction bits turns whole radians into degrees; the FP
   * variants take radians in fixed point.
   */
  public static final int sinrad(int rad){
    return sin( ( rad * PI_RAD ) >> 10);    
  }  

  public static final int sinradFP(int rad){
    return sin( ( mulFP( rad ,  PI_RAD ) ) >> 10);    
  }  
  
  public static final int cosrad(int rad){
    return cos( ( rad * PI_RAD ) >> 10);    
  }  
  public static final int cosradFP(int rad){
    return cos( ( mulFP( rad ,  PI_RAD ) ) >> 10);    
  }  

  /**
   * Codes 1 to 4 are the open quadrants (+x+y, -x+y, -x-y, +x-y), 5 and 7 lie along +x and -x, and
   * 6 and 8 along +y and -y. Equal y is tested before equal x, so identical points give 7.
   */
  public static final int getPos( int x1, int y1, int x2, int y2 ) {
    return ( x2 > x1 && y2 > y1 ? 1 : 
                      ( x2 < x1 && y2 > y1 ? 2 : 
                                ( x2 < x1 && y2 < y1 ? 3 : 
                                          ( x2 > x1 && y2 < y1 ? 4 : 
                                                  ( y2 == y1  ? ( x2 > x1 ? 5 : 7 ) :
                                                                ( x2 == x1 ? (y2 > y1 ? 6 : 8 ) : 0)                      
                                                  )
                                          )
                                )
                      )
    );
  }
}
