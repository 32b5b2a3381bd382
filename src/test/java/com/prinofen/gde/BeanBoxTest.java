/*
 * Exercises the editor's BeanBox and Wrapper through a GdeApplet that WebDesignerStub opens over a
 * fresh temporary folder, where displays are saved under gdt. Beans are placed with insert, which
 * sets the applet's palette and bean indexes and hands the box a built click. Selection, dragging
 * and the Save card are driven by calling listener methods with constructed MouseEvent and
 * ActionEvent objects, not through the event queue. The tests cover alignment, matching, spacing,
 * cut and paste, snapping to a 20 pixel step, saving and reloading, and how a WriteSupport write
 * error reaches the status area.
 */
package com.prinofen.gde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prinofen.factorycast.Server;
import com.prinofen.factorycast.SetRef;
import com.prinofen.stubs.WebDesignerStub;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The editor area, through the applet as the Web Designer stand-in starts it.
public class BeanBoxTest
{
	private File folder;
	private GdeApplet applet;

	@Before
	public void setUp() throws Exception
	{
		// Each test gets a new temporary directory, so displays saved by one test are not listed
		// in another.
		folder = Files.createTempDirectory("webdesigner").toFile();
		applet = new WebDesignerStub(folder).open();
		// the Edit button
		GdeTopPanel.paletteCard.display();
	}

	@After
	public void tearDown()
	{
		applet.getFrameParent().dispose();
	}

	@Test
	public void alignMatchAndSpaceFollowThePrimarySelection()
	{
		Wrapper w1 = insert(0, 20, 30);
		Wrapper w2 = insert(1, 200, 90);
		Wrapper w3 = insert(2, 400, 60);
		// A plain click makes w1 the only selection, and the two shift-clicks add w3 and then w2.
		// The wrapper clicked last becomes the box's reference, the one the other commands follow.
		click(w1, 0);
		click(w3, InputEvent.SHIFT_DOWN_MASK);
		click(w2, InputEvent.SHIFT_DOWN_MASK);
		assertSame(w2, bb().reference);
		assertTrue(w1.isSelected() && w3.isSelected());

		// alignTop moves the other selected wrappers to the reference's top edge, y 90.
		bb().alignTop();
		assertEquals(90, w1.getY());
		assertEquals(90, w3.getY());
		bb().matchWidth();
		bb().matchHeight();
		assertEquals(w2.getSize(), w1.getSize());
		assertEquals(w2.getSize(), w3.getSize());
		// spaceHorz keeps the outer wrappers at x 20 and x 400. Since the widths now match, w2
		// ends at 210, giving two equal steps of 190.
		bb().spaceHorz();
		assertEquals(20, w1.getX());
		assertEquals(400, w3.getX());
		assertEquals(w2.getX() - w1.getX(), w3.getX() - w2.getX());
		assertTrue(applet.fModified);

		// Ctrl-click toggles a wrapper out of the selection
		click(w3, InputEvent.CTRL_DOWN_MASK);
		// Once w3 leaves the selection, alignLeft moves only w1 to w2's x, and w3 stays at 400.
		assertFalse(w3.isSelected());
		bb().alignLeft();
		assertEquals(w2.getX(), w1.getX());
		assertEquals(400, w3.getX());
	}

	@Test
	public void cutThenPastePlacesFreshSelectedCopiesOneGridStepAway()
	{
		// The cut removes the only wrapper. Two pastes then add two new wrappers, and the
		// reference after the last one lies 20 pixels right of and below the cut wrapper, with the
		// same size.
		Wrapper w = insert(0, 40, 40);
		Rectangle r = w.getBounds();
		bb().cutSelected();
		assertEquals(0, bb().getComponentCount());
		bb().paste();
		bb().paste();
		assertEquals(2, bb().getComponentCount());
		Wrapper copy = bb().reference;
		assertNotSame(w, copy);
		assertTrue(copy.isSelected());
		assertTrue(copy.getBean() instanceof Button);
		assertEquals(new Rectangle(r.x + 20, r.y + 20, r.width, r.height), copy.getBounds());
	}

	@Test
	public void draggingMovesAndResizesOnTheGridWhenSnapIsOn()
	{
		// With snap on, a press in the middle and a drag of 30 by 12 leaves the wrapper at x 60
		// and y 60, both multiples of the 20 pixel step.
		applet.editorPanel.fSnap = true;
		Wrapper w = insert(0, 33, 47);
		int cx = w.getWidth() / 2, cy = w.getHeight() / 2;
		w.mousePressed(mouse(w, MouseEvent.MOUSE_PRESSED, cx, cy, 0));
		w.mouseDragged(mouse(w, MouseEvent.MOUSE_DRAGGED, cx + 30, cy + 12, 0));
		w.mouseReleased(mouse(w, MouseEvent.MOUSE_RELEASED, cx + 30, cy + 12, 0));
		assertEquals(60, w.getX());
		assertEquals(60, w.getY());

		// A press 2 pixels inside the bottom-right corner resizes instead of moving. The position
		// stays at 60,60, while the right and bottom edges land on multiples of 20.
		int right = w.getWidth() - 2, bottom = w.getHeight() - 2;
		w.mousePressed(mouse(w, MouseEvent.MOUSE_PRESSED, right, bottom, 0));
		w.mouseDragged(mouse(w, MouseEvent.MOUSE_DRAGGED, right + 25, bottom + 18, 0));
		w.mouseReleased(mouse(w, MouseEvent.MOUSE_RELEASED, right + 25, bottom + 18, 0));
		assertEquals(60, w.getX());
		assertEquals(60, w.getY());
		assertEquals(0, (w.getX() + w.getWidth()) % 20);
		assertEquals(0, (w.getY() + w.getHeight()) % 20);
	}

