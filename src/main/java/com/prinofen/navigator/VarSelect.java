package com.prinofen.navigator;

import com.prinofen.dt.DT;
import com.prinofen.namespace.VarLookupInterface;
import com.prinofen.vars.SymbolItem;
import com.prinofen.vars.VarInfo;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * VariableSelection: lightweight variable selection dialog
 */
public class VarSelect
	     extends Dialog
         implements Runnable, ActionListener, TextListener, ItemListener {

	private static ResourceBundle strings;

	private static final short VT_STRUCT = 2;
	
	// size of columns
	private static final int WIDTH_NAME = 120;
	private static final int WIDTH_ADDR = 70;
	private static final int WIDTH_TYPE = 100;

	// for padding
	private static final String SPACES;
	static {
		StringBuffer sb = new StringBuffer();
		// Grows in ten-blank steps until at least WIDTH_NAME (120) characters long, so substring()
		// in padColumn() stays in range for any column width up to that.
		while (sb.length() < WIDTH_NAME)
			sb.append("          ");
		SPACES = new String(sb);
	}


	VarSelectOwner owner;

    private FontMetrics fm;
    private int cxSpace = 1;
    private TextField varNameFilter;
    private Checkbox varTypeFilter;
    private Button okButton, applyButton, cancelButton;
    private VarList varList;

    private volatile Thread engine;
    private VarSortVector vars;
    private BitSet dtFilter;
    private boolean filtered;
    private int nameFilterModified;
    private VarInfo var; // for variable iteration
    private Vector rowVars = new Vector(); // the variable of each row of varList
    private VarLookupInterface varLookup;


    public VarSelect(Frame owner, VarSelectOwner vso, boolean modal, boolean isEL, Locale loc)
    {
        super(owner, modal);
        this.owner = vso;
        try {
			setLocale(loc);
			strings = ResourceBundle.getBundle("com.prinofen.navigator.VarSelectStrBundle",
			getLocale());
		} catch (Exception mre) {mre.printStackTrace();}

		varList = new VarList(isEL);
		varNameFilter = new TextField(15);
		varTypeFilter = new Checkbox(getString("TYPEFILT_LBL"));
		okButton = new Button(getString("OK_BTN_LBL"));
		applyButton = new Button(getString("APPLY_BTN_LBL"));
		cancelButton = new Button(getString("CANCEL_BTN_LBL"));
		vars = new VarSortVector();

        // listen for various events on the various controls
        varNameFilter.addTextListener(this);
        varTypeFilter.addItemListener(this);
        okButton.addActionListener(this);
        applyButton.addActionListener(this);
        cancelButton.addActionListener(this);

        varList.addActionListener(this);
        varList.addItemListener(this);

		// if the user bails out, don't return a selection
		addWindowListener(new WindowAdapter() {
		
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		
			public void windowClosed(WindowEvent e) {
				stop();
				VarSelect.this.owner.varSelectClosed();
			}
		});

		Panel buttonPanel = new Panel();
		buttonPanel.add(okButton);
		if (!modal) buttonPanel.add(applyButton);
		buttonPanel.add(cancelButton);

		// define layout
		setBackground(Color.lightGray);
		setTitle(getString("TITLE"));
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;

		// first row of filter items
		gbc.gridwidth = 1;
		gbc.gridx = gbc.gridy = 0;
		add(new Label(getString("SHOW_ONLY_LBL")), gbc);
		gbc.gridx++;
		add(varNameFilter, gbc);

		// second row, variable type filter
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 2;
		gbc.gridx = 0;
		gbc.gridy++;
		add(varTypeFilter, gbc);

		// third row, the list of variable names
		gbc.gridy++;
		add(varList, gbc);

		// last row, the button panel
		gbc.gridy++;
		add(buttonPanel,gbc);

		// turn off resizing
		setResizable(false);

		pack();

		// add a little space below the buttons
		Insets insets = getInsets();
		Dimension dim = getSize();
		// pack() leaves no margin below the buttons; the bottom inset is added once more as
		// spacing.
		setSize(dim.width, dim.height + insets.bottom);

        // do some font calculations (to make padding strings look pretty)
		fm = getFontMetrics(varList.getFont());
        cxSpace = fm.stringWidth(" ");
    }


    public synchronized void setDatatypeFilter(BitSet dtFilter)
    {
        this.dtFilter = dtFilter;
        filtered = false;
    }

	public void showMe()
	{
	    filterVars();

		if (engine == null) start();
		show();
	}

	public void hideMe()
	{
		dispose();
	}

	public synchronized void initSelection(VarLookupInterface varLookup) throws Exception
	{
		this.varLookup = varLookup;
		
		// initialize the variable list
        vars.removeAllElements();
        filtered = false;

        // request the variable list from the target
	    Enumeration e = varLookup.getSymbols();
	    
	    while(e.hasMoreElements())
	    {
	    	vars.addElement( (VarInfo) e.nextElement() );
	    }
    }

	public synchronized String[] getSelection()
	{
		int[] selIdx = varList.getSelectedIndexes();
		String[] selection = null;
		
		int iStrings = 0;

		// extract the selection and deselect the list elements
		// in case selection is still being viewed

		
		try
		{
			// The variable of the first selected row decides the row format; with no selected row
			// an empty selection is returned.
			if(selIdx.length > 0 && ((VarInfo)rowVars.elementAt(selIdx[0])).getGroup() != null)
			{
				for (int i = 0; i < selIdx.length; i++)
				{
					varList.deselect(selIdx[i]);
					String varInfoStr = varList.getItem(selIdx[i]);
					
	
					StringTokenizer st = new StringTokenizer(varInfoStr);

					int size = st.countTokens();
					
					// The array grows by the tokens of each selected row, so the result holds
					// the tokens of all of them in turn.
					String[] previous = selection;
					selection = new String[iStrings + size];
					if (previous != null)
						System.arraycopy(previous, 0, selection, 0, iStrings);
				
					while(st.hasMoreTokens() )
					{
						selection[iStrings++] = st.nextToken();
					}
					
					applyButton.setEnabled(false);
					okButton.setEnabled(false);
				}
			}
			else
			{
				selection = new String[selIdx.length];
				
				for (int i = 0; i < selIdx.length; i++)
				{
					varList.deselect(selIdx[i]);
					
					String varInfoStr = varList.getItem(selIdx[i]);
					
					int iSpace  = varInfoStr.indexOf(" ");
					// The first space-delimited field of a row is returned; the padding added by
					// padColumn() guarantees a space after it, while a field holding its own space
					// would be cut there.
					String addressOrGroup = varInfoStr.substring(0, iSpace);
					
					selection[i]= addressOrGroup;
				}				
			}
			
		}
		catch(Error e)
		{
			selection = new String[selIdx.length];
			
			for (int i = 0; i < selIdx.length; i++)
			{
				varList.deselect(selIdx[i]);
				
				String varInfoStr = varList.getItem(selIdx[i]);
				
				int iSpace  = varInfoStr.indexOf(" ");
				String addressOrGroup = varInfoStr.substring(0, iSpace);
				
				selection[i]= addressOrGroup;
			}							
		}
		
		return selection;
		
	}


    // interface ActionListener satisfied in VariableSelection; click on button or
    // double click on list of selected variables will cause this to be called, even
    // though the user hasn't explicitly clicked on the okButton
    public void actionPerformed(ActionEvent evt)
    {
    	if (evt.getSource() != cancelButton)
    	{
    		// See if we have valid selection
			String[] selection = getSelection();
			// A double click with nothing selected still reaches here, so an empty selection is
			// never passed to the owner.
			if (selection.length > 0)
    			owner.varSelectionPerformed(new VarSelectEvent(this, selection));
		}
		// Apply keeps the dialog open; OK, a list double click and Cancel close it.
		if (evt.getSource() != applyButton) dispose();
    }

    // interface TextListener; called when the text in the text field varNameFilter changes;
    // this just flags the flag and waits for run() to notice
    public synchronized void textValueChanged(TextEvent evt)
    {
        filtered = false;
        nameFilterModified = 1; 
    }

    // interface ItemListener, called when the user clicks on an item in a list
    public synchronized void itemStateChanged(ItemEvent evt)
    {
    	if (evt.getSource() == varTypeFilter)
    	{
	        filtered = false;
	        filterVars();
    	}
		else
		{
			// enable/disable the OK/Apply buttons as appropriate
			boolean enabled = varList.getSelectedIndexes().length > 0;
			okButton.setEnabled(enabled);
			applyButton.setEnabled(enabled);
		}
    }

    // implementation of Runnable satisfies interface Runnable
    // a thread continually running this will check when the user types a letter; when
    // the letter is unmodified for some number of millisecond, the list is cleared and 
    // the names are re-listed with latest filter specification

    public void run()
    {
        int sleepCount = 100;
        // stop() clears engine and joins, so this loop ends at most one sleep interval later.
        while (engine != null)
        {
        	try
	        {
        		Thread.sleep(sleepCount);
        	}
        	catch (InterruptedException e) 
        	{ 
        	}

            // check if the text in varNameFilter has changed in the last (8*100 milliseconds)
            synchronized (this)
            {
                // Counts 100 ms ticks since the last keystroke: a count of 1 set by
                // textValueChanged() reaches 9 after eight quiet ticks, about 0.8 s, before
                // refiltering; each keystroke resets it to 1.
                if (nameFilterModified > 0)
                    if (++nameFilterModified > 8)
                    {
                        nameFilterModified = 0;
                        filterVars();
                    }
            }
		}
    }
    
//     pads the buffer on the right with enough blanks
//     to make it about 'width' pixels wide.

    private void padColumn(StringBuffer sb, int width)
    {
        sb.append(" ");
        // Converts the remaining pixel width into a count of blanks; e.g. width 120, text 90 px
        // and a 3 px space gives 10 blanks. Text already wider than the column gets only the
        // single separating blank.
        int cx = (width - fm.stringWidth(sb.toString())) / cxSpace;
        // SPACES holds at least WIDTH_NAME blanks, enough because cx can only exceed it if a space
        // is narrower than one pixel.
        if (cx > 0) sb.append(SPACES.substring(0, cx)); 
    }



    // method filterVars clears the list on the screen and adds all variables, applying the filters 


    private synchronized void filterVars()
    {
        // Skipped when nothing has changed since the last rebuild; each filter change clears the
        // flag to force a rebuild.
        if (filtered) return;

        filtered = true;

        // The list is rebuilt without any selection, so OK and Apply stay disabled until the user
        // picks a row again.
        okButton.setEnabled(false);
        applyButton.setEnabled(false);

        // get name and type of current filter
        String filterName = varNameFilter.getText().toLowerCase();
        boolean filterByType = varTypeFilter.getState();

        varList.removeAll();
        rowVars.removeAllElements();
        for(int j = 0;j < vars.size();j++)
        {
        	var = vars.elementAt(j);

        	try
        	{
	            // grouped variables: group, name, address and network address
	        	if(var.getGroup() != null)
	        	{
	        		String strName = var.getName();
	                // dtFilter is indexed by data type; a null filter shows every type.
	                if (dtFilter != null)
	                    if (!dtFilter.get(var.getDataType())) continue;
	                if ((filterName.length() > 0) && ( !strName.toLowerCase().startsWith(filterName))) continue;
	                if (filterByType)
	                    if (var.getVariableType() == VT_STRUCT) continue;
	
	        		StringBuffer address = new StringBuffer(var.getAddress());
					StringBuffer name = new StringBuffer(strName);
					StringBuffer networkAddress = new StringBuffer(var.getNetworkAddress());
	
					// DT.typeNames is indexed by the data type, so a type outside that table
					// throws here.
					StringBuffer type = new StringBuffer( DT.typeNames[var.getDataType()] );
					StringBuffer comments = new StringBuffer();
					StringBuffer group  = new StringBuffer(var.getGroup());
					if (var instanceof SymbolItem)
					{
						comments.append(((SymbolItem)var).getComments());
						if (comments.length() > 0)
							padColumn(type, WIDTH_TYPE);
					}
					padColumn(address, WIDTH_ADDR);
					padColumn(group, WIDTH_NAME);					
					padColumn(name, WIDTH_NAME);
					padColumn(type, WIDTH_TYPE);
	        		
	                // Only group, name, address and network address are shown for grouped
	                // variables; type and comments are computed but not displayed.
	                varList.add(group.toString() + name.toString() + address.toString() + networkAddress.toString());	            	
	                rowVars.addElement(var);
	        	}
	        	else
	        	{
	        		String strName = var.getName();
		                if (dtFilter != null)
		                    if (!dtFilter.get(var.getDataType())) continue;
		                if ((filterName.length() > 0) && ( !strName.toLowerCase().startsWith(filterName))) continue;
		                if (filterByType)
		                    if (var.getVariableType() == VT_STRUCT) continue;
		
						StringBuffer name = new StringBuffer(strName);
		
		                StringBuffer type = new StringBuffer( DT.typeNames[var.getDataType()] );
		                StringBuffer comments = new StringBuffer();
						if (var instanceof SymbolItem)
						{
							comments.append(((SymbolItem)var).getComments());
							if (comments.length() > 0)
								padColumn(type, WIDTH_TYPE);
						}
						padColumn(name, WIDTH_NAME);
						
		                varList.add(name.toString() + type.toString() + comments.toString());	        	
		                rowVars.addElement(var);
	        	}
        	}		        
        	catch(Error e)
        	{
        		String strName = var.getName();
        		if (dtFilter != null)
        			if (!dtFilter.get(var.getDataType())) continue;
        		if ((filterName.length() > 0) && ( !strName.toLowerCase().startsWith(filterName))) continue;
        		if (filterByType)
        			if (var.getVariableType() == VT_STRUCT) continue;

        		StringBuffer name = new StringBuffer(strName);

        		StringBuffer type = new StringBuffer( DT.typeNames[var.getDataType()] );
        		StringBuffer comments = new StringBuffer();
				if (var instanceof SymbolItem)
				{
					comments.append(((SymbolItem)var).getComments());
					if (comments.length() > 0)
						padColumn(type, WIDTH_TYPE);
				}
				padColumn(name, WIDTH_NAME);
				
        		varList.add(name.toString() + type.toString() + comments.toString());	        	
        		rowVars.addElement(var);
        	}
        }
    }

    private void start()
    {
        if (engine == null)
        {
            // One background thread watches the name filter while the dialog is shown; showMe()
            // starts it only when none is running.
            engine = new Thread(this);
            engine.start();
        }
    }

    // clears the engine thread
    final void stop()
    {
        if (engine != null)
        {
            // engine is cleared before joining so run() sees null and exits.
            Thread zombie = engine;
            engine = null;
            try
            {
                zombie.join();
            }
            catch (InterruptedException e) {}
        }
    }


	private String getString(String key)
	{
		try
		{
			// The constructor may fail to load the bundle; labels then read as the placeholder
			// instead of failing.
			return (strings != null) ? strings.getString(key) : "resources not loaded";
		}
		catch (MissingResourceException e)
		{
			// all resource keys must be in String bundle
			StringBuffer sb = new StringBuffer("<");
			sb.append(key);
			sb.append(">");
			return sb.toString();
		}
	}
}
