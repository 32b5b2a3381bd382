/*
 * Builds a control strip as a CardLayout panel with seven cards: choosing, saving and deleting
 * displays, a bean palette with edit commands, alignment tools, grid options and password entry.
 * The applet drives it through package methods such as connect, disconnect, beanInitDone and
 * selectionChanged. The cards work on state held by the static applet field: gdtFiles for stored
 * displays, editorPanel and its bb for the edited beans, and the flags fEditMode, fModified and
 * fPasswordOK. Most cards reach one another through static fields set in the constructor. A card
 * is switched to by calling its display method, which fills its fields and asks the owner to show
 * it. Saving and deleting stop comm and restart it in finally blocks, and edit mode keeps comm
 * stopped from PaletteCard.display until the palette's Done button.
 */
package com.prinofen.gde;

import com.prinofen.factorycast.CommBean;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.IOException;

/**
 * Each construction overwrites the static card fields below, and the nested static classes call
 * one another through those fields.
 */
public class GdeTopPanel extends Panel {

    static final Color panelBkgnd = new Color(233, 228, 223);
    static final String LIST_FILLER = "------------";
    /**
     * Set by the constructor and read by every nested class, so no card works until a GdeTopPanel
     * has been built.
     */
    static GdeApplet applet;

    private GdeMsgArea statusOut;
    private CommBean comm;

    static TopCard topCard;
    private static SaveCard saveCard;
    private static DeleteCard delCard;
    

    static PaletteCard paletteCard;
    private LayoutCard layoutCard;
    private OptionsCard optionsCard;
    private static PasswordCard pwCard;

        /**
         * The 2-pixel gaps apply between the panel edge and whichever card is showing. The names
         * passed to show must match those given to add in the constructor.
         */
        private CardLayout cards = new CardLayout(2,2);


        /**
         * Cleared each time the Edit button enters edit mode; nothing in this file sets it to
         * true.
         */
        public static boolean bWidgeterror = false;


    /**
     * comm is copied from applet.comm here, so the applet's comm field must already be set when
     * this panel is built.
     */
    GdeTopPanel(GdeApplet applet, GdeMsgArea statusOut) {
        
        GdeTopPanel.applet = applet;
        this.statusOut = statusOut;
        this.comm = applet.comm;
        
        // Create the cards

        topCard = new TopCard(this);
        saveCard = new SaveCard(this);
        delCard = new DeleteCard(this);
        paletteCard = new PaletteCard(this);
        layoutCard = new LayoutCard(this);
        optionsCard = new OptionsCard(this);
        pwCard = new PasswordCard(this);
        

        // Set background and foreground

        setBackground(panelBkgnd);
        setForeground(Color.black);


        // Lay out the panel

        setLayout(cards);
        
        // These names are the keys used by showCard and showTopCard; CardLayout.show does nothing
        // for a name that was never added.
        add(topCard,        "TOP");
        add(saveCard,       "SAVE");
        add(delCard,        "DELETE");
        add(paletteCard,    "PALETTE");
        add(layoutCard,     "LAYOUT");
        add(optionsCard,    "OPTIONS");
        add(pwCard,         "PASSWORD");

        // The panel starts on the TOP card; the other cards are reached only through their display
        // methods.
        showTopCard();
    }
    

    /**
     * Draws a two-pixel sunken bevel. The outer ring is gray on the top and left edges and white
     * on the bottom and right. The inner ring, one pixel further in, is black on the top and left
     * and light gray on the bottom and right.
     */
    public void paint(Graphics g) {

        Dimension dim = getSize();
        // x1 and y1 are the last pixel column and row; for a 300 x 40 panel they are 299 and 39.
        int	x0 = 0, y0 = 0,	x1 = dim.width - 1, y1 = dim.height - 1;

        g.setColor(Color.gray);
        g.drawLine(x0, y1, x0, y0);
        g.drawLine(x0, y0, x1, y0);
        g.setColor(Color.white);
        g.drawLine(x1, y0, x1, y1);
        g.drawLine(x1, y1, x0, y1);
        // Shrinks the rectangle by one pixel on every side, so the second ring lies just inside
        // the first.
        x0++; y0++; x1--; y1--;
        g.setColor(Color.black);
        g.drawLine(x0, y1, x0, y0);
        g.drawLine(x0, y0, x1, y0);
        g.setColor(Color.lightGray);
        g.drawLine(x1, y0, x1, y1);
        g.drawLine(x1, y1, x0, y1);
    }
	
    /**
     * The two try blocks are independent, so a failure to list the stored displays still lets the
     * password card connect, and each failure is reported with its own message.
     */
    void connect(boolean top, boolean password) {
        try { topCard.connect(top); }
        catch (IOException ex) { 
            statusOut.printErr(GdeStrings.getFormattedString("GDT_ERROR", new Object[] { ex.getMessage() }));
        }
        try { 
            pwCard.connect(password); 
            // The password button is enabled only when pwCard.connect returns without throwing.
            topCard.pwordButton.setEnabled(true);
        }
        catch (IOException ex) { 
            statusOut.printErr(GdeStrings.getFormattedString("PASSWORD_ERROR", new Object[] { ex.getMessage() }));
        }
    }
	
    /**
     * Disables the password button first, then pwCard.disconnect revokes password rights in the
     * editor and top card, and finally the display list is emptied and disabled.
     */
    void disconnect() {
        topCard.pwordButton.setEnabled(false);
        pwCard.disconnect();
        topCard.disconnect();
    }
	
    /**
     * The palette choice can be filled only once applet.palettes holds its descriptors. The Edit
     * button stays disabled until then, so the palette card cannot be shown against an empty list.
     */
    void beanInitDone() {
        paletteCard.init();
        topCard.editButton.setEnabled(true);
    }

    /**
     * Enables each layout command by selection count: aligning and matching need at least two
     * beans, spacing needs at least three, and cut and copy need one. With two beans selected,
     * every align and match button is enabled, but both spacing buttons stay disabled.
     */
    void selectionChanged(int nbrSelected) {
        layoutCard.alignLeftButton.setEnabled( nbrSelected > 1 );
        layoutCard.alignTopButton.setEnabled( nbrSelected > 1 );
        layoutCard.alignRightButton.setEnabled( nbrSelected > 1 );
        layoutCard.alignBottomButton.setEnabled( nbrSelected > 1 );
        layoutCard.alignHorzButton.setEnabled( nbrSelected > 1 );
        layoutCard.alignVertButton.setEnabled( nbrSelected > 1 );
        layoutCard.spaceHorzButton.setEnabled( nbrSelected > 2 );
        layoutCard.spaceVertButton.setEnabled( nbrSelected > 2 );
        layoutCard.matchWidthButton.setEnabled( nbrSelected > 1 );
        layoutCard.matchHeightButton.setEnabled( nbrSelected > 1 );

        paletteCard.cutButton.setEnabled( nbrSelected > 0 ); 
        paletteCard.copyButton.setEnabled( nbrSelected > 0 ); 
        // The reference bean in bb can change along with the selection, so the name, size and
        // customizer state are refreshed on every call.
        showReferenceInfo();
    }
	
