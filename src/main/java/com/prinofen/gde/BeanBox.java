package com.prinofen.gde;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

//
// The display being edited: a panel without layout manager that holds the Wrappers.
// A saved display is this object, serialized; the applet, the editor, the status area
// and the selection are transient and taken back by connect() after loading or saving.
public class BeanBox extends Panel implements MouseListener, Serializable
{
	/**
	 * A fixed id, since a saved display is this object serialized; changing it makes saved
	 * displays unreadable.
	 */
	static final long serialVersionUID = 7352210469328761540L;

	// the primary selected Wrapper, or null
	transient Wrapper reference;

	BeanBox(GdeApplet applet, GdeEditor editor, GdeMsgArea statusOut)
	{
		// absolute positioning of the wrappers
		setLayout(null);
		// The box hears its own clicks, to insert palette beans and to clear the selection.
		addMouseListener(this);
		connect(applet, editor, statusOut);
	}

	// Take back the transient parts and plug every Wrapper into the applet.
	void connect(GdeApplet applet, GdeEditor editor, GdeMsgArea statusOut)
	{
		this.applet = applet;
		this.editor = editor;
		this.statusOut = statusOut;
		// selection is transient and so null after loading; when connect runs again after saving,
		// it is kept.
		if (selection == null)
			selection = new Vector();
		Component[] kids = getComponents();
		// Every child must be a Wrapper, or this cast throws.
		for (int i = 0; i < kids.length; i++)
			((Wrapper)kids[i]).connect(applet);
		// the applet marks the display modified when wrappers are added or removed
		addContainerListener(applet);
	}

	// Undo connect(), so that nothing of the applet is serialized with the box.
	void disconnect()
	{
		Component[] kids = getComponents();
		for (int i = 0; i < kids.length; i++)
			((Wrapper)kids[i]).disconnect();
		// applet is null only before the first connect; the listener added there is removed here.
		if (applet != null)
			removeContainerListener(applet);
	}

	void setUserInputEnabled(boolean enabled)
	{
		Component[] kids = getComponents();
		for (int i = 0; i < kids.length; i++)
			((Wrapper)kids[i]).setUserInputEnabled(enabled);
	}

	// SELECTION

	// Select w (null selects nothing); clearOthers drops the rest of the selection.
	void setCurrentComponent(Wrapper w, boolean clearOthers)
	{
		Wrapper oldReference = reference;
		if (clearOthers) {
			// w itself stays selected; only the other wrappers are cleared.
			for (int i = 0; i < selection.size(); i++) {
				if (selection.elementAt(i) != w)
					((Wrapper)selection.elementAt(i)).setSelected(false);
			}
			selection.removeAllElements();
		}
		// No duplicates: an already selected w only becomes the primary selection.
		if (w != null && !selection.contains(w))
			selection.addElement(w);
		reference = w;
		if (w != null)
			w.setSelected(true);
		// the old primary selection is now drawn as a secondary one
		if (oldReference != null && oldReference != w && oldReference.isSelected())
			oldReference.repaint();
		// Uses applet, so the box must be connected.
		applet.selectionChanged(selection.size());
	}

	void unsetCurrentComponent(Wrapper w)
	{
		selection.removeElement(w);
		w.setSelected(false);
		if (reference == w) {
			// The wrapper selected last becomes the primary one.
			reference = selection.isEmpty() ? null : (Wrapper)selection.lastElement();
			if (reference != null)
				reference.repaint();
		}
		applet.selectionChanged(selection.size());
	}

	// DRAGGING

	// The cursor tells a move of all selected wrappers from a resize of w and its edges.
	void startDrag(Wrapper w, Cursor cursor, MouseEvent ev)
	{
		dragWrapper = w;
		// The cursor type decides the kind of drag; isResize and hasEdge read it.
		dragType = cursor.getType();
		dragStart = toBox(ev);
		// Start bounds in selection order; doDrag offsets from these, not from the current bounds,
		// so snapping errors do not add up.
		dragBounds = new Rectangle[selection.size()];
		for (int i = 0; i < dragBounds.length; i++)
			dragBounds[i] = ((Wrapper)selection.elementAt(i)).getBounds();
		dragWrapperBounds = w.getBounds();
	}

