/*
 * Tests VarSelect, the symbol picker, and AddressViewPanel, which receives its choices. The class
 * serves as VarSelectOwner: it keeps the first string of each selection and notes when the picker
 * closes. The shared table's list is sorted ignoring case, narrowed by the text typed into the
 * field, and shortened by a checkbox that drops the STRUCT row. Grouped symbols appear in the list
 * under their group name. Choosing such a row hands the panel group, name, address and network
 * address, and the name lands in the address field.
 */
package com.prinofen.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinofen.factorycast.AddressEditor;
import com.prinofen.gde.AddressViewPanel;
import com.prinofen.namespace.SymbolTable;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class VarSelectTest implements VarSelectOwner
{
	/**
	 * The shared table has four ungrouped symbols. Their names differ in case, which makes the
	 * case-insensitive order visible.
	 */
	private static final SymbolTable TABLE = new SymbolTable(new String[] {
		"PUMPS;V1.2", "Pump_On;%M1;EBOOL;", "Station;%MW100;STRUCT;Station data",
		"motor_speed;%MW10;INT;Speed set point", "Pressure;%MW12;INT;" });

	private Frame frame = new Frame();
	private Vector selections = new Vector();
	private boolean closed;

	public void varSelectionPerformed(VarSelectEvent evt)
	{
		// Only element 0 of the selection is kept, the name for an ungrouped row.
		selections.addElement(evt.getSelection()[0]);
	}

	public void varSelectClosed()
	{
		closed = true;
	}

	@After
	public void tearDown()
	{
		frame.dispose();
	}

	@Test
	public void theListIsSortedFilteredByNameAndTypeAndTheSelectionReachesTheOwner() throws Exception
	{
		VarSelect vs = new VarSelect(frame, this, false, false, Locale.ENGLISH);
		vs.initSelection(TABLE);
		vs.showMe();
		List list = (List)vs.getComponent(3);
		assertEquals("[motor_speed, Pressure, Pump_On, Station]", names(list));

		((TextField)vs.getComponent(1)).setText("P");
		for (int i = 0; i < 50 && list.getItemCount() == 4; i++)
			Thread.sleep(100);
		assertEquals("[Pressure, Pump_On]", names(list));
		((TextField)vs.getComponent(1)).setText("");
		for (int i = 0; i < 50 && list.getItemCount() == 2; i++)
			Thread.sleep(100);

		Checkbox hideStructs = (Checkbox)vs.getComponent(2);
		hideStructs.setState(true);
		// setState fires no event, so itemStateChanged is called by hand. The STRUCT row Station
		// then disappears.
		vs.itemStateChanged(new ItemEvent(hideStructs, ItemEvent.ITEM_STATE_CHANGED, hideStructs, ItemEvent.SELECTED));
		assertEquals("[motor_speed, Pressure, Pump_On]", names(list));

		// a double click on a row
		list.select(1);
		// An action from the list itself is the double click: it sends the row to the owner and
		// closes the picker. The close is reported later, hence the poll.
		vs.actionPerformed(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals("[Pressure]", selections.toString());
		for (int i = 0; i < 50 && !closed; i++)
			Thread.sleep(100);
		assertTrue(closed);
	}

	@Test
	public void throughAddressViewPanelTheChosenNameLandsInTheFieldAndTheEditorFires()
	{
		// The editor starts empty and looks names up in the shared table, and its custom editor is
		// an AddressViewPanel.
		AddressEditor editor = new AddressEditor();
		editor.setValue("");
		editor.setVarLookup(TABLE);
		final Vector fired = new Vector();
		editor.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt)
			{
				fired.addElement(((AddressEditor)evt.getSource()).getValue());
			}
		});
		AddressViewPanel panel = (AddressViewPanel)editor.getCustomEditor();
		// A one-element selection puts that name into the field.
		panel.varSelectionPerformed(new VarSelectEvent(this, new String[] { "Pressure" }));
		assertEquals("Pressure", ((TextField)panel.getComponent(0)).getText());
		// a grouped row: group, name, address, network address
		panel.varSelectionPerformed(new VarSelectEvent(this, new String[] { "Tanks", "Level", "%MW20", "N2" }));
		// From a four-element selection the panel takes element 1, the name Level, and the editor
		// fires with it. The earlier Pressure fired too, and component 1 ends up enabled.
		assertEquals("Level", fired.lastElement());
		assertTrue(fired.contains("Pressure"));
		assertTrue(panel.getComponent(1).isEnabled());
	}

	@Test
	public void aMixedListSortsByGroupOrNameAndEachChosenRowGivesItsName() throws Exception
	{
		SymbolTable mixed = new SymbolTable(new String[] { "PUMPS;V1.2", "Pump_On;%M1;EBOOL;",
			"Level;%MW20;REAL;Tank level;Tanks;N2", "Motor_Speed;%MW10;INT;", "Flow;%MW22;REAL;;Pipes;N3" });
		AddressEditor editor = new AddressEditor();
		editor.setValue("");
		AddressViewPanel panel = new AddressViewPanel(editor, null, mixed);
		TextField address = (TextField)panel.getComponent(0);

		VarSelect vs = new VarSelect(frame, panel, false, false, Locale.ENGLISH);
		vs.initSelection(mixed);
		vs.showMe();
		List list = (List)vs.getComponent(3);
		// The grouped symbols show as Pipes and Tanks and sort in among the plain names.
		assertEquals("[Motor_Speed, Pipes, Pump_On, Tanks]", names(list));
		// Apply is the second button in the picker's button panel, child 4.
		Button apply = (Button)((Container)vs.getComponent(4)).getComponent(1);
		// Row 3, Tanks, yields its symbol's name Level, and row 2 yields Pump_On.
		list.select(3);
		vs.actionPerformed(new ActionEvent(apply, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals("Level", address.getText());
		list.select(2);
		vs.actionPerformed(new ActionEvent(apply, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals("Pump_On", address.getText());

		// several grouped rows at once: the name of the last one
		vs = new VarSelect(frame, panel, false, true, Locale.ENGLISH);
		vs.initSelection(mixed);
		vs.showMe();
		list = (List)vs.getComponent(3);
		list.select(1);
		list.select(3);
		vs.actionPerformed(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals("Level", address.getText());
	}

	// the first column of each row
	private static String names(List list)
	{
		Vector v = new Vector();
		for (int i = 0; i < list.getItemCount(); i++)
			v.addElement(list.getItem(i).trim().split(" ")[0]);
		return v.toString();
	}
}
