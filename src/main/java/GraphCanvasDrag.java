/*
 * Abstract AWT canvas that shows a pixel plot of a rectangle of the plane, with axes in a left and
 * bottom margin, and turns a mouse drag into a new view. A subclass fills pixel in ImageSet, and
 * pixeldraw wraps that array in an ARGB image. paint and the drag preview both draw offimageALL,
 * which no method here assigns. Press, drag and release record the rectangle's corners in plot
 * pixels, and a release that encloses some area calls myMouseUPEvent, where pix2xminmax and
 * pix2yminmax can turn those corners into xmin..ymax.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

/**
 * A plot of xpix by ypix pixels over a view of the plane, with axes and labels in the margins
 * around it; a drag with the mouse selects a rectangle of the plot.
 */
public abstract class GraphCanvasDrag extends Canvas implements MouseListener, MouseMotionListener {

	//プロットの大きさ(pixel)と、軸と目盛りのための余白を含むキャンバス全体の大きさ
	int xpix, ypix;
	int mywidth, myheight;
	//プロットの左端のキャンバス上の x 座標 (y 軸の位置)
	int yaxispos = 70;

	//現在の表示範囲、直前の表示範囲、最初の表示範囲
	double xmin, xmax, ymin, ymax;
	double xminold, xmaxold, yminold, ymaxold;
	double xminorg, xmaxorg, yminorg, ymaxorg;

	String xname, yname;
	int ixaxis, iyaxis;

	//ImageSet が行ごとに埋める ARGB の値と、それから作る画像
	int[] pixel;
	Image piximage;
	//表示する完成した画像
	Image offimageALL;

	//ドラッグの始点と終点 (プロット上の pixel)
	int xstart_pxl, xstop_pxl, ystart_pxl, ystop_pxl;
	Color rectColor = Color.black;

	public GraphCanvasDrag( int wd, int ht,
					double xmin, double xmax,
					double ymin, double ymax,
					String xname, String yname,
					int ixaxis, int iyaxis
					)
	{
		xpix = wd;
		ypix = ht;
		// For a 500 by 500 plot the canvas is 600 by 530: 70 pixels of margin left of the plot, 30
		// right of it, and 30 below it for tick labels and the x name.
		mywidth = yaxispos + xpix + 30;
		myheight = ypix + 30;
		this.xmin = xminold = xminorg = xmin;
		this.xmax = xmaxold = xmaxorg = xmax;
		this.ymin = yminold = yminorg = ymin;
		this.ymax = ymaxold = ymaxorg = ymax;
		this.xname = xname;
		this.yname = yname;
		this.ixaxis = ixaxis;
		this.iyaxis = iyaxis;
		// Row-major with row 0 at the top, so plot pixel (i, j) is pixel[j * xpix + i].
		pixel = new int[ xpix * ypix ];

		setPreferredSize( new Dimension( mywidth, myheight ) );
		addMouseListener( this );
		addMouseMotionListener( this );
	}

	//pixel を埋める
	public abstract void ImageSet();

	//ドラッグで選んだ範囲が決まったときに呼ばれる
	public abstract void myMouseUPEvent();

	public void setrectColor( Color c ) {
		rectColor = c;
	}

	public void pixeldraw() {
		ImageSet();
		BufferedImage img = new BufferedImage( xpix, ypix, BufferedImage.TYPE_INT_ARGB );
		// A scan size of xpix matches that layout, so ImageSet must have filled every row before
		// this call.
		img.setRGB( 0, 0, xpix, ypix, pixel, 0, xpix );
		piximage = img;
	}

	public void paint( Graphics g ) {
		// Until an image exists, paint draws nothing.
		if ( offimageALL != null ) {
			g.drawImage( offimageALL, 0, 0, this );
		}
	}

