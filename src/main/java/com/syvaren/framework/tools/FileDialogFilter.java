package com.syvaren.framework.tools;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

public class FileDialogFilter extends FileFilter {
	private Vector vectorExtension = new Vector();

	/**
	 * The extensions are stored without the leading dot, and matching is case-sensitive.
	 */
	public FileDialogFilter(String[] tabExtension) {
		for (int i=0;i<tabExtension.length;i++){
			vectorExtension.add(tabExtension[i]);
		}
	}

	//Accept files whose extension is in the list, or everything if the list is empty.
	public boolean accept(File f) {
		if (vectorExtension==null){return true;}
		if (vectorExtension.size()==0){return true;}
		String file = f.getName();
		// With no dot, lastIndexOf gives -1, so the whole file name is taken as the extension.
		int indDeb = file.lastIndexOf(".")+1;
		int indFin = file.length();
		String ext=file.substring(indDeb,indFin);
		// Directories are always accepted so they stay shown for browsing.
		if (f.isDirectory()){return true;}
		return vectorExtension.contains(ext);
	}

	//The description of this filter
	public String getDescription() {
		String description = "";
		for (int i=0; i < vectorExtension.size();i++){
			if (i>0) description += ", ";
			description += ("*." + vectorExtension.get(i));
		}
		return description;
	}
}