    /**
     * An idBeanInsert of -1 means no palette bean is chosen for insertion. The cursor and the
     * hover label are reset with it, so the palette no longer shows a bean as picked.
     */
    void clearInsertBean() {
        applet.idBeanInsert = -1;
        applet.setDefaultCursor();
        paletteCard.palette.idBeanMouseOver = -1;
        paletteCard.palette.repaint();
    }
	
    /**
     * Paste is enabled only when the caller reports that something is held from a cut.
     */
    void setPasteEnabled(boolean haveCut) {
        paletteCard.pasteButton.setEnabled(haveCut);
    }
	
    void showProgramInfo(String info) {
        topCard.infoOut.setText(info);
    }

    /**
     * Shows the reference bean of bb as its name and size, and enables the customizer button only
     * when BeanLoader finds a customizer class for that bean's class. With no reference bean, the
     * label is emptied and the button disabled.
     */
    void showReferenceInfo() {
        String	refName = "";
        boolean	fCustomized = false;
	
        Wrapper	bean = applet.editorPanel.bb.reference;
        if (bean != null) {
            Rectangle r = bean.getBounds();
            // For a bean whose bounds are 80 wide and 24 high, the label reads the bean name
            // followed by " (80 x 24)".
            refName = bean.getBean().getName() + 
                " (" + r.width + " x " + r.height + ")";
            fCustomized = (BeanLoader.getCustomizerClass(
                bean.getBean().getClass()) != null);
        }
        paletteCard.objInfo.setText(refName);
        paletteCard.cstmButton.setEnabled(fCustomized);
    }

    void setDisplay(String name) {
        topCard.setDisplay(name);
    }

    boolean loadDisplay(String name) {
        return topCard.loadDisplay(name);
    }

    void showTopCard() {
        cards.show(this, "TOP");
    }

    void showCard(String card) {
        cards.show(this, card);
    }


    /**
     * Top card holding the list of stored displays and the Save, Delete, Edit and Password
     * buttons. Its synchronized methods and the button adaptors all lock this card, so list
     * rebuilds and button actions do not interleave.
     */
    public static class TopCard extends Panel implements ItemListener {

        /**
         * Always the first list entry. It stands for an unsaved new display and can be neither
         * deleted nor saved under its own label.
         */
        public final String NEW_GDT;
        public Choice	gdtList;
        public Button	saveButton;
        private Button	deleteButton;
        private Button	editButton;
        public Button	pwordButton;
        private Label	infoOut;
        /**
         * Name of the display currently shown. loadDisplay uses it to restore the list selection
         * when the user declines to discard changes.
         */
        public String	current;
	
        final GdeTopPanel owner;

        TopCard(GdeTopPanel owner) {
            super();

            this.owner = owner;

            NEW_GDT = GdeStrings.getString("GDT_NEW_ITEM");

            gdtList = new Choice();
            saveButton = new Button(GdeStrings.getString("SAVE_BTN_LBL"));
            deleteButton = new Button(GdeStrings.getString("DELETE_BTN_LBL"));
            editButton = new Button(GdeStrings.getString("EDIT_BTN_LBL"));
            pwordButton = new Button(GdeStrings.getString("PWORD_BTN_LBL"));
            infoOut = new Label();
            current = NEW_GDT;

            saveButton.addActionListener(new SaveAdaptor());
            deleteButton.addActionListener(new DeleteAdaptor());
            editButton.addActionListener(new EditAdaptor());
            pwordButton.addActionListener(new PWordAdaptor());
            // Every control starts disabled. refresh enables the list, beanInitDone the Edit
            // button, passwordEntered the Save and Delete buttons, and a successful connect the
            // Password button.
            saveButton.setEnabled(false);
            deleteButton.setEnabled(false);
            editButton.setEnabled(false);
            pwordButton.setEnabled(false);
            gdtList.addItemListener(this);
            gdtList.setEnabled(false);
            // In applet mode the list starts with two entries; they remain until refresh or
            // disconnect calls removeAll.
            if (GdeApplet.m_isApplet)
            {
                gdtList.add(new String(""));
                gdtList.add(new String("WWWWWWWW"));
            }

            setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            // Row 0 holds the list and the four buttons in columns 0 to 4, each with 3-pixel side
            // insets and a 4-pixel top inset.
            c.insets.left = 3;  c.insets.right = 3;  c.insets.top = 4;
            c.gridheight = 1;  c.gridwidth = 1;
            
            c.gridx = 0;  c.gridy = 0;  add(gdtList, c);
            c.gridx += 1;  add(saveButton, c);
            c.gridx += 1;  add(deleteButton, c);
            c.gridx += 1;  add(editButton, c);
            c.gridx += 1;  add(pwordButton, c);

            c.gridx += 1;  
            c.gridwidth = 6;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;

            // The info label sits on row 1 and spans six columns; fill and weightx let it stretch
            // across the card.
            c.gridx = 0;  c.gridy = 1;  add(infoOut, c);

            if (!GdeApplet.m_isApplet)
                pwordButton.setVisible(false);      // only used in applet mode
        }



        /**
         * The top flag is not used here; connecting just rebuilds the list with no name selected.
         */
        synchronized void connect(boolean top) throws IOException {
            refresh(null);
        }
    	


        synchronized void disconnect() {
            gdtList.setEnabled(false);
            gdtList.removeAll();
        }
    	
        /**
         * Rebuilds the list as NEW_GDT followed by the names from gdtFiles, then selects the given
         * name if one is passed. An IOException from list propagates to the caller after the
         * finally block re-enables the list.
         */
        public synchronized void refresh(String selected) throws IOException {
            if (GdeApplet.m_isApplet)
                deleteButton.setEnabled(false);
            gdtList.setEnabled(false);
            gdtList.removeAll();
            gdtList.add(NEW_GDT);
            try {
                String[] names = applet.gdtFiles.list();
                for (int ii = 0; ii < names.length; ++ii)
                    gdtList.add(names[ii]);
            } finally {
                gdtList.setEnabled(true);
            }
            if (selected != null) {
                gdtList.select(selected);
                if (GdeApplet.m_isApplet)
                    deleteButton.setEnabled(applet.fPasswordOK);
            }
            // With a null selection, current becomes NEW_GDT, because java.awt.Choice selects the
            // first item added to an empty list.
            current = gdtList.getSelectedItem();
        }
    

    

