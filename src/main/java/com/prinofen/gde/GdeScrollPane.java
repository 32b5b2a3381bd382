package com.prinofen.gde;

import java.awt.ScrollPane;

/**
 * The scroll pane that holds the display being edited.
 */
public class GdeScrollPane extends ScrollPane
{
}
