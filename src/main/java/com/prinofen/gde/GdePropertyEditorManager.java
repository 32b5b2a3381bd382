package com.prinofen.gde;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

/**
 * Returns either the default java.beans.PropertyEditorManager, 
 * or one of the following special editors: StringEditor, ColorEditor, FontEditor.
 */
public class GdePropertyEditorManager {

    /**
     * Only exact class matches get the custom editors. Subclasses and other types fall back to the
     * standard lookup, which may return null. A new editor is made on every call.
     */
    public static PropertyEditor findEditor(Class clas)
    {
        if (clas == String.class)
            return new StringEditor();

        if (clas == Color.class)
            return new ColorEditor();

        if (clas == Font.class)
            return new FontEditor();

        return PropertyEditorManager.findEditor(clas);
    }
}
