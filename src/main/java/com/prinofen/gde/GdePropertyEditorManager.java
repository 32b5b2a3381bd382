package com.prinofen.gde;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

/**
 * Returns either the default java.beans.PropertyEditorManager, 
 * or one of the following special editors: StringEditor, ColorEditor, FontEditor.
 */
public class GdePropertyEditorManager {

    static Class stringClass;
    static Class colorClass;
    static Class fontClass;

    public static PropertyEditor findEditor(Class clas)
    {
        // Classes are looked up by name once and cached
        if (stringClass == null)
            try {
                stringClass = Class.forName("java.lang.String");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

        if (clas == stringClass)
            return new StringEditor();

        if (colorClass == null)
            try {
                colorClass = Class.forName("java.awt.Color");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

        if (clas == colorClass)
            return new ColorEditor();

        if (fontClass == null)
            try {
                fontClass = Class.forName("java.awt.Font");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

        if (clas == fontClass)
            return new FontEditor();

        return PropertyEditorManager.findEditor(clas);
    }
}
