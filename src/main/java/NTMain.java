/*
 * Lays out the fractal canvas, spanning -2 to 2 on both axes with size arguments 500 by 500,
 * between a Refresh button above and a cancel button below, wired to NTButtonListener with IDs 0
 * and 1. main shows the panel in a window whose closing exits the program; stop cancels a
 * calculation still running.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class NTMain extends Panel{

	GCD_NT gcd = new GCD_NT(
		500,500, -2,2,-2,2, "x", "y", 6, 6);

	Button refresh = new Button("Refresh");
	Button cancel = new Button("cancel");

 	public static void main(String s[])
	{

		Panel panel = new NTMain();
		panel.setPreferredSize( new Dimension(600, 580) );
		JFrame frame = new JFrame("Fractal Basin Boundary");
		frame.getContentPane().add( panel );

		frame.addWindowListener(

		new WindowAdapter() {

			public void windowClosing( WindowEvent e ) {
				System.exit( 0 );
			}
		}

		);

		frame.pack();
		frame.setVisible( true );
	}

	public NTMain()
	{

		refresh.addActionListener( new NTButtonListener( this, 0));
		cancel.addActionListener( new NTButtonListener( this, 1));

		setLayout(new BorderLayout());
		//上下にボタン、あいだにGCD_NT表示
		add("North", refresh);
		add("Center", gcd);
		add("South", cancel);

	}

	public void paint(Graphics g){ ; }

	public void stop(){
		if ( gcd.threadActive ) {
			gcd.cancelCalc();
		}
	}

}