	@Test
	public void saveAndLoadKeepTheBoundsAndTheBackground() throws Exception
	{
		// Both wrappers come from bean 0, and w2 is resized to 80 by 40. saved keeps the current
		// box so the reload can be shown to create a new one.
		Wrapper w1 = insert(0, 20, 30);
		Wrapper w2 = insert(0, 120, 30);
		w2.setSize(80, 40);
		bb().setBackground(Color.yellow);
		BeanBox saved = bb();

		// the Save card; a save that fails keeps the display modified
		Container saveCard = (Container)applet.topPanel.getComponent(1);
		TextField name = (TextField)saveCard.getComponent(1);
		File gdt = new File(folder, "gdt");
		// A directory in place of pumps.gdt makes the save fail, which must leave fModified true.
		// textValueChanged is called first so the card checks the typed name before OK is acted
		// on.
		new File(gdt, "pumps.gdt").mkdir();
		name.setText("pumps");
		((GdeTopPanel.SaveCard)saveCard).textValueChanged(null);
		((GdeTopPanel.SaveCard)saveCard).actionPerformed(new ActionEvent(name, ActionEvent.ACTION_PERFORMED, ""));
		assertTrue(applet.fModified);
		new File(gdt, "pumps.gdt").delete();
		// a folder and a file of another kind beside the displays are not listed
		new File(gdt, "old").mkdir();
		new File(gdt, "notes.txt").createNewFile();
		((GdeTopPanel.SaveCard)saveCard).textValueChanged(null);
		((GdeTopPanel.SaveCard)saveCard).actionPerformed(new ActionEvent(name, ActionEvent.ACTION_PERFORMED, ""));
		assertTrue(new File(gdt, "pumps.gdt").isFile());
		assertFalse(applet.fModified);
		assertEquals(2, GdeTopPanel.topCard.gdtList.getItemCount());
		assertEquals("pumps", GdeTopPanel.topCard.gdtList.getItem(1));

		// Loading replaces editorPanel.bb, so w1 and w2 still belong to the old box, and their
		// bounds are compared by value with the loaded wrappers.
		applet.loadDisplay("pumps");
		assertNotSame(saved, bb());
		assertEquals(Color.yellow, bb().getBackground());
		assertEquals(w1.getBounds(), bb().getComponent(0).getBounds());
		assertEquals(w2.getBounds(), bb().getComponent(1).getBounds());

		// the New item gives an empty display
		applet.loadDisplay(GdeTopPanel.topCard.NEW_GDT);
		assertEquals(0, bb().getComponentCount());
	}

	@Test
	public void aWriteErrorReachesTheStatusAreaOncePerMessageAndAStatusChangeClearsIt() throws Exception
	{
		// The bean is placed directly rather than through the palette, with label Valve and id 7.
		// connect links the wrapper to the applet so its messages reach statusOut; a message reads
		// "Write error", label, id, the address in brackets and the text.
		ObjectDescriptor od = new ObjectDescriptor(StatusBean.class.getName());
		od.label = "Valve";
		Wrapper w = new Wrapper(od, 7);
		bb().add(w);
		w.setBounds(10, 10, 40, 40);
		w.connect(applet);
		StatusBean bean = (StatusBean)w.getBean();
		applet.statusOut.setText("");

		// Reporting the same message twice adds one line, and a different message adds another,
		// giving two lines for three calls.
		bean.ws.setStatus(true, "timeout");
		bean.ws.setStatus(true, "timeout");
		bean.ws.setStatus(true, "refused");
		assertEquals("Write error Valve 7 (%MW1): timeout\nWrite error Valve 7 (%MW1): refused\n",
				applet.statusOut.getText());
		assertTrue(bean.isErrorStatus());

		((SetRef)bean.ws.setter).setStatus("ok");
		assertFalse(bean.isErrorStatus());
		bean.ws.setStatus(true, "refused");
		assertTrue(applet.statusOut.getText().endsWith("refused\nWrite error Valve 7 (%MW1): refused\n"));
	}

	// A bean that writes to the PLC through a WriteSupport.
	public static class StatusBean extends Canvas implements GraphicalObject
	{
		/**
		 * The WriteSupport writes to %MW1 with this bean as its owner, and the test calls its
		 * setStatus directly.
		 */
		public WriteSupport ws = new WriteSupport(new SetRef("%MW1"), this);

		/**
		 * The GraphicalObject callbacks do nothing, because the test uses only the write path.
		 */
		public void serverChanged(Server server)
		{
		}

		public void enableUserInput()
		{
		}

		public void disableUserInput()
		{
		}

		public boolean isErrorStatus()
		{
			return ws.isErrorStatus();
		}
	}

	private BeanBox bb()
	{
		return applet.editorPanel.bb;
	}

	// chooses a bean of the first palette and clicks on the box
	private Wrapper insert(int bean, int x, int y)
	{
		// The click consumes the chosen bean: idBeanInsert goes back to -1 and the new wrapper
		// becomes the reference that insert returns.
		applet.idPaletteInsert = 0;
		applet.idBeanInsert = bean;
		bb().mouseClicked(mouse(bb(), MouseEvent.MOUSE_CLICKED, x, y, 0));
		assertEquals(-1, applet.idBeanInsert);
		return bb().reference;
	}

	private static void click(Wrapper w, int modifiers)
	{
		// The point 5,5 lies inside the wrapper. modifiers selects a plain, shift or ctrl click.
		w.mouseClicked(mouse(w, MouseEvent.MOUSE_CLICKED, 5, 5, modifiers));
	}

	private static MouseEvent mouse(java.awt.Component c, int id, int x, int y, int modifiers)
	{
		// The event has a click count of 1 and is no popup trigger. It is never posted, because
		// callers pass it straight to a handler.
		return new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false);
	}
}
