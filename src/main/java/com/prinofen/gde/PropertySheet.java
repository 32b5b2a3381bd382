package com.prinofen.gde;

import com.prinofen.factorycast.AddressEditor;
import com.prinofen.namespace.VarLookupInterface;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Non-modal dialog listing the properties of a bean (or of the BeanBox), one property editor
 * each; every change is written to the bean and reported to the owner.
 **/

class PropertySheet extends Dialog implements PropertyChangeListener
{

	/**
	 * Construct self, still empty: setTarget fills it.
	 */
	PropertySheet(Frame frame, PropertySheetOwner owner, Point location, VarLookupInterface varLookup)
	{

		// Non-modal, so the editor stays usable while the sheet is open.
		super(frame, false);
		// Told through dialogClosed when the sheet closes and through propertyModified after each
		// successful write.
		this.owner = owner;
		this.varLookup = varLookup;

		setTitle(GdeStrings.getString("PROP_BTN_LBL"));

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt)
			{
				dispose();
			}

			/**
			 * Fires after any dispose, so the owner is notified whichever way the sheet closes.
			 */
			public void windowClosed(WindowEvent evt)
			{
				PropertySheet.this.owner.dialogClosed();
			}
		});

		setBackground(Color.lightGray);
		propPanel.setLayout(new GridBagLayout());
		add(propPanel, BorderLayout.CENTER);
		// Packed empty here; setTarget packs again once rows exist.
		pack();

		// Without a saved location it is placed relative to the frame, 100 pixels right of and
		// below its top-left corner.
		if (location == null)
		{
			Point frameLoc = frame.getLocation();
			location = new Point(frameLoc.x + 100, frameLoc.y + 100);
		}
		setLocation(location);
	}

	/**
	 * Rebuilds the sheet for a new target. Only properties with read and write methods and an
	 * editor are listed: the descriptor's editor class if it names one, else the one
	 * GdePropertyEditorManager finds for the type.
	 */
	void setTarget(Object target)
	{
		this.target = target;

		// The open custom editor belongs to the previous target.
		if (customDialog != null)
			customDialog.dispose();
		// Rows of the previous target go, and the three vectors are cleared together so they stay
		// parallel.
		propPanel.removeAll();
		properties.removeAllElements();
		editors.removeAllElements();
		views.removeAllElements();

		// BeanLoader serves BeanBoxBeanInfo for the BeanBox and the cached BeanInfo of a bean.
		PropertyDescriptor[] pds = BeanLoader.getBeanInfo(target.getClass()).getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++)
		{
			PropertyDescriptor pd = pds[i];
			// A property lacking either accessor can be neither shown nor written back.
			if (pd.getReadMethod() == null || pd.getWriteMethod() == null)
				continue;
			PropertyEditor editor;
			try
			{
				Class editorClass = pd.getPropertyEditorClass();
				// A named editor class needs a public no-argument constructor; otherwise the catch
				// below skips the property.
				if (editorClass != null)
					editor = (PropertyEditor) editorClass.newInstance();
				else
					editor = GdePropertyEditorManager.findEditor(pd.getPropertyType());
				if (editor == null)
					continue;
				// The address editor hands the lookup to its AddressViewPanel in getCustomEditor.
				if (editor instanceof AddressEditor)
					((AddressEditor) editor).setVarLookup(varLookup);
				// Set before the sheet listens, so this first value is not written back.
				editor.setValue(pd.getReadMethod().invoke(target, new Object[] {}));
			}
			catch (Exception ex)
			{
				System.err.println("Exception reading property " + pd.getName() + ": " + ex);
				// Only this property is left out; the rest of the sheet is still built.
				continue;
			}
			addProperty(pd, editor);
		}
		// Resizes the dialog to fit the new rows.
		pack();
	}

	/**
	 * Adds a row for the property: its display name and a view of its editor. A paintable editor
	 * with a custom editor gets a canvas, an editor with tags a Choice, any other a TextField.
	 */
	private void addProperty(PropertyDescriptor pd, PropertyEditor editor)
	{
		Component view;
		// Checked in this order, so a paintable editor with a custom editor gets the canvas even
		// if it also has tags.
		if (editor.isPaintable() && editor.supportsCustomEditor())
			view = new PropertyCanvas(editor, pd.getDisplayName());
		else if (editor.getTags() != null)
			view = new PropertyChoice(editor);
		else
			view = new PropertyText(editor);

		GridBagConstraints gbc = new GridBagConstraints();
		// The row index is the count of rows already added, so rows follow the descriptor order.
		gbc.gridy = properties.size();
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets.left = 4;
		gbc.insets.right = 4;

		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		propPanel.add(new Label(pd.getDisplayName()), gbc);

		gbc.gridx = 1;
		// Only the view column takes extra width when the sheet is widened.
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		propPanel.add(view, gbc);

		properties.addElement(pd);
		editors.addElement(editor);
		views.addElement(view);
		// Listening starts after the row is in all three vectors, so indexOf in propertyChange
		// finds it.
		editor.addPropertyChangeListener(this);
	}

	/**
	 * Writes the changed editor's value to the target, shows the values read back from the target
	 * and tells the owner.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// setValue fires too while showValues sets what was read back; those are not written.
		if (fShowingValues)
			return;
		// The same index selects the descriptor and the editor in the parallel vectors.
		int i = editors.indexOf(evt.getSource());
		// An editor of the previous target, e.g. a text field committing on focus lost after
		// setTarget, is no longer listed.
		if (i < 0)
			return;
		PropertyDescriptor pd = (PropertyDescriptor) properties.elementAt(i);
		PropertyEditor editor = (PropertyEditor) editors.elementAt(i);
		try
		{
			pd.getWriteMethod().invoke(target, new Object[] { editor.getValue() });
			// Skipped when the write throws, so the owner hears only of changes that reached the
			// bean.
			owner.propertyModified();
		}
		catch (Exception ex)
		{
			System.err.println("Exception writing property " + pd.getName() + ": " + ex);
		}
		// Also after a failed write, so the sheet shows what the target really holds.
		showValues();
	}

	/**
	 * Reads every listed property back from the target into its editor and view; a setter may
	 * change other properties or adjust the value given.
	 */
	private void showValues()
	{
		// Set for the whole loop, so every setValue below is ignored by propertyChange.
		fShowingValues = true;
		for (int i = 0; i < properties.size(); i++)
		{
			PropertyDescriptor pd = (PropertyDescriptor) properties.elementAt(i);
			PropertyEditor editor = (PropertyEditor) editors.elementAt(i);
			Component view = (Component) views.elementAt(i);
			try
			{
				Method read = pd.getReadMethod();
				// On failure the editor keeps its previous value, and the view below still shows
				// it.
				editor.setValue(read.invoke(target, new Object[] {}));
			}
			catch (Exception ex)
			{
				System.err.println("Exception reading property " + pd.getName() + ": " + ex);
			}
			if (view instanceof TextField)
				((TextField) view).setText(editor.getAsText());
			else if (view instanceof Choice)
				((Choice) view).select(editor.getAsText());
			else
				view.repaint();
		}
		fShowingValues = false;
	}

	/**
	 * Opens the editor's custom editor in a small dialog beside the sheet. Only one is open at a
	 * time; it belongs to the sheet, so it closes with it.
	 */
	private void showCustomEditor(PropertyEditor editor, String title)
	{
		if (customDialog != null)
			customDialog.dispose();
		customDialog = new Dialog(this, title, false);
		customDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt)
			{
				evt.getWindow().dispose();
			}
		});
		customDialog.setBackground(Color.lightGray);
		// The custom editor component comes from the same editor that the row shows.
		customDialog.add(editor.getCustomEditor(), BorderLayout.CENTER);
		customDialog.pack();

		// Right of the sheet, e.g. a sheet at 100,100 and 250 pixels wide puts it at 350,100.
		Point sheetLoc = getLocation();
		customDialog.setLocation(sheetLoc.x + getSize().width, sheetLoc.y);
		customDialog.show();
	}

	private PropertySheetOwner owner;
	private VarLookupInterface varLookup;
	private Object target;

	// properties, editors and views are parallel, one element per listed property
	private Vector properties = new Vector();
	private Vector editors = new Vector();
	private Vector views = new Vector();

	private Panel propPanel = new Panel();
	private Dialog customDialog;
	private boolean fShowingValues = false;

	/**
	 * Shows a paintable editor's value; a click opens the editor's custom editor.
	 */
	private class PropertyCanvas extends Canvas
	{
		PropertyCanvas(PropertyEditor editor, String title)
		{
			this.editor = editor;
			this.title = title;
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt)
				{
					showCustomEditor(PropertyCanvas.this.editor, PropertyCanvas.this.title);
				}
			});
		}

		public Dimension getPreferredSize()
		{
			// Fixed 100 by 20 pixels; the grid may widen it horizontally.
			return new Dimension(100, 20);
		}

		public void paint(Graphics g)
		{
			Dimension d = getSize();
			// The editor paints its value over the whole canvas.
			editor.paintValue(g, new Rectangle(0, 0, d.width, d.height));
		}

		private final PropertyEditor editor;
		private final String title;
	}

	/**
	 * Lists an editor's tags; a selection sets the editor's value by its text.
	 */
	private static class PropertyChoice extends Choice implements ItemListener
	{
		PropertyChoice(PropertyEditor editor)
		{
			this.editor = editor;
			String[] tags = editor.getTags();
			for (int i = 0; i < tags.length; i++)
			{
				add(tags[i]);
			}
			select(editor.getAsText());
			// A programmatic select fires no ItemEvent, so only a user choice reaches setAsText.
			addItemListener(this);
		}

		public void itemStateChanged(ItemEvent evt)
		{
			// setAsText fires the editor's change event, which makes the sheet write the property.
			editor.setAsText(getSelectedItem());
		}

		private final PropertyEditor editor;
	}

	/**
	 * Edits a value as text; the text is committed on Return and on focus lost.
	 */
	private static class PropertyText extends TextField implements ActionListener, FocusListener
	{
		PropertyText(PropertyEditor editor)
		{
			// Starts with the editor's current text, 10 columns wide.
			super(editor.getAsText(), 10);
			this.editor = editor;
			addActionListener(this);
			addFocusListener(this);
		}

		/**
		 * Handles Return action in TextField.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			commit();
		}

		/**
		 * Handles focusLost event of TextField.
		 */
		public void focusLost(FocusEvent evt)
		{
			commit();
		}

		/**
		 * Required by FocusListener; gaining focus commits nothing.
		 */
		public void focusGained(FocusEvent evt)
		{
		}

		private void commit()
		{
			// Unchanged text is not set again, so passing through a field does not mark the
			// display modified.
			if (!getText().equals(editor.getAsText()))
			{
				try
				{
					editor.setAsText(getText());
				}
				// Text the editor rejects, e.g. "abc" for a number, is replaced by the current value.
				catch (IllegalArgumentException ex)
				{
					setText(editor.getAsText());
				}
			}
		}

		private final PropertyEditor editor;
	}
}
