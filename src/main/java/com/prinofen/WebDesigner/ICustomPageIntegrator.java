/*
 * Declares what a host supplies to a custom page component: its files and selection, data, toolbar
 * and GDT paths, target names, resource-name checks and a tree refresh.
 */
package com.prinofen.WebDesigner;

public interface ICustomPageIntegrator
{

	public String[] GetAllFiles();
	public String getSelectedFile();
	public String getFilePathGDT();
	public String getFilePathDataFile();
	public String getFilePathTOOLBAR();
	public String getTargetToolbarName();
	public String getTargetDataFileName();
	public void refreshTreeView();
	public boolean isResourceNameInUse(String resName);
	public String getTargetType();
	public String getDefaultLangage() ;
	
}