        /**
         * Selects a display chosen elsewhere without prompting or loading. In applet mode Delete
         * follows the password state, except that NEW_GDT can never be deleted.
         */
        synchronized void setDisplay(String name) {
            gdtList.select(name);
            current = name;
            if (GdeApplet.m_isApplet)
                deleteButton.setEnabled(applet.fPasswordOK && !gdtList.getSelectedItem().equals(NEW_GDT));
        }
    	
        /**
         * Records the password result on the applet. Save follows it in both modes, while Delete
         * is tied to it only in applet mode and stays disabled for NEW_GDT.
         */
        synchronized void passwordEntered(boolean passwordOK) {
            applet.fPasswordOK = passwordOK;
            saveButton.setEnabled(applet.fPasswordOK);
            if (GdeApplet.m_isApplet)
                deleteButton.setEnabled(applet.fPasswordOK && !gdtList.getSelectedItem().equals(NEW_GDT));
        }
    	
        /**
         * Only SELECTED events are acted on; the name is passed to applet.loadDisplay.
         */
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                applet.loadDisplay(gdtList.getSelectedItem());
            }
        }
    	
        /**
         * Returns true only when a named stored display should be loaded. Picking NEW_GDT clears
         * the editor and returns false, and declining the discard prompt restores the old
         * selection and returns false.
         */
        boolean loadDisplay(String name) {
            if (applet.fModified) {
                // Walks up the container chain to the enclosing Frame, which ConfirmDialog takes
                // as its parent.
                Container co = getParent();
                while (!(co instanceof Frame)) co = co.getParent();
                ConfirmDialog d = new ConfirmDialog((Frame)co, current);
                if (!d.isYes()) {
                    // Puts the list back on the display still in the editor, so the list does not
                    // show a name that was not loaded.
                    gdtList.select(current);
                    return false;
                }
            }
            current =name;
            gdtList.select(current);
            if (current.equals(NEW_GDT)) {
                deleteButton.setEnabled(false);
                // Loading null into the editor starts a new, empty display.
                applet.editorPanel.loadDisplay(null);
                return false;
            }
            // Outside applet mode Delete is always enabled for a named display; in applet mode it
            // also needs the password.
            if (GdeApplet.m_isApplet)
                deleteButton.setEnabled(applet.fPasswordOK);
            else
                deleteButton.setEnabled(true);
            return true;
        }
    
        /**
         * NEW_GDT is passed as an empty name, so the save card opens with its OK button disabled
         * until a valid name is typed.
         */
        class SaveAdaptor implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                // Locks the same object as TopCard's synchronized methods, so the selection cannot
                // change during a list rebuild while the save card is being filled.
                synchronized (topCard) {
                    String name = gdtList.getSelectedItem();
                    saveCard.display(name.equals(NEW_GDT) ? "" : name);
                }
            }
        }
        class DeleteAdaptor implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                synchronized (topCard) {
                    delCard.display(gdtList.getSelectedItem());
                }
            }
        }
        /**
         * Switches to the palette card, which enters edit mode on first use.
         */
        class EditAdaptor implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                synchronized (topCard) {
                    paletteCard.display();
                    GdeTopPanel.bWidgeterror = false;
                    // Resizing one pixel larger and then back leaves the applet at its original
                    // size after two resize calls, each of which invalidates its layout.
                    int x=applet.getSize().width;
                    int y=applet.getSize().height;
                    applet.resize(x+1,y+1);
                    applet.resize(x,y);

                }
            }
        }

        class PWordAdaptor implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                synchronized (topCard) {
                    pwCard.display();
                }
            }
        }
    }



    /**
     * Card that asks for a display name and saves the editor's beans under it through gdtFiles.
     * NameFilter blocks illegal keystrokes, and textValueChanged enables OK only for a complete
     * legal name.
     */
    static class SaveCard extends Panel implements ActionListener, TextListener {
    	
        /**
         * Names are checked case-insensitively by lowercasing each character. The first character
         * must be a letter; later ones may be letters, digits, '_', '$' or '-'.
         */
        private final String LEGAL_START = "abcdefghijklmnopqrstuvwxyz";
        private final String LEGAL_OTHER = "0123456789_$-";
        private final int MAX_LEN = 8;
        /**
         * The name the card was opened with, empty for a new display. It is compared against the
         * entered name after a save to decide whether the list must be rebuilt.
         */
        private String oldGdtName;
        private TextField nameEntered;
        private Button applyButton;
        private Button backButton;

        final GdeTopPanel owner;

        SaveCard(GdeTopPanel owner) {
            super();

            this.owner = owner;
            nameEntered = new TextField(12);
            applyButton = new Button(GdeStrings.getString("OK_BTN_LBL"));
            backButton = new Button(GdeStrings.getString("CANCEL_BTN_LBL"));

            applyButton.addActionListener(this);
            backButton.addActionListener(this);
            nameEntered.addActionListener(this);
            nameEntered.addTextListener(this);
            nameEntered.addKeyListener(new NameFilter(this));

            Label saveLbl = new Label(GdeStrings.getString("NAME_PROMPT"));
            Container buttons = new Panel();
            buttons.add(applyButton);
            buttons.add(backButton);

            GridBagConstraints c = new GridBagConstraints();
            setLayout(new GridBagLayout());
            c.gridheight = 1;  c.gridwidth = 1;  c.weightx = 1;
            c.gridy = 0;  c.anchor = GridBagConstraints.EAST;
            c.gridx = 0;  add(saveLbl, c);
            c.anchor = GridBagConstraints.WEST;
            c.gridx = 1;  add(nameEntered, c);

            c.fill = GridBagConstraints.HORIZONTAL;  c.weightx = 2;
            c.gridwidth = 2;  c.gridx = 0; c.gridy++;
            add(buttons, c); 
        }


        /**
         * An existing name is already valid, so OK is enabled and focused. An empty name disables
         * OK and puts focus in the text field for typing.
         */
        void display(String name) {
            oldGdtName = name;
            nameEntered.setText(oldGdtName);
            owner.showCard("SAVE");
            if (name.length() > 0) {
                applyButton.requestFocus();
                applyButton.setEnabled(true);
            }
            else {
                nameEntered.requestFocus();
                applyButton.setEnabled(false);
            }
        }
	
        /**
         * Handles OK and Enter in the field, which both take the save path, and Cancel, which goes
         * straight back to the top card.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() != backButton) {
                // Enter on an invalid name is ignored and the card stays open.
                if (!applyButton.isEnabled()) return;

                applet.setWaitCursor();
                // comm stays stopped for the whole save and is restarted in the outer finally
                // block, even when the save fails.
                owner.comm.stop();
                // Disabling OK keeps a second click from starting another save while this one
                // runs.
                applyButton.setEnabled(false);
                String name = nameEntered.getText();
                try {
                    BeanBox bb = applet.editorPanel.bb;
                    try {
                        // bb is disconnected while gdtFiles stores it, and the inner finally
                        // reconnects it to the applet, editor and status area whether or not put
                        // throws.
                        bb.disconnect();
                        applet.gdtFiles.put(name, bb);
                    } finally {
                        bb.connect(applet, applet.editorPanel, owner.statusOut);
                    }
                    // The modified flag is cleared only after a successful put; on an IOException
                    // it stays set and the error is printed.
                    applet.fModified = false;
                    // Saving under a new name rebuilds the list and selects that name. Re-saving
                    // under the old name leaves the list as it is.
                    if (!name.equals(oldGdtName))
                        topCard.refresh(name);
                } catch (IOException ex) {
                    owner.statusOut.printErr(GdeStrings.getFormattedString("SAVE_ERROR",
                    new Object[] { name, ex.getMessage() }));
                } finally {
                    owner.comm.start();
                    applet.setDefaultCursor();
                }
            }
            // Every path except an ignored Enter returns to the top card, including a failed save.
            owner.showTopCard();
            topCard.saveButton.requestFocus();
        }


        /**
         * Examples: "Ab_1" passes; "1abc" fails on its first character; "abcdefghi" fails at nine
         * characters; an empty field fails at once.
         */
        public void textValueChanged(TextEvent e) {
            boolean fOK = false;
            String name = nameEntered.getText();
            if ((name.length() > 0) && (name.length() <= MAX_LEN) &&
                (LEGAL_START.indexOf(Character.toLowerCase(name.charAt(0))) >= 0)) {

                fOK = true;
                for (int idx = 1; idx < name.length(); ++idx) {
                char c = Character.toLowerCase(name.charAt(idx));
                if ((LEGAL_START.indexOf(c) < 0) && (LEGAL_OTHER.indexOf(c) < 0))
                    { fOK = false; break; }
                }
            }
            applyButton.setEnabled(fOK);
        }


        /**
         * Rejects keystrokes before they reach the field, with a beep. A typed character is
         * lowercased only for the check, so upper-case letters are allowed.
         */
        static class NameFilter extends KeyAdapter {
	
            final SaveCard card;

            NameFilter(SaveCard card) {
                this.card = card;
            }

        public void keyTyped(KeyEvent e) {

            char c = Character.toLowerCase(e.getKeyChar());

            // Tab and backspace are always let through, so the user can leave the field or shorten
            // a full name.
            if (c == KeyEvent.VK_TAB || c == KeyEvent.VK_BACK_SPACE) {
            return;
            }

            // At eight characters a key is blocked unless text is selected, because typing over a
            // selection replaces it instead of growing the name.
            if ((card.nameEntered.getText().length() >= card.MAX_LEN) &&
            (card.nameEntered.getSelectedText().length() == 0)) {
            e.consume();
            Toolkit.getDefaultToolkit().beep();
            }
            else if ((card.LEGAL_START.indexOf(c) < 0) && (card.LEGAL_OTHER.indexOf(c) < 0)) {
            // Only letters, digits and '_', '$' and '-' pass; the first-character rule is enforced
            // later by textValueChanged.
            e.consume();
            Toolkit.getDefaultToolkit().beep();
            }
        }
        }
    }



    /**
     * Yes/No card that confirms deleting the display selected on the top card.
     */
    static class DeleteCard extends Panel implements ActionListener {

        private String gdt;
        private Label	confirmLbl;
        private Button	applyButton;
        private Button	backButton;

        final GdeTopPanel owner;

        DeleteCard(GdeTopPanel owner) {
            super();

            this.owner = owner;

            confirmLbl = new Label();
            applyButton = new Button(GdeStrings.getString("YES_BTN_LBL"));
            backButton = new Button(GdeStrings.getString("NO_BTN_LBL"));

            applyButton.addActionListener(this);
            backButton.addActionListener(this);

            confirmLbl.setAlignment(Label.CENTER);

            Container buttons = new Panel();
            buttons.add(applyButton);
            buttons.add(backButton);

            setLayout(new GridLayout(2,1));
            add(confirmLbl);
            add(buttons);
        }

        /**
         * Shows the prompt with the name and focuses Yes, so pressing Enter or Space confirms.
         */
        void display(String name) {
            gdt = name;
            confirmLbl.setText(GdeStrings.getFormattedString("DELETE_PROMPT", new Object[] { gdt }));
            owner.showCard("DELETE");
            applyButton.requestFocus();
        }

        /**
         * On Yes, deletes the stored display, rebuilds the list with nothing selected (leaving
         * NEW_GDT chosen) and clears the editor. comm is stopped for the duration and restarted in
         * finally. No returns without changes.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == applyButton) {
                applet.setWaitCursor();
                owner.comm.stop();
                try {
                    applet.gdtFiles.delete(gdt);
                    topCard.refresh(null);
                    applet.editorPanel.loadDisplay(null);
                } catch (IOException ex) {
                    owner.statusOut.printErr(GdeStrings.getFormattedString("DELETE_ERROR",
                    new Object[] { gdt, ex.getMessage() }));
                } finally {
                    owner.comm.start();
                    applet.setDefaultCursor();
                }
            }
            owner.showTopCard();
            // Focus goes back to Delete; after a successful delete the refresh has disabled that
            // button in applet mode.
            topCard.deleteButton.requestFocus();
        }
    }


    /**
     * Card shown in edit mode: a palette choice, an icon strip for picking beans to insert, and
     * buttons for properties, customizer, clipboard, layout, options and leaving edit mode.
     */
    static class PaletteCard extends Panel implements ActionListener, ItemListener {

        /**
         * Width and height in pixels of each palette icon cell; the strip height and the
         * mouse-to-index mapping both use it.
         */
        private final int imgSize = 32;
        private Choice	palettes;
        private Palette	palette;
        private	Label	objInfo;
        private Button	propButton;
        private Button	cstmButton;
        private Button	cutButton;
        private Button	copyButton;
        private Button	pasteButton;
        private Button	layoutButton;
        private Button	optButton;
        private Button	doneButton;

        final GdeTopPanel owner;

        PaletteCard(GdeTopPanel owner) {
            super();

            this.owner = owner;

            palettes  = new Choice();
            palette   = new Palette(this);
            objInfo   = new Label();
            propButton = new Button(GdeStrings.getString("PROP_BTN_LBL"));
            cstmButton = new Button(GdeStrings.getString("CSTM_BTN_LBL"));
            cutButton = new Button(GdeStrings.getString("CUT_BTN_LBL"));
            copyButton = new Button(GdeStrings.getString("COPY_BTN_LBL"));
            pasteButton = new Button(GdeStrings.getString("PASTE_BTN_LBL"));
            layoutButton = new Button(GdeStrings.getString("LAYOUT_BTN_LBL"));
            optButton = new Button(GdeStrings.getString("OPTIONS_BTN_LBL"));
            doneButton = new Button(GdeStrings.getString("DONE_BTN_LBL"));

            cutButton.setEnabled(false);
            copyButton.setEnabled(false);
            pasteButton.setEnabled(false);
            cstmButton.setEnabled(false);

            propButton.addActionListener(new PropertyAdaptor());
            cstmButton.addActionListener(new CustomizerAdaptor());
            cutButton.addActionListener(new CutAdaptor());
            copyButton.addActionListener(new CopyAdaptor());
            pasteButton.addActionListener(new PasteAdaptor());
            optButton.addActionListener(new OptionsAdaptor());
            layoutButton.addActionListener(new LayoutAdaptor());
            doneButton.addActionListener(this);
            palettes.addItemListener(this);
            // Holds a single entry until init replaces the list with the real palette names.
            palettes.add(new String("WWWWWWWW"));
            objInfo.setBackground(Color.white);

            setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.gridheight = 1;  c.insets.left = 3;  c.insets.right = 3;
            c.insets.top = 3;  c.insets.bottom = 3;  c.fill = GridBagConstraints.HORIZONTAL;

            // Row 0 holds the palette choice and the icon strip spanning eight columns. Row 1
            // holds the buttons with the object label stretched between Customize and Cut.
            c.gridy = 0;  c.gridwidth = 1;
            c.gridx = 0;  add(palettes, c);
            c.gridwidth = 8;  c.weightx = 1;
            c.gridx = 1;  add(palette, c);

            c.gridwidth = 1;  c.weightx = 0;  c.fill = GridBagConstraints.NONE;
            c.gridy = 1;  c.gridx = 0;  add(propButton, c);
                                    c.gridx = 1;  add(cstmButton, c);
            c.weightx = 1;  c.fill = GridBagConstraints.HORIZONTAL;
                                    c.gridx = 2;  c.ipady = -2;  add(objInfo, c);
            c.weightx = 0;  c.fill = GridBagConstraints.NONE; c.gridx = 3;
                        c.ipady = 0;  add(cutButton, c);
                        c.insets.left = 0;  c.gridx = 4;  add(copyButton, c);
                                                    c.gridx = 5;  add(pasteButton, c);
                        c.gridx = 6;  add(layoutButton, c);
                        c.gridx = 7;  add(optButton, c);
            c.insets.left = 10;  c.gridx = 8;  add(doneButton, c);        
        }


        /**
         * Fills the choice in the order of applet.palettes, so a selected index doubles as the
         * index into applet.palettes used by Palette.
         */
        void init() {
            palettes.removeAll();
            for (int ii = 0; ii < applet.palettes.size(); ++ii) {
                PaletteDescriptor pd = (PaletteDescriptor)applet.palettes.elementAt(ii);
                palettes.addItem(pd.name);
            }
        }


        /**
         * The first call enters edit mode: it disables user input on bb, notifies the editor and
         * stops comm. Later calls from the layout and options cards find fEditMode already set and
         * only switch cards.
         */
        void display() {
            if (!applet.fEditMode) {
                applet.fEditMode = true;
                applet.editorPanel.bb.setUserInputEnabled(false);
                applet.editorPanel.editModeChanged();
                owner.comm.stop();
            }
            owner.showCard("PALETTE");
        }

        /**
         * Draws a lowered 3D frame one pixel outside the object label.
         */
        public void paint(Graphics g) {
            Rectangle rect = objInfo.getBounds();
            g.setColor(Color.gray);
            g.draw3DRect(rect.x-1, rect.y-1, rect.width+1, rect.height+1, false);
        }
	
        /**
         * Leaves edit mode in the reverse order of display. It clears any pending insert, closes
         * the property sheet and customizer if open, and deselects all beans. It then re-enables
         * user input only if the password was accepted, restarts comm and notifies the editor.
         */
        public void actionPerformed(ActionEvent e) {
            owner.clearInsertBean();
            applet.fEditMode = false;
            if (applet.ps != null) applet.ps.dispose();
            if (applet.cs != null) applet.cs.dispose();
            applet.editorPanel.bb.setCurrentComponent(null, true);
            applet.editorPanel.bb.setUserInputEnabled(applet.fPasswordOK);
            owner.comm.start();
            applet.editorPanel.editModeChanged();
            owner.showTopCard();
        }
	
        /**
         * Choosing a palette cancels any pending insert, because the old bean index would refer to
         * the wrong palette.
         */
        public synchronized void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                owner.clearInsertBean();
                applet.idPaletteInsert = palettes.getSelectedIndex();
                palette.repaint();
            }
        }
	
	
        /**
         * Every palette command locks topCard, the same monitor used by the top card's methods, so
         * commands run one at a time with list updates.
         */
        class PropertyAdaptor implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                synchronized (topCard) {
                    applet.showPropertySheet();
                }
            }
        }
        class CustomizerAdaptor implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                synchronized (topCard) {
                    applet.showCustomizer();
                }
            }
        }
        class CutAdaptor implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                synchronized (topCard) {
                    applet.editorPanel.bb.cutSelected();
                }
            }
        }
        class CopyAdaptor implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                synchronized (topCard) {
                    applet.editorPanel.bb.copySelected();
                }
            }
        }
        class PasteAdaptor implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                synchronized (topCard) {
                    applet.editorPanel.bb.paste();
                }
            }
        }
        /**
         * A pending insert is cancelled before leaving the palette for the layout or options card.
         */
        class LayoutAdaptor implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                synchronized (topCard) {
                    owner.clearInsertBean();
                    owner.layoutCard.display();
                }
            }
        }
        class OptionsAdaptor implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                synchronized (topCard) {
                    owner.clearInsertBean();
                    owner.optionsCard.display();
                }
            }
        }




        /**
         * Icon strip for the selected palette. Hovering shows an object's label, and a click picks
         * that object for insertion or unpicks it.
         */
        static class Palette extends Canvas implements MouseListener, MouseMotionListener {

            /**
             * All zero, so icons start at the strip's left edge and the strip is exactly one icon
             * tall.
             */
            private Insets insets;
            private int	idBeanMouseOver;

            final PaletteCard card;

            Palette(PaletteCard card) {
                super();

                this.card = card;
                insets = new Insets(0, 0, 0, 0);
                idBeanMouseOver = -1;
                setForeground(new Color(255,255,226)); // cream	
                setBackground(Color.gray);
                setFont(new Font("SansSerif", Font.PLAIN, 10));
                addMouseListener(this);
                addMouseMotionListener(this);
            }

            /**
             * The preferred width is only the insets, so the strip's width comes from its GridBag
             * weight, and its height is one icon cell.
             */
            public Dimension getPreferredSize() {
                return getMinimumSize();
            }

            public Dimension getMinimumSize() {
                return new Dimension(insets.left + insets.right,
                    card.imgSize + insets.top + insets.bottom);
            }
            /**
             * Calls paint directly without clearing the canvas first.
             */
            public void update(Graphics g) {
                paint(g);
            }
            /**
             * Draws each icon in a 32-pixel cell from left to right, on a white background.
             * Objects without an icon still take up a cell. It then fills the unused width to the
             * right, and finally draws the label of the hovered or picked object.
             */
            public void paint(Graphics g) {
                PaletteDescriptor pd = (PaletteDescriptor)applet.palettes.elementAt(applet.idPaletteInsert);
                int	nextX = insets.left;
                for (int ii = 0; ii < pd.objects.size(); ++ii) {
                    ObjectDescriptor od = (ObjectDescriptor)pd.objects.elementAt(ii);
                    if (od.icon != null)
                        g.drawImage(od.icon, nextX, insets.top, card.imgSize, card.imgSize, Color.white, this);
                    nextX += card.imgSize;
                }
                Dimension dim = getSize();
                // Example: three icons end at x = 96, so on a 200-pixel-wide strip the 104 pixels
                // from x = 96 onward are filled with the background.
                nextX = dim.width - nextX - insets.right;
                if (nextX > 0) {
                    g.setColor(getBackground());
                    g.fillRect(dim.width - nextX - insets.right,
                        insets.top, nextX, dim.height - insets.top - insets.bottom);
                }
                if (idBeanMouseOver >= 0) {
                    ObjectDescriptor od = (ObjectDescriptor)pd.objects.elementAt(idBeanMouseOver);
                    Font font = getFont();
                    FontMetrics fm = g.getFontMetrics(font);
                    // The label box starts at the hovered icon's left edge, is 4 pixels wider than
                    // the text and 2 pixels taller than the font.
                    int xx = idBeanMouseOver * card.imgSize + insets.left;
                    int yy = insets.top;
                    int w = 4 + fm.stringWidth(od.label);
                    int h = 2 + fm.getAscent() + fm.getDescent();
                    int rightEdge = dim.width - insets.right;
                    // Keeps the box inside the strip: at index 5, xx is 160, and a 50-wide box on
                    // a 200-wide strip would reach 210, so it is moved back to 150.
                    if (xx + w > rightEdge) xx = rightEdge - w;
                    // Cream while only hovering, yellow once an object is picked for insertion.
                    g.setColor((applet.idBeanInsert < 0) ? getForeground() : Color.yellow);
                    g.fillRect(xx, yy, w, h);
                    g.setFont(font);
                    g.setColor(Color.black);
                    g.drawString(od.label, xx + 2, yy + 1 + fm.getAscent());
                    g.drawRect(xx, yy, w - 1, h - 1);
                }
            }
	
            /**
             * Hover tracking stops while an object is picked, so the picked object's label stays
             * visible.
             */
            public void mouseMoved(MouseEvent e) {
                    if (applet.idBeanInsert < 0) {
                        // With 32-pixel cells, x = 70 maps to index 2. Past the last icon the
                        // index becomes -1, which hides the label.
                        int x = (e.getX() - insets.left) / card.imgSize;
                    if (x >= ((PaletteDescriptor)applet.palettes.elementAt(applet.idPaletteInsert)).objects.size())
                            x = -1;
                        if (x != idBeanMouseOver) {
                            idBeanMouseOver = x;
                            repaint();
                        }
                    }
            }

            public void mouseExited(MouseEvent e) {
                // Removes the hover label on exit, unless an object is picked.
                if ((applet.idBeanInsert < 0) && (idBeanMouseOver >= 0)) {
                    idBeanMouseOver = -1;
                    repaint();
                }
            }
            /**
             * Clicking the picked icon again cancels the insert. Clicking another icon picks it
             * and sets the insert cursor on the owner panel. Clicks past the last icon are
             * ignored.
             */
            public void mousePressed(MouseEvent e) {
                int	x = (e.getX() - insets.left) / card.imgSize;
                PaletteDescriptor pd = (PaletteDescriptor)applet.palettes.elementAt(applet.idPaletteInsert);
                if (x >= 0 && x < pd.objects.size()) {
                    if (x == applet.idBeanInsert) {
                        applet.idBeanInsert = -1;
                        applet.setDefaultCursor();
                    }
                    else {
                        applet.idBeanInsert = x;
                        card.owner.setCursor(GdeEditor.INSERT_CURSOR);
                    }
                    idBeanMouseOver = x;
                    repaint();
                }
            }
            public void mouseDragged(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseReleased(MouseEvent e) {}
            public void mouseClicked(MouseEvent e) {}
        }

    }


    /**
     * Card of alignment, spacing and size-matching commands for the selected beans.
     * selectionChanged enables its buttons by selection count, so all start disabled.
     */
    static class LayoutCard extends Panel {
        private Label alignEdgesLbl;
        private Button alignLeftButton;
        private Button alignTopButton;
        private Button alignRightButton;
        private Button alignBottomButton;
        private Label  alignCenterLbl;
        private Button alignHorzButton;
        private Button alignVertButton;
        private Label  spaceBeanLbl;
        private Button spaceHorzButton;
        private Button spaceVertButton;
        private Label  matchLbl;
        private Button matchWidthButton;
        private Button matchHeightButton;
        private Button doneButton;

        final GdeTopPanel owner;


        LayoutCard(GdeTopPanel owner) {
            super();

            this.owner = owner;
            alignEdgesLbl = new Label(GdeStrings.getString("ALIGN_PROMPT"), Label.LEFT);
            alignLeftButton = new Button(GdeStrings.getString("LEFT_BTN_LBL"));
            alignTopButton = new Button(GdeStrings.getString("TOP_BTN_LBL"));
            alignRightButton = new Button(GdeStrings.getString("RIGHT_BTN_LBL"));
            alignBottomButton = new Button(GdeStrings.getString("BOTTOM_BTN_LBL"));
            alignCenterLbl = new Label(GdeStrings.getString("CENTER_PROMPT"), Label.LEFT);
            alignHorzButton = new Button(GdeStrings.getString("HORIZ_BTN_LBL"));
            alignVertButton = new Button(GdeStrings.getString("VERT_BTN_LBL"));
            spaceBeanLbl = new Label(GdeStrings.getString("SPACE_PROMPT"), Label.RIGHT);
            spaceHorzButton = new Button(GdeStrings.getString("HORIZ_BTN_LBL"));
            spaceVertButton = new Button(GdeStrings.getString("VERT_BTN_LBL"));
            matchLbl = new Label(GdeStrings.getString("MATCH_PROMPT"), Label.RIGHT);
            matchWidthButton = new Button(GdeStrings.getString("WIDTH_BTN_LBL"));
            matchHeightButton = new Button(GdeStrings.getString("HEIGHT_BTN_LBL"));
            doneButton = new Button(GdeStrings.getString("DONE_BTN_LBL"));


            alignLeftButton.setEnabled(false);
            alignTopButton.setEnabled(false);
            alignRightButton.setEnabled(false);
            alignBottomButton.setEnabled(false);
            alignVertButton.setEnabled(false);
            alignHorzButton.setEnabled(false);
            spaceHorzButton.setEnabled(false);
            spaceVertButton.setEnabled(false);
            matchWidthButton.setEnabled(false);
            matchHeightButton.setEnabled(false);

            // Each button only forwards to the matching bb method, which works on the current
            // selection.
            alignLeftButton.addActionListener(
                new ActionListener() { 
                    public void actionPerformed(ActionEvent e) { applet.editorPanel.bb.alignLeft();} 
                } ); 
            alignTopButton.addActionListener(
                new ActionListener() { 
                    public void actionPerformed(ActionEvent e) { applet.editorPanel.bb.alignTop();} 
                } ); 
            alignRightButton.addActionListener(
                new ActionListener() { 
                    public void actionPerformed(ActionEvent e) { applet.editorPanel.bb.alignRight(); }
                } ); 
            alignBottomButton.addActionListener(
                new ActionListener() { 
                    public void actionPerformed(ActionEvent e) { applet.editorPanel.bb.alignBottom();} 
                } ); 
            // The centre-row Horizontal button calls alignCenter and the Vertical button calls
            // alignMiddle.
            alignHorzButton.addActionListener(
                new ActionListener() { 
                    public void actionPerformed(ActionEvent e) { applet.editorPanel.bb.alignCenter(); }
                } ); 
            alignVertButton.addActionListener(
                new ActionListener() { 
                    public void actionPerformed(ActionEvent e) { applet.editorPanel.bb.alignMiddle();} 
                } ); 
            spaceHorzButton.addActionListener(
                new ActionListener() { 
                    public void actionPerformed(ActionEvent e) { applet.editorPanel.bb.spaceHorz();} 
                } ); 
            spaceVertButton.addActionListener(
                new ActionListener() { 
                    public void actionPerformed(ActionEvent e) { applet.editorPanel.bb.spaceVert();} 
                } ); 
            matchWidthButton.addActionListener(
                new ActionListener() { 
                    public void actionPerformed(ActionEvent e) { applet.editorPanel.bb.matchWidth();} 
                } ); 
            matchHeightButton.addActionListener(
                new ActionListener() { 
                    public void actionPerformed(ActionEvent e) { applet.editorPanel.bb.matchHeight();} 
                } ); 
            // Returns to the palette card; edit mode is already on, so only the card changes.
            doneButton.addActionListener(
                new ActionListener() { 
                    public void actionPerformed(ActionEvent e) { paletteCard.display(); } 
                } ); 

            setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.gridwidth = 1;  c.gridheight = 1;  
            c.insets.left = 1;  c.insets.right =1;  c.insets.top = 2;  
            c.insets.bottom = 2;  c.fill = GridBagConstraints.HORIZONTAL;

            // Row 0 holds the edge buttons in the order right, bottom, left, top, then the spacing
            // label and buttons. Row 1 holds the centre buttons from column 2, then the match
            // label, buttons and Done from column 5.
            c.gridx = 0;  c.gridy = 0;  add(alignEdgesLbl, c);
            c.gridx += 1; add(alignRightButton, c);
            c.gridx += 1; add(alignBottomButton, c);
            c.gridx += 1; add(alignLeftButton, c);
            c.gridx += 1; add(alignTopButton, c);
            c.gridx += 1;  c.insets.left = 0;  add(spaceBeanLbl, c);
            c.gridx += 1;  c.insets.left = 0;  add(spaceHorzButton, c);
            c.gridx += 1; add(spaceVertButton, c);

            c.gridx = 0;  c.gridy = 1;  add(alignCenterLbl, c);
            c.gridx += 1;
            c.gridx += 1; add(alignHorzButton, c);
            c.gridx += 1; add(alignVertButton, c);
            c.gridx += 1;

            c.gridx = 5;  c.insets.left = 0;  add(matchLbl, c);
            c.gridx += 1; c.insets.left = 1;  add(matchWidthButton, c);
            c.gridx += 1; add(matchHeightButton, c);
            c.gridx += 1; c.insets.left = 0;  add(doneButton, c);
    }

        /**
         * The layout card is reached only from the palette card, while edit mode is on.
         */
        void display() {
            owner.showCard("LAYOUT");
        }
    }


    /**
     * Card for the editor's grid settings. It keeps a validity flag per size field and enables OK
     * only while both sizes are whole numbers from MIN_GRID to MAX_GRID.
     */
    static class OptionsCard extends Panel implements ActionListener, TextListener {

        private final int MIN_GRID = 8;
        private final int MAX_GRID = 100;
        private Checkbox showGrid;
        private Checkbox snapToGrid;
        private Label widthLbl;
        private TextField widthInput;
        private Label heightLbl;
        private TextField heightInput;
        private Button applyButton;
        private Button backButton;
        private boolean fHaveWidth;
        private boolean fHaveHeight;

        final GdeTopPanel owner;

        OptionsCard(GdeTopPanel owner) {
            super();

            this.owner = owner;
            showGrid = new Checkbox(GdeStrings.getString("SHOW_GRID_BOX_LBL"));
            snapToGrid = new Checkbox(GdeStrings.getString("SNAP_GRID_BOX_LBL"));
            widthLbl = new Label("", Label.RIGHT);
            widthInput = new TextField(6);
            heightLbl = new Label("", Label.RIGHT);
            heightInput = new TextField(6);
            applyButton = new Button(GdeStrings.getString("OK_BTN_LBL"));
            backButton = new Button(GdeStrings.getString("CANCEL_BTN_LBL"));

            applyButton.addActionListener(this);
            backButton.addActionListener(this);
            widthInput.addTextListener(this);
            widthInput.addActionListener(this);
            heightInput.addTextListener(this);
            heightInput.addActionListener(this);
            // Both prompts are formatted with the allowed range, 8 and 100.
            Object[] args = { String.valueOf(MIN_GRID), String.valueOf(MAX_GRID) };
            widthLbl.setText(GdeStrings.getFormattedString("GRID_WIDTH_PROMPT", args));
            heightLbl.setText(GdeStrings.getFormattedString("GRID_HEIGHT_PROMPT", args));

            Container buttons = new Panel();
            buttons.add(applyButton);
            buttons.add(backButton);

            setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.gridwidth = 1;  c.gridheight = 1;
            c.insets.left = 1;  c.insets.right = 1;
            c.fill = GridBagConstraints.HORIZONTAL;

            c.gridx = 0; c.gridy = 0;  add(widthLbl, c);
            c.gridx += 1;  add(widthInput, c);
            c.gridx += 1;  c.insets.left = 15;  add(showGrid, c);
            c.gridx += 1;  c.insets.left = 4;  add(snapToGrid, c);

            c.insets.left = 1;  c.gridx = 0; c.gridy = 1;  add(heightLbl, c);
            c.gridx += 1;  add(heightInput, c);
            c.gridx += 1;  c.gridwidth = 2;  c.insets.left = 0;  add(buttons, c);
        }

        /**
         * Loads the editor's current values. Both are valid by assumption, so OK starts enabled
         * without a text event.
         */
        void display() {
            showGrid.setState(applet.editorPanel.fGrid);
            snapToGrid.setState(applet.editorPanel.fSnap);
            widthInput.setText(String.valueOf(applet.editorPanel.cxGrid));
            heightInput.setText(String.valueOf(applet.editorPanel.cyGrid));
            fHaveWidth = true;
            fHaveHeight = true;
            applyButton.setEnabled(true);
            owner.showCard("OPTIONS");
        }

        /**
         * Only the field that changed is re-parsed; the other keeps its last flag. Examples: "7"
         * and "101" are out of range, "8" is accepted, and "abc" throws and is rejected.
         */
        public void textValueChanged(TextEvent e) {
            if (e.getSource() == widthInput) {
                try {
                    int value = Integer.parseInt(widthInput.getText().trim());
                    fHaveWidth = ((value >= MIN_GRID) && (value <= MAX_GRID));
                } catch (NumberFormatException ex) {
                    fHaveWidth = false;
                }
            }
            else if (e.getSource() == heightInput) {
                try {
                    int value = Integer.parseInt(heightInput.getText().trim());
                    fHaveHeight = ((value >= MIN_GRID) && (value <= MAX_GRID));
                } catch (NumberFormatException ex) {
                    fHaveHeight = false;
                }
            }
            applyButton.setEnabled(fHaveWidth && fHaveHeight);
        }
	
        /**
         * OK and Enter apply the settings unless OK is disabled, in which case the card stays
         * open. Cancel returns to the palette card without changes.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() != backButton) {
                if (!applyButton.isEnabled()) return;

                try {
                    int cxGrid =Integer.parseInt(widthInput.getText().trim());
                    int cyGrid = Integer.parseInt(heightInput.getText().trim());
                    // A changed grid size triggers resetGrid; a repaint is also needed when only
                    // grid visibility changes. Example: size unchanged and showing turned on means
                    // fRedraw is false and fRepaint is true. A change to snapping alone triggers
                    // neither.
                    boolean fRedraw = ((cxGrid != applet.editorPanel.cxGrid) ||
                    (cyGrid != applet.editorPanel.cyGrid));
                    boolean fRepaint = fRedraw || (applet.editorPanel.fGrid != showGrid.getState());
                    applet.editorPanel.cxGrid = cxGrid;
                    applet.editorPanel.cyGrid = cyGrid;
                    applet.editorPanel.fGrid = showGrid.getState();
                    applet.editorPanel.fSnap = snapToGrid.getState();
                    if (fRedraw) {
                        applet.editorPanel.bb.resetGrid();
                    }
                    if (fRepaint) {
                        applet.editorPanel.bb.repaint();
                    }
                } catch (NumberFormatException ex) {	// shouldn't be possible
            ex.printStackTrace();
        }
            }
                // Both apply and cancel return to the palette card.
                paletteCard.display();
        }
    }


    /**
     * Card that checks an entered password against the one read from gdtFiles at connect time, and
     * passes the result to the editor and the top card.
     */
    static class PasswordCard extends Panel implements ActionListener {
        /**
         * Null before connect and after disconnect; while null, OK changes nothing.
         */
        private String password;
        private TextField pwEntered;
        private Button applyButton;
        private Button backButton;
        final GdeTopPanel owner;
	
        PasswordCard(GdeTopPanel owner) {
            super();

            this.owner = owner;

            pwEntered = new TextField(16);
            applyButton = new Button(GdeStrings.getString("OK_BTN_LBL"));
            backButton = new Button(GdeStrings.getString("CANCEL_BTN_LBL"));

            pwEntered.addActionListener(this);
            applyButton.addActionListener(this);
            backButton.addActionListener(this);

            Label pwLbl = new Label(GdeStrings.getString("PASSWORD_PROMPT"));

            Container buttons = new Panel();
            buttons.add(applyButton);
            buttons.add(backButton);

            pwEntered.setEchoChar('*');

            GridBagConstraints c = new GridBagConstraints();
            setLayout(new GridBagLayout());
            c.gridheight = 1;  c.gridwidth = 1;  c.weightx = 1;
            c.gridy = 0;  c.anchor = GridBagConstraints.EAST;
            c.gridx = 0;  add(pwLbl, c);
            c.anchor = GridBagConstraints.WEST;  c.gridx = 1;  add(pwEntered, c);

            c.fill = GridBagConstraints.HORIZONTAL;  c.weightx = 2;
            c.gridwidth = 2;  c.gridx = 0;  c.gridy++;  add(buttons, c);
        }

        /**
         * A true flag grants password rights at once, before the stored password is read. If
         * getPassword throws, those rights remain and password keeps its previous value.
         */
        void connect(boolean passwordOK) throws IOException {
            if (passwordOK) {
                applet.editorPanel.passwordEntered(true);
                topCard.passwordEntered(true);
            }
            password = applet.gdtFiles.getPassword();
        }

        /**
         * Forgets the stored password and revokes password rights in the editor and the top card.
         */
        void disconnect() {
            password = null;
            applet.editorPanel.passwordEntered(false);
            topCard.passwordEntered(false);
        }

        void display() {
            pwEntered.setText("");
            owner.showCard("PASSWORD");
            pwEntered.requestFocus();
        }

        /**
         * A wrong entry revokes rights granted earlier, not just refuses new ones.
         */
        public synchronized void actionPerformed(ActionEvent e) {
            if (e.getSource() != backButton) {
                if (password != null) {
                    boolean passwordOK = password.equals(pwEntered.getText());
                    applet.editorPanel.passwordEntered(passwordOK);
                    topCard.passwordEntered(passwordOK);
                    if (!passwordOK) {
                        // An empty entry counts as a cancelled login and is reported as a message
                        // instead of an error.
                        if (pwEntered.getText().length() > 0)
                            owner.statusOut.printErr(GdeStrings.getString("PASSWORD_INVALID"));
                        else
                        owner.statusOut.printMsg(GdeStrings.getString("PASSWORD_CANCELLED"));
                    }
                    else
                        owner.statusOut.printMsg(GdeStrings.getString("PASSWORD_OK"));
                }
            }
            // Every path, including Cancel, returns to the top card with focus on the Password
            // button.
            owner.showTopCard();
            topCard.pwordButton.requestFocus();
        }
    }

}