	void doDrag(MouseEvent ev)
	{
		// Moves without a startDrag, or after endDrag, are ignored.
		if (dragWrapper == null)
			return;
		Point p = toBox(ev);
		int dx = p.x - dragStart.x;
		int dy = p.y - dragStart.y;
		Rectangle r = new Rectangle(dragWrapperBounds);
		if (isResize()) {
			if (hasEdge(Cursor.W_RESIZE_CURSOR)) {
				// The left edge snaps and the width takes up the change, so the right edge stays
				// put.
				int left = snapX(r.x + dx);
				r.width += r.x - left;
				r.x = left;
			}
			if (hasEdge(Cursor.E_RESIZE_CURSOR))
				r.width = snapX(r.x + r.width + dx) - r.x;
			if (hasEdge(Cursor.N_RESIZE_CURSOR)) {
				int top = snapY(r.y + dy);
				r.height += r.y - top;
				r.y = top;
			}
			if (hasEdge(Cursor.S_RESIZE_CURSOR))
				r.height = snapY(r.y + r.height + dy) - r.y;
			// A resize that would leave zero or negative width or height is not applied.
			if (r.width > 0 && r.height > 0)
				dragWrapper.setBounds(r.x, r.y, r.width, r.height);
		}
		else {
			// the dragged wrapper snaps, the others keep their distance to it
			dx = snapX(r.x + dx) - r.x;
			dy = snapY(r.y + dy) - r.y;
			// e.g. grid 10, r.x 13, dx 9: snapX(22) is 20, so every selected wrapper moves by 7.
			for (int i = 0; i < dragBounds.length; i++) {
				Wrapper w = (Wrapper)selection.elementAt(i);
				w.setLocation(dragBounds[i].x + dx, dragBounds[i].y + dy);
			}
		}
	}

	void endDrag()
	{
		dragWrapper = null;
	}

	// LAYOUT, relative to the primary selection

	void alignLeft()
	{
		// reference must not be null, so a selection must exist; the same holds for every align
		// and match below.
		for (int i = 0; i < selection.size(); i++) {
			Wrapper w = (Wrapper)selection.elementAt(i);
			w.setLocation(reference.getX(), w.getY());
		}
	}

	void alignTop()
	{
		for (int i = 0; i < selection.size(); i++) {
			Wrapper w = (Wrapper)selection.elementAt(i);
			w.setLocation(w.getX(), reference.getY());
		}
	}

	void alignRight()
	{
		for (int i = 0; i < selection.size(); i++) {
			Wrapper w = (Wrapper)selection.elementAt(i);
			w.setLocation(reference.getX() + reference.getWidth() - w.getWidth(), w.getY());
		}
	}

	void alignBottom()
	{
		for (int i = 0; i < selection.size(); i++) {
			Wrapper w = (Wrapper)selection.elementAt(i);
			w.setLocation(w.getX(), reference.getY() + reference.getHeight() - w.getHeight());
		}
	}

	// center horizontally: the same center x as the primary selection
	void alignCenter()
	{
		for (int i = 0; i < selection.size(); i++) {
			Wrapper w = (Wrapper)selection.elementAt(i);
			// e.g. reference x 100, width 60, and w width 20 gives x = 100 + (60 - 20) / 2 = 120.
			w.setLocation(reference.getX() + (reference.getWidth() - w.getWidth()) / 2, w.getY());
		}
	}

	// center vertically: the same center y as the primary selection
	void alignMiddle()
	{
		for (int i = 0; i < selection.size(); i++) {
			Wrapper w = (Wrapper)selection.elementAt(i);
			w.setLocation(w.getX(), reference.getY() + (reference.getHeight() - w.getHeight()) / 2);
		}
	}

	void spaceHorz()
	{
		space(true);
	}