	//プロットの左と下に軸、目盛りとその値、軸の名前
	public void drawAxis( Graphics g ) {
		FontMetrics fm = g.getFontMetrics();
		g.setColor( Color.black );
		g.drawLine( yaxispos - 1, 0, yaxispos - 1, ypix );
		g.drawLine( yaxispos - 1, ypix, yaxispos + xpix, ypix );
		for ( int k = 0; k <= ixaxis; ++k ) {
			// ixaxis and iyaxis must be at least 1, since both loops divide by them. Multiplying
			// first keeps integer precision: with xpix 500 and ixaxis 6, tick 1 lands at yaxispos
			// + 83.
			int px = yaxispos + xpix * k / ixaxis;
			String s = String.format( "%.4g", xmin + ( xmax - xmin ) * k / ixaxis );
			g.drawLine( px, ypix, px, ypix + 4 );
			g.drawString( s, px - fm.stringWidth( s ) / 2, ypix + 16 );
		}
		for ( int k = 0; k <= iyaxis; ++k ) {
			int py = ypix - ypix * k / iyaxis;
			String s = String.format( "%.4g", ymin + ( ymax - ymin ) * k / iyaxis );
			g.drawLine( yaxispos - 5, py, yaxispos - 1, py );
			// Keeping the baseline at least one ascent down stops the top label from being cut off
			// at the canvas edge.
			g.drawString( s, yaxispos - 6 - fm.stringWidth( s ), Math.max( py + 4, fm.getAscent() ) );
		}
		g.drawString( xname, yaxispos + xpix / 2, ypix + 29 );
		g.drawString( yname, 4, fm.getAscent() );
	}

	//プロット上の pixel から実数値へ (行 0 が ymax)
	public double pix2x( int i ) {
		// Column 0 maps to xmin and column xpix to xmax, so with a view of -2..2 and xpix 500,
		// column 375 gives 1. In pix2y the rows run downward, so row 150 gives 0.8.
		return xmin + ( xmax - xmin ) * i / xpix;
	}

	public double pix2y( int j ) {
		return ymax - ( ymax - ymin ) * j / ypix;
	}

	//ドラッグの両端を表示範囲にする (小さい方が min)
	public void pix2xminmax( int i1, int i2 ) {
		double x1 = pix2x( i1 ), x2 = pix2x( i2 );
		// Taking the min and max lets a drag go in any direction.
		xmin = Math.min( x1, x2 );
		xmax = Math.max( x1, x2 );
	}

	public void pix2yminmax( int j1, int j2 ) {
		double y1 = pix2y( j1 ), y2 = pix2y( j2 );
		ymin = Math.min( y1, y2 );
		ymax = Math.max( y1, y2 );
	}

	public void mousePressed( MouseEvent e ) {
		// Canvas x minus the margin gives the plot column. Points outside the plot give values
		// below 0 or past xpix, which are not clamped.
		xstart_pxl = xstop_pxl = e.getX() - yaxispos;
		ystart_pxl = ystop_pxl = e.getY();
	}

	public void mouseDragged( MouseEvent e ) {
		xstop_pxl = e.getX() - yaxispos;
		ystop_pxl = e.getY();
		Graphics g = getGraphics();
		// Redrawing the whole image first erases the previous rectangle.
		g.drawImage( offimageALL, 0, 0, this );
		g.setColor( rectColor );
		g.drawRect( yaxispos + Math.min( xstart_pxl, xstop_pxl ), Math.min( ystart_pxl, ystop_pxl ),
			Math.abs( xstop_pxl - xstart_pxl ), Math.abs( ystop_pxl - ystart_pxl ) );
		// getGraphics returns a new context on each call, so it is released here.
		g.dispose();
	}

	public void mouseReleased( MouseEvent e ) {
		xstop_pxl = e.getX() - yaxispos;
		ystop_pxl = e.getY();
		//面積のない範囲 (ドラッグなしのクリック) では拡大しない
		if ( xstop_pxl != xstart_pxl && ystop_pxl != ystart_pxl ) {
			myMouseUPEvent();
		}
	}

	/**
	 * These empty handlers are required by the two listener interfaces.
	 */
	public void mouseClicked( MouseEvent e ) { }
	public void mouseEntered( MouseEvent e ) { }
	public void mouseExited( MouseEvent e ) { }
	public void mouseMoved( MouseEvent e ) { }
}
