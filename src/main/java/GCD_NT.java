/*
 * Colours each start point in the plane by which cube root of unity Newton's method for z^3 = 1
 * reaches from it, and how quickly, using a background thread. setup (back to the xminorg range)
 * or myMouseUPEvent (the dragged range) saves the current range into the *old fields and starts a
 * thread whose run calls drawAll. ImageSet walks the pixels, repeating iterate_dynamics on the
 * shared fields x and y until one of onAttractor1 to onAttractor3 accepts the point, and stores a
 * colour from time2Color in pixel. threadActive and shouldStop are shared with the UI thread:
 * mouse input is ignored while threadActive is set, and cancelCalc raises shouldStop and restores
 * the saved range.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class GCD_NT extends GraphCanvasDrag implements Runnable {

	//また、原点を(0,0)とする

	//現在の点 (x: 実部, y: 虚部)
	double x, y;

	//根と思いなせる値(距離の2乗)
	final static double mindist = 1.0E-4, dmin = Math.sqrt( mindist );

	//根（z^3 = 1 の3つの根）
	final static double A1x = 1.0, A1y = 0.0;
	/**
	 * The other two roots are -1/2 plus or minus (√3/2)i.
	 */
	final static double A2x = -0.5 , A2y = 0.5 * Math.sqrt( 3.0 );
	final static double A3x = -0.5 , A3y = -0.5 * Math.sqrt( 3.0 );

	//判定用領域(x,y両方共)
	final static double A1x1 = A1x - dmin;
	/**
	 * dmin is 0.01, the square root of mindist, so each box is 0.02 wide and encloses the disc
	 * that the onAttractor tests accept; the cheap box test screens points before any squared
	 * distance is computed.
	 */
	final static double A1x2 = A1x + dmin;
	final static double A1y1 = A1y - dmin;
	final static double A1y2 = A1y + dmin;
	final static double A2x1 = A2x - dmin;
	final static double A2x2 = A2x + dmin;
	final static double A2y1 = A2y - dmin;
	final static double A2y2 = A2y + dmin;
	/**
	 * No A3x bounds are kept: A3x equals A2x, so ImageSet reuses the A2x box and only the y box
	 * tells roots 2 and 3 apart.
	 */
	final static double A3y1 = A3y - dmin;
	final static double A3y2 = A3y + dmin;

	//反復限界
	final static int TMAX = 50;
	/**
	 * TMAX caps the Newton steps per pixel, while TMAX2 sets the colour ramp in time2Color, which
	 * reaches full colour at step 7.
	 */
	final static int TMAX2 = 8;

	//Threadの ON/OFF用
	Thread rbthread ;
	/**
	 * volatile because setup and cancelCalc set them on the event thread while the worker reads
	 * them inside its loop.
	 */
	volatile boolean threadActive = false ;
	volatile boolean shouldStop = false ; /* threadを止めるのに使う。基本的にはfalse equal live*/

	//Main から呼ばれて走る
	public GCD_NT( int wd, int ht,
					double xmin, double xmax,
					double ymin, double ymax,
					String xname, String yname,
					int ixaxis, int iyaxis
					)
	{
		super( wd,ht,xmin,xmax,ymin,ymax,xname,yname,ixaxis,iyaxis);
		setrectColor( Color.white);
	}

	public void setup(){

		// Saves the range in force so cancelCalc can restore it, then restarts from the xminorg
		// range.
		xminold = xmin;
		xmaxold= xmax;
		yminold = ymin;
		ymaxold = ymax;

		xmin = xminorg;
		xmax = xmaxorg;
		ymin = yminorg;
		ymax = ymaxorg;


		// The white background with axes is built only on the first call and reused afterwards.
		if ( offimageALL == null ) {

			offimageALL = createImage( mywidth, myheight);
			Graphics g_buff = offimageALL.getGraphics();
			g_buff.setColor( Color.white);
			g_buff.fillRect( 0,0, mywidth, myheight);
			//軸
			drawAxis( g_buff);
		}

		rbthread = new Thread( this );
		threadActive = true;
		rbthread.start();
	}


	//Threadの Main 関数
	public void run() {

		drawAll();
		// Both flags are cleared whether drawAll finished or was cancelled, so Refresh and mouse
		// dragging work again.
		shouldStop = false ;
		threadActive = false ;

	}

	public void drawAll() {

		pixeldraw();

		// If a cancel has cleared threadActive by the time pixeldraw returns (ImageSet does so),
		// the screen keeps the partial view instead of being recomposed.
		if ( threadActive == true ) {

			offimageALL = createImage(mywidth, myheight);

			Graphics g_all = offimageALL.getGraphics();

			g_all.setColor( Color.white );
			g_all.fillRect( 0, 0, mywidth, myheight );
			drawAxis( g_all );
			g_all.drawImage( piximage , yaxispos, 0, this);
			g_all.dispose();
			Graphics g = getGraphics();
			g.drawImage( offimageALL, 0, 0, this);
			g.dispose();
		}
	}

	public void ImageSet() { /* 時間ごとに別々の色を与える */

		int ii = 0;
		for( int j = 0 ; j < ypix; ++j){
			//% 比を表示する
			boolean lastRowBelowStep = (mypercent(j-1) % 10 == 9) ;
			boolean rowOnStep = (mypercent(j)   % 10 == 0) ;
			if( lastRowBelowStep & rowOnStep ){

				// Redrawing the stored background first wipes the previous percent label before
				// the new one is drawn in red.
				Graphics g = getGraphics();
				g.drawImage(offimageALL, 0, 0, this);
				g.dispose();
    			try {
					Thread.sleep( 10 );
				} catch( java.lang.InterruptedException e ) {
					;
				}
				//% 表示
   				String ans = "" + mypercent(j) + "%";
    			g = getGraphics();
    			g.setColor( Color.red );
    			int posx = 16;
    			int posy = (int)(myheight / 2.0) ;
    			g.drawString( ans, posx, posy );
    			g.dispose();
				try  {
					Thread.sleep( 10 );
				} catch( java.lang.InterruptedException e ) {
					;
				}
			}
			for( int i = 0 ; i < ypix; ++i) {

				//点毎の x0, y0 を取り出す（実数領域での値）
				x = pix2x(i);
				y = pix2y(j);

				//各点での唯々反復
				for( int t = 0 ; t < TMAX ; ++t ) {

					//割り当て領域、割り当てるもの
					if ( x > A1x1 && x < A1x2 && y > A1y1 && y < A1y2 ) {
						//根(A1x, A1y)
						if( onAttractor1( x,y ) ) {
							// The root test comes before iterate_dynamics, so t counts the steps
							// already taken; a start point already within the root gets t = 0 and
							// is white.
							pixel[ii] = time2Color( t,1 );
							break;
						}
					}
					else if( x > A2x1 && x < A2x2 )  {
						//根(A2x, A2y)
					   	if( y > A2y1 && y < A2y2 ) {
							if(  onAttractor2( x,y ) ) {
								pixel[ii] = time2Color( t,2 );
								break;
						}
						//根(A3x, A3y)
					   	} else if( y > A3y1 && y < A3y2 ) {
							if(  onAttractor3( x,y )  ) {
								pixel[ii] = time2Color( t,3 );
								break;
							}
						}
					}

					//以下 数値計算
					//重根の場合、エラーが出るためそれは飛ばす．実用上意味なし
					if( x == 0.0 && y == 0.0 ) {
						// At the origin denom in iterate_dynamics is zero, so that point is
						// painted black instead.
						pixel[ii] = Color.black.getRGB();
						break;
					}

					iterate_dynamics( x,y );

					//黒く塗る。おそらくカオス領域か
					if ( t == TMAX-1) {
						// After TMAX steps without reaching any root the pixel stays black and the
						// loop ends.
						pixel[ii] = Color.black.getRGB();
					}

					//「反復」cancel に反応させるプログラム
					if ( shouldStop == true ) {
						// Abandons the image with pixel only partly filled.
						shouldStop = false ;
						threadActive = false ;
						return;
					}
				}
				// ii indexes pixel row by row and advances once per pixel, including when a break
				// ended its loop.
				++ii;
		   }
		}

	}

	/**
	 * True when the squared distance to the root is below mindist, that is within 0.01 of it;
	 * onAttractor2 and onAttractor3 do the same for the other roots.
	 */
	public static final boolean onAttractor1( double x, double y) {

		//根(A1x,A1y)値との距離を確認(距離の二乗で比較する)
		if( dist_twopoints( x, y, A1x, A1y ) < mindist ) {
			return true;
		} else {
			return false;
		}

	}
	public static final boolean onAttractor2( double x, double y) {

		//根(A2x,A2y)値との距離を確認(距離の二乗で比較する)
		if( dist_twopoints( x, y, A2x, A2y ) < mindist ) {
			return true;
		} else {
			return false;
		}

	}
	public static final boolean onAttractor3( double x, double y) {

		//根(A3x,A3y)値との距離を確認(距離の二乗で比較する)
		if( dist_twopoints( x, y, A3x, A3y ) < mindist ) {
			return true;
		} else {
			return false;
		}

	}

	//z^3 = 1 に対するニュートン法の1ステップ
	public void iterate_dynamics( double x, double y ) {

		// Computes z - (z^3 - 1)·conj(z^2)/(3|z|^4), where workd is |z|^4 and denom equals 3|z|^4.
		// For z = 2: workd 16, denom 48, new x = 2 - 28/48 ≈ 1.4167, new y = 0.
		final double worka = x*x;
		final double workb = y*y;
		final double workc = worka*workb;
		final double workd = (worka+workb)*(worka+workb);
		final double denom = 3.0 * ( (x*x-y*y)*(x*x-y*y) + 4.0 * workc );

		// Results go to the fields while the parameters keep the old values, so both lines use the
		// same z.
		this.x = x - ( (x * workd - (x*x-y*y))/denom );
		this.y = y - ( (y * workd + 2.0 * x * y)/denom );

	}

	public static final int time2Color(int t, int att) {

		// value falls from 255 at t = 0 to 0 at t = 7; t = 3 gives 145 after truncation, and
		// larger t is clamped to 0.
		int value = (int)( -255.0 * t/(TMAX2-1.0) + 255.0 );
		if ( value > 255 ) value = 255;
		if ( value < 0 ) value = 0;

		int gcolor = 0;
		// Roots 1, 2 and 3 keep red, green and blue at 255 with the other channels at value, so
		// quick convergence is pale; any other att gives 0.
		if( att == 1 ) {
			gcolor = 
				(0xff<<24) | 
				0xff<<16 | 
				(value<<8)| value;
		} else if( att == 2 ) {
			gcolor = 
				(0xff<<24) | 
				(value << 16)| 
				0xff<<8| value;
		} else if ( att == 3 ) {
			gcolor = 
				(0xff<<24)|
				(value << 16)| 
				value<<8|
				0xff;
		};
		return ( gcolor );
	}

	public final static double dist_twopoints(double x1, double y1, double x2, double y2) {
		//２点間の距離の２乗	
		return ( (x1-x2)*(x1-x2) + (y1-y2)*(y1-y2) );
	}

	public void mousePressed( MouseEvent e) {
		// Mouse input is dropped during a calculation so the range cannot change under the running
		// thread.
		if( threadActive == true ) return;
		super.mousePressed(e);
	}

	public void mouseReleased( MouseEvent e) {
		if( threadActive == true ) return;
		super.mouseReleased(e);
	}

	public void mouseDragged( MouseEvent e){
		if( threadActive == true ) return;
		super.mouseDragged(e);
	}

	public void myMouseUPEvent() {

		// Keeps the range from before the drag so cancelCalc can put it back.
		xminold = xmin ;
		xmaxold = xmax ;
		yminold = ymin ;
		ymaxold = ymax ;

		pix2xminmax( xstart_pxl, xstop_pxl );//pixelを実数値に変換
		pix2yminmax( ystart_pxl, ystop_pxl );

		if( rbthread != null ) {
			rbthread =  null;
		}


		rbthread = new Thread( this );
		threadActive = true;
		rbthread.start();
	}

	public int mypercent( int x) {

		// For row 0 the argument is -1, giving 0 or a negative percent; neither has remainder 9,
		// so the first row never shows a label.
		return 100 * x / xpix;

	}

	public void cancelCalc() {
		// Only flags the worker, which stops at its next check in ImageSet; the range reverts at
		// once.
		shouldStop = true;
		xmin = xminold;
		xmax = xmaxold;
		ymin = yminold;
		ymax = ymaxold;
	}


}