	void spaceVert()
	{
		space(false);
	}

	void matchWidth()
	{
		for (int i = 0; i < selection.size(); i++) {
			Wrapper w = (Wrapper)selection.elementAt(i);
			w.setSize(reference.getWidth(), w.getHeight());
		}
	}

	void matchHeight()
	{
		for (int i = 0; i < selection.size(); i++) {
			Wrapper w = (Wrapper)selection.elementAt(i);
			w.setSize(w.getWidth(), reference.getHeight());
		}
	}

	// CUT, COPY AND PASTE

	void cutSelected()
	{
		// Copied before the wrappers leave the box, so the clipboard holds what was cut.
		copySelected();
		for (int i = 0; i < selection.size(); i++) {
			Wrapper w = (Wrapper)selection.elementAt(i);
			// Undoes connect before the wrapper leaves the box.
			w.disconnect();
			remove(w);
		}
		selection.removeAllElements();
		reference = null;
		applet.selectionChanged(0);
		repaint();
	}

	// The clipboard keeps each selected wrapper serialized, so that every paste makes fresh copies.
	void copySelected()
	{
		editor.clipboard.removeAllElements();
		for (int i = 0; i < selection.size(); i++) {
			Wrapper w = (Wrapper)selection.elementAt(i);
			// Disconnected while written, so nothing of the applet goes into the bytes; finally
			// reconnects it even when writing fails.
			w.disconnect();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes);
				out.writeObject(w);
				out.close();
				editor.clipboard.addElement(bytes.toByteArray());
			}
			catch (IOException ex) {
				// A wrapper that fails to serialize is left out of the clipboard; the others are
				// still copied.
				printErr(ex.toString());
			}
			finally {
				w.connect(applet);
			}
		}
		applet.setPasteEnabled(true);
	}

	// The copies are placed one grid step away from the originals and selected.
	void paste()
	{
		// Clears the selection, so only the pasted copies end up selected.
		setCurrentComponent(null, true);
		for (int i = 0; i < editor.clipboard.size(); i++) {
			try {
				ObjectInputStream in = new ObjectInputStream(
						new ByteArrayInputStream((byte[])editor.clipboard.elementAt(i)));
				Wrapper w = (Wrapper)in.readObject();
				// Offsets from the stored position, so pasting the same clipboard twice puts both
				// copies at the same spot.
				w.setLocation(w.getX() + editor.cxGrid, w.getY() + editor.cyGrid);
				add(w);
				w.connect(applet);
				// Copies take no user input while edited, like newly inserted beans.
				w.setUserInputEnabled(false);
				// false: each copy joins the selection, and the last one becomes the primary.
				setCurrentComponent(w, false);
			}
			catch (Exception ex) {
				// A copy that fails to read is skipped; the rest are still pasted.
				printErr(ex.toString());
			}
		}
	}

	// GRID AND PAINTING

	void resetGrid()
	{
		repaint();
	}

	void repaintAll()
	{
		repaint();
		Component[] kids = getComponents();
		for (int i = 0; i < kids.length; i++)
			kids[i].repaint();
	}

	public void paint(Graphics g)
	{
		// Loads lazily on the first paint after setImageName cleared the cached image.
		if (imageName != null && image == null)
			image = loadImage();
		if (image != null)
			g.drawImage(image, 0, 0, this);
		if (applet != null && applet.fEditMode && editor.fGrid) {
			Dimension d = getSize();
			// The bitwise complement of the background, so the dots contrast with it: white gives
			// black.
			g.setColor(new Color(~getBackground().getRGB()));
			// One dot per grid crossing; cxGrid and cyGrid must be positive or the loop never
			// ends.
			for (int x = 0; x < d.width; x += editor.cxGrid)
				for (int y = 0; y < d.height; y += editor.cyGrid)
					g.drawLine(x, y, x, y);
		}
		// Children paint last, over the image and the grid.
		super.paint(g);
	}

	// PROPERTIES (see BeanBoxBeanInfo)

	public void setBackground(Color c)
	{
		super.setBackground(c);
		// editor is null before connect.
		if (editor != null)
			editor.backgroundChanged();
	}

	public void setWidth(int width)
	{
		setSize(width, getHeight());
		sizeChanged();
	}

	public void setHeight(int height)
	{
		setSize(getWidth(), height);
		sizeChanged();
	}

	public String getImageName()
	{
		return imageName;
	}

	public void setImageName(String name)
	{
		// An empty name counts as no image.
		imageName = (name != null && name.length() > 0) ? name : null;
		// Drops the cached image so the next paint loads the new one.
		image = null;
		repaint();
	}

	// The scroll pane lays the box out at this size.
	public Dimension getPreferredSize()
	{
		// The box's own size set by setWidth and setHeight, not the extent of its children.
		return getSize();
	}

	// MouseListener: a click inserts the bean chosen in the palette, or clears the selection.

	public void mouseClicked(MouseEvent ev)
	{
		if (applet == null || !applet.fEditMode)
			return;
		// A negative idBeanInsert means no palette bean is chosen.
		if (applet.idBeanInsert < 0) {
			setCurrentComponent(null, true);
			return;
		}
		PaletteDescriptor pd = (PaletteDescriptor)applet.palettes.elementAt(applet.idPaletteInsert);
		ObjectDescriptor od = (ObjectDescriptor)pd.objects.elementAt(applet.idBeanInsert);
		try {
			// nextBeanId is saved with the box, so numbering goes on after loading.
			Wrapper w = new Wrapper(od, nextBeanId++);
			add(w);
			Dimension d = w.getBean().getPreferredSize();
			// The bean's preferred size plus the wrapper border on both sides.
			w.setBounds(ev.getX(), ev.getY(), d.width + Wrapper.BORDER_WIDTH_X2, d.height + Wrapper.BORDER_WIDTH_X2);
			w.connect(applet);
			w.setUserInputEnabled(false);
			setCurrentComponent(w, true);
		}
		catch (Exception ex) {
			printErr(ex.toString());
		}
		// Runs even when creation failed, so one click inserts at most one bean.
		applet.clearInsertBean();
	}

	public void mousePressed(MouseEvent ev)
	{
	}

	public void mouseReleased(MouseEvent ev)
	{
	}

	public void mouseEntered(MouseEvent ev)
	{
	}

	public void mouseExited(MouseEvent ev)
	{
	}

	// PRIVATE DATA

	private String imageName;		// background image
	private int nextBeanId;			// numbers the names of inserted beans

	private transient GdeApplet applet;
	private transient GdeEditor editor;
	private transient GdeMsgArea statusOut;
	private transient Vector selection;
	private transient Image image;
	private transient Wrapper dragWrapper;
	private transient int dragType;
	private transient Point dragStart;
	private transient Rectangle dragWrapperBounds;
	private transient Rectangle[] dragBounds;

	// PRIVATE METHODS

	private void sizeChanged()
	{
		if (editor != null) {
			editor.doLayout();
			// Reached only when editor is set; the box must then be in a container, or getParent
			// is null.
			getParent().doLayout();
		}
	}

	// relative to the applet's document base in applet mode, a file path in Web Designer mode
	private Image loadImage()
	{
		// m_isApplet is static, so it holds for every box at once.
		if (GdeApplet.m_isApplet)
			return (applet != null) ? applet.getImage(applet.getDocumentBase(), imageName) : null;
		return Toolkit.getDefaultToolkit().getImage(imageName);
	}

	private void printErr(String errorTxt)
	{
		if (statusOut != null)
			statusOut.printErr(errorTxt);
		else
			ErrorHandler.report(errorTxt);
	}

	// the event's point in the box's coordinates
	private Point toBox(MouseEvent ev)
	{
		Point p = ev.getPoint();
		// Adds the offset of each component between the source and the box: a click at (5,5) in a
		// bean at (4,4) inside a wrapper at (100,50) gives (109,59).
		for (Component c = ev.getComponent(); c != this && c != null; c = c.getParent())
			p.translate(c.getX(), c.getY());
		return p;
	}

	private boolean isResize()
	{
		// The eight resize cursor constants SW through E are consecutive in java.awt.Cursor; a
		// move or default cursor falls outside.
		return dragType >= Cursor.SW_RESIZE_CURSOR && dragType <= Cursor.E_RESIZE_CURSOR;
	}

	// whether the drag's resize cursor moves the edge of the given side cursor
	private boolean hasEdge(int side)
	{
		switch (side) {
		case Cursor.W_RESIZE_CURSOR:
			return dragType == Cursor.W_RESIZE_CURSOR || dragType == Cursor.NW_RESIZE_CURSOR || dragType == Cursor.SW_RESIZE_CURSOR;
		case Cursor.E_RESIZE_CURSOR:
			return dragType == Cursor.E_RESIZE_CURSOR || dragType == Cursor.NE_RESIZE_CURSOR || dragType == Cursor.SE_RESIZE_CURSOR;
		case Cursor.N_RESIZE_CURSOR:
			return dragType == Cursor.N_RESIZE_CURSOR || dragType == Cursor.NW_RESIZE_CURSOR || dragType == Cursor.NE_RESIZE_CURSOR;
		default:
			return dragType == Cursor.S_RESIZE_CURSOR || dragType == Cursor.SW_RESIZE_CURSOR || dragType == Cursor.SE_RESIZE_CURSOR;
		}
	}

	private int snapX(int x)
	{
		// Rounds to the nearest grid multiple: with grid 10, 14 gives 10, 15 gives 20 and -6 gives
		// -10.
		return editor.fSnap ? Math.round((float)x / editor.cxGrid) * editor.cxGrid : x;
	}

	private int snapY(int y)
	{
		return editor.fSnap ? Math.round((float)y / editor.cyGrid) * editor.cyGrid : y;
	}

	// The first and last selected wrappers, by x (horizontal) or y, stay; the others are moved
	// so that the gaps between them are equal.
	private void space(boolean horizontal)
	{
		// Needs at least one selected wrapper; with one, the loop never runs and nothing is
		// divided by n - 1.
		Wrapper[] ws = sortedSelection(horizontal);
		int n = ws.length;
		int sizes = 0;
		for (int i = 0; i < n; i++)
			sizes += horizontal ? ws[i].getWidth() : ws[i].getHeight();
		int start = horizontal ? ws[0].getX() : ws[0].getY();
		int end = horizontal ? ws[n - 1].getX() + ws[n - 1].getWidth() : ws[n - 1].getY() + ws[n - 1].getHeight();
		// The free space between the first start and the last end; negative when the wrappers
		// overlap.
		int gaps = end - start - sizes;
		int before = 0;
		for (int i = 0; i < n - 1; i++) {
			// Multiplying before dividing spreads the rounding: widths 10, 10, 10 from 0 to 100
			// give gaps 70 and x 0 and 45; the last stays at 90.
			int pos = start + before + gaps * i / (n - 1);
			if (horizontal)
				ws[i].setLocation(pos, ws[i].getY());
			else
				ws[i].setLocation(ws[i].getX(), pos);
			// The first wrapper stays, since i = 0 places it at start.
			before += horizontal ? ws[i].getWidth() : ws[i].getHeight();
		}
	}

	// the selected wrappers ordered by x (horizontal) or y
	private Wrapper[] sortedSelection(boolean horizontal)
	{
		Wrapper[] ws = new Wrapper[selection.size()];
		selection.copyInto(ws);
		// Insertion sort on a strict '>', so it is stable: wrappers with equal x or y keep their
		// selection order.
		for (int i = 1; i < ws.length; i++) {
			Wrapper w = ws[i];
			int j = i - 1;
			while (j >= 0 && (horizontal ? ws[j].getX() > w.getX() : ws[j].getY() > w.getY())) {
				ws[j + 1] = ws[j];
				j--;
			}
			ws[j + 1] = w;
		}
		return ws;
	}
}
